/*
 * Builds a tappable list from three parallel resource arrays (display names, activity class names
 * and icon ids), where each row opens its activity when tapped. onCreateView runs initView,
 * initData and initAction in that order. The order matters because initData needs the RecyclerView
 * that initView looks up, and initAction needs the adapter that initData creates. lazyLoad and
 * onResume only log.
 */
package com.elmelin.libsd.ui.history;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseFragment;
import com.elmelin.libbase.bean.CommonItemBean;
import com.elmelin.libbase.bean.DividerItemDecoration;
import com.elmelin.libsd.R;
import com.elmelin.libsd.adapter.history.HistoryListAdapter;
import com.elmelin.util.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment {

    private View rootView;

    private HistoryListAdapter historyAdapter;

    private RecyclerView historyList;

    private List<CommonItemBean> itemList;

    private void initAction() {
        historyAdapter.setOnItemClickListener(new HistoryListAdapter.HistoryItemClickListener() {
            @Override
            public void onItemClick(View view, CommonItemBean bean) {
                // Rows whose class name could not be resolved keep no intent, so tapping them does
                // nothing.
                if (bean.getIntent() != null) {
                    getActivity().startActivity(bean.getIntent());
                }
            }
        });
    }

    private void initData() {
        itemList = new ArrayList<>();
        String[] names = BaseApp.getApplication().getResources().getStringArray(R.array.libsd_history_item_name_list);
        String[] classes = BaseApp.getApplication().getResources().getStringArray(R.array.libsd_history_class_name_list);
        TypedArray array = BaseApp.getApplication().getResources().obtainTypedArray(R.array.libsd_history_item_icon_list);
        // Icon ids are copied out before the TypedArray is recycled; an entry that is not a
        // resource reference yields 0.
        int[] icons = new int[array.length()];
        for (int i=0; i<icons.length; ++i) {
            icons[i] = array.getResourceId(i, 0);
        }
        array.recycle();

        // The loop follows the names array and indexes classes and icons with the same i, so those
        // two arrays need at least as many entries as names or an ArrayIndexOutOfBoundsException
        // is thrown.
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            CommonItemBean bean = new CommonItemBean();
            bean.setName(name);
            bean.setIcon(icons[i]);
            bean.setArrow(true);
            try {
                // If the class is missing, the exception is swallowed and the bean is still added,
                // only without an intent.
                Class temp = Class.forName(classes[i]);
                Intent target = new Intent(getActivity(), temp);
                // The started activity receives the row's display name under the extra key
                // "INTENT_NAME".
                target.putExtra("INTENT_NAME", bean.getName());
                bean.setIntent(target);
            } catch (ClassNotFoundException e) {
            }

            itemList.add(bean);
        }

        historyAdapter = new HistoryListAdapter(getActivity());
        historyAdapter.setItems(itemList);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        historyList.setLayoutManager(layout);
        DividerItemDecoration divider = new DividerItemDecoration(
                getResources().getDrawable(R.drawable.libsd_shape_divider_line), false, true);
        historyList.addItemDecoration(divider);
        historyList.setAdapter(historyAdapter);
    }

    private void initView() {
        historyList = (RecyclerView) rootView.findViewById(R.id.rv_history);
    }

    @Override
    protected void lazyLoad() {
        LogUtil.d(TAG, "lazyLoad");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG is set here so that later log calls from lazyLoad and onResume carry this class's
        // simple name.
        TAG = HistoryFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.libsd_fragment_history, container, false);
        initView();
        initData();
        initAction();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.d(TAG, "onResume");
    }
}
