/*
 * Lets the user pick one price unit from the shared PriceConfigBean currency list and stores the
 * choice back into that same singleton. initData turns each currency entry into a PriceUnitBean
 * labelled as the currency name per kWh, and preselects the entry whose code matches the current
 * charge code type. A row tap moves the single selection to that row. onBackPressed, reached from
 * both the system back key and the toolbar arrow, copies the selected code into
 * getPowerChargeDataMap and closes the screen.
 */
package com.priberel.libhomeplus.ui.station.config.priceconfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.isolarui.widget.DividerItemDecoration;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.adapter.PriceUnitRecyclerViewAdapter;
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity;
import com.priberel.libhomeplus.bean.price.PriceConfigBean;
import com.priberel.libcreateplant.priceconfig.bean.PriceUnitBean;
import com.elmelin.util.i18n.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class PriceUnitActivity extends HomePlusBaseTitleActivity{
	
	private RecyclerView recyclerView;
	private PriceUnitRecyclerViewAdapter adapter;
	private List<PriceUnitBean> beanList = new ArrayList<PriceUnitBean>();
	
	/**
	 * Started for a result with request code 100, but this screen never calls setResult, so the
	 * pick reaches others only through the PriceConfigBean singleton.
	 */
	public static void start(Activity activity){
        final Intent intent = new Intent(activity, PriceUnitActivity.class);
        activity.startActivityForResult(intent, 100);
	}


	@Override
	protected int getRootView() {
		return R.layout.libhomeplus_activity_price_unit;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initView must find the RecyclerView before initData attaches the adapter,
		// and initAction registers a click listener on the adapter that initData creates.
		initView();
		initData();
		initAction();
	}
	
	private void initView() {
		recyclerView = (RecyclerView) findViewById(R.id.libhomeplus_price_unit_list);
	}
	
	private void initData() {
		setTitle(ResourceUtils.getString(R.string.I18N_COMMON_SPARE_UNIT));
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.libhomeplus_rv_shape_divider_line), true, true);
		recyclerView.addItemDecoration(dividerItemDecoration);
		
		List<PriceConfigBean.CurrencyTypeListModel> priceUnitList = PriceConfigBean.getInstance().getCurrencyTypeList();
		for (PriceConfigBean.CurrencyTypeListModel priceUnit : priceUnitList) {
			
			PriceUnitBean priceUnitBean = new PriceUnitBean();
			priceUnitBean.setName(priceUnit.getCode_name() + "/" + ResourceUtils.getString(R.string.I18N_COMMON_KW_H));
			// The code is stored untrimmed, so what onBackPressed saves keeps any surrounding
			// spaces even though the match below trims.
			priceUnitBean.setCode(priceUnit.getCode_value());
			// A blank code is never preselected, even when the stored code type is blank as well.
			if (TextUtils.isEmpty(priceUnit.getCode_value().trim())) {
				priceUnitBean.setSelected(false);
			}else {
				// The trimmed code is compared with the stored type, so a currency code of "USD "
				// still matches a stored "USD" and starts selected.
				if (priceUnit.getCode_value().trim().equals(PriceConfigBean.getInstance().getPowerChargeDataMap().getCode_type())) {
					priceUnitBean.setSelected(true);
				}else {
					priceUnitBean.setSelected(false);
				}
			}
			beanList.add(priceUnitBean);
		}
		
		adapter = new PriceUnitRecyclerViewAdapter(this, beanList);
		recyclerView.setAdapter(adapter);
	}
	
	private void initAction() {
		mToolbar.setNavigationOnClickListener(v->{
			onNavigationClick(v);
		});
		
		adapter.setOnPriceUnitClickListener((v,obj)->{
			onUnitItemClick(v,obj);
		});
	}

	
	private void onUnitItemClick(View view, Object obj) {
		// The adapter reports the tapped row's position as the boxed obj argument.
		int position = (int) obj;
		// Every other row is cleared, so at most one unit stays selected after any tap.
		for (int i = 0; i < beanList.size(); i++) {
			if (i == position) {
				beanList.get(i).setSelected(true);
			}else {
				beanList.get(i).setSelected(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	// 点击导航的返回键
	private void onNavigationClick(View view) {
		onBackPressed();
	}
	
	// 返回时保存选择的费用单位
	@Override
	public void onBackPressed() {
		
		// The first selected row wins; if none is selected, the stored code type is left as it was
		// and the screen still closes.
		for (PriceUnitBean priceUnitBean : beanList) {
			if (priceUnitBean.isSelected()) {
				String name = priceUnitBean.getName();
				String code = priceUnitBean.getCode();
				
				// 保存选择的费用类型
				PriceConfigBean.getInstance().getPowerChargeDataMap().setCode_type(code);
				break;
			}
		}
		
		finish();
	}
}
