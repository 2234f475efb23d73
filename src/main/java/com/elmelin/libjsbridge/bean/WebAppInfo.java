package com.elmelin.libjsbridge.bean;

/**
 * sgproperties.json of an unpacked web app (SgWebApp/&lt;id&gt;/): its id, version and entry page.
 */
public class WebAppInfo {
    public String id;
    public String version;
    public String index = "index.html";
}
