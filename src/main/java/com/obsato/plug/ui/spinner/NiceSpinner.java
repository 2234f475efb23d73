/*
 * Keeps its own list of entries and a selected index, and shows String.valueOf of the selected
 * entry as its text. A click on an enabled, non-empty spinner builds a new ListPopupWindow
 * anchored to the view, whose adapter reads the same items list. Choosing a row updates the index
 * and text, closes the popup and then tells the listener.
 */
package com.obsato.plug.ui.spinner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text view showing the chosen entry of a list; a tap opens the list below it, and choosing an
 * entry shows it and tells the OnItemSelectedListener.
 */
public class NiceSpinner extends AppCompatTextView {

    /**
     * Filled only by attachDataSource; selectedIndex points into it whenever it is non-empty.
     */
    private final List<Object> items = new ArrayList<>();
    private int selectedIndex;
    private int textColor = Color.BLACK;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private ListPopupWindow popup;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled() && !items.isEmpty()) {
                    showDropDown();
                }
            }
        });
    }

    public <T> void attachDataSource(List<T> dataset) {
        items.clear();
        if (dataset != null) {
            // The elements are copied into items, so later changes to the caller's list are not
            // seen; null leaves the spinner empty.
            items.addAll(dataset);
        }
        // Every new data set starts at entry 0 and shows it.
        selectedIndex = 0;
        showSelected();
    }

    public <T> void attachDataSource(List<T> dataset, int color) {
        setMyColor(color);
        attachDataSource(dataset);
    }

    /**
     * Colour of the shown text and of the list entries.
     */
    public void setMyColor(int color) {
        textColor = color;
        setTextColor(color);
    }

    public void setTintColor(int colorRes) {
        // colorRes is a colour resource id, resolved to a colour value before use.
        setMyColor(getResources().getColor(colorRes));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int position) {
        // Out-of-range positions are ignored, e.g. 3 with three entries keeps the current one; the
        // listener is not told in either case.
        if (position >= 0 && position < items.size()) {
            selectedIndex = position;
            showSelected();
        }
    }

    /**
     * With true the first entry becomes the selection and is shown; with false no entry is shown
     * until the user chooses one.
     */
    public void setIfFirstSelect(boolean ifFirstSelect) {
        selectedIndex = 0;
        if (ifFirstSelect) {
            showSelected();
        } else {
            // The index still becomes 0, so getSelectedItem returns the first entry even while the
            // text is blank.
            setText("");
        }
    }

    public Object getSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private void showSelected() {
        setText(items.isEmpty() ? "" : String.valueOf(items.get(selectedIndex)));
    }

    public void showDropDown() {
        // A new popup is built for each opening; the field keeps the latest for dismissDropDown.
        popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row in items, since the adapter wraps that list unfiltered.
                selectedIndex = position;
                showSelected();
                popup.dismiss();
                if (onItemSelectedListener != null) {
                    // The listener gets this spinner as the view and the popup's list as the
                    // parent.
                    onItemSelectedListener.onItemSelected(parent, NiceSpinner.this, position, id);
                }
            }
        });
        popup.show();
    }

    public void dismissDropDown() {
        if (popup != null) {
            popup.dismiss();
        }
    }
}
