// Stand-in for the ExEditText widget (mobi.chy.widget), written from the app's calls.
package mobi.chy.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** An edit text (the app uses only EditText behaviour). */
public class ExEditText extends AppCompatEditText {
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
