/*
 * Supplies a RecyclerView with one row per ViewListBean. Each row shows an index, content, a
 * serial name, a tip in parentheses, and a box whose background colour comes from the state
 * string. setData must be called before the list is laid out, because getItemCount reads the list
 * without a check. At bind time a click handler is attached only if an item listener was already
 * registered. The handler reports the bound view and position.
 */
package com.priberel.blelib.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberel.blelib.R;
import com.priberel.blelib.bean.ViewListBean;

import java.util.ArrayList;

public class ViewlistAdapter extends RecyclerView.Adapter<ViewlistAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Stays null until setData is called.
     */
    ArrayList<ViewListBean> mDataList;

    public ViewlistAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Swaps the reference without calling any notify method, so the caller must trigger a redraw.
     */
    public void setData(ArrayList<ViewListBean> list) {
        this.mDataList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_view_list, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        //点击
        if (mOnItemClickListener!=null){
            holder.mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time; it is not looked up again when
                    // the click happens.
                    mOnItemClickListener.onItemClick(holder.mItemView,position);
                }
            });
        }
        ViewListBean viewListBean = mDataList.get(position);
        holder.mIndex.setText(viewListBean.getIndex());
        holder.mContentTv.setText(viewListBean.getContent());
        holder.mSnTv.setText(viewListBean.getSnName());
        // Wraps the tip in parentheses, so a tip "x" is shown as "(x)".
        holder.mTipTv.setText("("+viewListBean.getTip()+")");
        String state = viewListBean.getState();
        // A switch on a null String throws NullPointerException. States "2" and "4" share the
        // warning colour, and any unknown state falls back to the run colour, the same as "1".
        switch (state) {
            case "0":
                holder.mBox.setBackgroundColor(mContext.getResources().getColor(R.color.offline));
                break;
            case "1":
                holder.mBox.setBackgroundColor(mContext.getResources().getColor(R.color.run));
                break;
            case "2":
            case "4":
                holder.mBox.setBackgroundColor(mContext.getResources().getColor(R.color.warn));
                break;
            case "8":
                holder.mBox.setBackgroundColor(mContext.getResources().getColor(R.color.error));
                break;
            default:
                holder.mBox.setBackgroundColor(mContext.getResources().getColor(R.color.run));
                break;

        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        private RelativeLayout mBox;
        private TextView mIndex;
        private TextView mContentTv;
        private TextView mSnTv;
        private TextView mTipTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mBox = (RelativeLayout) itemView.findViewById(R.id.box);
            mIndex = (TextView) itemView.findViewById(R.id.index);
            mContentTv = (TextView) itemView.findViewById(R.id.content_tv);
            mSnTv = (TextView) itemView.findViewById(R.id.sn_tv);
            mTipTv = (TextView) itemView.findViewById(R.id.tip_tv);
        }
    }
    /**
     * Must be set before rows are bound for their clicks to be handled.
     */
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
    //点击回调
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
}
