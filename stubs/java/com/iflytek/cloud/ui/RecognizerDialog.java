// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), written from the app's calls: no speech engine;
// the dialog takes the phrase typed instead.
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The listening dialog. Without a speech engine it asks for the phrase as text and hands it to the
 * listener as a final result in the engine's JSON form ({"ws":[{"cw":[{"w":...}]}]}); cancelling
 * reports an error.
 */
public class RecognizerDialog {
    private final Context context;
    private final Map<String, String> params = new HashMap<>();
    private RecognizerDialogListener listener;
    private AlertDialog dialog;

    public RecognizerDialog(Context context, InitListener initListener) {
        this.context = context;
        if (initListener != null) {
            initListener.onInit(0);
        }
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        final EditText input = new EditText(context);
        dialog = new AlertDialog.Builder(context)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> deliver(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onError(new SpeechError(10118, "no speech"));
                    }
                })
                .create();
        dialog.show();
    }

    private void deliver(String text) {
        if (listener == null) {
            return;
        }
        try {
            JSONObject word = new JSONObject().put("w", text);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            JSONObject result = new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(ws));
            listener.onResult(new RecognizerResult(result.toString()), true);
        } catch (JSONException e) {
            listener.onError(new SpeechError(10109, e.getMessage()));
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
