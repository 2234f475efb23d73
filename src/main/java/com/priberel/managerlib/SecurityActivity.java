/*
 * Phone verification screen: the send button checks the number's length and starts a 60-second
 * countdown that disables the button and shows the seconds left. The validate button checks the
 * phone and code lengths, stores the phone number on the logged-in user info and moves to
 * ValidateActivity, closing this screen.
 */
package com.priberel.managerlib;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * @ClassName: SecurityActivity.java
 * @Description: 安全验证
 */
public class SecurityActivity extends BaseActivity implements
        View.OnClickListener {
    LinearLayout back;
    TextView title;
    Button sendCode, validate;

    EditText phone, etCode;
    TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_activity);
        // 60000 ms in total with a tick every 1000 ms, so the button is locked for about a minute.
        time = new TimeCount(60000, 1000);
        // Views must be looked up before setData attaches listeners to them.
        findViewById();
        setData();
    }

    private void setData() {

        title.setText(getResources().getString(R.string.I18N_COMMON_SAFE_VALIDATE));
        back.setOnClickListener(this);
        sendCode.setOnClickListener(this);
        validate.setOnClickListener(this);
    }

    private void findViewById() {
        title = (TextView) findViewById(R.id.tv_title_middle_headline);
        back = (LinearLayout) findViewById(R.id.ll_title_left_back);
        sendCode = (Button) findViewById(R.id.btn_send_code);
        phone = (EditText) findViewById(R.id.phone_number);
        validate = (Button) findViewById(R.id.validate);
        etCode = (EditText) findViewById(R.id.et_code);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, including back, though only the send and validate
        // branches use them.
        String writePhone = phone.getText().toString();
        String etCodes = etCode.getText().toString();
        if (v.getId() == back.getId()) {
            this.finish();
        } else if (v.getId() == sendCode.getId()) {
            // Only the character count is checked, so any 11-character text passes, e.g.
            // "13800000000".
            if (writePhone.length() != 11) {
                Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.I18N_COMMON_INPUT_PHONE_NUMBER),
                        Toast.LENGTH_SHORT).show();
            } else {
                time.start();
                // The gray background stays until onFinish switches back to blue.
                sendCode.setBackgroundResource(R.drawable.btn_shape_circle_gray);
            }
        } else if (v.getId() == validate.getId()) {
            // Both lengths must match exactly: an 11-character phone and a 6-character code;
            // anything else shows the check-number toast.
            if (writePhone.length() == 11 && etCodes.length() == 6) {
                // Needs the application to hold a logged-in user object, whose phone number is
                // overwritten here.
                application.getLoginUserInfo().setMobile_tel(writePhone);
                Intent vIntent = new Intent(SecurityActivity.this, ValidateActivity.class);
                startActivity(vIntent);
                this.finish();
            } else {
                Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.I18N_COMMON_CHECK_PHONE_NUMBER),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Inner class so the timer callbacks can change the outer activity's send button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Makes the button clickable again and relabels it for a new request.
            sendCode.setClickable(true);
            sendCode.setText(getResources().getString(R.string.I18N_COMMON_RENEW_GET));
            sendCode.setBackgroundResource(R.drawable.btn_shape_circle_blue);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCode.setClickable(false);
            // Integer division truncates, e.g. 45500 ms left shows 45 followed by the seconds
            // text.
            sendCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.I18N_COMMON_SECOND));
        }
    }
}
