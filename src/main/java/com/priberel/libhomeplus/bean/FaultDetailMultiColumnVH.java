/*
 * Binds a ListViewCommBean whose value is a FaultInfoVo into a name/value row that shows the fault
 * reason as text. When the FaultInfoVo carries a reason URL list, the reason is split on "|", and
 * each code with a matching non-empty URL becomes a coloured, tappable span. Tapping it routes
 * through ARouter to the PDF reader with the code and URL. The first such link also triggers a
 * one-time guide popup anchored on the value view.
 */
package com.priberel.libhomeplus.bean;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.fault.ListViewCommBean;
import com.priberel.libhomeplus.widget.PopMenu;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class FaultDetailMultiColumnVH extends BaseViewHolder<ListViewCommBean> {
    TextView tvName;
    TextView tvValue;
    View line;

    public FaultDetailMultiColumnVH(ViewGroup itemView, int viewType) {
        super(itemView, R.layout.item_fault_detail_mult_column);

        tvName=this.itemView.findViewById(R.id.name_text);
        tvValue=this.itemView.findViewById(R.id.value_text);
        line=this.itemView.findViewById(R.id.view);
    }
    /**
     * Does nothing unless URLConstant.isFirstGuide reports the "_error_info" guide; the same tag
     * is passed to the PopMenu builder.
     */
    private void showGuidePop(View anchorView){
        if (!URLConstant.isFirstGuide("_error_info"))return;
        PopMenu popMenu = new PopMenu.Builder(getContext()).setText(ResourceUtils.getString(R.string.I18N_COMMON_FAULT_CODE_DETAIL)).setTag("_error_info").build();
        if (popMenu.isShowing()) {
            popMenu.dismiss();
        } else {
            popMenu.show(anchorView,false);
        }
    }

    @Override
    public void setData(ListViewCommBean data) {
        super.setData(data);
        // The cast assumes every item routed to this holder carries a FaultInfoVo; any other value
        // type throws ClassCastException here.
        FaultInfoVo faultDetailRespVo= (FaultInfoVo) data.getValue();
        tvName.setText(TextUtils.isEmpty(data.getName()) ? "--" : data.getName());
        if (TextUtils.isEmpty(data.getName())) {
            tvName.setVisibility(View.GONE);
        } else {
            tvName.setVisibility(View.VISIBLE);
        }
        line.setVisibility(data.isShowLine()?View.VISIBLE:View.GONE);
        // A null or empty URL list means no links at all, so the reason is set as plain text.
        if (faultDetailRespVo.getFault_reason_url_list()==null||faultDetailRespVo.getFault_reason_url_list().size()==0){
            tvValue.setText(StringUtils.nullToDefault(faultDetailRespVo.getFault_reason()));
        }else{
            SpannableStringBuilder span =new SpannableStringBuilder();
            String str=StringUtils.nullToDefault(faultDetailRespVo.getFault_reason());
            span.append(str);
            if (!TextUtils.isEmpty(faultDetailRespVo.getFault_reason())){
                // split takes a regex, so the pipe must be escaped. Segment i is paired with URL
                // i, e.g. "E01|E02" with URLs ["u1", ""] links only E01, over characters 0 to 3.
                String[] strings =faultDetailRespVo.getFault_reason().split("\\|");
                boolean isFirst=false;
                for (int i = 0; i < strings.length; i++) {
                    String code =strings[i];
                    if (TextUtils.isEmpty(code))continue;
                    if (!TextUtils.isEmpty(faultDetailRespVo.getFault_reason_url_list().get(i))){
                        // the guide popup is shown only once, at the first linked code
                        if (!isFirst){
                            isFirst=true;
                            showGuidePop(tvValue);
                        }
                        // Copied into a final local because the anonymous span can only capture
                        // effectively final variables, and i changes on each pass.
                        int finalI=i;
                        ClickableSpan click=new ClickableSpan(){
                            @Override
                            public void onClick(View widget) {
                                ARouter.getInstance()
                                        .build("/app/PdfReaderActivity")
                                        .withString("code",code)
                                        .withString("url", faultDetailRespVo.getFault_reason_url_list().get(finalI))
                                        .navigation();
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // Removes the default link underline; the colour comes from the
                                // ForegroundColorSpan instead.
                                ds.setUnderlineText(false);
                            }
                        };
                        // indexOf searches the whole reason string and returns the first match, so
                        // the span lands on the earliest occurrence of that code's text.
                        int start=str.indexOf(code);
                        int end=start+code.length();
                        span.setSpan(click,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(
                                new ForegroundColorSpan(getContext().getResources().getColor(data.getValueColor())), start, end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // Without LinkMovementMethod the TextView would not pass taps on to the
                // ClickableSpans.
                tvValue.setMovementMethod(LinkMovementMethod.getInstance());
            }


            tvValue.setText(span);

        }
    }
}
