/*
 * A row that LiteOrm stores for each account used with a device serial number. All fields except
 * id are set by the caller, and the table keys its rows on a generated id rather than on sn or
 * account.
 */
package com.elmelin.storage.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * An account used on a device over WiFi (app DB table "near_account"), newest by timestamp first.
 */
@Table("near_account")
public class NearAccountBean {
    /**
     * LiteOrm fills this on insert, and the class gives it no getter or setter.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private String sn;
    private String account;
    private String password;
    /**
     * Only as meaningful as the value the caller sets, and any newest-first order has to come from
     * the query.
     */
    private long timestamp;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
