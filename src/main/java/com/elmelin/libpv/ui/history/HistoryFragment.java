/*
 * Builds the history menu from three parallel resource arrays (item names, target class names and
 * icons), matched by index, and shows it in a RecyclerView. Each item gets an Intent for its
 * class, carrying its name as the "INTENT_NAME" extra, and a click starts that Intent.
 * onCreateView must run the setup in order: the view lookup, then the list and adapter, then the
 * click listener that uses the adapter.
 */
package com.elmelin.libpv.ui.history;

import android.content.Intent;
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
import com.elmelin.libpv.R;
import com.elmelin.libpv.adapter.history.HistoryListAdapter;
import com.elmelin.util.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment {
    private View mRootView;
    private RecyclerView mRvHistory;
    private List<CommonItemBean> mListBeans;
    private HistoryListAdapter mAdapter;

    private void initAction() {
        mAdapter.setOnItemClickListener(new HistoryListAdapter.HistoryItemClickListener() {
            @Override
            public void onItemClick(View view, CommonItemBean item) {
                if (item.getIntent() != null) {
                    getActivity().startActivity(item.getIntent());
                }
            }
        });
    }

    private void initData() {
        mListBeans = new ArrayList<>();
        String[] itemNames = BaseApp.getApplication().getResources().getStringArray(R.array.libpv_history_item_name_list);
        String[] classNames = BaseApp.getApplication().getResources().getStringArray(R.array.libpv_history_class_name_list);
        TypedArray iconTypedArray = BaseApp.getApplication().getResources().obtainTypedArray(R.array.libpv_history_item_icon_list);
        // Resource ids are copied out before recycle(), since the TypedArray cannot be read
        // afterwards; an entry without a resource reads as 0.
        int length = iconTypedArray.length();
        // 创建一个resId数组
        int[] iconIds = new int[length];
        // 将通过TypedArray提供的方法解析出来的资源id值填充到resId数组
        for (int i = 0; i < length; i++) {
            iconIds[i] = iconTypedArray.getResourceId(i, 0);
        }
        iconTypedArray.recycle();
        // The loop runs over the names, so the icon and class-name arrays must be at least as long
        // or indexing throws.
        for (int index = 0; index < itemNames.length; index++) {
            String name = itemNames[index];
            CommonItemBean itemBean = new CommonItemBean();
            itemBean.setName(name);
            itemBean.setIcon(iconIds[index]);
            itemBean.setArrow(true);
            Intent intent;
            try {
                // A class name that cannot be loaded leaves the item without an Intent; it still
                // shows, but clicking it does nothing.
                intent = new Intent(getActivity(), Class.forName(classNames[index]));
                intent.putExtra("INTENT_NAME", itemBean.getName());
                itemBean.setIntent(intent);
            } catch (ClassNotFoundException e) {
            }
            mListBeans.add(itemBean);
        }
        mAdapter = new HistoryListAdapter(getActivity());
        mAdapter.setItems(mListBeans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRvHistory.setLayoutManager(layoutManager);
        Drawable divider = getResources().getDrawable(R.drawable.libpv_shape_divider_line);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(divider, false, true);
        mRvHistory.addItemDecoration(itemDecoration);
        mRvHistory.setAdapter(mAdapter);
    }

    private void initView() {
        mRvHistory = mRootView.findViewById(R.id.rv_history);
    }

    @Override
    protected void lazyLoad() {
        LogUtil.d(TAG, "lazyLoad");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = HistoryFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.libpv_fragment_history, container, false);
        initView();
        // initData needs mRvHistory from initView, and initAction needs the adapter created in
        // initData.
        initData();
        initAction();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume isVisible=" + getIsVisible());
    }
}
