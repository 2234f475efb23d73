/*
 * Lists repair rules, each with a title, a check mark and steps text that can be shown or hidden.
 * contents runs parallel to dataList and holds null until a rule's steps arrive, then the joined
 * step text or "--". open() marks a row as expanded and requests its steps only while that row's
 * text is still null; the request goes through the activity, which also shows and hides loading.
 * openPosition and selectPosition are separate indexes where -1 means none; setData resets both
 * and then opens the first rule.
 */
package com.priberel.operationlib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelin.util.common.StringUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.knowledgelibs.KnowledgeLibActivity;
import com.priberel.operationlib.bean.KnowledgeDetailBean;
import com.priberel.operationlib.bean.po.KnowledgeItemPo;
import com.priberel.operationlib.bean.po.OperationStepsPo;

import java.util.ArrayList;
import java.util.List;

/**
 * The repair rules found for a fault: a tap on a title opens its steps (fetched once, getOperRuleDetail),
 * one open at a time; the check mark picks the rule whose steps go back to the work order.
 */
public class KnowledgeAdapter extends BaseAdapter {

    private final KnowledgeLibActivity activity;
    private final List<KnowledgeItemPo> dataList = new ArrayList<>();
    /**
     * Same length and order as dataList; a null entry means the steps have not been loaded yet.
     */
    private final List<String> contents = new ArrayList<>();
    /**
     * Index of the row whose steps are shown, or -1; since it is a single index, only one row is
     * open at a time.
     */
    private int openPosition = -1;
    /**
     * Index of the checked rule, or -1; it is independent of openPosition, so a checked rule can
     * be collapsed.
     */
    private int selectPosition = -1;

    public KnowledgeAdapter(KnowledgeLibActivity activity) {
        this.activity = activity;
    }

    public void setData(List<KnowledgeItemPo> data) {
        dataList.clear();
        // Both lists are cleared and rebuilt together so their indexes stay aligned.
        contents.clear();
        dataList.addAll(data);
        for (int i = 0; i < data.size(); i++) {
            contents.add(null);
        }
        // Indexes from the previous list would point at other rules, so both are reset before the
        // first rule is opened.
        openPosition = -1;
        selectPosition = -1;
        if (!dataList.isEmpty()) {
            open(0);
        }
        notifyDataSetChanged();
    }

    /** The steps of the picked rule, or "" when none is picked. */
    public String getSelectedContent() {
        // Returns "" for no pick, an out-of-range index, or a picked rule whose steps have not
        // arrived yet; a rule with no steps returns "--".
        if (selectPosition < 0 || selectPosition >= contents.size() || contents.get(selectPosition) == null) {
            return "";
        }
        return contents.get(selectPosition);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.opera_item_knowledge_lib, parent, false);
        }
        TextView title = convertView.findViewById(R.id.tvTitle);
        ImageView choose = convertView.findViewById(R.id.ivIsChoose);
        TextView content = convertView.findViewById(R.id.tvLibContent);
        title.setText(dataList.get(position).getOperation_name());
        // Tapping the open row collapses it, and tapping another row opens it, fetching its steps
        // if needed; the previous row closes because openPosition is a single index.
        title.setOnClickListener(v -> {
            if (openPosition == position) {
                openPosition = -1;
            } else {
                open(position);
            }
            notifyDataSetChanged();
        });
        choose.setImageResource(selectPosition == position ? R.drawable.opera_check_pwd : R.drawable.opera_no_check_pwd);
        // Checking a rule also opens it, so its steps load and getSelectedContent has text to
        // return; unchecking leaves the open state as it is.
        choose.setOnClickListener(v -> {
            if (selectPosition == position) {
                selectPosition = -1;
            } else {
                selectPosition = position;
                open(position);
            }
            notifyDataSetChanged();
        });
        content.setVisibility(openPosition == position ? View.VISIBLE : View.GONE);
        content.setText(contents.get(position));
        return convertView;
    }

    private void open(final int position) {
        openPosition = position;
        // Steps already loaded: only the expanded index changes and no request is sent.
        if (contents.get(position) != null) {
            return;
        }
        activity.showLoading();
        // position is captured by the callback so the answer is stored in the right slot of
        // contents.
        activity.addToHttpCallList(HttpRequest.getOperRuleDetail(dataList.get(position).getOperation_id(),
                new HttpGlobalHandlerCallback<KnowledgeDetailBean>() {
                    @Override
                    public void onSuccess(JsonResults<KnowledgeDetailBean> jsonResults) {
                        KnowledgeDetailBean detail = jsonResults.getResult_data();
                        if (detail != null && detail.getOperation_steps() != null && !detail.getOperation_steps().isEmpty()) {
                            StringBuilder text = new StringBuilder();
                            for (OperationStepsPo step : detail.getOperation_steps()) {
                                // Steps are separated by a blank line, and each step is its title,
                                // a line break, then its content; steps A/a and B/b give
                                // "A\r\na\r\n\r\nB\r\nb".
                                if (text.length() > 0) {
                                    text.append("\r\n\r\n");
                                }
                                text.append(StringUtils.dealDirtyString(step.getStep_title())).append("\r\n")
                                        .append(StringUtils.dealDirtyString(step.getStep_content()));
                            }
                            contents.set(position, text.toString());
                        } else {
                            // A missing detail or an empty step list is stored as "--", which also
                            // counts as loaded, so it is not requested again.
                            contents.set(position, "--");
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ErrorNetType netType) {
                        // On error contents keeps null, so opening the rule again sends the
                        // request again.
                        super.onError(netType);
                    }

                    @Override
                    public void onFinish() {
                        // Hides the loading indicator that was shown before the request.
                        activity.hideLoading();
                    }
                }));
    }
}
