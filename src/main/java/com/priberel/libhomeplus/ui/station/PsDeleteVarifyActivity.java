/*
 * Takes the plant's id, name and list position and the account's e-mail, phone and nation code as
 * extras, and leaves the code work to a PsDeleteVarifyModel bound to the layout. The page observes
 * three model streams: the request state drives one progress dialog, error messages become toasts,
 * and a true verification result posts the delete event carrying the typed code. The model's
 * timers are cancelled when the page is destroyed.
 */
package com.priberel.libhomeplus.ui.station;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.widget.CloudProgressDialog;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseActivity;
import com.priberel.libhomeplus.bean.event.DeletePsEvent;
import com.priberel.libhomeplus.databinding.ActivityPsDeleteVarifyBinding;
import com.priberel.libhomeplus.logic.PsDeleteVarifyModel;

import org.greenrobot.eventbus.EventBus;

/**
 * The code check before a plant is deleted: a code goes to the e-mail address (or else the phone)
 * bound to the account; once the cloud accepts the code typed, the station list is told to delete
 * the plant with that code ({@link DeletePsEvent}) and the page closes.
 */
public class PsDeleteVarifyActivity extends HomePlusBaseActivity {

    private PsDeleteVarifyModel model;
    private CloudProgressDialog progressDialog;

    /**
     * The position is only carried through into DeletePsEvent; the page itself does nothing else
     * with it.
     */
    public static void start(Context context, String psId, String psName, int position, String email, String phone, String nationCode) {
        Intent intent = new Intent(context, PsDeleteVarifyActivity.class);
        intent.putExtra("ps_id", psId);
        intent.putExtra("ps_name", psName);
        intent.putExtra("position", position);
        intent.putExtra("email", email);
        intent.putExtra("phone", phone);
        intent.putExtra("nation_code", nationCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPsDeleteVarifyBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_ps_delete_varify);
        model = new ViewModelProvider(this).get(PsDeleteVarifyModel.class);
        binding.setModel(model);

        String token = BaseApplication.getUserInfo().getToken();
        String email = getIntent().getStringExtra("email");
        // The e-mail is used whenever one is bound; only with an empty or null e-mail does the
        // model get the phone and its nation code, and either of those may then be null.
        if (!TextUtils.isEmpty(email)) {
            model.updateMaskedEmail(email, token);
        } else {
            model.updateMaskedPhone(getIntent().getStringExtra("phone"), getIntent().getStringExtra("nation_code"), token);
        }

        binding.titleView.setText(ResourceUtils.getString("I18N_COMMON_DELETE_PLANT"));
        binding.btnCancel.setText(ResourceUtils.getString(R.string.I18N_COMMON_BACK));
        binding.btnCancel.setOnClickListener(v -> finish());
        binding.btnSendCode.setVisibility(View.GONE);
        binding.btnConfirm.setText(ResourceUtils.getString(R.string.I18N_COMMON_CONFIRM));
        // The typed code is what verifyCode sends; confirming is possible once one is typed.
        binding.etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed code is stored as the model's env id, which is the value later
                // placed into DeletePsEvent; input made only of blanks counts as empty.
                model.setEnvId(s.toString().trim());
                model.getProgressVisible().set(!model.getEnvId().isEmpty());
            }
        });

        model.getRequestRunning().observe(this, running -> {
            // The dialog is built on the first state change and reused afterwards, so show and
            // dismiss always act on the same instance.
            if (progressDialog == null) {
                progressDialog = new CloudProgressDialog(this, ResourceUtils.getString("I18N_COMMON_LOAD_WAIT"));
            }
            if (running) {
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        });
        model.getErrorMessage().observe(this, message -> {
            // A null or empty message posts no toast.
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.show(message);
            }
        });
        model.getCodeVerified().observe(this, verified -> {
            // A false value does nothing and leaves the page open for another try; the event
            // carries the id, the name, the code and the position, which is -1 when the extra is
            // absent.
            if (verified) {
                EventBus.getDefault().post(new DeletePsEvent(getIntent().getStringExtra("ps_id"), getIntent().getStringExtra("ps_name"),
                        model.getEnvId(), getIntent().getIntExtra("position", -1)));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, a configuration change included, even though ViewModelProvider
        // hands the same model back to the recreated page.
        model.cancelTimers();
        super.onDestroy();
    }
}
