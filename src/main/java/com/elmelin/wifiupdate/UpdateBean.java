package com.elmelin.wifiupdate;

import java.io.Serializable;

/**
 * One firmware file (.sgu) taken from a downloaded package: its version (the file name without
 * ".sgu") and where it lies.
 */
public class UpdateBean implements Serializable {

    private String sguVersion;
    private String path;

    public UpdateBean(String sguVersion, String path) {
        this.sguVersion = sguVersion;
        this.path = path;
    }

    public String getSguVersion() {
        return sguVersion;
    }

    public String getPath() {
        return path;
    }
}
