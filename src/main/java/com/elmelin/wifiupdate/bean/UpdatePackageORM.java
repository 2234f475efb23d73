package com.elmelin.wifiupdate.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A downloaded package file: keyed by the MD5 of its download address, with its path and the MD5
 * of its content at download time.
 */
@Table("update_package")
public class UpdatePackageORM {

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    @Column("urlkey")
    private String urlMD5;
    private String url;
    private String path;
    private String fileMD5;

    public UpdatePackageORM() {
    }

    public UpdatePackageORM(String urlMD5, String url, String path, String fileMD5) {
        this.urlMD5 = urlMD5;
        this.url = url;
        this.path = path;
        this.fileMD5 = fileMD5;
    }

    public String getUrlMD5() {
        return urlMD5;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getFileMD5() {
        return fileMD5;
    }
}
