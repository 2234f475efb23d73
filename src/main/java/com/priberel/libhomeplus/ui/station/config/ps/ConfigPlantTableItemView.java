/*
 * A form row view that inflates a fixed layout holding a title, a content field, an optional
 * right-hand label and up to two icon buttons. The four-argument constructor reads every XML
 * attribute into fields, recycles the attribute array, and then initViews applies those fields to
 * the child views. initViews also picks one of three content modes: editable text, read-only text,
 * or a date field with a clear icon. Taps on the content field, the icons and the clear icon all
 * go to one ItemClickListener, which each handler checks for null, so it can be set at any time.
 * The nested InputFilter rejects any inserted text that contains a character from its fixed
 * ranges.
 */
package com.priberel.libhomeplus.ui.station.config.ps;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priberel.libhomeplus.R;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.widget.ExEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigPlantTableItemView extends ConstraintLayout {
    private TextView tvTitle;
    private ExEditText editText;
    private TextView tvRight;
    private FontIconView firstRight;
    private FontIconView secondRight;
    private ItemClickListener itemClickListener;
    /**
     * Drives only the visibility of the tv_must_flag view. It defaults to false when the attribute
     * is absent.
     */
    private boolean mustInput = false;
    private String title;// 标题
    private ConstraintLayout contentLayout;
    private View redPoint;

    /**
     * The shorter constructors chain down to the four-argument one, so every construction path
     * inflates the layout and runs initViews.
     */
    public ConfigPlantTableItemView(Context context) {
        this(context, null);
    }

    public ConfigPlantTableItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfigPlantTableItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Content mode: 0 is editable, 1 is read-only text (the default) and 2 is a date field. Any
     * other value leaves the field as the layout defines it.
     */
    private int contextType;
    private String contextHint;

    /**
     * 0 hides both icons, 1 shows only the first and 2 shows both. Any other value keeps the
     * layout's own visibility.
     */
    @IntRange(from = 0, to = 2)
    private int rightIconNum;
    private String rightIconOne;
    private int rightIconOneColor;
    private String rightTv;
    private String rightIconTwo;
    private int rightIconTwoColor;
    private FontIconView clearDateIcon;
    /**
     * While this is true, setItemContent shows the clear icon again each time content is set.
     */
    private boolean clearDateEnable = false;
    /**
     * Defaults to 1. In editable mode, only the value 1 switches the field to plain single-class
     * text input.
     */
    private int maxLine;

    public ConfigPlantTableItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        // The view inflates with itself as the root, so the children attach directly to it. This
        // must happen before initViews, which finds them by id.
        LayoutInflater.from(context).inflate(R.layout.view_config_ps_table_item, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ConfigPlantTableItemView);
        contextType = ta.getInt(R.styleable.ConfigPlantTableItemView_context_type, 1);
        contextHint = ta.getString(R.styleable.ConfigPlantTableItemView_context_hint);
        rightIconNum = ta.getInt(R.styleable.ConfigPlantTableItemView_right_icon_num, 0);
        rightIconOne = ta.getString(R.styleable.ConfigPlantTableItemView_right_icon_one);
        rightIconOneColor = ta.getColor(R.styleable.ConfigPlantTableItemView_right_icon_one_color, getResources().getColor(R.color.text_regular));
        rightTv = ta.getString(R.styleable.ConfigPlantTableItemView_right_tv);
        rightIconTwo = ta.getString(R.styleable.ConfigPlantTableItemView_right_icon_two);
        rightIconTwoColor = ta.getInt(R.styleable.ConfigPlantTableItemView_right_icon_two_color, getResources().getColor(R.color.text_regular));
        mustInput = ta.getBoolean(R.styleable.ConfigPlantTableItemView_must_input, false);
        title = ta.getString(R.styleable.ConfigPlantTableItemView_item_title);
        maxLine = ta.getInt(R.styleable.ConfigPlantTableItemView_max_line, 1);
        // All attribute values are already copied into fields, so the array can be released before
        // initViews uses them.
        ta.recycle();
        initViews();
    }

    private void initViews() {

        // This runs before the other lookups. setMustInput finds its own flag view and does not
        // depend on fields that are still null.
        setMustInput(mustInput);
        contentLayout = findViewById(R.id.config_tab_layout);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        redPoint = findViewById(R.id.red_point);
        editText = findViewById(R.id.exet_content);
        editText.setHint(contextHint);
        editText.setMaxLines(maxLine);
        firstRight = findViewById(R.id.iv_right_one);
        firstRight.setText(rightIconOne);
        firstRight.setTextColor(rightIconOneColor);
        tvRight = findViewById(R.id.tv_right);
        // The right-hand label becomes visible only for a non-empty attribute. Otherwise it keeps
        // the layout's visibility.
        if (!TextUtils.isEmpty(rightTv)) {
            tvRight.setText(rightTv);
            tvRight.setVisibility(VISIBLE);
        }
        secondRight = findViewById(R.id.iv_right_two);
        secondRight.setText(rightIconTwo);
        secondRight.setTextColor(rightIconTwoColor);
        clearDateIcon = findViewById(R.id.icon_clear_text);
        // The clear icon starts hidden. Only date mode reveals it, through
        // setClearDateEnable(true).
        clearDateIcon.setVisibility(GONE);

        switch (contextType) {
            case 0://可编辑
                if (maxLine == 1) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                break;
            case 1://文本
                // TYPE_NULL suppresses the keyboard. Unlimited lines with no ellipsis let long
                // text wrap. Turning off focus makes a tap go to the click listener attached below
                // instead of starting an edit.
                editText.setInputType(InputType.TYPE_NULL);
                editText.setMaxLines(Integer.MAX_VALUE);
                editText.setSingleLineEllipsis(false);
                editText.setSingleLine(false);
                editText.setClickable(false);
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
                break;
            case 2://日期
                // A date field takes neither keyboard input nor focus, so a tap only fires
                // onEditTextClick. The clear icon is enabled from the start.
                editText.setInputType(InputType.TYPE_NULL);
                editText.setFocusable(false);
                setClearDateEnable(true);
                // Clearing empties the field, hides the icon and notifies the listener.
                // clearDateEnable stays true, so the next setItemContent shows the icon again.
                clearDateIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editText.setText("");
                        clearDateIcon.setVisibility(GONE);
                        if (itemClickListener != null) itemClickListener.onClearClick();
                    }
                });
                break;
            default:
                break;
        }
        switch (rightIconNum) {
            case 0:
                firstRight.setVisibility(GONE);
                secondRight.setVisibility(GONE);
                break;
            case 1:
                firstRight.setVisibility(VISIBLE);
                secondRight.setVisibility(GONE);
                break;
            case 2:
                firstRight.setVisibility(VISIBLE);
                secondRight.setVisibility(VISIBLE);
                break;
            default:
                break;
        }

        // Content taps are forwarded only in modes 1 and 2. Attaching a click listener also makes
        // the view clickable again after mode 1 set it to non-clickable.
        if (contextType != 0)
            editText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onEditTextClick();
                }
            });
        firstRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onFirstRightClick();
            }
        });
        secondRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onSecondRightClick();
            }
        });
    }

    public FontIconView getClearDateIcon() {
        return clearDateIcon;
    }

    public ExEditText getEditText() {
        return editText;
    }

    public FontIconView getFirstRight() {
        return firstRight;
    }

    public FontIconView getSecondRight() {
        return secondRight;
    }

    public String getTitle() {
        return title;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * Stores the flag and applies the visibility at once, so no later call is needed.
     */
    public void setClearDateEnable(boolean clearDateEnable) {
        this.clearDateEnable = clearDateEnable;
        clearDateIcon.setVisibility(clearDateEnable ? VISIBLE : GONE);
    }

    public void setFirstRightColor(@ColorInt int color) {
        firstRight.setTextColor(color);
    }

    public void setFirstRightText(String text) {
        firstRight.setText(text);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The clear-icon visibility follows the flag, not the text. Setting empty content while the
     * flag is true still shows the icon.
     */
    public void setItemContent(String content) {
        editText.setText(content);
        clearDateIcon.setVisibility(clearDateEnable ? VISIBLE : GONE);
    }

    public void setMustInput(boolean mustInput) {
        this.mustInput = mustInput;
        findViewById(R.id.tv_must_flag).setVisibility(mustInput ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        this.title = title;
        tvTitle.setText(title);
    }

    public boolean isMustInput() {
        return mustInput;
    }

    /**
     * The padding goes on the inner content layout, not on this view.
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        contentLayout.setPadding(left, top, right, bottom);
    }

    public void setFirstRightVisibility(int visiable){
        if (firstRight != null){
            firstRight.setVisibility(visiable);
        }
    }

    public void setRedPointVisibility(int visible){
        if (redPoint != null){
            redPoint.setVisibility(visible);
        }
    }

    public void setSecondRightVisibility(int visible){
        if (secondRight != null){
            secondRight.setVisibility(visible);
        }
    }


    /**
     * Every callback does nothing, so a caller can subclass this and override only the events it
     * needs.
     */
    public static class NoOpItemClickListener implements ItemClickListener {
        @Override
        public void onSecondRightClick() {

        }

        @Override
        public void onEditTextClick() {

        }

        @Override
        public void onClearClick() {

        }

        @Override
        public void onFirstRightClick() {

        }
    }

    /**
     * onEditTextClick fires only in modes 1 and 2. onClearClick fires only from the date mode's
     * clear icon.
     */
    public interface ItemClickListener {
        void onFirstRightClick();

        void onSecondRightClick();

        void onEditTextClick();

        void onClearClick();
    }

    public static class EmojiInputFilter implements InputFilter {

        private boolean containsEmoji(String text) {
            // The pattern is compiled again on every call and matches one character from any of
            // its three ranges.
            Pattern p = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(text);
            return m.find();
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source, as happens on a deletion, returns null, which keeps the change as
            // typed.
            if (source.length() <= 0) {
                return null;
            }
            // Returning an empty string drops the whole inserted chunk, not just the matching
            // characters. A paste that mixes ordinary letters with one matching character
            // therefore inserts nothing.
            boolean hasEmoji = containsEmoji(source.toString());
            if (hasEmoji) {
                /**
                 * 过滤掉特殊字符
                 */
                return "";
            }
            return null;
        }
    }
}
