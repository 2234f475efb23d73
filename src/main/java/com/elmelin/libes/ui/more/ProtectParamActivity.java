/*
 * Shows one category of device parameters in a ParamListFragment and lets the user export them as
 * a text report. The category comes from the INTENT_NAME extra: initData resolves it and hands it
 * to the fragment, and onPostCreate starts the first load. The swipe layout's tag holds a Boolean
 * that is true while a load runs; it is set before each loadData call, cleared by the fragment's
 * finish listener, and pull-to-refresh is ignored while it is true. Tapping the title bar's right
 * text exports the fragment's current menu items.
 */
package com.elmelin.libes.ui.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.config.ControlType;
import com.elmelin.libbase.bean.config.MenuCategory;
import com.elmelin.libbase.bean.config.MenuItem;
import com.elmelin.libbase.ui.config.ParamListFragment;
import com.elmelin.libbase.utils.FileUtil;
import com.elmelin.libbase.utils.NumberUtils;
import com.elmelin.libes.R;
import com.elmelin.util.res.ResourceUtils;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.List;

/**
 * 功能：防护类参数.
 *
 */
public class ProtectParamActivity extends BaseTitleActivity {

	private SgSwipeRefreshLayout swipeRefreshLayout;
	private ParamListFragment paramListFragment;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		initView();
		initData();
		initAction();
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The tag is set to true together with the spinner so that a pull during this first load
		// is ignored.
		swipeRefreshLayout.setRefreshing(true);
		swipeRefreshLayout.setTag(true);
		paramListFragment.loadData();
	}

	@Override
	protected int getRootView() {
		// This layout must contain swipe_container and the param_list fragment that initView looks
		// up.
		return R.layout.libblebase_activity_param_list;
	}

	private void initView() {
		swipeRefreshLayout = (SgSwipeRefreshLayout) findViewById(R.id.swipe_container);
		paramListFragment = (ParamListFragment) getSupportFragmentManager().findFragmentById(R.id.param_list);
	}

	private void initData() {
		String categoryName = getIntent().getStringExtra("INTENT_NAME");
		// With no name or an unknown category, the title, export text and fragment category stay
		// unset, but onPostCreate still calls loadData.
		if (TextUtils.isEmpty(categoryName)) {
			return;
		}
		MenuCategory menuCategory = MenuCategory.getMenuCategoryByName(categoryName);
		if (menuCategory == null) {
			return;
		}
		setTitle(menuCategory.getDescription());
		mRigthText.setVisibility(View.VISIBLE);
		mRigthText.setText(ResourceUtils.getString(R.string.I18N_COMMON_EXPORT));
		mRigthText.setTextColor(getResources().getColor(R.color.brand_color));
		paramListFragment.setMenuCategory(menuCategory);
	}

	private void initAction() {
		mRigthText.setOnClickListener(this::onRightTextClick);

		paramListFragment.setOnLoadFinishListener(new ParamListFragment.OnLoadFinishListener() {
			@Override
			public void onFinish() {
				ProtectParamActivity.this.swipeRefreshLayout.setRefreshing(false);
				ProtectParamActivity.this.swipeRefreshLayout.setTag(false);
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// 正在刷新时忽略重复的下拉
				if ((Boolean)swipeRefreshLayout.getTag()) {
					return;
				}
				// Set before loadData so that a second pull during the load is dropped until
				// onFinish clears the tag.
				ProtectParamActivity.this.swipeRefreshLayout.setTag(true);
				paramListFragment.loadData();
			}
		});
	}

	/**
	 * 导出报告.
	 * @param menuItems 参数
	 */
	private void exportReport(List<MenuItem> menuItems) {
		// Writes one "description:value" line per visible item that has a register. Unconfigured
		// registers print the uninitialized text, NUMBER values are formatted with base value,
		// accuracy and suffix, and LIST values show their option name. A value that does not parse
		// as a long leaves only the label on its line.
		StringBuilder builder = new StringBuilder("");
		for (MenuItem field : menuItems) {
			if (field.getRegister() == null) {
				continue;
			}
			if (!MenuItem.getVisiable(field)) {  // 不可见参数
				continue;
			}

			builder.append(field.getDescription() + ":");
			if (field.getRegister().isUnConfigure()) { // 该参数未配置
				builder.append(getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
			} else {
				if (field.getControlType() == ControlType.NUMBER) {
					try {
						builder.append(NumberUtils.format(Long.parseLong(field.getRegister().getValue()),
								field.getNumberAttri().getBaseValue(),
								field.getNumberAttri().getAccuracy()) + field.getNumberAttri().getSuffix());
					} catch (NumberFormatException e) {

					}
				} else if (field.getControlType() == ControlType.LIST) {
					try {
						builder.append(field.getListNameByValue(Long.parseLong(field.getRegister().getValue())));
					} catch (NumberFormatException e) {

					}
				}
			}

			builder.append("\n");
		}

		// The file is named after the device serial and saved under iscFiles, so a later export
		// for the same serial reuses the same name; the path in the toast is built to match that
		// folder.
		String fileName = BaseApp.getInstance().getDeviceSn() + "-report.txt";
		FileUtil.saveFile(this, builder.toString().getBytes(), "iscFiles", fileName);
		String path = FileUtil.getRootPath(this) + "/iscFiles/" + fileName;
		showLong(getString(R.string.I18N_COMMON_DOWNLOAD_FILE_SAVE) + path);

	}

	private void onRightTextClick(View view) {
		exportReport(paramListFragment.getMenuItems());
	}

	@Override
	public void onBackPressed() {
		// Back only finishes this activity; a load still in progress is not waited for.
		finish();
	}
}
