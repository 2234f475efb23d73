// Stand-in for the GroupedRecyclerViewAdapter library (com.donkingliang.groupedadapter), written from the app's calls.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * A RecyclerView adapter of groups: each group is an optional header, its children and an optional
 * footer, laid out one after the other. Subclasses give the counts, layouts and binding; clicks on
 * headers, footers and children go to the listeners with their group and child positions.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_HEADER = 0x7fff0001;
    public static final int TYPE_FOOTER = 0x7fff0002;
    public static final int TYPE_CHILD = 0x7fff0003;

    private static final int KIND_HEADER = 1;
    private static final int KIND_FOOTER = 2;
    private static final int KIND_CHILD = 3;

    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;
    private OnFooterClickListener mOnFooterClickListener;
    private OnChildClickListener mOnChildClickListener;
    private final SparseIntArray mKindOfViewType = new SparseIntArray();

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public int getHeaderViewType(int groupPosition) {
        return TYPE_HEADER;
    }

    public int getFooterViewType(int groupPosition) {
        return TYPE_FOOTER;
    }

    public int getChildViewType(int groupPosition, int childPosition) {
        return TYPE_CHILD;
    }

    /** Items in one group: header, children and footer. */
    public int countGroupItem(int groupPosition) {
        int count = 0;
        if (groupPosition >= 0 && groupPosition < getGroupCount()) {
            if (hasHeader(groupPosition)) {
                count++;
            }
            count += getChildrenCount(groupPosition);
            if (hasFooter(groupPosition)) {
                count++;
            }
        }
        return count;
    }

    /** Items in the groups from start to end, both included. */
    public int countGroupRangeItem(int start, int end) {
        int count = 0;
        for (int i = Math.max(0, start); i <= end && i < getGroupCount(); i++) {
            count += countGroupItem(i);
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return countGroupRangeItem(0, getGroupCount() - 1);
    }

    /** {group, kind, child} of an adapter position. */
    private int[] locate(int position) {
        int groupCount = getGroupCount();
        int start = 0;
        for (int g = 0; g < groupCount; g++) {
            int count = countGroupItem(g);
            if (position < start + count) {
                int offset = position - start;
                if (hasHeader(g)) {
                    if (offset == 0) {
                        return new int[]{g, KIND_HEADER, -1};
                    }
                    offset--;
                }
                int children = getChildrenCount(g);
                if (offset < children) {
                    return new int[]{g, KIND_CHILD, offset};
                }
                return new int[]{g, KIND_FOOTER, -1};
            }
            start += count;
        }
        return new int[]{-1, 0, -1};
    }

    public int getGroupPositionForPosition(int position) {
        return locate(position)[0];
    }

    public int getChildPositionForPosition(int groupPosition, int position) {
        int[] at = locate(position);
        return at[0] == groupPosition && at[1] == KIND_CHILD ? at[2] : -1;
    }

    public int getPositionForGroupHeader(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount() || !hasHeader(groupPosition)) {
            return -1;
        }
        return countGroupRangeItem(0, groupPosition - 1);
    }

    public int getPositionForGroupFooter(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount() || !hasFooter(groupPosition)) {
            return -1;
        }
        return countGroupRangeItem(0, groupPosition) - 1;
    }

    public int getPositionForChild(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount() || childPosition < 0
                || childPosition >= getChildrenCount(groupPosition)) {
            return -1;
        }
        return countGroupRangeItem(0, groupPosition - 1) + (hasHeader(groupPosition) ? 1 : 0) + childPosition;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        int type;
        if (at[1] == KIND_HEADER) {
            type = getHeaderViewType(at[0]);
        } else if (at[1] == KIND_FOOTER) {
            type = getFooterViewType(at[0]);
        } else {
            type = getChildViewType(at[0], at[2]);
        }
        mKindOfViewType.put(type, at[1]);
        return type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int kind = mKindOfViewType.get(viewType, KIND_CHILD);
        int layout;
        if (kind == KIND_HEADER) {
            layout = getHeaderLayout(viewType);
        } else if (kind == KIND_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(mContext != null ? mContext : parent.getContext()).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int[] at = locate(position);
        final int group = at[0];
        if (at[1] == KIND_HEADER) {
            holder.itemView.setOnClickListener(mOnHeaderClickListener == null ? null : v -> {
                int g = getGroupPositionForPosition(holder.getLayoutPosition());
                mOnHeaderClickListener.onHeaderClick(this, holder, g);
            });
            onBindHeaderViewHolder(holder, group);
        } else if (at[1] == KIND_FOOTER) {
            holder.itemView.setOnClickListener(mOnFooterClickListener == null ? null : v -> {
                int g = getGroupPositionForPosition(holder.getLayoutPosition());
                mOnFooterClickListener.onFooterClick(this, holder, g);
            });
            onBindFooterViewHolder(holder, group);
        } else {
            holder.itemView.setOnClickListener(mOnChildClickListener == null ? null : v -> {
                int p = holder.getLayoutPosition();
                int g = getGroupPositionForPosition(p);
                mOnChildClickListener.onChildClick(this, holder, g, getChildPositionForPosition(g, p));
            });
            onBindChildViewHolder(holder, group, at[2]);
        }
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyGroupChanged(int groupPosition) {
        int start = countGroupRangeItem(0, groupPosition - 1);
        int count = countGroupItem(groupPosition);
        if (count > 0) {
            notifyItemRangeChanged(start, count);
        }
    }

    public void notifyHeaderChanged(int groupPosition) {
        int position = getPositionForGroupHeader(groupPosition);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void notifyFooterChanged(int groupPosition) {
        int position = getPositionForGroupFooter(groupPosition);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void notifyChildChanged(int groupPosition, int childPosition) {
        int position = getPositionForChild(groupPosition, childPosition);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void notifyChildrenChanged(int groupPosition) {
        int position = getPositionForChild(groupPosition, 0);
        if (position >= 0) {
            notifyItemRangeChanged(position, getChildrenCount(groupPosition));
        }
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        mOnFooterClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnFooterClickListener {
        void onFooterClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
