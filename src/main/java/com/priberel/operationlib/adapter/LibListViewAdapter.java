/*
 * Lists knowledge entries whose titles expand to show detail text fetched on demand, with at most
 * one entry open and one selected at a time. Open and selected rows are tracked by position and by
 * the holder last used, and getView restores visibility and the check icon from the positions on
 * every bind. Detail text is loaded through the hosting KnowledgeLibActivity's model the first
 * time a row opens and cached in arrayContent by position, which getSelectedData reads. The
 * context must be that activity, since it is cast to it.
 */
package com.priberel.operationlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.knowledgelibs.KnowledgeLibActivity;
import com.priberel.operationlib.bean.KnowledgeDetailBean;
import com.priberel.operationlib.bean.po.KnowledgeItemPo;
import com.priberel.operationlib.model.knowledgelibs.OnGetOperRuleDetailListener;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class LibListViewAdapter extends BaseAdapter {

    private ArrayList<KnowledgeItemPo> dataList = new ArrayList<KnowledgeItemPo>();
    private Context context;
    /**
     * Both positions use -1 for none; otherwise they index dataList and arrayContent.
     */
    private int openPosition = -1;
    private int selectPosition = -1;
    private String[] arrayContent;
    /**
     * Makes the first bind of row 0 open it automatically, once for the adapter's lifetime.
     */
    private boolean firstTag = true;
    /**
     * Holders of the last selected and last opened rows, used to undo their state when another row
     * is picked.
     */
    private ViewHolder vhLast;
    private ViewHolder vhShow;
    public LibListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends the items and grows arrayContent to the full list size, keeping cached texts.
     */
    public void updateData(ArrayList<KnowledgeItemPo> data) {
        dataList.addAll(data);
        // For example, 10 cached entries plus 5 new ones give an array of 15, whose first 10 keep
        // their text and whose last 5 are null.
        arrayContent = arrayContent == null ? new String[dataList.size()] : Arrays.copyOf(arrayContent, dataList.size());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtils.isEmpty(dataList) ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return ListUtils.isNotEmpty(dataList) ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.opera_item_knowledge_lib, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.ivIsChoose = (ImageView) convertView.findViewById(R.id.ivIsChoose);
            holder.tvLibContent = (TextView) convertView.findViewById(R.id.tvLibContent);
            convertView.setTag(holder);
        }

        holder.tvTitle.setText(dataList.get(position).getOperation_name());
        // Each control carries the row position in its tag; setViewCheck and setContentShow read
        // it back into selectPosition and openPosition, so the tag must be set on every bind.
        holder.tvTitle.setTag(position);
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the title toggles the detail text; opening it closes the previously
                // open row.
                if (holder.tvLibContent.getVisibility() == View.VISIBLE) {
                    setContentShow(holder, false);
                } else {
                    setContentShow(holder, true);
                }
            }
        });
        holder.ivIsChoose.setTag(position);
        holder.ivIsChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The condition reduces to !holder.ifChecked: an unchecked row becomes the only
                // selected one after the previous holder is cleared, and a checked row is cleared.
                if (holder.tvLibContent.getVisibility() == View.GONE && !holder.ifChecked || !holder.ifChecked) {
                    if (vhLast != null) {
                        setViewCheck(vhLast,false);
                    }
                    setViewCheck(holder,true);
                    vhLast = holder;
                } else if(holder.ifChecked){
                    setViewCheck(holder,false);
                    vhLast = null;
                }
            }
        });
        holder.tvLibContent.setTag(position);
        // State is restored from positions rather than holders because views are recycled: only
        // the row at openPosition shows its text, and only the one at selectPosition gets the
        // checked icon.
        holder.tvLibContent.setVisibility(openPosition == position ? View.VISIBLE : View.GONE);
        holder.tvLibContent.setText(arrayContent[position]);
        holder.ivIsChoose.setImageResource(selectPosition == position ? R.drawable.opera_check_pwd : R.drawable.opera_no_check_pwd);
        holder.ifChecked = selectPosition == position;
        if(firstTag&&position==0){
            setContentShow(holder, true);
            firstTag=false;
        }

        return convertView;
    }

    class ViewHolder {
        private TextView tvTitle;
        private ImageView ivIsChoose;
        private TextView tvLibContent;
        private boolean ifChecked=false;
    }

    private void setViewCheck(ViewHolder holder, boolean b) {
        if (holder == null) {
            return;
        }

        if (b) {
            // Selecting a row also opens its detail, which may start a load.
            setContentShow(holder, b);
            holder.ivIsChoose.setImageResource(R.drawable.opera_check_pwd);
            selectPosition = (int) holder.ivIsChoose.getTag();
            holder.ifChecked=true;
        } else {
            holder.ivIsChoose.setImageResource(R.drawable.opera_no_check_pwd);
            selectPosition = -1;
            holder.ifChecked=false;
        }
    }


    private void setContentShow(ViewHolder holder, boolean b) {
        if (holder==null){
            return;
        }
        if (b) {
            //上一个已打开的item收缩
            if (vhShow != null && vhShow != holder) {
                setContentShow(vhShow, false);
            }
            holder.tvLibContent.setVisibility(View.VISIBLE);
            // The tag must be the Integer set in getView, or this cast fails.
            openPosition = (int) holder.tvLibContent.getTag();
            getAdviceDetails(openPosition,holder);
            vhShow = holder;
        } else {
            holder.tvLibContent.setVisibility(View.GONE);
            openPosition = -1;
        }
    }

    private void  getAdviceDetails(final int position, final ViewHolder holder){
        // A cached non-empty text is shown directly; otherwise the loading indicator appears and
        // the detail is requested by the row's operation id.
        if (StringUtils.isNotEmpty(arrayContent[position])){
            holder.tvLibContent.setText(arrayContent[position]);
        }else  {
            ((KnowledgeLibActivity)context).showLoading();
            String operation_id = dataList.get(position).getOperation_id();
            ((KnowledgeLibActivity) context).getKnowledgeLibModel().getOperRuleDetailNet(operation_id, new OnGetOperRuleDetailListener() {
                @Override
                public void onSuccess(KnowledgeDetailBean knowledgeDetailBean) {
                    // Each step adds its title and content on separate lines, with a blank line
                    // between steps; two steps give "T1\r\nC1\r\n\r\nT2\r\nC2". The result is
                    // cached only when steps exist, so an empty answer shows "--" and is requested
                    // again next time.
                    String s = "--";
                    if (knowledgeDetailBean != null) {
                        if (ListUtils.isNotEmpty(knowledgeDetailBean.getOperation_steps())) {
                            for (int i = 0; i <knowledgeDetailBean.getOperation_steps().size(); i++) {
                                if(i==0){
                                    s = StringUtils.dealDirtyString(knowledgeDetailBean.getOperation_steps().get(i).getStep_title()) + "\r\n" + StringUtils.dealDirtyString(knowledgeDetailBean.getOperation_steps().get(i).getStep_content());
                                }else {
                                    s += "\r\n\r\n" + StringUtils.dealDirtyString(knowledgeDetailBean.getOperation_steps().get(i).getStep_title()) + "\r\n" + StringUtils.dealDirtyString(knowledgeDetailBean.getOperation_steps().get(i).getStep_content());

                                }
                            }
                            arrayContent[position]=s;
                        }
                    }
                    holder.tvLibContent.setText(s);
                }

                @Override
                public void onError() {
                    holder.tvLibContent.setText("");
                }

                @Override
                public void onFinish() {
                    ((KnowledgeLibActivity) context).hideLoading();
                }
            });
        }
    }

    /**
     * Returns the cached text of the selected row. With nothing selected, index -1 throws and the
     * empty string is returned; a text not yet loaded gives null.
     */
    public String getSelectedData(){
        String data="";
        try{
            data=arrayContent[selectPosition];
        }catch (Exception e){
        }
        return data;
    }
}
