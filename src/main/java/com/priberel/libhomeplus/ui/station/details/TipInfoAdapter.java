/*
 * Feeds a list of TipInfo items to an Android list view. Each row is inflated from
 * item_station_tip_info, and a view holder is kept in the row's tag so recycled rows are rebound
 * instead of looked up again. Every row shows a title and content. It shows a close icon only when
 * needClose is set and a go-set link only when needSet is set. Taps on either go to the
 * TipInfoClick given to the constructor. setList only swaps the backing list, so the caller must
 * refresh the view itself.
 */
package com.priberel.libhomeplus.ui.station.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.priberel.isolarui.widget.FontIconView;

import java.util.ArrayList;

public class TipInfoAdapter extends BaseAdapter {
    private ArrayList<TipInfo> mList;
    private Context mContext;
    private TipInfoClick mInfoClick;

    public void setList(ArrayList<TipInfo> list){
        mList = list;
    }

    public TipInfoAdapter(Context context,ArrayList<TipInfo> list,TipInfoClick infoClick){
        mList = list;
        mContext = context;
        mInfoClick = infoClick;
    }

    @Override
    public int getCount() {
        // mList must be non-null, because a null list from the constructor or setList makes this
        // throw.
        return mList.size();
    }

    @Override
    public TipInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TipInfoViewHolder viewHolder = null;
        if(convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_station_tip_info, null);
            viewHolder = new TipInfoViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            // The cast holds because every convertView handed back here was created by the branch
            // above with a holder as its tag.
            viewHolder = (TipInfoViewHolder) convertView.getTag();
        }
        viewHolder.bindView(getItem(position));

        return convertView;
    }
    class TipInfoViewHolder {
        private TextView tvInfoTitle;
        private TextView tvInfoContent;
        private FontIconView fivClose;
        private TextView tvGoSet;

        TipInfoViewHolder(View itemView){
            tvInfoTitle = itemView.findViewById(R.id.tv_station_info_title);
            tvInfoContent = itemView.findViewById(R.id.tv_station_info_content);
            fivClose = itemView.findViewById(R.id.icon_info_close);
            tvGoSet = itemView.findViewById(R.id.tv_station_go_set);
        }

        void bindView(TipInfo tipInfo){
            tvInfoTitle.setText(tipInfo.title);
            tvInfoContent.setText(tipInfo.content);
            if(tipInfo.needClose) {
                fivClose.setVisibility(View.VISIBLE);
                // close() takes no item, so the same action fires whichever row's icon is tapped.
                fivClose.setOnClickListener(view -> mInfoClick.close());
            }else{
                // A GONE view takes no clicks, so the listener left from an earlier bind cannot
                // fire.
                fivClose.setVisibility(View.GONE);
            }
            if(tipInfo.needSet) {
                tvGoSet.setVisibility(View.VISIBLE);
                // The listener is replaced on each bind because the lambda captures the current
                // tipInfo, and a recycled row would otherwise report the item it showed before.
                tvGoSet.setOnClickListener(view -> mInfoClick.goSet(tipInfo));
            }else{
                tvGoSet.setVisibility(View.GONE);
            }
        }
    }

    interface TipInfoClick{
        void close();
        void goSet(TipInfo tipInfo);
    }
}
