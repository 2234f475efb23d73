/*
 * Base fragment that shows a bottom detail panel for one component of one string in a
 * ComponentLocalModel. The panel is inflated once into the activity's content view and reused.
 * Later calls only refill its texts and make it visible, and hidePopup hides it again. While the
 * panel is shown, the subclass's component view gets 80 dp of bottom padding, which is removed on
 * hide, and onPopupDismissed lets the subclass react. componentModel must be set before the first
 * popup is shown.
 */
package com.priberel.blelib.uiPage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.priberel.blelib.R;
import com.priberel.blelib.bean.ComponentLocalModel;
import com.priberel.blelib.bean.SingleComponentBean;
import com.priberel.blelib.view.BaseComponentView;
import com.priberel.libbase.BaseApplication;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;

import java.util.Locale;

/**
 * Subclasses supply the component view that gets padded and the dismiss callback.
 */
public abstract class BasePreviewFragment extends Fragment implements View.OnClickListener {
    protected View contentView;
    protected ComponentLocalModel componentModel;
    protected TextView currentKey;
    protected TextView currentValue;
    protected ImageView dismissButton;
    private TextView healthStatusText;
    protected TextView idText;
    protected TextView powerKey;
    protected TextView powerValue;
    protected ViewGroup popupView;
    private TextView statusText;
    protected TextView snText;
    protected TextView temperatureKey;
    protected TextView temperatureValue;
    protected TextView timeText;
    protected TextView voltageKey;
    protected TextView voltageValue;
    /**
     * Read only when the popup is first inflated, so changing it later does not hide or show the
     * power and current rows already built.
     */
    private boolean detailShown = false;

    public abstract BaseComponentView getComponentView();

    @Override
    public void onClick(View view) {
        // Clicks on the panel itself also arrive here and do nothing, which keeps them from
        // reaching views below.
        if (view.equals(this.dismissButton)) {
            hidePopup();
        }
    }

    protected int dpToPx(float dp) {
        float density = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 25 dp at density 2.625 is 65.625, plus 0.5
        // gives 66.125, which becomes 66 instead of 65.
        return (int) ((dp * density) + 0.5f);
    }

    protected void showComponentPopup(int stringIdx, int compIdx) {
        // stringIdx is zero-based but compIdx is one-based, hence the - 1 here and the stringIdx +
        // 1 in the label.
        ComponentLocalModel.StringBean string = this.componentModel.getStrings().get(stringIdx);
        SingleComponentBean comp = string.getComponents().get(compIdx - 1);
        if (this.popupView == null) {
            ViewGroup parent = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            this.popupView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.logic_pop_bottom, parent, false);
            this.dismissButton = (ImageView) this.popupView.findViewById(R.id.iv_dismiss);
            this.idText = (TextView) this.popupView.findViewById(R.id.tv_id);
            this.snText = (TextView) this.popupView.findViewById(R.id.tv_sn);
            this.statusText = (TextView) this.popupView.findViewById(R.id.tv_statu);
            this.healthStatusText = (TextView) this.popupView.findViewById(R.id.tv_health_statu);
            this.powerKey = (TextView) this.popupView.findViewById(R.id.tv_p_key);
            this.voltageKey = (TextView) this.popupView.findViewById(R.id.tv_u_key);
            this.currentKey = (TextView) this.popupView.findViewById(R.id.tv_i_key);
            this.temperatureKey = (TextView) this.popupView.findViewById(R.id.tv_t_key);
            this.powerValue = (TextView) this.popupView.findViewById(R.id.tv_p_val);
            this.voltageValue = (TextView) this.popupView.findViewById(R.id.tv_u_val);
            this.currentValue = (TextView) this.popupView.findViewById(R.id.tv_i_val);
            this.temperatureValue = (TextView) this.popupView.findViewById(R.id.tv_t_val);
            this.timeText = (TextView) this.popupView.findViewById(R.id.tv_time);
            // A shutdown type above 1 hides the temperature rows for the life of the panel, since
            // this block runs only on first inflation.
            if (this.componentModel.getShutdownType() > 1) {
                this.temperatureKey.setVisibility(View.GONE);
                this.temperatureValue.setVisibility(View.GONE);
            }
            if (getDetailShown()) {
                this.powerKey.setVisibility(View.GONE);
                this.powerValue.setVisibility(View.GONE);
                this.currentKey.setVisibility(View.GONE);
                this.currentValue.setVisibility(View.GONE);
            }
            this.popupView.setOnClickListener(this);
            this.dismissButton.setOnClickListener(this);
            parent.addView(this.popupView);
        }
        this.popupView.setVisibility(View.VISIBLE);
        getComponentView().setBottomPadding(dpToPx(80.0f));
        // For stringIdx 1 and compIdx 5 this gives "2- 5", since %2d pads to two characters and
        // %1d adds nothing.
        this.idText.setText(String.format(Locale.CHINA, "%1d-%2d", stringIdx + 1, compIdx));
        this.snText.setText(comp.getComponent_sn());
        // Each reading gets its unit, with "--" passed as the default.
        this.powerValue.setText(StringUtils.withUnitOrDefault(comp.getPower(), "W", "--"));
        this.voltageValue.setText(StringUtils.withUnitOrDefault(comp.getVoltage(), "V", "--"));
        this.currentValue.setText(StringUtils.withUnitOrDefault(comp.getElectricity(), "A", "--"));
        this.temperatureValue.setText(StringUtils.withUnitOrDefault(comp.getTemperature(), "°C", "--"));
        if (StringUtils.isEmptyString(string.getTime_stamp())) {
            this.timeText.setText("");
        } else {
            this.timeText.setText(string.getTime_stamp());
        }
        this.statusText.setVisibility(View.VISIBLE);
        String healthStatu = comp.getDev_fault_status();
        // Fast shutdown forces the health switch into its default branch, which hides the health
        // text.
        if (string.isFastShutDown()) {
            healthStatu = "null";
        }
        this.healthStatusText.setVisibility(View.VISIBLE);
        // Health codes "1" and "2" pick single or dual text by shutdown type; any other value
        // hides the line.
        switch (healthStatu) {
            case "1":
                String singleText = ResourceUtils.getString(R.string.I18N_COMMON_SINGLE_BREAKDOWN);
                if (this.componentModel.getShutdownType() > 1) {
                    singleText = ResourceUtils.getString(R.string.I18N_COMMON_DUAL_BRAKDOWN);
                }
                this.healthStatusText.setText(singleText);
                this.healthStatusText.setTextColor(-1562584);
                break;
            case "2":
                String singleText2 = ResourceUtils.getString(R.string.I18N_COMMON_SINGLE_WARN);
                if (this.componentModel.getShutdownType() > 1) {
                    singleText2 = ResourceUtils.getString(R.string.I18N_COMMON_DUAL_WARN);
                }
                this.healthStatusText.setText(singleText2);
                this.healthStatusText.setTextColor(-1074154);
                break;
            default:
                this.healthStatusText.setTextColor(-16048075);
                this.healthStatusText.setVisibility(View.GONE);
                break;
        }
        // Offline status on the string or the component overrides everything: health is hidden and
        // all readings are blanked, even though they were filled above.
        if ("0".equals(string.getDev_status()) || "0".equals(comp.getDev_status())) {
            this.statusText.setTextColor(-6908266);
            this.statusText.setText(ResourceUtils.getString(R.string.I18N_COMMON_OFFLINE));
            this.healthStatusText.setVisibility(View.GONE);
            this.powerValue.setText("--");
            this.voltageValue.setText("--");
            this.currentValue.setText("--");
            this.temperatureValue.setText("--");
            this.timeText.setText("");
            return;
        }
        // A fast-shutdown fault keeps the readings but shows the fault status and clears the time.
        if ("1".equals(comp.getFast_shut_down_fault())) {
            this.statusText.setTextColor(-1562584);
            this.statusText.setText(ResourceUtils.getString(R.string.I18N_COMMON_SHUTDOWN_FAULT));
            this.timeText.setText("");
            return;
        }
        // Only the normal case hides the status line.
        this.statusText.setVisibility(View.GONE);
    }

    protected void hidePopup() {
        // Before the first popup this does nothing. Once a panel exists, each call resets the
        // padding and calls onPopupDismissed, even if the panel is already hidden.
        if (this.popupView != null) {
            this.popupView.setVisibility(View.GONE);
            getComponentView().setBottomPadding(0.0f);
            onPopupDismissed();
        }
    }

    protected abstract void onPopupDismissed();

    public boolean getDetailShown() {
        return this.detailShown;
    }

    public void setDetailShown(boolean detailShown) {
        this.detailShown = detailShown;
    }
}
