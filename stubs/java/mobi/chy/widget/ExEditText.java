// Stand-in for the ExEditText widget (mobi.chy.widget), written from the app's calls.
package mobi.chy.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text with a focus listener of its own: the verification screens keep it
 * ({@code getOnFocusChangeListener()}) before they set theirs, and call it first. Beyond that the
 * app uses only EditText behaviour, so the stand-in's listener has nothing more to do.
 */
public class ExEditText extends AppCompatEditText {
    {
        setOnFocusChangeListener((v, hasFocus) -> { });
    }

    public ExEditText(Context context) {
        super(context);
    }

    public ExEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
