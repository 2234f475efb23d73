/*
 * Full-screen popup that holds a search box and a cancel button. A search submitted from the
 * keyboard passes the trimmed text to OnSearchListener.onSearch and closes the popup. The cancel
 * button, the back key, or a tap below the content area closes it without searching. Every
 * dismissal, including the one after a search, ends with onCancel through the dismiss listener, so
 * listeners receive onSearch followed by onCancel. The listener is read when each event fires, so
 * setOnSearchListener may be called after construction.
 */
package com.priberel.libhomeplus.ui.station.config.replace;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.elmelin.util.common.UiUtils;

import mobi.chy.widget.ExEditText;

public class SearchPopWindow extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
    private View rootView;
    private ExEditText etSearchText;
    private TextView tvCancel;

    public SearchPopWindow(Context context) {
        super(context);
        // Width and height are set to MATCH_PARENT, so the window covers the screen and every
        // touch outside the panel reaches rootView's touch listener.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.popwind_search, null, false);

        setFocusable(true);
        // The popup itself is focusable, which lets the edit text receive keyboard input and key
        // events while it is shown.
        rootView.setOnTouchListener(this);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        setContentView(rootView);

        // A background drawable is set so that the window draws a tinted backdrop behind the
        // panel.
        setBackgroundDrawable(new ColorDrawable(0x34000000));

        etSearchText = rootView.findViewById(R.id.edit_text_search_key);
        tvCancel = rootView.findViewById(R.id.cancel);

        tvCancel.setOnClickListener(this);

        etSearchText.setEnabled(true);
        etSearchText.setFocusable(true);
        // The keyboard is requested right away, so the user can type as soon as the popup appears.
        UiUtils.showImm(etSearchText);

        etSearchText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key closes the popup on key-down. Returning false still lets the event
                // reach other handlers.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return false;
            }
        });

        etSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is handled. It returns true, so the IME does
                // not take its own default action. Other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden and a search is run only while the input method is
                    // active. Otherwise the action is swallowed and nothing happens.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        // Blank or whitespace-only text does not trigger a search, and the popup
                        // stays open. With no listener set it also stays open.
                        if (!v.getText().toString().trim().isEmpty()) {
                            if(mListener != null) {
                                mListener.onSearch(v.getText().toString().trim());
                                dismiss();
                            }
                        }
                    }
                    return true;
                }

                return false;
            }
        });

        // Runs on every dismissal, so onCancel also follows a successful search.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(mListener != null) {
                    mListener.onCancel();
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The bottom of the root_view panel serves as the threshold. A touch that ends below it,
        // such as y = 900 when the bottom is 600, closes the popup. A touch that ends on the panel
        // does not.
        int height = rootView.findViewById(R.id.root_view).getBottom();
        int y = (int)event.getY();
        if(event.getAction() == MotionEvent.ACTION_UP){
            if(y > height){
                dismiss();
            }
        }
        // Every touch on rootView is reported as consumed, whether or not it closed the popup.
        return true;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == tvCancel.getId()) {
            dismiss();
        }
    }

    /**
     * May be null, and every use checks it first.
     */
    private OnSearchListener mListener;

    public void setOnSearchListener(OnSearchListener listener) {
        mListener = listener;
    }

    public void setSearchKey(String str) {
        etSearchText.setText(str);
    }

    public interface OnSearchListener {
        void onSearch(String searchStr);
        void onCancel();
    }
}
