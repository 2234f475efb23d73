package com.priberel.isolarui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * An icon drawn as a glyph of the app's icon font (assets/icon/iconfont.ttf). Text may name the
 * glyph as an HTML character reference such as "&amp;#xe6b6;".
 */
public class FontIconView extends AppCompatTextView {
    private static final String FONT = "icon/iconfont.ttf";
    private static Typeface iconFont;

    public FontIconView(Context context) {
        this(context, null);
    }

    public FontIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = iconFont(context);
        if (typeface != null) {
            setTypeface(typeface);
        }
        CharSequence text = getText();
        if (text != null && text.length() > 0) {
            setText(text.toString());
        }
    }

    private static synchronized Typeface iconFont(Context context) {
        if (iconFont == null) {
            try {
                iconFont = Typeface.createFromAsset(context.getAssets(), FONT);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return iconFont;
    }

    /**
     * Sets the glyph; "&amp;#xe6b6;" (with or without the closing ";") becomes that character.
     */
    public void setText(String text) {
        super.setText(decode(text));
    }

    /** Text set as a CharSequence (data binding, TextView calls) is decoded too, keeping its markup's colours. */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text instanceof String ? decode((String) text) : text, type);
    }

    /** Shows the glyph, given as text or as "&amp;#xe6b9;". */
    public void setIcon(String icon) {
        setText(icon);
    }

    /** Colours the glyph, which is this view's text. */
    public void setIconColor(int color) {
        setTextColor(color);
    }

    static CharSequence decode(String text) {
        if (text == null || !text.contains("&#")) {
            return text;
        }
        String fixed = text.matches(".*&#x?[0-9a-fA-F]+$") ? text + ";" : text;
        return Html.fromHtml(fixed);
    }
}
