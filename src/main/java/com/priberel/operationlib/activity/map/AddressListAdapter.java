/*
 * Supplies list rows for point-of-interest entries, each showing the entry's name above its
 * address from the item at the same position. A null list is replaced by an empty one, so the
 * count, item and view methods always have a list to read. Rows are recycled through a holder kept
 * in the view's tag.
 */
package com.priberel.operationlib.activity.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priberel.libbase.bean.AMapPoi;
import com.priberel.operationlib.R;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter {

    private Context mContext;
    private List<AMapPoi> poiArrayList;

    /**
     * The caller's list is stored as given, so later changes to it reach the screen only after the
     * adapter is told its data changed.
     */
    public AddressListAdapter(Context context,List<AMapPoi> poiArrayList){
        List<AMapPoi> arrayList = poiArrayList;
        if (arrayList ==null){
            arrayList = new ArrayList<>();
        }
        this.mContext = context;
        this.poiArrayList = arrayList;
    }

    @Override
    public int getCount() {
        return poiArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return poiArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold  = null;
        // A recycled row already carries its holder in the tag, so the two TextView lookups run
        // only when a row is first inflated.
        if (view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_poi_address_list,viewGroup,false);
            viewHold = new ViewHold();
            viewHold.address = (TextView) view.findViewById(R.id.address_text);
            viewHold.location = (TextView) view.findViewById(R.id.location_text);
            view.setTag(viewHold);
        }else{
            viewHold = (ViewHold) view.getTag();
        }

        viewHold.address.setText(poiArrayList.get(i).getName());
        AMapPoi aMapPoi = poiArrayList.get(i);
        viewHold.location.setText(aMapPoi.getAddress());

        return view;
    }
    class ViewHold{
        TextView address;
        TextView location;
    }
}
