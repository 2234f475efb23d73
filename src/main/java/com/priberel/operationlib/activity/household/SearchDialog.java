/*
 * Shows a dialog with a search box over a list of device models, but runs no search itself: every
 * query goes to an outside OnSearchListener. Submitting text, pulling to refresh and cancelling
 * each call listener.search. Reaching the list end calls listener.loadMore with the last submitted
 * query. The caller answers with setData to replace the rows or appendData to add a page, and
 * reads tapped rows through getItem.
 */
package com.priberel.operationlib.activity.household;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.priberel.libsungrow.entity.po.DeviceModelPo;
import com.priberel.operationlib.R;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchDialog extends Dialog {
    private final Context context;
    private List<DeviceModelPo> dataList = new ArrayList<>();
    private OnSearchListener listener;
    private ExRecyclerViewAdapter<DeviceModelPo> adapter;
    /**
     * Last submitted query. It is reset to an empty string on refresh and cancel, and passed as is
     * to loadMore so later pages belong to the current search.
     */
    private String query;

    public interface OnSearchListener {
        void loadMore(String query);

        void search(String query);
    }

    public SearchDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // The layout must be set before initViews, because its findViewById calls look inside this
        // content.
        setContentView(R.layout.search_dialog);

        initViews();
    }

    private void initViews() {
        final SearchView search = findViewById(R.id.search_dialog);
        TextView tvCancelDialog = findViewById(R.id.tv_cancel_dialog);
        ExRecyclerView recyclerView = findViewById(R.id.recyclerView_dialog);

        // Every row uses TextHolder, so viewType is ignored.
        adapter = new ExRecyclerViewAdapter<DeviceModelPo>(context) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new TextHolder(parent);
            }
        };

        recyclerView.setRefreshListener(() -> onRefresh(search));

        adapter.setOnMoreListener(new ExRecyclerViewAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // Runs when the load-more footer is shown and asks for the next page of the
                // current query; without a listener nothing happens.
                if (listener != null) {
                    listener.loadMore(query);
                }
            }

            @Override
            public void onMoreClick() {
            }
        });

        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        adapter.addAll(dataList);
        adapter.notifyDataSetChanged();

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Stored before notifying, so a loadMore set off by the new results already sees
                // this query.
                query = s;
                if (listener != null) {
                    listener.search(query);
                }
                // Returning true marks the submit as handled here.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView; no search runs until the text
                // is submitted.
                return false;
            }
        });

        tvCancelDialog.setOnClickListener(view -> onCancel(search, view));
    }

    private void onRefresh(SearchView search) {
        // With no listener, a refresh leaves the box and the query untouched.
        if (listener != null) {
            search.setQuery("", true);
            query = "";
            listener.search(query);
        }
    }

    private void onCancel(SearchView search, View view) {
        if (listener != null) {
            search.setQuery("", true);
            listener.search("");
            query = "";
        }
        // Dismisses even when no listener is set; with one, the box is cleared and an empty search
        // is issued first, leaving query empty.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void appendData(List<DeviceModelPo> deviceModelPoList) {
        adapter.addAll(deviceModelPoList);
    }

    public DeviceModelPo getItem(int position) {
        // A position at or past the end gives null instead of an index error, e.g. position 5 with
        // 5 rows.
        if (adapter.getAllData().size() <= position) {
            return null;
        }

        return (DeviceModelPo) adapter.getAllData().get(position);
    }

    public void setData(List<DeviceModelPo> deviceModelPoList) {
        // Clearing first makes a new result replace the old rows rather than add to them.
        adapter.clear();
        adapter.addAll(deviceModelPoList);
    }

    public void setOnItemClickListener(ExRecyclerViewAdapter.OnItemClickListener listener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    public void setListener(OnSearchListener listener) {
        this.listener = listener;
    }
}
