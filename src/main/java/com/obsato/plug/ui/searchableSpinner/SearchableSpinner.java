/*
 * Replaces the spinner's own popup with a dialog built fresh on each opening. Every tap, click or
 * show() goes to showChoices, which turns each adapter item into its String.valueOf text and lists
 * them in a ListView under an EditText. Typing narrows the list through the ArrayAdapter filter. A
 * tapped entry is looked up in the full list to find the position passed to setSelection. The
 * latest dialog is kept in openDialog, so the observer from bindLifecycle can dismiss it when its
 * owner is destroyed.
 */
package com.obsato.plug.ui.searchableSpinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner whose choices open in a dialog with a filter field: typing narrows the list, and a
 * chosen entry becomes the spinner's selection.
 */
public class SearchableSpinner extends AppCompatSpinner {
    /**
     * Only the most recently built dialog; earlier ones are no longer referenced here.
     */
    private AlertDialog openDialog;

    private String title;
    private String positiveButton;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text) {
        positiveButton = text;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release opens the dialog, but every action is consumed, so the base spinner
        // never opens its own popup from a touch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showChoices();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        showChoices();
        return true;
    }

    /** Opens the choice list, as a tap does. */
    public void show() {
        showChoices();
    }

    /** Closes an open choice list when the screen that holds the spinner is destroyed. */
    public void bindLifecycle(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer removes itself, so it runs once per owner.
                    source.getLifecycle().removeObserver(this);
                    if (openDialog != null && openDialog.isShowing()) {
                        openDialog.dismiss();
                    }
                }
            }
        });
    }

    private void showChoices() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            // With no adapter there is nothing to choose and no dialog appears.
            return;
        }
        final List<String> all = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null item becomes the text "null".
            all.add(String.valueOf(adapter.getItem(i)));
        }
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText filter = new EditText(context);
        layout.addView(filter);
        ListView list = new ListView(context);
        // The adapter gets its own copy, so filtering never changes all, which keeps the full
        // order that tapped entries are mapped back against.
        final ArrayAdapter<String> shown = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>(all));
        list.setAdapter(shown);
        layout.addView(list);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The positive button only closes the dialog and leaves the selection as
                        // it was.
                        d.dismiss();
                    }
                })
                .create();
        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ArrayAdapter's filter publishes its result on the main thread after filtering,
                // so the list may update a moment after typing.
                shown.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                // The position is within the filtered list, so it is mapped back by text; with
                // equal texts at positions 1 and 4, a tap on either selects 1.
                setSelection(all.indexOf(shown.getItem(position)));
                dialog.dismiss();
            }
        });
        openDialog = dialog;
        dialog.show();
    }
}
