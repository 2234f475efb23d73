/*
 * Binds one PageListDTO device record to a reused list row, filling name, type, an optional serial
 * number, a status-coloured icon, an offline overlay, an "uninitialized" link and up to two data
 * points. Because rows are recycled, setData sets the shown and the hidden state on each branch,
 * so nothing from a previously bound item carries over. Offline rows are tinted through
 * setTextColorRecursive, and online rows go back to their normal colours through resetTextColor.
 * Clicks go to positionListener with the adapter position, or open offlineDialog; both are
 * null-checked, so an unset one makes the click do nothing.
 */
package com.priberel.libhomeplus.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priberel.libbase.bean.AuthorityPo;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.station.PageListDTO;
import com.priberel.libhomeplus.util.PointHelper;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.CircleImageView;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

import java.text.MessageFormat;
import java.util.List;

public class NewHomePlusDeviceViewHolder extends BaseViewHolder<PageListDTO> {

    private CircleImageView iconView;

    private TextView deviceNameView;
    private TextView typeNameView;
    private TextView snView;

    private LinearLayout snLayout;

    private LinearLayout pointLayout1;
    private TextView pointName1View;
    private TextView pointValue1View;
    private ImageView pointIcon1View;

    private LinearLayout pointLayout2;
    private TextView pointName2View;
    private TextView pointValue2View;
    private ImageView pointIcon2View;

    private View offlineView;
    private View secondLevelView;

    private TextView uninitView;
    private View uninitClickView;


    /**
     * Receives the row position when the uninitialized link is tapped; stays null unless assigned
     * elsewhere, in which case taps are ignored.
     */
    private PositionClickListener positionListener;


    private CommonDialog offlineDialog;

    /**
     * Permission list checked in setData; it decides whether the uninitialized link may appear.
     */
    List<AuthorityPo> authorityList;

    /**
     * Reads the position at click time rather than bind time, so it stays right after items shift;
     * RecyclerView reports -1 if the row is being rebound or removed.
     */
    private void notifyListenerClick(View view) {
        if (positionListener != null) {
            positionListener.onPositionClick(getAdapterPosition());
        }
    }

    private void showOfflineDialog(View view) {
        if (offlineDialog != null) {
            offlineDialog.show();
        }
    }

    /**
     * Depth-first walk that recolours every TextView under the given view, except the subtree
     * whose id is show10s, which keeps its own colour.
     */
    private void setTextColorRecursive(View viewGroup, int color) {
        if (R.id.show10s == viewGroup.getId()) {
            return;
        }
        if (viewGroup instanceof TextView) {
            ((TextView) viewGroup).setTextColor(color);
        } else {
            // Views that are neither TextView nor ViewGroup, such as an ImageView, fail this cast,
            // and the swallowed exception ends recursion there.
            try {
                ViewGroup item = (ViewGroup) viewGroup;
                for (int i = 0; i < item.getChildCount(); i++) {
                    View view = item.getChildAt(i);
                    setTextColorRecursive(view, color);
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Undoes the offline tint only for TextViews holding a ColorStateList in their tag; untagged
     * ones keep whatever colour they have, including the offline colour.
     */
    private void resetTextColor(View viewGroup) {
        if (viewGroup instanceof TextView) {
            TextView textView = (TextView) viewGroup;
            if (textView.getTag()!=null) {
                textView.setTextColor((ColorStateList) textView.getTag());
            }
        } else {
            try {
                ViewGroup item = (ViewGroup) viewGroup;
                for (int i = 0; i < item.getChildCount(); i++) {
                    View view = item.getChildAt(i);
                    resetTextColor(view);
                }
            } catch (Exception e) {}
        }
    }

    @Override
    public void setData(PageListDTO data) {
        if (data != null) {
            // Hidden first and reopened only for device types 1 and 14, so a recycled row never
            // shows a stale serial number.
            snLayout.setVisibility(View.GONE);
            typeNameView.setText(data.getType_name());
            deviceNameView.setText(data.getDevice_name());
            String status = String.valueOf(data.getDevice_status());
            // Device types 1 and 14 are the ones that show the serial row and may show the
            // uninitialized link below.
            if ("1".equals(String.valueOf(data.getDevice_type())) || "14".equals(String.valueOf(data.getDevice_type()))) {
                snLayout.setVisibility(View.VISIBLE);
                snView.setText(StringUtils.toDisplayText(data.getSn()));
            }
            // Set again on every bind; the lambda holds no item data because the position is read
            // at click time.
            uninitClickView.setOnClickListener(v -> {
                notifyListenerClick(v);
            });
            if (data.hasSecondLevelFlag()) {
                secondLevelView.setVisibility(View.VISIBLE);
            } else {
                secondLevelView.setVisibility(View.GONE);
            }
            // Status "0" or empty counts as offline: grey icon, greyed text, overlay shown and
            // tappable. Any other status is treated as online.
            if ("0".equals(status) || StringUtils.isEmpty(status)) {
                iconView.setImageDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.offline_color)));
                setTextColorRecursive(itemView, getContext().getResources().getColor(R.color.offline_color));
                offlineView.setVisibility(View.VISIBLE);
                offlineView.setOnClickListener(v -> showOfflineDialog(v));
            } else {
                offlineView.setVisibility(View.GONE);
                resetTextColor(itemView);
                // Online icon colour comes from fault status: "1" gives color_f44336, "2" gives
                // color_f7931e, and anything else, including null, gives color_1cc40a. Example:
                // type 14, status 2, fault "2" shows the serial row, restores text colours and
                // uses color_f7931e.
                String pCode = data.getFault_status();
                if ("1".equals(pCode)) {
                    iconView.setImageDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.color_f44336)));
                } else if ("2".equals(pCode)) {
                    iconView.setImageDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.color_f7931e)));
                } else {
                    iconView.setImageDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.color_1cc40a)));
                }
            }

            // True only when the device type is 1 or 14 and the permission list contains the given
            // code; the type is tested first, so other types never reach the permission check.
            boolean device_auth = (TextUtils.equals(String.valueOf(data.getDevice_type()), "1")
                    || TextUtils.equals(String.valueOf(data.getDevice_type()), "14"))
                    && FeatureSwitch.hasAuthority(authorityList, "801101104102105");
            // The link needs both the not-initialized flag and device_auth; otherwise both views
            // are hidden so a recycled row loses the link.
            if ( data.isNotInit() && device_auth) {
                uninitClickView.setVisibility(View.VISIBLE);
                uninitView.setVisibility(View.VISIBLE);
                // Set explicitly because an offline bind may just have greyed this TextView along
                // with the rest of the row.
                uninitView.setTextColor(getContext().getResources().getColor(R.color.brand_color));
                uninitView.setText(MessageFormat.format(" {0} > ", ResourceUtils.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED)));
            } else {
                uninitView.setVisibility(View.GONE);
                uninitClickView.setVisibility(View.GONE);
            }

            // Only the first two entries of point_data are shown; any further points are ignored.
            if (CollectionUtils.isEmpty(data.getPoint_data())) {
                pointLayout1.setVisibility(View.GONE);
                pointLayout2.setVisibility(View.GONE);
            } else {
                // A null first entry hides only the first slot; the second slot is still checked
                // on its own.
                if (data.getPoint_data().get(0) != null) {
                    pointLayout1.setVisibility(View.VISIBLE);
                    pointName1View.setText(data.getPoint_data().get(0).getPoint_name());
                    if (PointHelper.isImagePoint(String.valueOf(data.getPoint_data().get(0).getPoint_id()))) {
                        pointValue1View.setVisibility(View.GONE);
                        pointIcon1View.setVisibility(View.VISIBLE);
                        // The offline flag is worked out the same way as above, so the image
                        // chosen can reflect an offline device.
                        Glide.with(pointIcon1View).load(PointHelper.getPointImage(String.valueOf(data.getPoint_data().get(0).getPoint_id()), data.getPoint_data().get(0).getValue(), "0".equals(status) || StringUtils.isEmpty(status)))
                                .into(pointIcon1View);
                    } else {
                        pointValue1View.setVisibility(View.VISIBLE);
                        pointIcon1View.setVisibility(View.GONE);
                        // Point id 23008 shows its bare value; every other non-image point shows
                        // the value with its unit.
                        if ( TextUtils.equals( "23008", String.valueOf(data.getPoint_data().get(0).getPoint_id()) ) ) {
                            pointValue1View.setText(data.getPoint_data().get(0).getValue());
                        } else {
                            pointValue1View.setText(data.getPoint_data().get(0).getValueAndUnit());
                        }
                    }
                } else {
                    pointLayout1.setVisibility(View.GONE);
                }
                // The size check comes first so a one-element list never reaches get(1).
                if (data.getPoint_data().size() >= 2 && data.getPoint_data().get(1) != null) {
                    pointLayout2.setVisibility(View.VISIBLE);
                    pointName2View.setText(data.getPoint_data().get(1).getPoint_name());
                    if (PointHelper.isImagePoint(String.valueOf(data.getPoint_data().get(1).getPoint_id()))) {
                        pointValue2View.setVisibility(View.GONE);
                        pointIcon2View.setVisibility(View.VISIBLE);
                        Glide.with(pointIcon2View).load(PointHelper.getPointImage(String.valueOf(data.getPoint_data().get(1).getPoint_id()), data.getPoint_data().get(1).getValue(), "0".equals(status) || StringUtils.isEmpty(status)))
                                .into(pointIcon2View);
                    } else {
                        pointValue2View.setVisibility(View.VISIBLE);
                        pointIcon2View.setVisibility(View.GONE);
                        if ("23008".equals(String.valueOf(data.getPoint_data().get(1).getPoint_id()))) {
                            pointValue2View.setText(data.getPoint_data().get(1).getValue());
                        } else {
                            pointValue2View.setText(data.getPoint_data().get(1).getValueAndUnit());
                        }
                    }
                } else {
                    pointLayout2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Passes null as the row view to the base class.
     */
    protected NewHomePlusDeviceViewHolder() {
        super(null);
    }

    /**
     * Callback given the adapter position of a tapped uninitialized link.
     */
    public interface PositionClickListener {
        void onPositionClick(int position);
    }
}
