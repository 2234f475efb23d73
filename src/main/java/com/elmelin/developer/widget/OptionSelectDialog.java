/*
 * Shows a cancelable single-choice list built from each option's description and passes the tapped
 * position to the listener. A null list shows a no-data toast instead of a dialog, while an empty
 * list still opens one.
 */
package com.elmelin.developer.widget;

import android.content.Context;

import com.elmelin.callback.MapCallBack;
import com.elmelin.pv.dbmodel.SelectOption;
import com.elmelin.storage.R;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.widget.ExDialog;

import java.util.List;

/**
 * 选项选择的 dialog
 */

public class OptionSelectDialog {

    private Context mContext;
    private OnItemClickListener mListener;
    private String mTitle;
    private ExDialog.Builder mBuilder;
    private List<SelectOption> mList;

    public OptionSelectDialog(Context context, String title, List<SelectOption> list,
                              OnItemClickListener listener) {
        this.mTitle = title;
        this.mList = list;
        mContext = context;
        mListener = listener;
    }

    //显示对话框
    public void show() {

        if (mList == null) {
            ToastUtil.showShort(R.string.I18N_COMMON_NO_DATA);
            return;
        }

        // Labels are each option's description, so the listener receives a row position rather
        // than a SelectOption.
        List<String> arrayStrings = ListUtils.map(mList, new MapCallBack<SelectOption, String>() {
            @Override
            public String transform(SelectOption selectOption) {
                return selectOption.getDescription();
            }
        });

        mBuilder = ExDialog.Builder.newInstance(mContext);
        mBuilder.title(mTitle)
                .list(arrayStrings)
                .cancelable(true)
                .selectIcon(R.drawable.libwifinear_icon_default_selection)
                .onItemClick(new ExDialog.OnItemClick() {
                    @Override
                    public void onItemClick(ExDialog dialog, int position) {
                        // A tap with no listener set is ignored.
                        if (mListener != null) {
                            mListener.onClick(position);
                        }
                    }
                }).show();
    }


    public interface OnItemClickListener {
        void onClick(int position);
    }
}
