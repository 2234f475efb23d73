/*
 * Stores installer organisation details: the organisation name and code plus the installer
 * contact, email and phone. The fastjson @JSONField names map snake_case keys such as org_name
 * onto the camelCase fields. The installer field has no annotation, so its key is the field name
 * itself. The fields are package-private, so code in the same package can set them without going
 * through the setters.
 */
package com.priberel.libhomeplus.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class OrgInfo {

    /**
     * 安装商名称
     */
    @JSONField(name = "org_name")
    String orgName;
    /**
     * 安装商代码（安装商add_code）
     */
    @JSONField(name = "dealer_org_code")
    String dealerOrgCode;

    /**
     * 安装商联系人
     */
    String installer;

    /**
     * 安装人员邮箱地址
     */
    @JSONField(name = "installer_email")
    String installerEmail;
    /**
     * 安装人员联系电话
     */
    @JSONField(name = "installer_phone")
    String installerPhone;

    /**
     * The no-argument constructor lets the object be built empty and then filled through its
     * setters.
     */
    public OrgInfo() {
    }


    public String getDealerOrgCode() {
        return dealerOrgCode;
    }

    public String getInstaller() {
        return installer;
    }

    public String getInstallerEmail() {
        return installerEmail;
    }

    public String getInstallerPhone() {
        return installerPhone;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setDealerOrgCode(String dealerOrgCode) {
        this.dealerOrgCode = dealerOrgCode;
    }

    public void setInstaller(String installer) {
        this.installer = installer;
    }

    public void setInstallerEmail(String installerEmail) {
        this.installerEmail = installerEmail;
    }

    public void setInstallerPhone(String installerPhone) {
        this.installerPhone = installerPhone;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
