/*
 * Shows a searchable list of inverters and lets the user pick one. The inverters come from another
 * screen as a sticky EventBus event, a Pair of the inverter list and a ChartCallback. onPostCreate
 * builds the views, then initData creates the filtered list and registers; the sticky Pair is
 * delivered then, and its handler removes it, unregisters, copies every inverter into the filtered
 * list and builds the adapter. Typing filters allInverters into filteredInverters and reloads the
 * adapter. A tap marks that inverter as switched, clears the flag on all others, calls the
 * callback and closes.
 */
package com.priberel.libhomeplus.ui.station.details;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsato.plug.ui.empty.EmptyLayout;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.adapter.StoragePcsViewHolder;
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity;
import com.priberel.libhomeplus.bean.PsDetailBean;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import widget.chart.callback.ChartCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StationDetailChooseActivity extends HomePlusBaseTitleActivity {
    private RecyclerView recyclerView;
    private ExRecyclerViewAdapter<PsDetailBean.InverterDataBean> adapter;
    private EmptyLayout emptyLayout;
    /**
     * allInverters is the full list from the event; filteredInverters is what the adapter
     * currently shows, and tap positions index into it.
     */
    private List<PsDetailBean.InverterDataBean> allInverters;
    private List<PsDetailBean.InverterDataBean> filteredInverters;
    private ChartCallback callback;

    private void initData() {
        this.filteredInverters = new ArrayList();
        // Registering delivers an already posted sticky Pair at once, and its handler appends to
        // filteredInverters, so that list must be created first.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        setTitle(ResourceUtils.getStringByKey("I18N_COMMON_CHOOSE_DEVICE"));
        final EditText searchInput = findViewById(R.id.editText);
        this.emptyLayout = findViewById(R.id.empty_layout);
        this.emptyLayout.setErrorType(EmptyLayout.NODATA);
        this.emptyLayout.setErrorMessage("");
        this.recyclerView = findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Typing before the event arrives, or after finish has cleared the adapter, does
                // nothing.
                if (adapter == null) {
                    return;
                }
                // Matching is a case-sensitive substring test on the trimmed text; e.g. "ab"
                // matches a name "xabc" but not "XABC".
                String query = editable.toString().trim();
                filteredInverters.clear();
                if (query.isEmpty()) {
                    filteredInverters.addAll(allInverters);
                } else {
                    // Match on device name or inverter serial number
                    List matched = CollectionUtils.filter(allInverters, inverterDataBean -> (inverterDataBean.getDevice_name() != null && inverterDataBean.getDevice_name().contains(query)) || (inverterDataBean.getInverter_sn() != null && inverterDataBean.getInverter_sn().contains(query)));
                    filteredInverters.addAll(matched);
                }
                // The adapter is emptied and refilled from filteredInverters, then the empty view
                // is updated to the new count.
                adapter.clear();
                adapter.addAll(filteredInverters);
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
    }

    private void setupAdapter() {
        this.adapter = new ExRecyclerViewAdapter<PsDetailBean.InverterDataBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int i) {
                return new StoragePcsViewHolder(viewGroup, R.layout.rv_item_station_pcs_switch);
            }
        };
        this.adapter.setMoreViews(new View(this), null, null);
        this.adapter.setOnItemClickListener(position -> onItemSelected(position));
        // Runs only from the event handler, after filteredInverters already holds every inverter.
        this.adapter.addAll(this.filteredInverters);
        this.recyclerView.setAdapter(this.adapter);
        updateEmptyState();
    }

    /**
     * The reset pass runs over allInverters, the list that came in the event, so every inverter,
     * whether shown or hidden by the search, is unswitched before the tapped one is set.
     */
    private void onItemSelected(int position) {
        for (PsDetailBean.InverterDataBean bean : this.allInverters) {
            bean.setSwitched(false);
        }
        this.filteredInverters.get(position).setSwitched(true);
        this.adapter.notifyDataSetChanged();
        // The callback is told before finish clears it.
        if (this.callback != null) {
            this.callback.onLoadComplete();
        }
        finish();
    }

    private void updateEmptyState() {
        // The empty layout shows exactly when the adapter has no rows, either because the event
        // brought none or because the search matched none.
        if (this.adapter.getCount() > 0) {
            this.emptyLayout.setVisibility(View.GONE);
        } else {
            this.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getRootView() {
        return R.layout.hp_activity_station_choose;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle bundle) {
        super.onPostCreate(bundle);
        // initView only wires the search box; the adapter is built later by the event handler.
        initView();
        initData();
    }

    @Subscribe(sticky = true)
    public void onMessageEvent(Pair<List<PsDetailBean.InverterDataBean>, ChartCallback> resultPair) {
        // Removing the sticky event keeps a later launch from getting this same Pair, and
        // unregistering stops further deliveries to this handler.
        EventBus.getDefault().removeStickyEvent(resultPair);
        EventBus.getDefault().unregister(this);
        this.allInverters = resultPair.first;
        this.callback = resultPair.second;
        // A missing or empty list is replaced with a fresh empty one, so later filtering always
        // has a list to read.
        if (this.allInverters == null || this.allInverters.isEmpty()) {
            this.allInverters = new ArrayList();
        }
        this.filteredInverters.addAll(this.allInverters);
        setupAdapter();
    }

    @Override
    protected void onDestroy() {
        // The event handler may already have unregistered, so this checks first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Dropping these references releases the callback and the lists; a later text change then
        // finds adapter null and returns early.
        this.callback = null;
        this.allInverters = null;
        this.filteredInverters = null;
        this.adapter = null;
        super.finish();
    }
}
