package com.obsato.plug.ui.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obsato.plug.R;

/**
 * Full-size state view over a list: loading, network error, no data, or hidden. A click while it
 * shows an error or no data goes to the listener set with setOnLayoutClickListener.
 */
public class EmptyLayout extends FrameLayout {

    public static final int HIDE_LAYOUT = 4;
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int NODATA_ENABLE_CLICK = 5;
    public static final int NO_LOGIN = 6;
    public static final int NO_CONTENT = 7;

    private final ProgressBar progressBar;
    private final TextView tvMessage;
    private int errorState = NETWORK_LOADING;
    private String noDataContent;
    private String errorMessage;
    private boolean clickEnable = true;
    private OnClickListener listener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tvMessage = new TextView(context);
        tvMessage.setGravity(Gravity.CENTER);
        addView(tvMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickEnable && listener != null
                        && (errorState == NETWORK_ERROR || errorState == NODATA_ENABLE_CLICK)) {
                    listener.onClick(v);
                }
            }
        });
        setErrorType(NETWORK_LOADING);
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void showNoDataLoadingAgain(boolean enable) {
        clickEnable = enable;
    }

    public void setNoDataContent(String noDataContent) {
        this.noDataContent = noDataContent;
        if (errorState == NODATA || errorState == NODATA_ENABLE_CLICK) {
            setErrorType(errorState);
        }
    }

    public void setErrorMessage(String msg) {
        errorMessage = msg;
        if (noDataContent == null || (errorState != NODATA && errorState != NODATA_ENABLE_CLICK)) {   // the no-data state keeps the words it was given
            tvMessage.setText(msg);
        }
    }

    public int getErrorState() {
        return errorState;
    }

    public void dismiss() {
        setErrorType(HIDE_LAYOUT);
    }

    public void setErrorType(int type) {
        errorState = type;
        setVisibility(VISIBLE);
        switch (type) {
            case NETWORK_ERROR:
                progressBar.setVisibility(GONE);
                tvMessage.setVisibility(VISIBLE);
                tvMessage.setText(errorMessage != null && errorMessage.length() > 0 ? errorMessage
                        : getContext().getString(R.string.tpz_list_network_error));
                break;
            case NETWORK_LOADING:
                progressBar.setVisibility(VISIBLE);
                tvMessage.setVisibility(GONE);
                break;
            case NODATA:
            case NODATA_ENABLE_CLICK:
            case NO_CONTENT:
                progressBar.setVisibility(GONE);
                tvMessage.setVisibility(VISIBLE);
                tvMessage.setText(noDataContent != null ? noDataContent : getContext().getString(R.string.tpz_list_no_data));
                break;
            case NO_LOGIN:
                progressBar.setVisibility(GONE);
                tvMessage.setVisibility(VISIBLE);
                break;
            case HIDE_LAYOUT:
            default:
                setVisibility(GONE);
                break;
        }
    }
}
