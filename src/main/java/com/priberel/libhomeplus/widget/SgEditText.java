/*
 * A text input with a bottom row under it that holds an error tip and an input counter. The layout
 * is inflated first and then its child views are looked up. The bottom row starts hidden and is
 * shown or hidden by focus changes, by text changes, and by setErrorTip and setShowBottom. All of
 * these read the shared showBottom and errorText fields.
 */
package com.priberel.libhomeplus.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.elmelin.util.common.LogUtil;

import java.util.Locale;

@Deprecated
public class SgEditText extends LinearLayout {

    private EditText mEditText;
    private LinearLayout mLlBottom;
    private TextView mErrorTip;
    private TextView mInputCount;
    /**
     * The last text passed to setErrorTip. While it is non-empty, losing focus does not hide the
     * bottom row.
     */
    private String errorText;
    /**
     * Whether the bottom row may be shown. It comes from the showBottom XML attribute, defaulting
     * to true, and a non-empty setErrorTip forces it to true.
     */
    private boolean showBottom;
    private OnFocusChange focusChangeListener;

    public interface OnFocusChange {
        void onFocusChange(boolean hasFocus);

    }


    public SgEditText(Context context) {
        this(context, null);
    }

    public SgEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SgEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_sg_edit_text, this);
        // With the one-argument constructor attrs is null, so the default of true applies. The
        // TypedArray is recycled before initLayout runs.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SgEditText);
        showBottom = typedArray.getBoolean(R.styleable.SgEditText_showBottom, true);
        typedArray.recycle();
        // Must follow inflate, since initLayout looks up views that inflate added to this layout.
        initLayout();
    }

    private void initLayout() {
        mEditText = findViewById(R.id.edit_text);
        mLlBottom = findViewById(R.id.ll_bottom);
        mErrorTip = findViewById(R.id.error_tip);
        mInputCount = findViewById(R.id.input_count);
        // Hidden until the first focus or text event.
        mLlBottom.setVisibility(GONE);
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The external listener is told about the change before the bottom row's
                // visibility is updated.
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(hasFocus);
                }
                // Losing focus with no error text hides the row. Otherwise the row is shown only
                // when showBottom is true; when it is false, the visibility is left as it was.
                if (!hasFocus && TextUtils.isEmpty(errorText)) {
                    mLlBottom.setVisibility(GONE);
                } else if (showBottom) {
                    mLlBottom.setVisibility(VISIBLE);
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The max ems value serves as the counter's limit, so 5 characters with max ems 20
                // shows "5/20". A value of 0 or less clears the counter.
                if (mEditText.getMaxEms() > 0) {
                    int currLength = s.toString().length();
                    mInputCount.setText(String.format(Locale.CHINA, "%d/%d", currLength, mEditText.getMaxEms()));
                } else {
                    mInputCount.setText("");
                }
                try {
                    // The bottom row is updated only when the context is an Activity; any
                    // exception is logged and not rethrown.
                    if (getContext() instanceof Activity) {
                        //获取activity下content布局
                        ViewGroup activityContent = ((Activity) getContext()).getWindow()
                                .getDecorView().findViewById(android.R.id.content);
                        activityContent.getChildAt(0).requestLayout();
                        // On a text change the row follows showBottom alone, whatever the focus or
                        // errorText.
                        mLlBottom.setVisibility(showBottom ? VISIBLE : GONE);
                    }

                } catch (Exception e) {
                    LogUtil.error("SgEditText", e.getMessage());
                }


            }
        });


    }

    public EditText getEditText() {
        return mEditText;
    }

    public CharSequence getEditTextString() {
        return mEditText.getText();
    }

    /**
     * Empty or null text leaves showBottom as it is but clears errorText, so the next loss of
     * focus hides the row.
     */
    public void setErrorTip(String errorText) {
        this.errorText = errorText;
        if(!TextUtils.isEmpty(errorText)) {
            setShowBottom(true);
        }
        mErrorTip.setText(errorText);
    }

    public void setFocusChangeListener(OnFocusChange focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        // The change shows at once only while this layout or a child has focus; otherwise the next
        // focus or text event applies it.
        if (hasFocus()) {
            mLlBottom.setVisibility(showBottom ? VISIBLE : GONE);
        }
    }
}
