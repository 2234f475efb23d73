/*
 * Holds a form made of groups of station info items and checks the form's validity each time item
 * content is set through setItemContent. All writes go through a group index and an item index. A
 * content write also marks the table as changed and reports the result to the listener, if one is
 * set. The other setters change rows without running the check.
 */
package com.priberel.libhomeplus.bean.station;

import android.text.InputFilter;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StationInfoTableBean {

    /**
     * 所有的Group项
     */
    private List<StationInfoGroupBean> table;

    /**
     * 是否发生过数据变化
     */
    private boolean isDataChanged = false;

    public StationInfoTableBean() {
        table = new ArrayList<>(2);
    }

    /**
     * 检查输入规则
     */
    private void checkInputRule() {
        // Starts out valid, so an empty table, or one where every row passes, reports true; the
        // first row that fails breaks out of both loops.
        boolean isValid = true;
        for (StationInfoGroupBean groupBean : table) {
            for (StationInfoItemBean itemBean : groupBean.getGroups()) {
                // Required row: empty content fails; otherwise a non-empty regex must match the
                // whole content, and then the data map must be non-empty. For example, content
                // "12" with regex \d+ passes the regex but still fails if no data was set.
                if (itemBean.isMustInput()) {
                    if (TextUtils.isEmpty(itemBean.getContent())) {
                        isValid = false;
                    } else if (!TextUtils.isEmpty(itemBean.getCheckReg())) {
                        isValid = isMatches(itemBean.getCheckReg(), itemBean.getContent());
                    }

                    if(isValid)
                        isValid = itemBean.getData().size()> 0;
                } else {
                    // An optional row with empty content is skipped; filled content goes through
                    // the same regex and data checks as a required row.
                    if (!TextUtils.isEmpty(itemBean.getContent())) {
                        if (!TextUtils.isEmpty(itemBean.getCheckReg())) {
                            isValid = isMatches(itemBean.getCheckReg(), itemBean.getContent());
                        }
                        if (isValid) {
                            isValid = itemBean.getData().size() > 0;
                        }
                    }
                }

                if (!isValid) {
                    break;
                }
            }
            if (!isValid) {
                break;
            }
        }
        if (mOnTableInputListener != null) {
            mOnTableInputListener.onTableInput(isValid);
        }
    }

    private boolean isMatches(String regx, CharSequence text) {
        // Compiles the pattern on every call; matches() needs the whole text to match, and a
        // malformed pattern throws PatternSyntaxException.
        return Pattern.compile(regx).matcher(text).matches();
    }

    public void addGroup(StationInfoGroupBean groupBean) {
        table.add(groupBean);
    }

    public void addGroupAt(int position, StationInfoGroupBean groupBean) {
        table.add(position, groupBean);
    }

    public StationInfoGroupBean getGroup(int groupIndex) {
        // Out-of-range indexes give null, and the item setters below then do nothing.
        if (groupIndex < 0 || groupIndex >= table.size())
            return null;
        return table.get(groupIndex);
    }

    public List<StationInfoGroupBean> getTable() {
        return table;
    }

    public boolean isDataChanged() {
        return isDataChanged;
    }

    public void removeGroupAt(int groupIndex) {
        table.remove(groupIndex);
    }

    public void setInputFilters(int groupIndex, int itemIndex, InputFilter[] inputFilters) {
        if (getGroup(groupIndex) == null) return;
        // The item index must lie within the group, because getItem returns null past the end and
        // the call on that null would throw.
        getGroup(groupIndex).getItem(itemIndex).setInputFilters(inputFilters);
    }

    public void setItemContent(int groupIndex, int itemIndex, String content) {
        if (getGroup(groupIndex) == null)
            return;
        // The flag is set before the content is stored and stays true; nothing here resets it.
        if (!isDataChanged) isDataChanged = true;
        getGroup(groupIndex).getItem(itemIndex).setContent(content);
        // Validation runs after the new content is stored, so the listener sees the updated value.
        checkInputRule();
    }

    public void setItemData(int groupIndex, int itemIndex, String key, String value) {
        if (getGroup(groupIndex) == null) return;
        getGroup(groupIndex).getItem(itemIndex).getData().put(key, value);
    }

    public void setItemEnable(int groupIndex, int itemIndex, boolean enable) {
        if (getGroup(groupIndex) == null) return;
        getGroup(groupIndex).getItem(itemIndex).setEnable(enable);
    }

    public void setItemTitle(int groupIndex, int itemIndex, String title) {
        if (getGroup(groupIndex) == null) return;
        getGroup(groupIndex).getItem(itemIndex).setTitle(title);
    }

    private OnTableInputListener mOnTableInputListener;

    public void setOnTableInputListener(OnTableInputListener listener) {
        mOnTableInputListener = listener;
    }

    public int size() {
        return table.size();
    }

    public interface OnTableInputListener {
        void onTableInput(boolean isValid);
    }
}
