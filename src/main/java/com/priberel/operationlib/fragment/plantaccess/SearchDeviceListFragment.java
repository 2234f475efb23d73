/*
 * Shows the devices of the host activity's power station as a paged list, with a loading overlay
 * while searching and a header with a scrolling tip once results arrive. onCreate takes the
 * station from the PlantApplyActivity host, and initMyView builds the adapter and adds the
 * overlay. sendRequestData and updateRequestData post paged queries filtered by the device types
 * last passed to freshListPage. parseList turns each reply into rows and, when there are rows,
 * hides the overlay and adds the header once. Two endlessly repeating animators move search icons
 * in small circles until onDestroy cancels them.
 */
package com.priberel.operationlib.fragment.plantaccess;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.entity.po.Power2CloudPo;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.plantaccess.PlantApplyActivity;
import com.priberel.operationlib.adapter.ClaimedDeviceCopyAdapter;
import com.priberel.operationlib.bean.po.DeviceClaimInfoPo;
import com.priberel.operationlib.bean.vo.DeviceClaimInfoVo;
import com.priberel.operationlib.utils.IntentUtils;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressLint("ValidFragment")
public class SearchDeviceListFragment extends TpzListFragment<DeviceClaimInfoPo> {
    private PlantApplyActivity mActivity;
    private Power2CloudPo mCloudPo;
    /**
     * Device-type filter sent with every query; it is null until freshListPage supplies one.
     */
    private ArrayList<String> mDeviceTypeList;
    private ClaimedDeviceCopyAdapter mAdapter;
    private ImageView mImSearchIcon;
    private TextView mMarqueeText;
    /**
     * Circles the overlay icon, while mTopValueAnimator circles the header icon; both repeat
     * without end, so only onDestroy stops them.
     */
    private ValueAnimator mValueAnimator;
    private ValueAnimator mTopValueAnimator;
    private LinearLayout mLlSearch;
    /**
     * Set once the header is added, so later pages or refreshes that return rows do not add a
     * second header.
     */
    private Boolean isHeadAdded = false;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a PlantApplyActivity or this cast throws; the station read here is
        // needed later by initMyView and by every request.
        mActivity = (PlantApplyActivity) getActivity();
        mCloudPo=mActivity.getPowerStation();
    }

    /**
     * Stores the filter before calling onRefresh, so any request built afterwards carries the new
     * device types.
     */
    public void freshListPage(ArrayList<String> typeList) {
        mDeviceTypeList = typeList;
        onRefresh();
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return mAdapter;
    }

    @Override
    protected void initMyView(View view) {
        mContext = getContext();
        // Relies on mCloudPo having been set in onCreate; the adapter receives the station's type.
        mAdapter = new ClaimedDeviceCopyAdapter(mContext,mCloudPo.getPs_type());
        mListView.setDivider(null);
        mListView.setSelector(R.color.transparent);
        mErrorLayout.showNoDataLoadingAgain(false);
        // The view passed in must be a ViewGroup, because searchLoading casts it in order to add
        // the overlay.
        searchLoading(view);
    }


    private void initHeadView() {
        if (!isHeadAdded) {
            LinearLayout headview = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.new_opera_fragment_search_device_head, mListView, false);
            mImSearchIcon = headview.findViewById(R.id.im_search_icon);
            mMarqueeText = headview.findViewById(R.id.marquee_text);
            mListView.addHeaderView(headview);
            isHeadAdded = true;
            mMarqueeText.setText(getString(R.string.search_device_tip));
            setTextMarquee(mMarqueeText);
            startTopRotate();
        }
    }

    /**
     * 设置textview跑马灯
     */
    public static void setTextMarquee(TextView textView) {
        // Marquee scrolling only runs on a single-line TextView that is selected, hence the extra
        // setters; a null view is ignored.
        if (textView != null) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSingleLine(true);
            textView.setSelected(true);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
        }
    }

    private void searchLoading(View view) {
        mLlSearch = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.search_loading, (ViewGroup) view, false);
        ((ViewGroup) view).addView(mLlSearch);
        // Starting the animation is posted so that it runs after the overlay has been added to the
        // view tree, when the icon's position can be read.
        mLlSearch.post(new Runnable() {
            @Override
            public void run() {
                startRotate();
            }
        });
    }

    @Override
    protected ArrayList parseList(String result) {
        // Stays null when the reply cannot be parsed or its result code is not "1".
        ArrayList<DeviceClaimInfoPo> pos =null;
        JsonResults<DeviceClaimInfoVo> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<DeviceClaimInfoVo>>() {
        });
        if (jsonResult != null) {
            if ("1".equals(jsonResult.getResult_code())) {
                DeviceClaimInfoVo deviceClaimInfoVo = jsonResult.getResult_data();
                pos = deviceClaimInfoVo.getPageList();
                // With an empty page the overlay stays visible and no header is added.
                if (pos.size()>0){
                    mLlSearch.setVisibility(View.GONE);
                    initHeadView();
                }
            }

        }
        return pos;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headerViewsCount = mListView.getHeaderViewsCount();
        // List positions count header views, so taps on the header are ignored and other positions
        // are shifted; with one header, position 3 maps to adapter item 2.
        if (position < headerViewsCount) {
            return;
        }
        DeviceClaimInfoPo po = mAdapter.getItem(position - headerViewsCount);
        if (po != null) {
            // Only junction boxes, inverters and electricity meters open the parameter screen;
            // other types get a toast.
            if (SungrowConstants.DEVICE_TYPE_STRING.JUNCTION_BOX.equals(po.getDevice_type())
                    || SungrowConstants.DEVICE_TYPE_STRING.INVERTER.equals(po.getDevice_type())
                    || SungrowConstants.DEVICE_TYPE_STRING.ELECTRICITY_METER.equals(po.getDevice_type())) {
               IntentUtils.toDeviceParamActivity(mActivity,po.getUuid(),po.getDevice_type());
            } else {
                TpzAppUtils.showLongToast(R.string.I18N_COMMON_UNSUPPORT_DEVICE_TYPE);
            }
        }
    }

    @Override
    protected void sendRequestData() {
        // The overlay is shown again only when the first page is requested, so loading later pages
        // does not cover the list.
        if (mCurrentPage==0){

            mLlSearch.setVisibility(View.VISIBLE);
        }
        // The server counts pages from 1 while mCurrentPage counts from 0, so page 0 is sent as
        // "1".
        RequestParams params = ParamsFactory.queryDeviceListForApp(mCloudPo.getPs_id(), mDeviceTypeList, String.valueOf(mCurrentPage + 1), String.valueOf(PAGE_SIZE));
        x.http().post(params, listCallback);
    }

    @Override
    protected void updateRequestData() {
        // Reloads everything already shown in one request: page 1 with a size of PAGE_SIZE times
        // the pages loaded. For example, a page size of 10 with mCurrentPage 2 asks for 30 rows.
        RequestParams params = ParamsFactory.queryDeviceListForApp(mCloudPo.getPs_id(), mDeviceTypeList, String.valueOf(1), String.valueOf(PAGE_SIZE * (mCurrentPage + 1)));
        x.http().post(params, updateCallback);
    }

    private void startTopRotate() {
        // The circle's bounding square is 10 dp a side, anchored at the icon's current top-left
        // corner, and the arc starts at angle 0, the right-hand middle of that square.
        int dx = TpzAppUtils.dip2px(10);
        float x1 = mImSearchIcon.getX();
        float y1 = mImSearchIcon.getY();

        // 创建圆形轨迹
        final Path path = new Path();
        final RectF rectF = new RectF(x1, y1, x1 + dx, y1 + dx); // 定义圆形的外接矩形
        path.addArc(rectF, 0, 360); // 添加圆形路径
        final PathMeasure pathMeasure = new PathMeasure(path, true); // 获取路径测量器

        // 创建属性动画
        mTopValueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        mTopValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (Float) animation.getAnimatedValue();

                float[] position = new float[2];
                // Each frame maps the animated distance along the path to a point. The value runs
                // linearly from 0 to the path length over 4000 ms, so the icon's corner laps the
                // circle every 4 seconds at constant speed.
                pathMeasure.getPosTan(currentValue, position, null);
                mImSearchIcon.setX(position[0]);
                mImSearchIcon.setY(position[1]);
            }
        });

        mTopValueAnimator.setDuration(4000); // 动画时长，单位为毫秒
        mTopValueAnimator.setInterpolator(new LinearInterpolator()); // 添加匀速插值器
        mTopValueAnimator.setRepeatCount(ValueAnimator.INFINITE); // 设置动画无限重复执行
        mTopValueAnimator.start();
    }

    private void startRotate() {
        // Moves the overlay's own icon, found here inside mLlSearch, not the header icon held in
        // the field of the same name; its circle is 20 dp across.
        ImageView mImSearchIcon = mLlSearch.findViewById(R.id.iv_search_icon);
        int dx = TpzAppUtils.dip2px(20);
        float x1 = mImSearchIcon.getX();
        float y1 = mImSearchIcon.getY();

        // 创建圆形轨迹
        final Path path = new Path();
        final RectF rectF = new RectF(x1, y1, x1 + dx, y1 + dx); // 定义圆形的外接矩形
        path.addArc(rectF, 0, 360); // 添加圆形路径
        final PathMeasure pathMeasure = new PathMeasure(path, true); // 获取路径测量器

        // 创建属性动画
        mValueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (Float) animation.getAnimatedValue();

                float[] position = new float[2];
                pathMeasure.getPosTan(currentValue, position, null);
                mImSearchIcon.setX(position[0]);
                mImSearchIcon.setY(position[1]);
            }
        });

        mValueAnimator.setDuration(4000); // 动画时长，单位为毫秒
        mValueAnimator.setInterpolator(new LinearInterpolator()); // 添加匀速插值器
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE); // 设置动画无限重复执行
        mValueAnimator.start();
    }

    @Override
    public void onDestroy() {
        // Both animators repeat infinitely, so they are cancelled here; either may be null if its
        // view never appeared.
        if (null != mValueAnimator) {
            mValueAnimator.cancel();
        }
        if (null != mTopValueAnimator) {
            mTopValueAnimator.cancel();
        }
        super.onDestroy();
    }

}
