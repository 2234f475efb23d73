/*
 * Uploads a list of firmware files to the device one after another and then routes to the next
 * screen. launch packs the file list and a create-plant flag into the intent, and onCreate reads
 * them back, lists each file's version and wires the update button. uploadNext walks mIndex
 * through the list and starts the next upload only from the success callback of the previous one,
 * so at most one upload runs at a time. An error ends the chain at the failing file.
 */
package com.elmelin.wifiupdate.winetupdate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elmelin.common.WifiAccountBean;
import com.elmelin.common.WifiNearRouter;
import com.elmelin.lib.libwifimodbus.WifiHttpCallBack;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.wifiupdate.UpdateBean;
import com.elmelin.wifiupdate.bean.UpdateItemInfoORM;
import com.elmelin.wifiupdate.updateutils.UploadUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Installs downloaded firmware: lists the files to install and, on the user's go, uploads them one
 * after the other to the module (/upgrade/upload with progress); when all went through it opens
 * the screen that follows an update (WifiNearRouter.getOtaToDirectRouter).
 */
public class OtaCreatePlantUpdateActivity extends AppCompatActivity {

    /**
     * Intent extra keys shared by launch, onCreate and uploadNext, so the writing and reading
     * sides must use the same constants.
     */
    private static final String KEY_PATH = "sgu_path";
    private static final String KEY_CREATE_PLANT = "is_create_plant";
    private static final String KEY_FINAL = "final_list";

    public static void launch(Context context, String sguPath, WifiAccountBean accountBean, boolean isCreatePlant,
                              ArrayList<UpdateItemInfoORM> localUpdateInfo, ArrayList<UpdateBean> updateBeans,
                              ArrayList<UpdateBean> finalList) {
        Intent intent = new Intent(context, OtaCreatePlantUpdateActivity.class);
        intent.putExtra(KEY_PATH, sguPath);
        intent.putExtra(KEY_CREATE_PLANT, isCreatePlant);
        // The list travels as a Serializable extra, so every UpdateBean in it must be serializable
        // or packing the intent fails.
        intent.putExtra(KEY_FINAL, finalList);
        context.startActivity(intent);
    }

    /**
     * mFinalList is never null after onCreate, and mIndex is the 0-based position of the file
     * being uploaded.
     */
    private ArrayList<UpdateBean> mFinalList;
    private TextView mTvState;
    private int mIndex;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFinalList = (ArrayList<UpdateBean>) getIntent().getSerializableExtra(KEY_FINAL);
        // With no extra the list is empty, so the button goes straight to the done branch of
        // uploadNext and navigates on.
        if (mFinalList == null) {
            mFinalList = new ArrayList<>();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        for (UpdateBean bean : mFinalList) {
            TextView item = new TextView(this);
            item.setText(bean.getSguVersion());
            root.addView(item);
        }
        mTvState = new TextView(this);
        Button update = new Button(this);
        update.setText(I18nUtil.getString("I18N_COMMON_IMMEDIATELY_UPDATE"));
        update.setOnClickListener(v -> {
            // The button is disabled so a second tap cannot start a parallel chain, and mIndex is
            // reset so the chain starts at the first file.
            v.setEnabled(false);
            mIndex = 0;
            uploadNext();
        });
        root.addView(mTvState);
        root.addView(update);
        setContentView(root);
    }

    private void uploadNext() {
        // This check runs before any upload, so it also covers an empty list; for three files it
        // is reached once mIndex is 3, after the third success.
        if (mIndex >= mFinalList.size()) {
            mTvState.setText(I18nUtil.getString("I18N_COMMON_OTA_UPDATE_DONE"));
            // The route depends on the create-plant flag from the intent; finish removes this
            // screen so back does not return to it.
            String route = WifiNearRouter.getOtaToDirectRouter(this, true,
                    getIntent().getBooleanExtra(KEY_CREATE_PLANT, false), false);
            ARouter.getInstance().build(route).navigation(this);
            finish();
            return;
        }
        UpdateBean bean = mFinalList.get(mIndex);
        // Part numbers are 1-based text: the third file (mIndex 2) is sent as "3".
        UploadUtil.getInstance().uploadWiNetOTA(String.valueOf(mIndex + 1), new File(bean.getPath()), new WifiHttpCallBack<Object>() {
            @Override
            public void onSuccess(JsonResults<Object> response) {
                // The index advances only on success, and the recursive call runs the done check
                // again.
                mIndex++;
                uploadNext();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                // mIndex is not advanced and uploadNext is not called again, so the remaining
                // files are not sent.
                mTvState.setText(I18nUtil.getString("I18N_COMMON_ROM_UPDATE_FAILED"));
            }
        }, percentage -> runOnUiThread(() -> mTvState.setText(bean.getSguVersion() + "  " + percentage + "%")));
    }
}
