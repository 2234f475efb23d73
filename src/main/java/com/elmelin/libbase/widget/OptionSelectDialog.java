/*
 * Shows a list dialog of option descriptions and passes the index the user taps to a listener. The
 * constructor only stores its arguments. show() maps each SelectOption to its description and
 * keeps the list order, so the index reported points to the same position in the caller's list.
 * When the list is null it shows a no-data toast instead.
 */
package com.elmelin.libbase.widget;

import android.content.Context;

import com.elmelin.callback.MapCallBack;
import com.elmelin.libbase.bean.SelectOption;
import com.elmelin.resourcelib.R;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.widget.ExDialog;

import java.util.List;

public class OptionSelectDialog {

    private ExDialog.Builder mBuilder;

    private Context mContext;
    private String mTitle;
    private List<SelectOption> mList;
    private OnItemClickListener mListener;

    /**
     * 选择列表对话框
     */
    public OptionSelectDialog(Context context, String title, List<SelectOption> list, OnItemClickListener listener) {
        this.mTitle = title;
        this.mList = list;
        this.mContext = context;
        this.mListener = listener;
    }

    public void show() {

        if (mList == null) {
            ToastUtil.showShort(R.string.I18N_COMMON_NO_DATA);
            return;
        }

        // The order of the descriptions must match mList, because callers turn the index back into
        // an option.
        List<String> descriptionList = ListUtils.map(mList, new MapCallBack<SelectOption, String>() {
            @Override
            public String transform(SelectOption o) {
                return o.getDescription();
            }
        });

        mBuilder = ExDialog.Builder.newInstance(mContext);
        mBuilder.title(mTitle)
                .list(descriptionList)
                .cancelable(true)
                .selectIcon(R.drawable.libblebase_icon_default_selection)
                .onItemClick(new ExDialog.OnItemClick() {
                    @Override
                    public void onItemClick(ExDialog dialog, int selectIndex) {
                        // A null listener is allowed, and the tap is then ignored.
                        if (mListener != null) {
                            mListener.onClick(selectIndex);
                        }
                    }
                })
                .show();
    }

    /**
     * selectIndex is the position of the tapped row in the list given to the constructor.
     */
    public interface OnItemClickListener {
        void onClick(int selectIndex);
    }
}
