/*
 * Builds a horizontal bar of three TextViews, one per Position, created in enum order so they sit
 * LEFT, CENTER, RIGHT. Clicks on each item go through onItem to the listener stored for that
 * position. LEFT with no listener unwraps the context to its Activity and calls onBackPressed. The
 * text and image setters make an item visible. setType switches an item between INVISIBLE and
 * VISIBLE, so a hidden item still takes up its space.
 */
package com.elmelin.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.EnumMap;
import java.util.Map;

/**
 * A title bar with three items: LEFT (a back arrow by default), CENTER (the title) and RIGHT
 * (an action, hidden until given text or an image). A left press with no listener for LEFT closes
 * the activity.
 */
public class NavigationBar extends LinearLayout {

    public enum Position {
        LEFT, CENTER, RIGHT
    }

    /**
     * HIDE removes the item, TEXT shows it again.
     */
    public enum Type {
        HIDE, TEXT
    }

    public interface OnItemClickListener {
        void onItemClick(View v, Position position);
    }

    public interface OnNavigationClickListener {
        void onNavigationClick(View v, Position position);
    }

    public interface OnPositionClickListener {
        void onPositionClick(View v, Position position);
    }

    private final Map<Position, TextView> items = new EnumMap<>(Position.class);
    private final Map<Position, OnItemClickListener> listeners = new EnumMap<>(Position.class);

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12 dp to pixels; at density 2.0 that is 24 px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (Position position : Position.values()) {
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            // Each lambda captures its own position, so one routing method serves all three items.
            item.setOnClickListener(v -> onItem(v, position));
            // The CENTER item gets width 0 and weight 1, so it takes all the width the two side
            // items leave over.
            LayoutParams params = position == Position.CENTER
                    ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(item, params);
            items.put(position, item);
        }
        items.get(Position.CENTER).setTextSize(17);
        items.get(Position.CENTER).setSingleLine(true);
        items.get(Position.LEFT).setText("‹");
        items.get(Position.LEFT).setTextSize(24);
        // INVISIBLE keeps the right item's space, and it gets no clicks until setText,
        // setImageResource or setType shows it.
        items.get(Position.RIGHT).setVisibility(INVISIBLE);
    }

    private void onItem(View v, Position position) {
        OnItemClickListener listener = listeners.get(position);
        if (listener != null) {
            listener.onItemClick(v, position);
        } else if (position == Position.LEFT) {
            Activity activity = activity(getContext());
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    private static Activity activity(Context context) {
        // Unwraps context wrappers until it finds an Activity. A chain that ends in a non-wrapper
        // context, such as the base of an application context, gives null, and the back press is
        // skipped.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public TextView getItem(Position position) {
        return items.get(position);
    }

    // ---- text and images ----

    public void setText(Position position, String text) {
        TextView item = items.get(position);
        item.setText(text);
        item.setVisibility(VISIBLE);
    }

    public void setTitle(Position position, String text) {
        setText(position, text);
    }

    public void setTitleText(Position position, String text) {
        setText(position, text);
    }

    public void setItemText(Position position, String text) {
        setText(position, text);
    }

    public void setItemTextColor(Position position, int color) {
        items.get(position).setTextColor(color);
    }

    /**
     * Shows the drawable in place of the item's text.
     */
    public void setImageResource(Position position, int drawableRes) {
        TextView item = items.get(position);
        item.setText("");
        // The drawable goes on the start side. A later setText does not remove it, so text would
        // then show beside it.
        item.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), drawableRes), null, null, null);
        item.setVisibility(VISIBLE);
    }

    public void setImage(Position position, int drawableRes) {
        setImageResource(position, drawableRes);
    }

    public void setType(Position position, Type type) {
        // HIDE makes the item INVISIBLE, so it keeps its space but receives no clicks.
        items.get(position).setVisibility(type == Type.HIDE ? INVISIBLE : VISIBLE);
    }

    public void setItemType(Position position, Type type) {
        setType(position, type);
    }

    public void setItemEnabled(Position position, boolean enabled) {
        TextView item = items.get(position);
        item.setEnabled(enabled);
        // A disabled item is dimmed to 40% opacity and delivers no clicks.
        item.setAlpha(enabled ? 1f : 0.4f);
    }

    // ---- clicks ----

    /**
     * The listener for the given items (all items when none is given).
     */
    public void setOnItemClickListener(OnItemClickListener listener, Position... positions) {
        // A null or empty positions array means all three positions. A null listener clears those
        // positions, which brings back the back press on LEFT.
        Position[] targets = positions == null || positions.length == 0 ? Position.values() : positions;
        for (Position position : targets) {
            listeners.put(position, listener);
        }
    }

    public void setOnNavigationClickListener(OnNavigationClickListener listener, Position... positions) {
        // Adapts the listener to OnItemClickListener; null stays null, so this call can also clear
        // listeners.
        setOnItemClickListener(listener == null ? null : listener::onNavigationClick, positions);
    }

    public void setRightClickListener(OnPositionClickListener listener, Position... positions) {
        setOnItemClickListener(listener == null ? null : listener::onPositionClick, positions);
    }
}
