/*
 * Settings screen of on/off switches for home-page sections. Each state is saved in preferences
 * under a fixed name joined with the logged-in user's id, so every user keeps a separate set.
 * onCreate finds the views, then loadSwitchStates reads the saved values into the switches and the
 * title icon, and only then does initAction attach the listeners that write each change back.
 * Because that order attaches the listeners last, the setChecked calls made while loading do not
 * trigger writes.
 */
package com.priberel.managerlib.activity.slide;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libbase.utils.PreferenceUtils;
import com.priberel.managerlib.R;
import com.kyleduo.switchbutton.SwitchButton;

public class FirstSetActivity extends BaseActivity {
	private RelativeLayout rel_title;
	private ImageView iv_icon,iv_powermoney;
	private LinearLayout powerincome;
	/**
	 * Mirrors the "powerincome_first" preference and the title icon. It stays null until
	 * loadSwitchStates runs, and the title click handler unboxes it, so loading has to come before
	 * any click.
	 */
	private Boolean flag;
	private TextView tv_first;
	private SwitchButton tb_powerincome,tb_today_power,tb_performance,tb_powercreate,tb_power_plan,tb_powertrends,tb_saveenergy;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_page_set_cjc);
		initView();
		loadSwitchStates();
		initAction();
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	private void initAction() {
		rel_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the flag and swaps the icon to match, check_pwd_new for true and
				// no_check_pwd_new for false, then saves the new value.
				if (flag) {
					iv_icon.setImageResource(R.drawable.no_check_pwd_new);
					flag = false;
				} else {
					iv_icon.setImageResource(R.drawable.check_pwd_new);
					flag = true;
				}
				PreferenceUtils.putBoolean("powerincome_first"+application.getLoginUserInfo().getUser_id(), flag);
			}
		});
		tb_powerincome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Each listener stores the new state under its own prefix plus the user id. These
				// prefixes must match the keys read in loadSwitchStates, or saved choices will not
				// be restored.
				PreferenceUtils.putBoolean("powerincome"+application.getLoginUserInfo().getUser_id(), isChecked);
			}	
		});
		tb_today_power.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				PreferenceUtils.putBoolean("todaypower"+application.getLoginUserInfo().getUser_id(), isChecked);
			}	
		});
		tb_power_plan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				PreferenceUtils.putBoolean("powerplan"+application.getLoginUserInfo().getUser_id(), isChecked);
			}
		});
		tb_powertrends.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				PreferenceUtils.putBoolean("powertrends"+application.getLoginUserInfo().getUser_id(), isChecked);
			}
		});
		tb_performance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				PreferenceUtils.putBoolean("performance"+application.getLoginUserInfo().getUser_id(), isChecked);
			}
		});
		tb_powercreate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				PreferenceUtils.putBoolean("powercreate"+application.getLoginUserInfo().getUser_id(), isChecked);
			}
		});

		tb_saveenergy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				PreferenceUtils.putBoolean("saveenergy"+application.getLoginUserInfo().getUser_id(), isChecked);
			}
		});
	}
	private void initView() {
		powerincome = (LinearLayout) this.findViewById(R.id.powerincome);
		iv_powermoney = (ImageView) findViewById(R.id.iv_powermoney);
		// When this feature switch is not enabled (the default is false), the power-income row and
		// its icon are hidden; tb_powerincome is still looked up and gets a listener.
		if (!FeatureSwitch.isEnabled("600100102",false)){
			powerincome.setVisibility(View.GONE);
			iv_powermoney.setVisibility(View.GONE);
		}
		tb_powerincome = (SwitchButton) this.findViewById(R.id.tb_powerincome);
		// The today-power switch is bound to the tb_today_power_plan view, and its state is saved
		// under "todaypower".
		tb_today_power = (SwitchButton) findViewById(R.id.tb_today_power_plan);
		tb_performance = (SwitchButton) findViewById(R.id.tb_performance);
		tb_powercreate = (SwitchButton) findViewById(R.id.tb_powercreate);
		tb_power_plan = (SwitchButton) findViewById(R.id.tb_power_plan);
		tb_powertrends=(SwitchButton) findViewById(R.id.tb_powertrends);
		tb_saveenergy=(SwitchButton) findViewById(R.id.tb_saveenergy);
		rel_title = (RelativeLayout) this.findViewById(R.id.rl_title_powerincome);
		iv_icon = (ImageView) this.findViewById(R.id.iv_title_powerincome);
		tv_first = (TextView) this.findViewById(R.id.tv_title_powerincome_order);
	}

	private void loadSwitchStates() {
		// Every read defaults to true, so a user with no saved values starts with the icon checked
		// and every switch on.
		Boolean p = PreferenceUtils.getInstance().getBoolean("powerincome_first"+application.getLoginUserInfo().getUser_id(), true);
		if (p) {
			iv_icon.setImageResource(R.drawable.check_pwd_new);
			flag = true;
		} else {
			iv_icon.setImageResource(R.drawable.no_check_pwd_new);
			flag = false;
		}
		Boolean p1 = PreferenceUtils.getInstance().getBoolean("powerincome"+application.getLoginUserInfo().getUser_id(), true);
		tb_powerincome.setChecked(p1);
		Boolean p2 = PreferenceUtils.getInstance().getBoolean("todaypower"+application.getLoginUserInfo().getUser_id(), true);
		tb_today_power.setChecked(p2);
		Boolean p3 = PreferenceUtils.getInstance().getBoolean("powerplan"+application.getLoginUserInfo().getUser_id(), true);
		tb_power_plan.setChecked(p3);
		Boolean p4 = PreferenceUtils.getInstance().getBoolean("powertrends"+application.getLoginUserInfo().getUser_id(), true);
		tb_powertrends .setChecked(p4);
		Boolean p5 = PreferenceUtils.getInstance().getBoolean("performance"+application.getLoginUserInfo().getUser_id(), true);
		tb_performance .setChecked(p5);
		Boolean p6 = PreferenceUtils.getInstance().getBoolean("powercreate"+application.getLoginUserInfo().getUser_id(), true);
		tb_powercreate .setChecked(p6);
		Boolean p7 = PreferenceUtils.getInstance().getBoolean("saveenergy"+application.getLoginUserInfo().getUser_id(), true);
		tb_saveenergy  .setChecked(p7);
	}
}
