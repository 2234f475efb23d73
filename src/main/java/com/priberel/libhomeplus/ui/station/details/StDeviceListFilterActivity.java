/*
 * Lets the user narrow a device list to one status and any number of device types, working on the
 * two lists the launching intent carries under "status_list" and "type_list". onCreate reads both
 * lists before initView, because the two FilterAdapter instances read those activity fields on
 * every getCount and getView call. A tap flips the checked flag on an object in one of those lists
 * and asks its adapter to redraw. Clear unchecks everything and keeps the screen open. Done
 * collects the first checked status and the checked types, writes them back onto the same intent,
 * returns it with result code 17 and closes.
 */
package com.priberel.libhomeplus.ui.station.details;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.priberel.kotlin.filter.DeviceFilterManager;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity;
import com.priberel.libhomeplus.bean.DeviceStatusFilterVo;
import com.priberel.libhomeplus.bean.DeviceTypeFilterVo;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StDeviceListFilterActivity extends HomePlusBaseTitleActivity implements View.OnClickListener {
    private GridView filterGridView;
    private GridView statusGridView;
    private TextView deviceTypeText;
    private TextView clearButton;
    private TextView doneButton;
    /**
     * Filled in onCreate from the intent; getParcelableArrayListExtra gives null when an extra is
     * absent, which is why the type list is null-checked wherever it is read.
     */
    private List<DeviceTypeFilterVo> typeFilterList;
    private FilterAdapter typeAdapter;
    /**
     * Clear, Done and the status click handler iterate this list with no null check, so the intent
     * must carry "status_list".
     */
    private List<DeviceStatusFilterVo> statusFilterList;
    private FilterAdapter statusAdapter;
    /**
     * These are final with constant initialisers, so they count as compile-time constants, which
     * lets FilterAdapter use them as switch case labels.
     */
    private final int MODE_TYPE = 0;
    private final int MODE_STATUS = 1;

    /**
     * Wires both grids to their adapters and click handlers; it reads typeFilterList, so the lists
     * must be set before it runs.
     */
    private void initView() {
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_FILTER));
        this.deviceTypeText = findViewById(R.id.text_device_type);
        this.statusGridView = findViewById(R.id.device_status_filter);
        // With no type list the header is hidden with INVISIBLE, so it still keeps its space
        // in the layout.
        if (this.typeFilterList == null || this.typeFilterList.isEmpty()) {
            this.deviceTypeText.setVisibility(View.INVISIBLE);
        }
        // MODE_STATUS makes this adapter read statusFilterList.
        this.statusAdapter = new FilterAdapter(MODE_STATUS);
        this.statusGridView.setAdapter(this.statusAdapter);
        this.statusGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only one status can be checked at a time
                for (int index = 0; index < statusFilterList.size(); index++) {
                    if (index == position) {
                        // The tapped item is toggled rather than forced on, so tapping the checked
                        // status again leaves none checked; e.g. with status 1 checked, tapping 1
                        // unchecks it, while tapping 2 checks 2 and unchecks 1.
                        statusFilterList.get(index).setChecked(!statusFilterList.get(position).isChecked());
                    } else {
                        statusFilterList.get(index).setChecked(false);
                    }
                }
                // The grid redraws from the flags only after this call; without it the check icons
                // keep their old state.
                statusAdapter.notifyDataSetChanged();
            }
        });
        this.filterGridView = findViewById(R.id.gridview_filter);
        // MODE_TYPE makes this adapter read typeFilterList; type items toggle on their own, so
        // several can be checked.
        this.typeAdapter = new FilterAdapter(MODE_TYPE);
        this.filterGridView.setAdapter(this.typeAdapter);
        this.filterGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                typeFilterList.get(position).setChecked(!typeFilterList.get(position).isChecked());
                typeAdapter.notifyDataSetChanged();
            }
        });
        this.clearButton = findViewById(R.id.btn_clear);
        this.doneButton = findViewById(R.id.btn_done);
        // Both buttons share the activity's onClick, which tells them apart by view id.
        this.clearButton.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
    }

    @Override
    protected int getRootView() {
        return R.layout.home_plus_device_list_filter;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // These are the caller's objects, and their checked flags change in place as the user
        // taps.
        this.statusFilterList = getIntent().getParcelableArrayListExtra("status_list");
        this.typeFilterList = getIntent().getParcelableArrayListExtra("type_list");
        // Must follow the reads above: initView hides the type header based on typeFilterList, and
        // the adapters size themselves from both lists.
        initView();
    }

    @Override
    public void onClick(View view) {
        // Clear resets every flag in both lists and redraws both grids, but sets no result and
        // does not close.
        if (view.getId() == R.id.btn_clear) {
            for (DeviceStatusFilterVo deviceStatusFilterVo : this.statusFilterList) {
                deviceStatusFilterVo.setChecked(false);
            }
            if (this.typeFilterList != null) {
                Iterator<DeviceTypeFilterVo> it = this.typeFilterList.iterator();
                while (it.hasNext()) {
                    it.next().setChecked(false);
                }
            }
            this.typeAdapter.notifyDataSetChanged();
            this.statusAdapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.btn_done) {
            // selection[0] holds a DeviceStatusFilterVo or null, and selection[1] holds an
            // ArrayList of checked types, which may be empty.
            Object[] selection = collectSelection();
            // The "status_list" key now holds a single status object, or null, instead of a list,
            // so the caller must read it back as one Parcelable.
            getIntent().putExtra("status_list", (Parcelable) selection[0]);
            getIntent().putParcelableArrayListExtra("type_list", (ArrayList) selection[1]);
            // The caller receives result code 17 together with the edited launching intent.
            setResult(17, getIntent());
            // Only a chosen status updates the DeviceFilterManager status name; with none checked,
            // the name set earlier is left as it was.
            if (selection[0] != null) {
                DeviceFilterManager.getInstance().setStatusName(((DeviceStatusFilterVo) selection[0]).getStatusName());
            }
            finish();
        }
    }

    // Returns the first checked status (or null) and the list of checked device types
    private Object[] collectSelection() {
        DeviceStatusFilterVo checkedStatus;
        ArrayList checkedTypes = new ArrayList();
        Iterator<DeviceStatusFilterVo> it = this.statusFilterList.iterator();
        // Walks the statuses until the first checked one; when the iterator runs out,
        // checkedStatus is reset to null so that the last unchecked item is not returned. Example:
        // flags [false, true, false] give item 1, and [false, false] give null.
        while (true) {
            if (!it.hasNext()) {
                checkedStatus = null;
                break;
            }
            checkedStatus = it.next();
            if (checkedStatus.isChecked()) {
                break;
            }
        }
        // A null type list yields an empty list in selection[1], not null.
        if (this.typeFilterList != null) {
            for (DeviceTypeFilterVo deviceTypeFilterVo : this.typeFilterList) {
                if (deviceTypeFilterVo.isChecked()) {
                    checkedTypes.add(deviceTypeFilterVo);
                }
            }
        }
        return new Object[]{checkedStatus, checkedTypes};
    }

    /**
     * One adapter class serves both grids, and mode decides which activity list backs it. It keeps
     * no copy, so flag changes in the lists appear once notifyDataSetChanged is called.
     */
    public class FilterAdapter extends BaseAdapter {
        private int mode;

        public FilterAdapter(int mode) {
            this.mode = mode;
        }

        @Override
        public int getCount() {
            switch (this.mode) {
                case MODE_TYPE:
                    // A missing list counts as zero items, so that grid simply shows nothing.
                    return typeFilterList != null ? typeFilterList.size() : 0;
                case MODE_STATUS:
                    return statusFilterList != null ? statusFilterList.size() : 0;
                default:
                    return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            switch (this.mode) {
                case MODE_TYPE:
                    return typeFilterList.get(position);
                case MODE_STATUS:
                    return statusFilterList.get(position);
                default:
                    return 0;
            }
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift if the list order changes.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            FilterViewHolder filterViewHolder;
            // Rows are recycled: a new row is inflated and its views cached in a FilterViewHolder
            // tag, and a reused row takes the holder back from its tag. Visibility, label and
            // check icon are set on every bind, so none of them carries over from the row's
            // earlier use.
            if (view == null) {
                view = LayoutInflater.from(StDeviceListFilterActivity.this).inflate(R.layout.hp_item_device_type_filter, viewGroup, false);
                filterViewHolder = new FilterViewHolder();
                filterViewHolder.icon = view.findViewById(R.id.img_status);
                filterViewHolder.nameText = view.findViewById(R.id.device_filter);
                filterViewHolder.checkView = view.findViewById(R.id.img_check_status);
                view.setTag(filterViewHolder);
            } else {
                filterViewHolder = (FilterViewHolder) view.getTag();
            }
            if (this.mode == MODE_STATUS) {
                // VISIBLE for status rows; type rows hide the dot with GONE.
                filterViewHolder.icon.setVisibility(View.VISIBLE);
                // Status dot colour depends on the item position
                switch (position) {
                    // The dot colour follows list order, so the status list must arrive in the
                    // order these cases assume; a position above 4 matches no case and keeps the
                    // drawable the view already had.
                    case 0:
                        filterViewHolder.icon.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.run_color)));
                        break;
                    case 1:
                        filterViewHolder.icon.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.error_color)));
                        break;
                    case 2:
                        filterViewHolder.icon.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.alarm_color)));
                        break;
                    case 3:
                        filterViewHolder.icon.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.offline_color)));
                        break;
                    case 4:
                        filterViewHolder.icon.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.access_color)));
                        break;
                }
                filterViewHolder.nameText.setText(statusFilterList.get(position).getStatusName());
                // Checked rows get the selected icon tinted brand_color, and unchecked rows get
                // the unselected icon tinted offline_color; both image and tint are reset here
                // because the view may be recycled.
                if (statusFilterList.get(position).isChecked()) {
                    filterViewHolder.checkView.setImageResource(R.drawable.icon_filter_selected);
                    filterViewHolder.checkView.setColorFilter(getResources().getColor(R.color.brand_color));
                } else {
                    filterViewHolder.checkView.setImageResource(R.drawable.icon_filter_unselected);
                    filterViewHolder.checkView.setColorFilter(getResources().getColor(R.color.offline_color));
                }
            } else {
                filterViewHolder.icon.setVisibility(View.GONE);
                filterViewHolder.nameText.setText(typeFilterList.get(position).getDeviceType());
                if (typeFilterList.get(position).isChecked()) {
                    filterViewHolder.checkView.setImageResource(R.drawable.icon_filter_selected);
                    filterViewHolder.checkView.setColorFilter(getResources().getColor(R.color.brand_color));
                } else {
                    filterViewHolder.checkView.setImageResource(R.drawable.icon_filter_unselected);
                    filterViewHolder.checkView.setColorFilter(getResources().getColor(R.color.offline_color));
                }
            }
            return view;
        }
    }

    /**
     * Caches the three child views of one grid row so that getView does not search a recycled row
     * again.
     */
    class FilterViewHolder {
        CircleImageView icon;
        TextView nameText;
        ImageView checkView;

        FilterViewHolder() {
        }
    }
}
