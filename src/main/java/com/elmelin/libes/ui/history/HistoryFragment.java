/*
 * Builds a list of history entries from three parallel resource arrays (names, activity class
 * names, icons) and shows it in a RecyclerView. Tapping an entry opens the activity named for it.
 * onCreateView fixes the order of steps: initView finds the list, initData builds the items and
 * the adapter, and initAction attaches the click listener to that adapter, so the steps can't be
 * reordered.
 */
package com.elmelin.libes.ui.history;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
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
import com.elmelin.libes.R;
import com.elmelin.libes.adapter.history.HistoryListAdapter;
import com.elmelin.util.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private List<CommonItemBean> itemList;
    private HistoryListAdapter adapter;

    private void initAction() {
        adapter.setOnItemClickListener(new HistoryListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, CommonItemBean bean) {
                // Entries whose class name could not be loaded carry no intent, so tapping them
                // does nothing.
                if (bean.getIntent() != null) {
                    getActivity().startActivity(bean.getIntent());
                }
            }
        });
    }

    private void initData() {
        itemList = new ArrayList<CommonItemBean>();
        // 从资源文件中读取数据
        Resources res = BaseApp.getApplication().getResources();
        // The three arrays are read by the same index, so the class and icon arrays need at least
        // as many entries as the name array.
        String[] nameArr = res.getStringArray(R.array.libes_history_item_name_list);
        String[] classArr = res.getStringArray(R.array.libes_history_class_name_list);
        TypedArray typedArray = res.obtainTypedArray(R.array.libes_history_item_icon_list);
        int[] iconArr = new int[typedArray.length()];
        for (int i = 0; i < iconArr.length; i++) {
            // Resource ids are copied out before the typed array is recycled below; an item that
            // is not a resource reference becomes 0.
            iconArr[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        for (int i = 0; i < nameArr.length; i++) {
            String name = nameArr[i];
            CommonItemBean bean = new CommonItemBean();
            bean.setName(name);
            bean.setIcon(iconArr[i]);
            bean.setArrow(true);
            try {
                // Class.forName resolves the class name at runtime; the opened activity receives
                // the entry's display name under the "INTENT_NAME" extra.
                Intent intent = new Intent(getActivity(),Class.forName(classArr[i]));
                intent.putExtra("INTENT_NAME",bean.getName());
                bean.setIntent(intent);
            } catch (ClassNotFoundException e) {
            }
            // A class that can't be found only leaves the intent unset; the entry is still added
            // and shown.
            itemList.add(bean);
        }


        adapter = new HistoryListAdapter(getActivity());
        adapter.setItems(itemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        Drawable drawable = getResources().getDrawable(R.drawable.libes_shape_divider_line);
        DividerItemDecoration line = new DividerItemDecoration(drawable,false,true);
        recyclerView.addItemDecoration(line);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.rv_history);
    }

    @Override
    protected void lazyLoad() {
        LogUtil.debug(TAG, "lazyLoad");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG is set here, so it is filled in before onResume logs with it.
        TAG = HistoryFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.libes_fragment_history, container, false);
        initView();
        initData();
        initAction();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(TAG, "onResume");
    }
}
