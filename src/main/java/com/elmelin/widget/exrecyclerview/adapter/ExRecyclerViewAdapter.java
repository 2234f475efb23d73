/*
 * Lays out a RecyclerView list as headers, then the data rows, then footers, then at most one
 * status row at the end, mapping each adapter position to a view type and back to a header, data
 * index or footer. Data changes go through add, addAll, insert, update, remove and clear, and
 * notify RecyclerView unless notification is turned off. Of these, add and addAll also move the
 * status row between its more and no-more states. The status row is one FrameLayout holder whose
 * child is swapped on each bind for the view of the current state, and that bind is what fires the
 * more and error callbacks. Subclasses supply the data-row holders and may split data rows by type
 * through getViewType.
 */
package com.elmelin.widget.exrecyclerview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter with header and footer views and a "more" row at the end that shows one of three
 * states: loading more (the listener is told to load), no more data, or an error (tap to retry).
 * Subclasses make the rows in {@link #OnCreateViewHolder(ViewGroup, int)}.
 */
public abstract class ExRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Header i gets type -1000 - i, footer j gets -2000 - j, and the status row gets -3000, so
     * every fixed row has a type at or below -1000. Example: with 2 headers the header types are
     * -1000 and -1001.
     */
    private static final int TYPE_HEADER_BASE = -1000;
    private static final int TYPE_FOOTER_BASE = -2000;
    private static final int TYPE_MORE = -3000;

    /**
     * STATE_NONE hides the status row; each of the other three chooses which view it shows.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_MORE = 1;
    private static final int STATE_NO_MORE = 2;
    private static final int STATE_ERROR = 3;

    protected final Context mContext;
    protected final List<T> mObjects;
    private final List<ItemView> headers = new ArrayList<>();
    private final List<ItemView> footers = new ArrayList<>();
    /**
     * When false, the data methods change the list without telling RecyclerView, so the caller
     * must notify it; the header and footer methods notify regardless.
     */
    private boolean notifyOnChange = true;

    /**
     * Null until setMoreViews or ensureMoreViews fills it; while it is null, afterAdd never turns
     * the status row on and hasMoreRow is false.
     */
    private View moreView;
    /** The more row while it binds (onMoreShow runs then). */
    private View bindingMoreRow;
    private View noMoreView;
    private View errorView;
    private int moreState = STATE_NONE;
    private OnMoreListener onMoreListener;
    private OnErrorListener onErrorListener;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * A view above or below the rows.
     */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        default void onBindView(View view) {
        }
    }

    public interface HeaderView extends ItemView {
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface ItemClickListener extends OnItemClickListener {
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    /**
     * The "more" row became visible (load the next page) or was tapped.
     */
    public interface OnMoreListener {
        /**
         * Called every time the status row binds in the more state, so it can fire more than once
         * for the same page. Of these callbacks the adapter itself calls only onMoreShow,
         * onMoreClick and onMoreEmpty; the rest keep their empty defaults.
         */
        default void onMoreShow() {
        }

        default void onMoreClick() {
        }

        /** The "no more" row came into view. */
        default void onMoreEmpty() {
        }

        /** A listener that shows the "more" row itself. */
        default void showMoreIndicator() {
        }

        /** The same, under the operation plant list's name. */
        default void showMoreItems() {
        }

        /** The "more" row went out of view. */
        default void onMoreHide() {
        }

        /** The "more" row was removed (no further page). */
        default void onMoreDismiss() {
        }
    }

    public interface OnMoreClickListener {
        default void onMoreClick() {
        }
    }

    /**
     * The error row became visible or was tapped (retry).
     */
    public interface OnErrorListener {
        /**
         * The adapter calls onErrorShow each time the error row binds, and on a tap calls
         * onErrorClick, onMoreRetry, onErrorRetry and onLoadMore in that order; the other methods
         * are not called here.
         */
        default void onErrorShow() {
        }

        default void onErrorClick() {
        }

        /** The error row was tapped to load the page again (after onErrorClick). */
        default void onMoreRetry() {
        }

        default void onErrorDismissed() {
        }

        default void onLoadFailed() {
        }

        default void onRetry() {
        }

        /** The empty row was tapped to load again. */
        default void onEmptyRetry() {
        }

        /** The error row was tapped: the failed page may be retried (after onMoreRetry). */
        default void onErrorRetry() {
        }

        /** The error row was tapped: loading goes on from where it failed (after onErrorRetry). */
        default void onLoadMore() {
        }
    }

    public ExRecyclerViewAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public ExRecyclerViewAdapter(Context context, T[] objects) {
        // Copies the array into a growable ArrayList, because the fixed-size list from
        // Arrays.asList would reject add and remove; a null array throws here.
        this(context, new ArrayList<>(Arrays.asList(objects)));
    }

    public ExRecyclerViewAdapter(Context context, List<T> objects) {
        mContext = context;
        // The given list becomes the backing store as is, so outside changes to it show in the
        // adapter without any notify.
        mObjects = objects;
    }

    /**
     * Called for every type that getViewType returns; the adapter adds item click handling to the
     * returned holder.
     */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * All data rows share type 0 unless overridden; returned values must stay above -1000, or they
     * are read as header, footer or status types.
     */
    public int getViewType(int position) {
        return 0;
    }

    // ---- data ----

    public Context getContext() {
        return mContext;
    }

    public List<T> getAllData() {
        // A copy, so changing the returned list leaves the adapter untouched.
        return new ArrayList<>(mObjects);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getCount() {
        return mObjects.size();
    }

    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    public void add(T object) {
        mObjects.add(object);
        afterAdd(1);
    }

    /**
     * Adds a page of data; the "more" row then asks for the next page again.
     */
    public void addAll(Collection<? extends T> collection) {
        // A null or empty collection counts as 0, which afterAdd reads as the end of the data.
        int count = collection == null ? 0 : collection.size();
        if (count > 0) {
            mObjects.addAll(collection);
        }
        afterAdd(count);
    }

    @SafeVarargs
    public final void addAll(T... items) {
        // A null array is passed on as a null collection rather than throwing.
        addAll(items == null ? null : Arrays.asList(items));
    }

    /**
     * Drives the status row from the page size: a non-empty add shows the more row when a more
     * view exists, and an empty add while it shows more switches to no more. Example: after
     * setOnMoreListener, addAll of 20 items sets more, and a later addAll of 0 items sets no more.
     * An empty add in any other state leaves the state alone.
     */
    private void afterAdd(int count) {
        if (moreView != null && count > 0) {
            moreState = STATE_MORE;
        } else if (count == 0 && moreState == STATE_MORE) {
            ensureMoreViews();
            moreState = STATE_NO_MORE;
        }
        if (notifyOnChange) {
            // Goes through notifyChangedAfterBinding, since a page is often added from onMoreShow
            // while the status row is binding.
            notifyChangedAfterBinding();
        }
    }

    public void insert(T object, int index) {
        mObjects.add(index, object);
        if (notifyOnChange) {
            // Adapter positions are data indices shifted by the header count; with 2 headers, data
            // index 0 is position 2.
            notifyItemInserted(headers.size() + index);
        }
    }

    /**
     * Puts the item at the position in place of the one there.
     */
    public void update(T object, int position) {
        // List.set throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        mObjects.set(position, object);
        if (notifyOnChange) {
            notifyItemChanged(headers.size() + position);
        }
    }

    public void remove(T object) {
        // Only the first equal item is removed; when there is no match nothing happens and nothing
        // is notified.
        int position = mObjects.indexOf(object);
        if (position >= 0) {
            remove(position);
        }
    }

    public void remove(int position) {
        // The status row state is not changed by removals.
        mObjects.remove(position);
        if (notifyOnChange) {
            notifyItemRemoved(headers.size() + position);
        }
    }

    /**
     * Removes all data and the "more" row state.
     */
    public void clear() {
        mObjects.clear();
        // Resetting to none hides the status row until the next non-empty add turns it on.
        moreState = STATE_NONE;
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void removeAll() {
        clear();
    }

    // ---- headers and footers ----

    public void addHeader(ItemView view) {
        headers.add(view);
        // Notifies whether or not notifyOnChange is set, since every later position shifts.
        notifyDataSetChanged();
    }

    public void addFooter(ItemView view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void removeAllHeader() {
        headers.clear();
        notifyDataSetChanged();
    }

    public void removeAllFooter() {
        footers.clear();
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    // ---- the "more" row ----

    /**
     * The views of the three states; null views get a plain text row (no more: nothing).
     */
    public void setMoreViews(View more, View noMore, View error) {
        // Plain assignment; null views are replaced by the defaults only when ensureMoreViews
        // runs, when a listener is set or a state is forced.
        moreView = more;
        noMoreView = noMore;
        errorView = error;
    }

    /**
     * The three state rows from layouts.
     */
    public void setMoreViews(int more, int noMore, int error) {
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(mContext);
        // Inflated without a parent, so the layout params of each layout's root are not applied.
        setMoreViews(inflater.inflate(more, null), inflater.inflate(noMore, null), inflater.inflate(error, null));
    }

    public void setOnMoreListener(OnMoreListener listener) {
        onMoreListener = listener;
        // Creates the default views so that the next non-empty add can turn the more row on.
        ensureMoreViews();
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
        ensureMoreViews();
    }

    private void ensureMoreViews() {
        if (moreView == null) {
            // The default more and error rows are centred text rows, and the no-more row is an
            // empty Space.
            moreView = textRow("…");
        }
        if (noMoreView == null) {
            noMoreView = new android.widget.Space(mContext);
        }
        if (errorView == null) {
            errorView = textRow("↻");
        }
    }

    private View textRow(String text) {
        TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        // 40 dp in pixels, such as 120 px at density 3.0; the cast truncates any fraction.
        view.setMinHeight((int) (40 * mContext.getResources().getDisplayMetrics().density));
        view.setText(text);
        return view;
    }

    public void showMore() {
        setMoreState(STATE_MORE);
    }

    public void showNoMore() {
        setMoreState(STATE_NO_MORE);
    }

    public void showError() {
        setMoreState(STATE_ERROR);
    }

    private void setMoreState(int state) {
        // A forced state always has a view to show, even without setMoreViews.
        ensureMoreViews();
        moreState = state;
        notifyChangedAfterBinding();
    }

    /**
     * Redraws the list; a change made from onMoreShow while the more row binds is redrawn once the
     * layout is done.
     */
    private void notifyChangedAfterBinding() {
        // RecyclerView throws IllegalStateException when notified while it computes a layout, so a
        // change made from onMoreShow during a bind is posted to the row's message queue and runs
        // after that pass.
        if (bindingMoreRow != null) {
            bindingMoreRow.post(this::notifyDataSetChanged);
            return;
        }
        notifyDataSetChanged();
    }

    private boolean hasMoreRow() {
        // The row needs both a state other than none and a more view.
        return moreState != STATE_NONE && moreView != null;
    }

    // ---- clicks ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        // The status row, when present, comes last, after the footers. Example: 2 headers, 3
        // items, 1 footer and a status row give 7.
        return headers.size() + mObjects.size() + footers.size() + (hasMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Walks the sections in order, subtracting each one's size. With 2 headers, 3 items and 1
        // footer: positions 0 and 1 give -1000 and -1001, 2 to 4 give getViewType(0 to 2), 5 gives
        // -2000 and 6 gives -3000.
        if (position < headers.size()) {
            return TYPE_HEADER_BASE - position;
        }
        int dataPosition = position - headers.size();
        if (dataPosition < mObjects.size()) {
            return getViewType(dataPosition);
        }
        int footerPosition = dataPosition - mObjects.size();
        if (footerPosition < footers.size()) {
            return TYPE_FOOTER_BASE - footerPosition;
        }
        return TYPE_MORE;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Decodes the type ranges back into list indexes: (-2000, -1000] is a header and (-3000,
        // -2000] a footer.
        if (viewType <= TYPE_HEADER_BASE && viewType > TYPE_FOOTER_BASE) {
            return new FixedHolder(fullWidth(headers.get(TYPE_HEADER_BASE - viewType).onCreateView(parent)));
        }
        if (viewType <= TYPE_FOOTER_BASE && viewType > TYPE_MORE) {
            return new FixedHolder(fullWidth(footers.get(TYPE_FOOTER_BASE - viewType).onCreateView(parent)));
        }
        if (viewType == TYPE_MORE) {
            // The status row starts as an empty container whose child is chosen on each bind, so
            // one holder serves all three states.
            android.widget.FrameLayout container = new android.widget.FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FixedHolder(container);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        // The position is read at click time, not captured here, because the holder is reused for
        // other rows; the range check drops NO_POSITION and clicks on a row whose data was just
        // removed.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition() - headers.size();
            if (onItemClickListener != null && position >= 0 && position < mObjects.size()) {
                onItemClickListener.onItemClick(position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition() - headers.size();
            // Reports the long click as not consumed when there is no listener or the position is
            // out of range.
            return onItemLongClickListener != null && position >= 0 && position < mObjects.size()
                    && onItemLongClickListener.onItemLongClick(position);
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The type is recomputed from the position, so the same decoding as in onCreateViewHolder
        // picks the header, footer or data.
        int viewType = getItemViewType(position);
        if (viewType <= TYPE_HEADER_BASE && viewType > TYPE_FOOTER_BASE) {
            headers.get(TYPE_HEADER_BASE - viewType).onBindView(holder.itemView);
        } else if (viewType <= TYPE_FOOTER_BASE && viewType > TYPE_MORE) {
            footers.get(TYPE_FOOTER_BASE - viewType).onBindView(holder.itemView);
        } else if (viewType == TYPE_MORE) {
            bindMoreRow((ViewGroup) holder.itemView);
        } else {
            // The holder gets the item, its data index and the data count, not adapter positions.
            holder.setData(getItem(position - headers.size()), position - headers.size(), getCount());
        }
    }

    private void bindMoreRow(ViewGroup container) {
        // Clears the view left by the previous state from this container.
        container.removeAllViews();
        // STATE_NONE never binds because hasMoreRow hides the row, so any state other than more or
        // no-more gets the error view.
        View state = moreState == STATE_MORE ? moreView : moreState == STATE_NO_MORE ? noMoreView : errorView;
        // The same view instance serves every bind and may still sit in another container; a view
        // can have only one parent, so addView would throw without detaching it first.
        if (state.getParent() instanceof ViewGroup) {
            ((ViewGroup) state.getParent()).removeView(state);
        }
        container.addView(state);
        if (moreState == STATE_MORE) {
            // The listener is set again on each bind because the state view is shared between
            // holders.
            state.setOnClickListener(v -> {
                if (onMoreListener != null) {
                    onMoreListener.onMoreClick();
                }
            });
            if (onMoreListener != null) {
                // Marks the bind so that state changes made from onMoreShow are deferred by
                // notifyChangedAfterBinding; finally clears the mark even if the listener throws.
                bindingMoreRow = container;
                try {
                    onMoreListener.onMoreShow();
                } finally {
                    bindingMoreRow = null;
                }
            }
        } else if (moreState == STATE_ERROR) {
            state.setOnClickListener(v -> {
                if (onErrorListener != null) {
                    onErrorListener.onErrorClick();
                    onErrorListener.onMoreRetry();
                    onErrorListener.onErrorRetry();
                    onErrorListener.onLoadMore();
                }
            });
            if (onErrorListener != null) {
                onErrorListener.onErrorShow();
            }
        } else if (onMoreListener != null) {
            onMoreListener.onMoreEmpty();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager already set when the adapter attaches gets the lookup; a later
        // change of layout manager is not seen here.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Every fixed row type is at or below -1000, so headers, footers and the
                    // status row take the full span and each data row takes one cell.
                    return getItemViewType(position) <= TYPE_HEADER_BASE ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    /** A header or footer inflated without a parent spans the list's width. */
    private static View fullWidth(View view) {
        // Only views that lack layout params are changed; views that already have params keep
        // them.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    /**
     * Holder for headers, footers and the status row; it binds no data.
     */
    private static final class FixedHolder extends BaseViewHolder<Object> {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
