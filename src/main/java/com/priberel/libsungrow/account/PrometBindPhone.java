/*
 * Shows a prompt offering to bind a phone number. "Go bind" opens ActivityBindPhoneNumber with a
 * bind_tag extra of "1" and closes the prompt; "cancel" only closes it.
 */
package com.priberel.libsungrow.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.priberel.libsungrow.R;
import com.priberel.libsungrow.bindphone.ActivityBindPhoneNumber;
import com.obsato.plug.TpzActivity;

public class PrometBindPhone extends TpzActivity implements View.OnClickListener {
    private Button goBind;          //去绑定
    private Button cancelBind;      //取消

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_bind_phone);
        initView();
    }

    private void initView() {
        goBind = (Button) findViewById(R.id.go_bind);
        cancelBind = (Button) findViewById(R.id.cancel_bind);

        initContent();
    }

    private void initContent() {
        goBind.setOnClickListener(this);
        cancelBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.go_bind) {
                Intent intent = new Intent(this, ActivityBindPhoneNumber.class);
                // The bind screen receives bind_tag "1" from this entry point.
                intent.putExtra("bind_tag", "1");
                startActivity(intent);
                // Finishing right after the start removes the prompt from the back stack, so
                // returning from the bind screen skips it.
                finish();
            } else if (id == R.id.cancel_bind) {
                finish();
            }
        }
    }
}
