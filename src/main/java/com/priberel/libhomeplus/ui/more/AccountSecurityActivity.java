package com.priberel.libhomeplus.ui.more;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity;
import com.priberel.libsungrow.account.SMSValidateCode;
import com.priberel.libsungrow.bindphone.ActivityBindPhoneNumber;

/**
 * Account security, opened by the homes' account-risk dialog ("Deal"): binding a phone number
 * (ActivityBindPhoneNumber) and changing the password by SMS code (SMSValidateCode, then NewPwdActivity).
 */
@Route(path = "/homeplus/AccountSecurityActivity")
public class AccountSecurityActivity extends HomePlusBaseTitleActivity {

    @Override
    protected int getRootView() {
        return R.layout.homeplus_activity_account_security;
    }

    @Override
    protected void onPostCreate(android.os.Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.start_account_security);
        findViewById(R.id.tv_security_bind_phone).setOnClickListener(v -> startActivity(new Intent(this, ActivityBindPhoneNumber.class)));
        findViewById(R.id.tv_security_password).setOnClickListener(v -> SMSValidateCode.launch(this));
    }
}
