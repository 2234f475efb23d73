/*
 * Binds a grouped list of station information rows from a StationInfoTableBean, where each group
 * has a common header and no footer, and each child's layout and binding are chosen by the item's
 * own view type. Types 1 and 3 are editable rows, and type 3 adds installer lines. Their text
 * watcher writes every edit back into the item, into the item's data map under a key chosen by the
 * item's title, and into the table bean. Type 0 is a read-only row with row, right-icon, next-icon
 * and clear actions, and type 2 shows a photo loaded with Glide. User actions leave the adapter
 * only through the OnTableItemListener passed to setItemListener.
 */
package com.priberel.libhomeplus.adapter.station;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.station.StationInfoItemBean;
import com.priberel.libhomeplus.bean.station.StationInfoTableBean;
import com.priberel.libhomeplus.widget.SgEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 模版弃用
 */

@Deprecated
public class StationInfoTableAdapter extends GroupedRecyclerViewAdapter {
   /**
    * Backing data for every count and bind; when it is null, getGroupCount returns 0, so no group
    * or child lookups are requested.
    */
   private StationInfoTableBean tableBean;
    /**
     * Set through setItemListener and read by the click handlers at tap time, not at bind time.
     */
    private OnTableItemListener itemListener;

    /**
     * Keeps a reference to the caller's bean rather than a copy, so edits typed into rows change
     * that bean in place.
     */
    public StationInfoTableAdapter(Context context, StationInfoTableBean tableBean) {
        super(context);
        this.tableBean = tableBean;
    }



    /**
     * 子项布局，按 viewType 区分
     */
    @Override
    public int getChildLayout(int viewType) {
        // Maps the type from getChildViewType to a layout: 0 is the read-only text row, 1 the
        // editable row, 2 the photo row and 3 the editable row with installer lines; any other
        // type yields 0, which is not a layout resource id.
        switch (viewType) {
            case 0:
                return R.layout.item_homeplus_ps_info_table;
            case 1:
                return R.layout.item_edit_homeplus_ps_info_table;
            case 2:
                return R.layout.item_homeplus_ps_photo;
            case 3:
                return R.layout.item_homeplus_ps_installer_info;
            default:
                return 0;
        }
    }

    @Override
    public int getFooterLayout(int viewType) {
        // hasFooter returns false for every group, so no footer layout is supplied.
        return 0;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        // Every group uses the same header layout, matching hasHeader returning true for all
        // groups.
        return R.layout.item_group_comm_header;
    }

    /**
     * The header binds nothing, so it shows only what its layout already contains.
     */
    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // Keeps this view tied to this row instead of letting RecyclerView reuse it for another
        // position; the listeners attached below capture this item and these positions.
        holder.setIsRecyclable(false);
        // The same group and child positions are captured by the watcher below and passed to
        // tableBean.setItemContent.
        final StationInfoItemBean item = tableBean.getGroup(groupPosition).getItem(childPosition);
        // The holder type is the value getChildViewType took from item.getViewType(), so the
        // switch follows the item's own type.
        int type = holder.getItemViewType();
        switch (type) {
            case 3:
            // Types 3 and 1 share this editable binding; only type 3 also fills the installer
            // lines further down.
            case 1: {
                // Required items get a star at the left of the title. setBounds with the minimum
                // size is needed because setCompoundDrawables draws nothing for a drawable without
                // bounds. The else branch clears the star so that a rebound view does not keep it.
                if (item.isMustInput()) {
                    Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.opera_must_input_star);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView) (holder.get(R.id.tv_title))).setCompoundDrawables(drawable, null, null, null);
                } else {
                    ((TextView) (holder.get(R.id.tv_title))).setCompoundDrawables(null, null, null, null);
                }
                holder.setText(R.id.tv_title, item.getTitle());
                // iv_right is a text view whose text is the item's icon string; it is visible only
                // when that string is non-empty.
                if (com.elmelin.util.common.StringUtils.isNotEmpty(item.getRightIconUnicode())) {
                    holder.setVisible(R.id.iv_right, true);
                    holder.setText(R.id.iv_right, item.getRightIconUnicode());
                } else {
                    holder.setVisible(R.id.iv_right, false);
                }

                // The second icon follows the same rule, with its own string.
                if (com.elmelin.util.common.StringUtils.isNotEmpty(item.getRightNextIconUnicode())) {
                    holder.setVisible(R.id.iv_right_next, true);
                    holder.setText(R.id.iv_right_next, item.getRightNextIconUnicode());
                } else {
                    holder.setVisible(R.id.iv_right_next, false);
                }

                SgEditText editText = (SgEditText) (holder.get(R.id.et_text));
                // A disabled item still shows its text but cannot be edited.
                editText.getEditText().setEnabled(item.isEnable());
                // A positive input type is applied with setRawInputType, which changes the content
                // type without replacing the key listener; zero or a negative value falls back to
                // plain text.
                if (item.getInputType() > 0) {
                    editText.getEditText().setRawInputType(item.getInputType());
                } else {
                    editText.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
                }
                editText.setShowBottom(false);
                // A positive maxEms limits the field width in ems and shows SgEditText's bottom
                // part; otherwise maxEms is set to 0 and the bottom stays hidden.
                if (item.getMaxEms() > 0) {
                    editText.getEditText().setMaxEms(item.getMaxEms());
                    editText.setShowBottom(true);
                } else {
                    editText.getEditText().setMaxEms(0);
                    editText.setShowBottom(false);
                }
                // 复用时移除上一次绑定的监听
                if (editText.getEditText().getTag() instanceof TextWatcher) {
                    // The tag is the only handle to the earlier watcher. If it stayed attached,
                    // the setText calls below would run it and write this text into the previously
                    // bound item and positions.
                    editText.getEditText().removeTextChangedListener((TextWatcher) editText.getEditText().getTag());
                }
                // Clears any error from an earlier bind before the validation below can set a new
                // one.
                editText.setErrorTip("");
                // Color and click are configured only for a visible right icon; a color of -1
                // means use the text_regular color.
                if (holder.get(R.id.iv_right).getVisibility() == View.VISIBLE) {
                    if (item.getRightIconColor() != -1) {
                        ((TextView) (holder.get(R.id.iv_right))).setTextColor(item.getRightIconColor());
                    } else {
                        ((TextView) (holder.get(R.id.iv_right)))
                                .setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_regular));
                    }
                    holder.get(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null) {
                                // The listener receives the item, not its position.
                                itemListener.onRightIconClick(item);
                            }
                        }
                    });
                }
                // The next icon forwards through onNextIconTapped only when it is visible.
                if (holder.get(R.id.iv_right_next).getVisibility() == View.VISIBLE) {
                    holder.get(R.id.iv_right_next).setOnClickListener(
                            (View v) -> StationInfoTableAdapter.this.onNextIconTapped(item, v));
                }
                // Battery-capacity rows are matched by the title containing the localized capacity
                // string, the same test updateBeanData uses for design_capacity_battery. While
                // unfocused, the field shows the parsed content in the display format.
                if (item.getTitle().contains(com.elmelin.util.resource.ResourceUtils.getString("I18N_COMMON_BATTERY_CAPACITY"))) {
                    editText.getEditText().setText(com.elmelin.util.resource.ResourceUtils.formatForDisplay(com.elmelin.util.resource.ResourceUtils.parseNumber(item.getContent())));
                    editText.setFocusChangeListener(new SgEditText.OnFocusChange() {
                        @Override
                        public void onFocusChange(boolean hasFocus) {
                            // Filters are saved and emptied around setText so that they cannot
                            // reject or shorten the reformatted text; they are restored at the end
                            // of either branch.
                            InputFilter[] filters = editText.getEditText().getFilters();
                            editText.getEditText().setFilters(new InputFilter[]{});
                            if (hasFocus) {
                                // On focus the content is shown in the input format. The watcher
                                // stays attached here, so this text goes through afterTextChanged
                                // and becomes the item's content.
                                editText.getEditText().setText(com.elmelin.util.resource.ResourceUtils.formatForInput(com.elmelin.util.resource.ResourceUtils.parseNumber(item.getContent())));
                            } else {
                                // On blur the watcher from the tag is detached while the display
                                // format is written, so the display text is not stored as content.
                                // It is reattached afterwards.
                                Object current = editText.getEditText().getTag();
                                if (current instanceof TextWatcher) {
                                    editText.getEditText().removeTextChangedListener((TextWatcher) current);
                                }
                                editText.getEditText().setText(com.elmelin.util.resource.ResourceUtils.formatForDisplay(com.elmelin.util.resource.ResourceUtils.parseNumber(item.getContent())));
                                if (current instanceof TextWatcher) {
                                    editText.getEditText().addTextChangedListener((TextWatcher) current);
                                }
                            }
                            editText.getEditText().setFilters(filters);
                        }
                    });
                } else {
                    // Other rows drop any focus listener left from an earlier bind and show the
                    // raw content.
                    editText.setFocusChangeListener(null);
                    editText.getEditText().setText(item.getContent());
                }
                // Item filters are applied only when the array is non-empty; otherwise the
                // EditText keeps the filters it already has.
                if (item.getInputFilter() != null && item.getInputFilter().length > 0) {
                    editText.getEditText().setFilters(item.getInputFilter());
                }

                editText.getEditText().setHint(item.getEditHint());
                // Bind-time check runs only when both a pattern and content exist, so empty
                // content shows no error. The pattern is used untrimmed here, while the watcher
                // trims it.
                if (!TextUtils.isEmpty(item.getCheckReg()) && com.elmelin.util.common.StringUtils.isNotEmpty(item.getContent())) {
                    if (matchesPattern(item.getCheckReg(), item.getContent())) {
                        editText.setErrorTip("");
                    } else {
                        editText.setErrorTip(com.elmelin.util.resource.ResourceUtils.getString("I18N_COMMON_DATA_FORMAT_ERROR"));
                    }
                }

                // Each installer line is the localized label, a colon, a space and the value from
                // getOtherShow, and it is shown only when that value is non-empty.
                if (type == 3) {
                    if (item.getOtherShow() != null) {
                        if (!TextUtils.isEmpty((CharSequence) item.getOtherShow().get("installer_name"))) {
                            holder.setVisible(R.id.tv_installer_name, true);
                            String text = com.elmelin.util.resource.ResourceUtils.getString("I18N_MENU_NAME_10000144") + com.elmelin.util.resource.ResourceUtils.getString("I18N_COMMON_COLON") + " " + (String) item.getOtherShow().get("installer_name");
                            holder.setText(R.id.tv_installer_name, text);
                        }
                        if (!TextUtils.isEmpty((CharSequence) item.getOtherShow().get("installer_contact"))) {
                            holder.setVisible(R.id.tv_installer_contact, true);
                            String text = com.elmelin.util.resource.ResourceUtils.getString("I18N_COMMON_CONTACT_INFORMATION") + com.elmelin.util.resource.ResourceUtils.getString("I18N_COMMON_COLON") + " " + (String) item.getOtherShow().get("installer_contact");
                            holder.setText(R.id.tv_installer_contact, text);
                        }
                    }
                }

                // Only afterTextChanged acts; the other two callbacks are empty.
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Non-empty text is checked on every change. Emptying the field clears the
                        // error instead of flagging it.
                        if (s.length() > 0) {
                            if (!TextUtils.isEmpty(item.getCheckReg())) {
                                if (matchesPattern(item.getCheckReg().trim(), s)) {
                                    editText.setErrorTip("");
                                } else {
                                    editText.setErrorTip(com.elmelin.util.resource.ResourceUtils.getString("I18N_COMMON_DATA_FORMAT_ERROR"));
                                }
                            }
                            // Any typed text hides the installer lines. The null checks let this
                            // same watcher run on layouts that lack those views.
                            if (holder.get(R.id.tv_installer_name) != null) {
                                holder.setVisible(R.id.tv_installer_name, false);
                            }

                            if (holder.get(R.id.tv_installer_contact) != null) {
                                holder.setVisible(R.id.tv_installer_contact, false);
                            }
                        } else {
                            editText.setErrorTip("");
                        }
                        // Trimmed text is stored in this order: the item, then its data map via
                        // updateBeanData, which reads the content just set, then the table bean at
                        // the captured positions. For example, typing " abc " stores "abc" in all
                        // three places.
                        item.setContent(s.toString().trim());
                        StationInfoTableAdapter.this.updateBeanData(item);
                        StationInfoTableAdapter.this.tableBean.setItemContent(groupPosition, childPosition, s.toString().trim());
                    }
                };
                // Attached after the initial setText, so binding alone does not write back. The
                // tag lets the next bind and the blur handler find the watcher.
                editText.getEditText().addTextChangedListener(watcher);
                editText.getEditText().setTag(watcher);
            }
            break;
            // Type 0 is read-only and shows the content as plain text, or the hint string in the
            // same text view when the content is empty.
            case 0: {
                if (item.isMustInput()) {
                    Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.opera_must_input_star);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView) (holder.get(R.id.tv_title))).setCompoundDrawables(drawable, null, null, null);
                } else {
                    ((TextView) (holder.get(R.id.tv_title))).setCompoundDrawables(null, null, null, null);
                }
                holder.setText(R.id.tv_title, item.getTitle());

                if (!TextUtils.isEmpty(item.getContent())) {
                    holder.setText(R.id.tv_text, item.getContent());
                } else {
                    holder.setText(R.id.tv_text, item.getEditHint());
                }

                if (com.elmelin.util.common.StringUtils.isNotEmpty(item.getRightIconUnicode())) {
                    holder.setVisible(R.id.iv_right, true);
                    holder.setText(R.id.iv_right, item.getRightIconUnicode());
                } else {
                    holder.setVisible(R.id.iv_right, false);
                }

                if (com.elmelin.util.common.StringUtils.isNotEmpty(item.getRightNextIconUnicode())) {
                    holder.setVisible(R.id.iv_right_next, true);
                    holder.setText(R.id.iv_right_next, item.getRightNextIconUnicode());
                } else {
                    holder.setVisible(R.id.iv_right_next, false);
                }

                // Next-icon taps on type 0 rows forward through onNextIconClicked only when the
                // icon is visible.
                if (holder.get(R.id.iv_right_next).getVisibility() == View.VISIBLE) {
                    holder.get(R.id.iv_right_next).setOnClickListener(
                            (View v) -> StationInfoTableAdapter.this.onNextIconClicked(item, v));
                }


                // Same right-icon rules as the editable rows: -1 selects text_regular, and the
                // click is wired only when the icon is visible.
                if (holder.get(R.id.iv_right).getVisibility() == View.VISIBLE) {
                    if (item.getRightIconColor() != -1) {
                        ((TextView) (holder.get(R.id.iv_right))).setTextColor(item.getRightIconColor());
                    } else {
                        ((TextView) (holder.get(R.id.iv_right)))
                                .setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_regular));
                    }
                    holder.get(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null) {
                                itemListener.onRightIconClick(item);
                            }
                        }
                    });
                }

                // Tapping anywhere on the row passes the row view and the item to onItemClick.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onItemClick(holder.itemView, item);
                        }
                    }
                });
                // The clear icon shows only for items that allow clearing and have content.
                // Tapping it calls onClearClick and hides the icon; this code does not change the
                // item's content itself.
                if (item.isShowClear()) {
                    if (!TextUtils.isEmpty(item.getContent())) {
                        holder.setVisible(R.id.icon_clear_text, View.VISIBLE);
                    } else {
                        holder.setVisible(R.id.icon_clear_text, View.GONE);
                    }
                    holder.get(R.id.icon_clear_text).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemListener.onClearClick(item);
                            holder.setVisible(R.id.icon_clear_text, View.GONE);
                        }
                    });
                } else {
                    holder.setVisible(R.id.icon_clear_text, View.GONE);
                }
            }
            break;
            // Non-empty content is given to Glide as the load source and stretched with FIT_XY
            // over a color999 placeholder. Empty content shows the add icon with CENTER_INSIDE.
            case 2: {
                holder.setText(R.id.tv_title, item.getTitle());
                if (com.elmelin.util.common.StringUtils.isNotEmpty(item.getContent())) {
                    ((ImageView) holder.get(R.id.iv_photo))
                            .setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(holder.itemView)
                            .load(item.getContent())
                            .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.color.color999))
                            .into(((ImageView) holder.get(R.id.iv_photo)));
                } else {
                    ((ImageView) holder.get(R.id.iv_photo))
                            .setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    Glide.with(holder.itemView)
                            .load(R.drawable.icon_hp_add)
                            .into(((ImageView) holder.get(R.id.iv_photo)));
                }
                // onItemClick here receives the image view rather than the row view.
                holder.get(R.id.iv_photo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onItemClick(holder.get(R.id.iv_photo), item);
                        }
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    /**
     * Forwards a next-icon tap from a type 0 row to onNextIconClick when a listener is set.
     */
    private void onNextIconClicked(StationInfoItemBean item, View v) {
        if (itemListener != null) {
            itemListener.onNextIconClick(item);
        }
    }

    /**
     * Forwards a next-icon tap from a type 1 or 3 row to onNextIconClick when a listener is set.
     */
    private void onNextIconTapped(StationInfoItemBean item, View v) {
        if (itemListener != null) {
            itemListener.onNextIconClick(item);
        }
    }

    /**
     * Compiles the pattern on each call and tests the whole input with matches(), so "[0-9]+"
     * accepts "123" but rejects "12a". An invalid pattern throws PatternSyntaxException.
     */
    private boolean matchesPattern(String pattern, CharSequence data) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(data);
        return m.matches();
    }

    /**
     * 根据标题把输入内容写入对应的提交字段
     */
    private void updateBeanData(StationInfoItemBean item) {
        String itemTitle = item.getTitle();
        String itemContent = item.getContent();
        // Titles are compared with localized strings, so the mapping follows the current locale's
        // text. The first matching branch wins, and a title that matches none leaves the map
        // unchanged. Only battery capacity uses contains instead of equals.
        if (itemTitle.equals(com.elmelin.util.resource.ResourceUtils.getString("I18N_COMMON_POWER_PLANT_NAME"))) {
            item.getData().put("ps_name", itemContent);
        } else if (itemTitle.equals(com.elmelin.util.resource.ResourceUtils.getString("I18N_COMMON_USER_PHONE"))) {
            item.getData().put("moble_tel", itemContent);
        } else if (itemTitle.equals(com.elmelin.util.resource.ResourceUtils.getString("I18N_COMMON_OWNER_MAILBOX"))) {
            item.getData().put("email", itemContent);
        } else if (itemTitle.equals(com.elmelin.util.resource.ResourceUtils.getString("I18N_COMMON_INSTALLER_ORG_CODE"))) {
            item.getData().put("dealer_org_code", itemContent);
        } else if (itemTitle.equals(com.elmelin.util.resource.ResourceUtils.getString("I18N_COMMON_STATION_ADDRESS"))) {
            item.getData().put("ps_location", itemContent);
        } else if (itemTitle.equals(com.elmelin.util.resource.ResourceUtils.getString("I18N_COMMON_PLANT_CODE"))) {
            item.getData().put("zip_code", itemContent);
        } else if (itemTitle.equals(com.elmelin.util.resource.ResourceUtils.getString("I18N_COMMON_SHIPPING_ZIP_CODE"))) {
            item.getData().put("shipping_zip_code", itemContent);
        } else if (itemTitle.equals(com.elmelin.util.resource.ResourceUtils.getString("I18N_COMMON_SHIPPING_ADDRESS"))) {
            item.getData().put("shipping_address", itemContent);
        } else if (itemTitle.contains(com.elmelin.util.resource.ResourceUtils.getString("I18N_COMMON_BATTERY_CAPACITY"))) {
            item.getData().put("design_capacity_battery", itemContent);
        }
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // The view type comes from the item, so getChildLayout and the bind switch both follow it.
        return tableBean.getGroup(groupPosition).getItem(childPosition).getViewType();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requested only for groups that getGroupCount reported, so tableBean is non-null here.
        return tableBean.getGroup(groupPosition).size();
    }

    @Override
    public int getGroupCount() {
        // A null table gives 0 groups, which keeps the other lookups from running.
        return tableBean == null ? 0 : tableBean.size();
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    /**
     * Replaces any earlier listener. Handlers read the field when tapped, so rows bound before
     * this call also use the new listener.
     */
    public void setItemListener(OnTableItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Callbacks for row actions, each given the bound item. onItemClick also gets the tapped view:
     * the row for type 0, the photo for type 2.
     */
    public interface OnTableItemListener {
        void onRightIconClick(StationInfoItemBean item);

        void onItemClick(View v, StationInfoItemBean item);



        void onNextIconClick(StationInfoItemBean item);

        void onClearClick(StationInfoItemBean item);
    }
}
