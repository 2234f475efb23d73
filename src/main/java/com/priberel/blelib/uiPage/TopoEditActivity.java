/*
 * Edits the component grid layout held in the shared ComponentLocalModel singleton and reports
 * each change by posting BleEvent.IS_EDITED on EventBus. initView wires the header, the grid view
 * and a bottom settings panel; initData then reads the grid size and string count from the model
 * and registers the grid's tap callbacks. A cell tap or long press stores the cell in
 * pointX/pointY. A tap opens the scan screen, and onActivityResult later adds or updates the
 * component at that stored point, so the point must not change in between. A long press shows the
 * panel, from which the component is rescanned or removed. The header holds a size picker that
 * changes rows and columns, and a popup that switches the current string.
 */
package com.priberel.blelib.uiPage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.priberel.blelib.R;
import com.priberel.blelib.bean.BleEvent;
import com.priberel.blelib.bean.ComponentLocalModel;
import com.priberel.blelib.bean.ComponentUtil;
import com.priberel.blelib.bean.SingleComponentBean;
import com.priberel.blelib.dialog.DialogBuilder;
import com.priberel.blelib.dialog.DialogHelper;
import com.priberel.blelib.view.ToPoEditView;
import com.priberel.blelib.view.ToPoView;
import com.priberel.libbase.utils.PopupWindowUtils;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.resource.ResourceUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TopoEditActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivLeft;
    private LinearLayout llCenter;
    private TextView tvCenter;
    private TextView tvCellXy;
    private ImageView ivArrow;
    private ImageView ivScale;
    private ToPoEditView toPoEditView;
    private ComponentLocalModel localModel;
    private PopupWindow topPopup;
    private View headView;

    private RadioGroup popupRadioGroup;
    private RelativeLayout setPanel;
    private TextView tvId;
    private TextView tvSn;
    private ImageView ivDismiss;
    private TextView tvRescan;
    private TextView tvRemove;
    /**
     * Grid cell of the last tap or long press. Grid view calls take it as (x, y), while model
     * lookups take it as (y, x).
     */
    private int pointX;
    private int pointY;

    private void initView() {
        headView = findViewById(R.id.head_view);
        toPoEditView = findViewById(R.id.to_po_view);
        ivLeft = findViewById(R.id.iv_left);
        llCenter = findViewById(R.id.ll_center);
        tvCenter = findViewById(R.id.tv_center);
        tvCellXy = findViewById(R.id.tv_cell_xy);
        ivArrow = findViewById(R.id.iv_arrow);
        // The tag starts as closed; onClick casts it to Boolean, so it must be set before any
        // header click.
        ivArrow.setTag(Boolean.FALSE);

        ivLeft.setOnClickListener(this);
        tvCellXy.setOnClickListener(this);
        llCenter.setOnClickListener(this);
        ivScale = findViewById(R.id.iv_scale);
        ivScale.setOnClickListener(this);
        // The title starts at string 1, which matches the first radio button that showTopPopup
        // checks.
        tvCenter.setText(ResourceUtils.format(getString(R.string.I18N_COMMON_GROUP_BUNCH_TITLE_AND), 1));

        setPanel = findViewById(R.id.set_view);
        setPanel.setVisibility(View.INVISIBLE);
        tvId = findViewById(R.id.tv_id);
        tvSn = findViewById(R.id.tv_sn);
        ivDismiss = findViewById(R.id.iv_dismiss);
        tvRescan = findViewById(R.id.tv_rescan);
        tvRemove = findViewById(R.id.tv_remove);
        setPanel.setOnClickListener(this);
        ivDismiss.setOnClickListener(this);
        tvRescan.setOnClickListener(this);
        tvRemove.setOnClickListener(this);
    }


    private void initData() {
        localModel = ComponentLocalModel.getInstance();

        // With fewer than two strings the arrow is hidden, and onClick also returns early for the
        // header, so the string popup can never open.
        if (localModel.getStrings().size() < 2) {
            ivArrow.setVisibility(View.GONE);
        } else {
            ivArrow.setVisibility(View.VISIBLE);
        }
        // The label reads rows x columns, but setGridSize takes columns first; changeSize keeps
        // this same order.
        tvCellXy.setText(MessageFormat.format("{0}x{1}", localModel.getMax_row(), localModel.getMax_column()));
        toPoEditView.setGridSize(localModel.getMax_column(), localModel.getMax_row());
        toPoEditView.setOnTapListener(new ToPoView.TapListener() {
            @Override
            public void onEmptyTap() {
                hideSetView();
            }

            @Override
            public void onRowHeaderTap(final int number) {
                setPanel.setVisibility(View.INVISIBLE);
                String content = ResourceUtils.format(getString(R.string.I18N_COMMON_STRING_ADDED_MODIFY_COMPONENT_NUMBER), number);
                DialogBuilder builder = new DialogBuilder()
                        .setTextColor(getResources().getColor(R.color.dialog_text))
                        .setCancelable(true).setCanceledOnTouchOutside(false)
                        .setConfirmText(ResourceUtils.getString(R.string.I18N_COMMON_MODIFY))
                        .setConfirmTextColor(R.color.dialog_red)
                        .setTitle(ResourceUtils.getString(R.string.I18N_COMMON_PROMPT))
                        .setMessage(content);
                DialogHelper.showDialog(TopoEditActivity.this, builder, new DialogHelper.OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, int which) {
                        if (which == 1) {
                            List<Object> list = new ArrayList<>();
                            list.add(BleEvent.CHANGE_SIZE);
                            list.add(number);
                            EventBus.getDefault().post(list);
                            onBackPressed();
                        }
                    }
                });
            }

            @Override
            public void onCellTap(int x, int y) {
                    // The cell is stored first so the scan result can be written to it; unlike
                    // launchScan, no previous SN is passed here.
                    pointX = x;
                    pointY = y;
                    int stringIndex = toPoEditView.getCurrentStringIndex();
                    int componentIndex = toPoEditView.getCurrentComponentIndex();
                    String index = MessageFormat.format("{0}-{1}", stringIndex, componentIndex);
                    String msg = ResourceUtils.getString(R.string.I18N_COMMON_SCAN_SHUTOFF_QRCODE);
                    ComponentScanActivity.start(TopoEditActivity.this, index, msg, null);
                    setPanel.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onCellLongPress(int x, int y) {
                pointX = x;
                pointY = y;
                showSetView();
            }
        });
    }

    /**
     * The 80 dp bottom padding keeps room for the panel while it is shown; hideSetView sets it
     * back to 0. The component is looked up at the stored point and its string-component index and
     * SN fill the panel.
     */
    private void showSetView() {
        setPanel.setVisibility(View.VISIBLE);
        toPoEditView.setBottomPadding(DensityUtil.dp2px(80.0F));
        SingleComponentBean componentBean = localModel.getSingleComponentBeanByLocation(pointY, pointX);
        tvId.setText(MessageFormat.format("{0}-{1}", componentBean.getString_index(), componentBean.getComponent_index()));
        tvSn.setText(componentBean.getComponent_sn());
    }

    /**
     * Also clears the grid selection and requests a redraw, so the highlighted cell disappears
     * with the panel.
     */
    private void hideSetView() {
        setPanel.setVisibility(View.INVISIBLE);
        toPoEditView.setBottomPadding(0.0F);
        toPoEditView.clearSelection();
        toPoEditView.postInvalidate();
    }

    /**
     * topPopup stays null until the first showTopPopup, hence the null check.
     */
    private void dismissPopup() {
        if (topPopup != null && topPopup.isShowing()) {
            topPopup.dismiss();
        }
    }

    public static void launch(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, TopoEditActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 1001 is handled. If the model has no index at the
        // stored point the cell is empty and a component is added; otherwise its SN is replaced
        // and the panel is refreshed to show the new SN.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                String device_sn = data.getStringExtra("sn");
                // only the last 10 characters of the scanned code are kept
                device_sn = ComponentUtil.getEndSubstring(device_sn, 10);
                String index = localModel.getIndexByLocation(pointY, pointX);
                if (index == null) {
                    toPoEditView.addComponent(pointX, pointY, device_sn);
                } else {
                    toPoEditView.updateComponentSn(pointX, pointY, device_sn);
                    showSetView();
                }
                EventBus.getDefault().post(BleEvent.IS_EDITED);
            }
        }
    }

    /**
     * The checks are separate ifs rather than else-ifs; each view matches at most one of them. The
     * popup's dismiss listener also calls this method with llCenter.
     */
    @Override
    public void onClick(View v) {

        if (v.equals(ivLeft)) {
            finish();
        }

        if (v.equals(ivDismiss)) {
            hideSetView();
        }

        if (v.equals(tvRescan)) {
            launchScan();
        }

        if (v.equals(tvRemove)) {
            promptRemove();
        }

        if (v.equals(tvCellXy)) {
            showSizePicker();
        }

        if (v.equals(ivScale)) {
            toPoEditView.zoomOut();
        }

        if (v.equals(llCenter)) {
            if (localModel.getStrings().size() < 2) {
                return;
            }
            // the arrow's tag tells whether the string popup is open
            Boolean aBoolean = (Boolean) ivArrow.getTag();
            // The tag is flipped before the popup is shown or dismissed; a dismissal not started
            // here calls back into this branch, which flips it back and closes the arrow.
            ivArrow.setTag(!aBoolean);
            // A true tag means the popup was open, so this click closes it and points the arrow
            // down again.
            if (aBoolean) {
                ivArrow.setImageResource(R.drawable.pull_down_down);
                dismissPopup();
            } else {
                ivArrow.setImageResource(R.drawable.pullup_down);
                showTopPopup();
            }
        }
    }

    /**
     * Used by the panel's rescan button, which passes the cell's current SN as the previous value
     * for the scan screen.
     */
    private void launchScan() {
        String index = MessageFormat.format("{0}-{1}", toPoEditView.getCurrentStringIndex(), toPoEditView.getCurrentComponentIndex());
        String msg = ResourceUtils.getString(R.string.I18N_COMMON_SCAN_SHUTOFF_QRCODE);
        String preSn = toPoEditView.getComponentSn(pointX, pointY);
        ComponentScanActivity.start(this, index, msg, preSn);
    }

    /**
     * The model's index uses a dot while the message uses a dash. For example "2.5" becomes "2-5",
     * giving string 2 and component 5. The strings list is zero-based, so string 2 is at position
     * 1. When string 2 holds exactly 5 components, the removed one is its last, and the message
     * switches to I18N_COMMON_REMOVE_COMPONENT formatted with 2 and 5.
     */
    private void promptRemove() {
        String index = localModel.getIndexByLocation(pointY, pointX);
        index = index.replace(".", "-");
        String content = ResourceUtils.format(getString(R.string.I18N_COMMON_REMOVE_COMPONENT_WITH_SELF_AND), index);
        int stringId = Integer.parseInt(index.split("-")[0]);
        int indexId = Integer.parseInt(index.split("-")[1]);
        ComponentLocalModel.StringBean stringBean = localModel.getStrings().get(stringId - 1);
        if (stringBean.getComponents().size() == indexId) {
            String string = getString(R.string.I18N_COMMON_REMOVE_COMPONENT);
            content = ResourceUtils.format(string, stringId, indexId);
        }
        showRemoveDialog(content);
    }

    private void showRemoveDialog(String content) {
        DialogBuilder builder = new DialogBuilder()
                .setTextColor(R.color.dialog_text)
                .setConfirmTextColor(R.color.dialog_red)
                .setConfirmText(ResourceUtils.getString(R.string.I18N_COMMON_REMOVE))
                .setCancelable(true).setCanceledOnTouchOutside(false)
                .setTitle(content);

        DialogHelper.showDialog(this, builder, new DialogHelper.OnDialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog, int which) {
                if (which == 1) {
                    // hideSetView leaves pointX/pointY untouched, so the delete below still
                    // targets the selected cell.
                    hideSetView();
                    toPoEditView.deleteComponent(pointX, pointY);
                    EventBus.getDefault().post(BleEvent.IS_EDITED);
                }
            }
        });
    }

    /**
     * Both wheels list 1 to 48, and a chosen label is parsed back to its number, so option
     * position i means size i+1.
     */
    private void showSizePicker() {
        final List<String> rowLables = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            rowLables.add(String.valueOf(i + 1));
        }
        final List<String> columnLables = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            columnLables.add(String.valueOf(i + 1));
        }

        com.bigkoo.pickerview.OptionsPickerView pickerView = new com.bigkoo.pickerview.OptionsPickerView.Builder(this, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                int row = Integer.parseInt(rowLables.get(options1));
                int column = Integer.parseInt(columnLables.get(options2));
                changeSize(row, column);

            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, null)
                .setDividerColor(getResources().getColor(R.color.divider_color_blue))
                .setBgColor(Color.WHITE)
                .build();
        pickerView.setNPicker(rowLables, columnLables, null);
        // Preselects the current size. For example, 6 rows gives position 5, which is the label
        // "6".
        pickerView.setSelectOptions(localModel.getMax_row() - 1, localModel.getMax_column() - 1);
        pickerView.show();
    }

    /**
     * A size that keeps every placed component inside the grid is applied at once. Otherwise a
     * dialog warns that components fall outside, and confirming clears all component locations
     * before applying the new size.
     */
    private void changeSize(final int row, final int column) {
        boolean isOutOfBounds = localModel.isOutOfBounds(row, column);
        if (!isOutOfBounds) {
            localModel.setBound(row, column);
            toPoEditView.setGridSize(column, row);
            String press_String = row + "x" + column;
            tvCellXy.setText(press_String);
            EventBus.getDefault().post(BleEvent.IS_EDITED);
        } else {
            String content = ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_BEYOND_NEW_LAYOUT);
            DialogBuilder builder = new DialogBuilder()
                    .setTextColor(R.color.dialog_text)
                    .setConfirmTextColor(R.color.dialog_red)
                    .setConfirmText(ResourceUtils.getString(R.string.I18N_COMMON_TILL_SEARCHING))
                    .setCancelable(true).setCanceledOnTouchOutside(false)
                    .setTitle(content);
            DialogHelper.showDialog(this, builder, new DialogHelper.OnDialogClickListener() {
                @Override
                public void onClick(AlertDialog dialog, int which) {
                    if (which == 1) {
                        // Locations are cleared before setBound, so no placed component remains
                        // outside the smaller grid.
                        localModel.cleanLocation();
                        setPanel.setVisibility(View.INVISIBLE);
                        toPoEditView.clearSelection();
                        localModel.setBound(row, column);
                        toPoEditView.setGridSize(column, row);
                        String press_String = MessageFormat.format("{0}x{1}", row, column);
                        tvCellXy.setText(press_String);
                        EventBus.getDefault().post(BleEvent.IS_EDITED);
                    }
                }
            });
        }
    }

    /**
     * The radio group is inflated once and reused on later opens. The setup loop reads four
     * children, so the layout must hold at least four RadioButtons. At first only the first button
     * is enabled, and buttons past the model's string count are hidden.
     */
    private void showTopPopup() {
        PopupWindowUtils popuHelper = PopupWindowUtils.getInstance();
        if (popupRadioGroup == null) {
            popupRadioGroup = (RadioGroup) View.inflate(getApplication(), R.layout.topo_pop_top, null);
            RadioButton rb = (RadioButton) popupRadioGroup.getChildAt(0);
            rb.setChecked(true);
            for (int i = 0; i < 4; i++) {
                RadioButton childAt = (RadioButton) popupRadioGroup.getChildAt(i);
                childAt.setText(ResourceUtils.format(getString(R.string.I18N_COMMON_GROUP_BUNCH_TITLE_AND), (i + 1)));
                if (i > 0) {
                    childAt.setEnabled(false);
                }
                if (i >= localModel.getStrings().size()) {
                    childAt.setVisibility(View.GONE);
                }
            }
            popupRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Maps the checked id to its 1-based position, and falls back to string 1 when
                    // no child matches.
                    int currentString = 1;
                    for (int i = 0; i < group.getChildCount(); i++) {
                        View radioButton = group.getChildAt(i);
                        if (radioButton.getId() == checkedId) {
                            currentString = i + 1;
                        }
                    }
                    tvCenter.setText(ResourceUtils.format(getString(R.string.I18N_COMMON_GROUP_BUNCH_TITLE_AND), currentString));
                    toPoEditView.setCurrentStringIndex(currentString);
                    // Closing the popup here fires the dismiss listener below, which resets the
                    // arrow and its tag.
                    topPopup.dismiss();
                }
            });
        }
        // Runs on every open. It enables button i+1 once string i+1 is full, so a string becomes
        // selectable after the one before it is full. For example, with 3 strings it checks
        // strings 1 and 2. Buttons are never disabled again.
        for (int i = 0; i < localModel.getStrings().size() - 1; i++) {
            if (localModel.isStringFull(i + 1)) {
                View rb = popupRadioGroup.getChildAt(i + 1);
                rb.setEnabled(true);
            }
        }
        // The popup is 52 dp high, spans the screen width and is anchored to the header view.
        int topTipsHeight = DensityUtil.dp2px(52.0F);
        int popupWidth = DensityUtil.getScreenWidth();

        topPopup = popuHelper.showPopup(this, popupRadioGroup, headView, popupWidth, topTipsHeight, 0);
        topPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A tag that is still true means the popup was closed by a selection or an outside
                // touch, not by the header. Replaying the header click flips the tag back and
                // resets the arrow image.
                if ((Boolean) ivArrow.getTag()) {
                    onClick(llCenter);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen flags are set before the layout is inflated, and initView must run before
        // initData because initData uses the views.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_to_po);
        initView();
        initData();
    }
}
