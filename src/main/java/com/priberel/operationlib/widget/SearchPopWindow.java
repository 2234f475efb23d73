/*
 * Full-screen search popup. It inflates popwind_search, focuses the search field, shows the
 * keyboard, and reports a trimmed keyword through OnSearchListener when the keyboard's search
 * action is pressed. The back key, the cancel view and a tap below the content area each dismiss
 * it. The dismiss listener calls onCancel on every dismissal, so a successful search is also
 * followed by onCancel. Without a listener neither callback runs.
 */
package com.priberel.operationlib.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priberel.operationlib.R;
import com.elmelin.util.common.UiUtils;

import mobi.chy.widget.ExEditText;

public class SearchPopWindow extends PopupWindow implements View.OnClickListener,View.OnTouchListener {

  
    private TextView tvCancel ;
  
    private ExEditText etSearchText ;
  
    private View rootView ;
  
    public SearchPopWindow(Context context) {  
        // Match-parent size makes the popup cover the window, so taps beside the content still
        // reach rootView.
        super(context);  
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);  
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        LayoutInflater inflater = LayoutInflater.from(context);  
        rootView = inflater.inflate(R.layout.popwind_search, null, false);
        // The popup must take focus for the EditText to receive input and key events.
        this.setFocusable(true);
        this.rootView.setOnTouchListener(this);
        this.rootView.setFocusable(true);
        this.rootView.setFocusableInTouchMode(true);

        setContentView(rootView);  
        // The backdrop around the content is drawn from this color drawable.
        setBackgroundDrawable(new ColorDrawable(0x34000000));  
  
        etSearchText = (ExEditText) rootView.findViewById(R.id.edit_text_search_key);
  
        tvCancel = (TextView)rootView.findViewById(R.id.cancel) ;
        tvCancel.setOnClickListener(this);

        etSearchText.setEnabled(true);  
        etSearchText.setFocusable(true);
  
        // The keyboard is requested during construction, before the popup is shown.
        UiUtils.showImm(etSearchText);
  
        etSearchText.setOnKeyListener(new View.OnKeyListener() {
  
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back on key down dismisses; returning false lets the event continue to other
                // handlers.
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    if(keyCode == KeyEvent.KEYCODE_BACK){
                        dismiss();
                    }
                }
                return false;
            }  
        });

        etSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false and keep their
                // default handling.
                boolean res = false;
                switch (actionId){
                    case EditorInfo.IME_ACTION_SEARCH:
                        res = true;
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyword is sent only when the keyboard is active, the trimmed text
                        // is non-empty and a listener is set. A blank query leaves the popup open.
                        if(imm.isActive()){
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                            if(!v.getText().toString().trim().isEmpty() && mListener != null){
                                mListener.onSearch(v.getText().toString().trim());
                                dismiss();
                            }
                        }
                        break;
                }
                return res;
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null)
                    mListener.onCancel();
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // y is in rootView coordinates, so a release below root_view's bottom edge is a tap on the
        // backdrop. Returning true consumes every touch on rootView.
        int height = rootView.findViewById(R.id.root_view).getBottom();
        int y=(int) event.getY();
        if(event.getAction()==MotionEvent.ACTION_UP){
            if(y>height){
                dismiss();
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == tvCancel.getId()){
            dismiss();
        }
    }

    /**
     * Set after construction through setOnSearchListener and null until then.
     */
    private OnSearchListener mListener;
    
    public interface OnSearchListener{
        void onSearch(String keyWord);
        void onCancel();
    }
    
    public void setOnSearchListener(OnSearchListener listener){
        this.mListener = listener;
    }
    
    public void setSearchKey(String key){
        // Only fills the field; it does not start a search.
        this.etSearchText.setText(key);
    }
}
