/*
 * Shows a read-only list of PointPo entries that start() passes in the intent as "list", with
 * "title" as the screen title. The list is built in onPostCreate, once onCreate has finished. Each
 * row shows the point's alias name when that is non-empty, otherwise its point name, next to its
 * value-and-unit text. A missing list gives an empty screen rather than an error.
 */
package com.priberel.libhomeplus.ui.station.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libbase.bean.PointPo;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity;
import com.elmelin.util.common.StringUtils;

import java.util.ArrayList;

public class DeviceParamListActivity extends HomePlusBaseTitleActivity {

    private void initList() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setTitle(getIntent().getStringExtra("title"));
        // Reading with getParcelableArrayListExtra requires PointPo to be Parcelable.
        ArrayList<PointPo> list = getIntent().getParcelableArrayListExtra("list");
        recyclerView.setAdapter(new MyAdapter(list));
    }

    public static void start(Activity activity, String title, ArrayList<PointPo> list) {

        Intent intent = new Intent(activity, DeviceParamListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("list", list);
        activity.startActivity(intent);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_device_param_list;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initList();
    }

    private class MyAdapter extends RecyclerView.Adapter<ViewHolder> {
        private ArrayList<PointPo> items;

        private MyAdapter(ArrayList<PointPo> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list, as when the "list" extra is absent, yields zero rows.
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            PointPo item = items.get(holder.getAdapterPosition());
            // The alias name is preferred; the raw point name is the fallback.
            holder.nameView.setText(StringUtils.isNotEmpty(item.getAlias_point_name()) ? item.getAlias_point_name() : item.getPoint_name());
            holder.valueView.setText(item.getValueAndUnit());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hp_config_param_info_item, parent, false);
            return new ViewHolder(view);
        }

    }

    /**
     * Looks up the name and value views once per row so that binding only sets their text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView valueView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            valueView = itemView.findViewById(R.id.tv_value);
        }
    }
}
