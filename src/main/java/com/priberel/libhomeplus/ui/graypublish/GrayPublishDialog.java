/*
 * Shows a dialog whose middle is a web view rendering the bean's HTML body, whose header layout
 * and background image depend on the bean's window style, and whose footer lists one button per
 * button-info entry. show() builds the dialog and keeps it in a field. The close buttons are wired
 * to dismiss(), which closes that stored dialog and then runs the caller's callback. The header
 * views are also stored in fields, so each call to show() rebinds them to the newly inflated
 * header.
 */
package com.priberel.libhomeplus.ui.graypublish;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.priberel.isolarui.widget.FontIconView;
import com.priberel.libbase.widget.DisplayWebView;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.GrayPublishBean;
import com.elmelin.widget.CommonDialog;

import java.util.List;

public class GrayPublishDialog {
    private DisplayWebView webView;
    private Context context;
    private CommonDialog dialog;
    private LinearLayout layoutClose;
    private FontIconView btnClose1;
    private FontIconView btnClose2;
    private ImageView bgHead;
    private View bgHeadNormal;

    public GrayPublishDialog(Context context) {
        this.context = context;
    }

    /**
     * Inflates the content layout and fills its web view through loadBody, keeping the web view in
     * a field.
     */
    private View createWebView(GrayPublishBean grayPublishBean) {
        View view = View.inflate(context, R.layout.gray_publish_dialog_content, null);
        webView = (DisplayWebView) view.findViewById(R.id.wv_customDialog);
        loadBody(webView, grayPublishBean);
        return view;
    }

    /**
     * Returns null when the bean has no button entries (null or empty list), so the dialog is
     * built with no footer. Otherwise each entry becomes a list row through the adapter, and
     * clicks go to the given listener.
     */
    private View createFootView(GrayPublishBean grayPublishBean, GrayPublishButtonAdapter.OnButtonClickListener onButtonClickListener) {
        List<GrayPublishBean.CanaryReleaseButtonInfoQueryDtosBean> dtosBeans = grayPublishBean.getCanary_release_button_info_query_dtos();
        if (dtosBeans == null || dtosBeans.isEmpty()) return null;
        ListView listView = (ListView) View.inflate(context, R.layout.dynamic_gray_publish_foot_view, null);
        GrayPublishButtonAdapter adapter = new GrayPublishButtonAdapter(context, R.layout.item_gray_publish_btn, dtosBeans, onButtonClickListener);
        listView.setAdapter(adapter);
        return listView;
    }

    private View createHeadView(GrayPublishBean grayPublishBean, CloseCallback closeCallback) {
        View view = View.inflate(context, R.layout.dynamic_gray_publish_head_view, null);
        layoutClose = (LinearLayout) view.findViewById(R.id.layout_close);
        btnClose1 = (FontIconView) view.findViewById(R.id.btn_close1);
        btnClose2 = (FontIconView) view.findViewById(R.id.btn_close2);
        bgHead = (ImageView) view.findViewById(R.id.bg_head);
        bgHeadNormal = view.findViewById(R.id.bg_head_normal);

        // Style 3 shows the layout_close container over the rocket image and hides btnClose2.
        // Style 2 shows btnClose2 over the brand image. Any other value, including 0, shows the
        // plain header view instead of an image.
        if (grayPublishBean.getWindow_style() == 3) { //火箭
            layoutClose.setVisibility(View.VISIBLE);
            btnClose2.setVisibility(View.GONE);
            bgHeadNormal.setVisibility(View.GONE);
            bgHead.setVisibility(View.VISIBLE);
            bgHead.setImageResource(R.drawable.bg_update_rocket);
        } else if (grayPublishBean.getWindow_style() == 2) { //品牌背景图
            layoutClose.setVisibility(View.GONE);
            btnClose2.setVisibility(View.VISIBLE);
            bgHeadNormal.setVisibility(View.GONE);
            bgHead.setVisibility(View.VISIBLE);
            bgHead.setImageResource(R.drawable.bg_update_sungrow);
        } else { //普通
            layoutClose.setVisibility(View.GONE);
            btnClose2.setVisibility(View.VISIBLE);
            bgHeadNormal.setVisibility(View.VISIBLE);
            bgHead.setVisibility(View.GONE);
        }

//1.当该字段等于 1 时，代表 窗口可 关闭，右上角返回键显示
//其他值：隐藏关闭按钮
        if (grayPublishBean.getHave_cancel() == 1) {
            btnClose1.setOnClickListener(v -> onCloseOneClick(closeCallback, v));
            btnClose2.setOnClickListener(v -> onCloseTwoClick(closeCallback, v));
        } else {
            layoutClose.setVisibility(View.GONE);
            btnClose2.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Both close handlers ignore the clicked view and go through dismiss, so the dialog is closed
     * before the callback runs.
     */
    private void onCloseOneClick(final CloseCallback closeCallback, final View v) {
        dismiss(closeCallback);
    }

    private void onCloseTwoClick(final CloseCallback closeCallback, final View v) {
        dismiss(closeCallback);
    }

    /**
     * The bean's body is inserted as-is between a fixed head and closing tags. The viewport meta
     * pins the scale at 1.0 with user scaling off, matching the zoom settings below. The null base
     * URL makes loadDataWithBaseURL use the platform's default about:blank origin.
     */
    private void loadBody(DisplayWebView webView, GrayPublishBean grayPublishBean) {
        StringBuilder builder = new StringBuilder();
        builder.append("<html>\n" +
                "<head>\n");
        builder.append("  <meta charset=\"utf-8\">\n");
        String content = "width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=0";
        String name = "viewport";
        builder.append("  <meta name=\"" + name + "\"\n" +
                "        content=\"" + content + "\">\n" +
                "</head>\n<body>");
        builder.append(grayPublishBean.getBody());
        builder.append("</body>\n" +
                "</html>");
        webView.loadDataWithBaseURL(null, builder.toString(), "text/html", "utf-8", null);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.clearCache(true);
        webView.clearHistory();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Posting runs the measure after the current layout pass. measure(0, 0) passes
                // UNSPECIFIED specs, so the view re-measures against the content that has just
                // rendered.
                webView.post(() -> webView.measure(0, 0));
            }
        });
    }

    /**
     * The field is read once into a local. dismiss() is called only on a dialog that is showing.
     * The callback still runs when no dialog was ever built or it is already hidden.
     */
    public void dismiss(final CloseCallback closeCallback) {
        Dialog currentDialog = dialog;
        if (currentDialog != null && currentDialog.isShowing()) {
            dialog.dismiss();
        }
        if (closeCallback != null) {
            closeCallback.close();
        }
    }

    /**
     * The argument expressions run in order: web view, then header, then footer. The built dialog
     * replaces any earlier one in the field that dismiss() reads, and is returned without being
     * shown here.
     */
    public CommonDialog show(GrayPublishBean bean, final CloseCallback closeCallback, GrayPublishButtonAdapter.OnButtonClickListener onButtonClickListener) {
        dialog = new CommonDialog.Builder(context)
                .setContentView(createWebView(bean), false)
                .setBackgroundColorRes(R.color.transparent)
                .setHeadAndFootView(createHeadView(bean, closeCallback), createFootView(bean, onButtonClickListener))
                .build();
        return dialog;
    }

    /**
     * Run by dismiss() after the dialog is closed, whether the close came from a header button or
     * a direct call.
     */
    public interface CloseCallback {
        void close();
    }
}
