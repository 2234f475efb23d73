/*
 * Handles text decoded by the CaptureActivity scanner. It vibrates, then tries to read the text as
 * a JSON TelevisionEntity. A "config_tv" command opens TVDetailsActivity for that device and
 * closes the scanner. Any other text is shown in a dialog that can copy it to the clipboard or
 * close the scanner.
 */
package com.priberel.managerlib.activity.slide;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.priberel.managerlib.R;
import com.priberel.managerlib.activity.slide.mydevice.TVDetailsActivity;
import com.priberel.managerlib.bean.TelevisionEntity;
import com.priberel.managerlib.widget.QrcodeDialog;
import com.obsato.plug.scan.CaptureActivity;

public class ScanActivity extends CaptureActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void parseBarCode(String msg) {
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Gives 100 ms of haptic feedback on each scan, before any parsing.
		vibrator.vibrate(100);
		
		TelevisionEntity entity = null;
		
		try {
			
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			// Text that is not JSON throws JsonSyntaxException, which is caught, so entity stays
			// null and the raw text goes to the dialog.
			entity = gson.fromJson(msg, TelevisionEntity.class);
			
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		
		// The constant-first equals also covers a null cmd, which falls through to the dialog.
		if (entity != null && "config_tv".equals(entity.getCmd())) {
			Intent intent = new Intent(this, TVDetailsActivity.class);
			// The device code travels under "TV_id", the extra TVDetailsActivity reads as its
			// machine code.
			intent.putExtra("TV_id", entity.getDevice_code());
			startActivity(intent);
			// Finishing means that pressing back from the details screen does not return to the
			// scanner.
			finish();
		} else {
            handleExceptionMsg(msg);
		}
		
	}

    /**
     * Builds the fallback dialog for any scan that is not a TV config command. Copy keeps the
     * dialog open; the confirm button closes both the dialog and the scanner.
     */
    private void handleExceptionMsg(String msg) {
        QrcodeDialog.Builder builder = new QrcodeDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle(getString(R.string.I18N_COMMON_SCAN_RESULTS));
        builder.setPositiveButton(getString(R.string.I18N_COMMON_COPY_CONTENT), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(msg);
                Toast.makeText(ScanActivity.this, getResources().getString(R.string.I18N_COMMON_COPY_SUCCESS), Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton(getString(R.string.I18N_COMMON_DETERMINE), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ScanActivity.this.finish();
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key stops back from dismissing the dialog, so the user must
                // choose one of its buttons.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
        builder.create().show();
    }

}
