/*
 * Lets the user pick one of three plant types (home, distributed, ground) for the plant being
 * applied for in the host PlantApplyActivity, writing the choice as a ps_type code into that
 * activity's Power2CloudPo. onCreate fetches the plant object; onCreateView binds the views and
 * click listeners; onViewCreated paints the initial selection. Each tap on an option stores its
 * code and then calls updatePlantTypeUi, which derives the highlighted option solely from ps_type.
 * onVisible fetches the plant object from the activity again, so later taps write to whatever
 * object it returns at that time.
 */
package com.priberel.operationlib.fragment.plantaccess;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.libbase.BaseViewPagerFragment;
import com.priberel.libbase.bean.Power2CloudPo;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.plantaccess.PlantApplyActivity;

public class ChoosePlantTypeFragment extends BaseViewPagerFragment implements View.OnClickListener {

  /* 根布局 */
  private View rootView;

  /* 居家式电站选择布局 */
  private LinearLayout homePlantLayout;
  /* 居家式电站文字 */
  private TextView homePlantText;
  /* 居家式电站选择标记 */
  private ImageView homePlantSelect;

  /* 分布式电站布局 */
  private LinearLayout separatedPlantLayout;
  /* 分布式电站文字 */
  private TextView separatedPlantText;
  /* 分布式电站选择标记 */
  private ImageView distributedPlantSelect;

  /* 地面电站布局 */
  private LinearLayout groundPlantLayout;
  /* 地面电站文字 */
  private TextView groundPlantText;
  /* 地面电站标记 */
  private ImageView groundPlantSelect;

  // 申请电站对象
  private Power2CloudPo plantInfo;
  // 申请电站页面对象
  private PlantApplyActivity plantApplyActivity;

  /**
   * 初始化界面控件监听器
   */
  private void initAction() {
    // All three options share this fragment as listener; onClick tells them apart by view id.
    homePlantLayout.setOnClickListener(this);
    separatedPlantLayout.setOnClickListener(this);
    groundPlantLayout.setOnClickListener(this);
  }

  /**
   * 初始化界面View控件
   */
  private void initViews() {


    /* 居家式电站选择布局 */
    homePlantLayout = (LinearLayout) rootView.findViewById(R.id.ll_home_plant);
    /* 居家式电站文字 */
    homePlantText = (TextView) rootView.findViewById(R.id.tv_plant_home);
    /* 居家式电站选择标记 */
    homePlantSelect = (ImageView) rootView.findViewById(R.id.iv_home_plant_select);

    /* 分布式电站布局 */
    separatedPlantLayout = (LinearLayout) rootView.findViewById(R.id.ll_saperated_plant);
    /* 分布式电站文字 */
    separatedPlantText = (TextView) rootView.findViewById(R.id.tv_plant_saperated);
    /* 分布式电站选择标记 */
    distributedPlantSelect = (ImageView) rootView.findViewById(R.id.iv_distributed_plant_select);

    /* 地面电站布局 */
    groundPlantLayout = (LinearLayout) rootView.findViewById(R.id.ll_ground_plant);
    /* 地面电站文字 */
    groundPlantText = (TextView) rootView.findViewById(R.id.tv_ground_saperated);
    /* 地面电站标记 */
    groundPlantSelect = (ImageView) rootView.findViewById(R.id.iv_ground_plant_select);

    // 电站id为空时隐藏地面电站选项
    if (TextUtils.isEmpty(plantInfo.getPs_id())) {
      // TextUtils.isEmpty treats both null and "" as empty, so a plant with no ps_id never shows
      // the ground option. Its text and marker are hidden too, even though they may already sit
      // inside the gone layout.
      groundPlantLayout.setVisibility(View.GONE);
      groundPlantText.setVisibility(View.GONE);
      groundPlantSelect.setVisibility(View.GONE);
    }
  }

  /**
   * 更新选择界面
   */
  private void updatePlantTypeUi() {
    // Several codes map to one option: "4" or "5" highlights home, "3" or "7" highlights
    // distributed, "1" highlights ground. Any other value, null included, matches no branch, so
    // every view keeps its current background, colour and marker. Each branch sets all three
    // options, so exactly one looks selected afterwards.
    if ("4".equals(plantInfo.getPs_type()) || "5".equals(plantInfo.getPs_type())) {
      /* 居家式电站选择布局 */
      homePlantLayout.setBackgroundResource(R.drawable.opera_new_ui_bg_addps_1_selected);
      /* 居家式电站标记 */
      homePlantSelect.setVisibility(View.VISIBLE);
      /* 居家式电站文字 */
      homePlantText.setTextColor(getResources().getColor(R.color.green_2));

      /* 分布式电站布局 */
      separatedPlantLayout.setBackgroundResource(R.drawable.opera_new_ui_bg_addps_2_unselected);
      /* 分布式电站文字 */
      separatedPlantText.setTextColor(getResources().getColor(R.color.grey_2));
      /* 分布式电站选择标记 */
      distributedPlantSelect.setVisibility(View.GONE);

      /* 地面电站布局 */
      groundPlantLayout.setBackgroundResource(R.drawable.opera_new_ui_bg_addps_3_unselected);
      /* 地面电站文字 */
      groundPlantText.setTextColor(getResources().getColor(R.color.grey_2));
      /* 地面电站标记 */
      groundPlantSelect.setVisibility(View.GONE);
    } else if ("3".equals(plantInfo.getPs_type()) || "7".equals(plantInfo.getPs_type())) {
      /* 居家式电站选择布局 */
      homePlantLayout.setBackgroundResource(R.drawable.opera_new_ui_bg_addps_1_unselected);
      /* 居家式电站文字 */
      homePlantText.setTextColor(getResources().getColor(R.color.grey_2));
      /* 居家式电站标记 */
      homePlantSelect.setVisibility(View.GONE);

      /* 地面电站布局 */
      groundPlantLayout.setBackgroundResource(R.drawable.opera_new_ui_bg_addps_3_unselected);
      /* 地面电站文字 */
      groundPlantText.setTextColor(getResources().getColor(R.color.grey_2));
      /* 地面电站标记 */
      groundPlantSelect.setVisibility(View.GONE);

      /* 分布式电站布局 */
      separatedPlantLayout.setBackgroundResource(R.drawable.opera_new_ui_bg_addps_2_selected);
      /* 分布式电站文字 */
      separatedPlantText.setTextColor(getResources().getColor(R.color.pink_1));
      /* 分布式电站标记 */
      distributedPlantSelect.setVisibility(View.VISIBLE);
    } else if ("1".equals(plantInfo.getPs_type())) {
      /* 居家式电站选择布局 */
      homePlantLayout.setBackgroundResource(R.drawable.opera_new_ui_bg_addps_1_unselected);
      /* 居家式电站文字 */
      homePlantText.setTextColor(getResources().getColor(R.color.grey_2));
      /* 居家式电站标记 */
      homePlantSelect.setVisibility(View.GONE);

      /* 分布式电站布局 */
      separatedPlantLayout.setBackgroundResource(R.drawable.opera_new_ui_bg_addps_2_unselected);
      /* 分布式电站文字 */
      separatedPlantText.setTextColor(getResources().getColor(R.color.grey_2));
      /* 分布式电站标记 */
      distributedPlantSelect.setVisibility(View.GONE);

      /* 地面电站布局 */
      groundPlantLayout.setBackgroundResource(R.drawable.opera_new_ui_bg_addps_3_selected);
      /* 地面电站文字 */
      groundPlantText.setTextColor(getResources().getColor(R.color.blue_magenta));
      /* 地面电站标记 */
      groundPlantSelect.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Taps write only the canonical codes: home stores "4", distributed "3", ground "1". A plant
   * that arrived with "5" becomes "4" once home is tapped again.
   */
  @Override public void onClick(View v) {
    // The checks are separate ifs, not else-ifs, but the three layouts have distinct ids, so at
    // most one matches per tap.
    if (v.getId() == homePlantLayout.getId()) {
      plantInfo.setPs_type("4");
      updatePlantTypeUi();
    }
    if (v.getId() == separatedPlantLayout.getId()) {
      plantInfo.setPs_type("3");
      updatePlantTypeUi();
    }
    if (v.getId() == groundPlantLayout.getId()) {
      plantInfo.setPs_type("1");
      updatePlantTypeUi();
    }

  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The cast throws ClassCastException if this fragment is hosted by any other activity, and the
    // reference is kept for onVisible.
    plantApplyActivity = (PlantApplyActivity) getActivity();
    // plantInfo must be set before onCreateView runs, because initViews dereferences it with no
    // null check. A null from getPowerStation would crash there.
    plantInfo = plantApplyActivity.getPowerStation();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The inflated view is kept across view recreations inside the view pager, so the same view
    // tree is rebound rather than inflated anew. It is inflated without a parent, so layout params
    // from the container are not applied.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.new_opera_fragment_choose_plant_type, null);
    }

    // initViews must run before initAction, because the listeners are attached to the views it
    // looks up.
    initViews();
    initAction();
    return rootView;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This runs after onCreateView, so all option views exist when the initial selection is drawn
    // from the stored ps_type.
    if (plantInfo != null) {
      updatePlantTypeUi();
    }
  }

  @Override protected void onVisible() {
    // The object is only re-read here, not redrawn. The options change appearance only on the next
    // tap or the next onViewCreated.
    plantInfo = plantApplyActivity.getPowerStation();
  }
}
