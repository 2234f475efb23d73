/*
 * Account record mapped to the LiteOrm table "account_list_table" and to JSON through fastjson
 * annotations. The string constants are the shared column and JSON key names. Only account,
 * password, timestamp and url carry JSONField names; phone, email, is_visitor and IS_SHOW are
 * annotated as columns only. The id has no accessors, so it is set only by the ORM's
 * auto-increment.
 */
package com.priberel.libhomeplus.bean.more;

import com.alibaba.fastjson.annotation.JSONField;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("account_list_table")
public class AccountBean {
    public static final String ACCOUNT = "account";
    public static final String PHONE = "phone";
    public static final String EMAIL = "email";
    public static final String IS_VISITOR = "is_visitor";
    public static final String TIMESTAMP = "timestamp";
    public static final String URL = "url";
    /**
     * Unlike the other lowercase constants, this column name is uppercase.
     */
    public static final String IS_SHOW = "IS_SHOW";

    @PrimaryKey(value = AssignType.AUTO_INCREMENT)
    private long id;

    @JSONField(name = ACCOUNT)
    @Column(ACCOUNT)
    private String mAccount;

    @JSONField(name = "password")
    @Column("password")
    private String mPassword;

    @JSONField(name = TIMESTAMP)
    @Column(TIMESTAMP)
    private long mTimestamp;

    @Column(PHONE)
    private String phone;

    @Column(EMAIL)
    private String email;

    /**
     * A boxed Boolean, so setVisitor(null) is accepted and getVisitor can then return null; it
     * starts as false.
     */
    @Column(IS_VISITOR)
    private Boolean isVisitor = false;

    /**
     * New records are shown by default.
     */
    @Column(IS_SHOW)
    private boolean isShow = true;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    @JSONField(name = URL)
    @Column(URL)
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Boolean getVisitor() {
        return isVisitor;
    }

    public void setVisitor(Boolean visitor) {
        isVisitor = visitor;
    }
}
