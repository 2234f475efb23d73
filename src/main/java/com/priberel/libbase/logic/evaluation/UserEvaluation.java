package com.priberel.libbase.logic.evaluation;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.priberel.libbase.R;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.http.JsonResults;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The prompt that asks the user to rate a function of the app (its code, e.g. "10546"): a 1-5 star rating and a
 * comment, sent with saveUserFuncEvaluation. {@link #initData} prepares it and asks the listener to show it when
 * the screen allows; it is shown once per instance.
 */
public class UserEvaluation {

    /** The prompt's events; whichever name a screen uses, readiness arrives as {@link #onShowRequested()}. */
    public interface Listener {
        void onDismiss(@NonNull DialogInterface dialog);

        void onCancel();

        default void onShowRequested() {
        }
    }

    public interface EvaluationListener extends Listener {
        void onDataReady();

        @Override
        default void onShowRequested() {
            onDataReady();
        }
    }

    public interface UserEvaluationListener extends Listener {
        void onShow();

        @Override
        default void onShowRequested() {
            onShow();
        }
    }

    public interface OnEvaluationListener extends Listener {
        void onShowEvaluation();

        @Override
        default void onShowRequested() {
            onShowEvaluation();
        }
    }

    private final Context context;
    private Listener listener;
    private String meta;
    private boolean showed;
    private boolean cancelled;

    public UserEvaluation(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Whether the prompt has been shown. */
    public boolean isShowed() {
        return showed;
    }

    /** Prepares the prompt for the function and asks the listener to show it. */
    public void initData(String meta) {
        this.meta = meta;
        cancelled = false;
        if (listener != null) {
            listener.onShowRequested();
        }
    }

    /** Cancels a prompt that was asked for but not shown yet (e.g. the screen was hidden). */
    public void cancelShow() {
        cancelled = true;
    }

    public void showDialog() {
        if (showed || cancelled) {
            return;
        }
        showed = true;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtil.dp2px(16);
        content.setPadding(padding, padding, padding, 0);
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        content.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        EditText comment = new EditText(context);
        content.addView(comment);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.I18N_COMMON_EVALUATION_TITLE))
                .setView(content)
                .setNegativeButton(context.getString(R.string.I18N_COMMON_CANCLE), null)
                .setPositiveButton(context.getString(R.string.I18N_COMMON_SUBMIT), (d, which) ->
                        submit(Math.round(ratingBar.getRating()), comment.getText().toString()))
                .create();
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onDismiss(d);
            }
        });
        dialog.show();
    }

    private void submit(int score, String comment) {
        HttpRequest.saveUserFuncEvaluation(String.valueOf(score), comment, meta, new ArrayList<String>(),
                new HttpGlobalHandlerCallback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(JsonResults<HashMap<String, String>> results) {
                    }
                });
    }
}
