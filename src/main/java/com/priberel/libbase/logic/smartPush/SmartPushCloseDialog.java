/*
 * Bottom-anchored, cancelable dialog that collects close-feedback: a two-column grid of ValueBean
 * reasons plus a full-width footer text box, whose chosen code values and text are sent to the
 * server on submit. The constructor inflates the content, fixes the window size and then builds
 * the adapter, footer and listeners; the footer's EditText only exists once the adapter inflates
 * it, so every reader of editText checks for null. Item clicks toggle a bean and mirror it into
 * selectedBeans, and both clicks and typing call updateSubmitState to gate the submit button. The
 * request's onFinish dismisses the dialog, whatever the outcome.
 */
package com.priberel.libbase.logic.smartPush;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libbase.logic.R;
import com.priberel.libbase.logic.evaluation.EvaluationTypeContentAdapter;
import com.priberel.libbase.logic.evaluation.ValueBean;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmartPushCloseDialog extends Dialog {
    private final Context context;
    private final View contentView;
    private final TextView submitView;
    /**
     * Builds the footer row lazily; it assigns editText and wires the length counter when the
     * adapter first creates the footer view.
     */
    private final ExRecyclerViewAdapter.ItemView footerCreator;
    private RecyclerView recyclerView;
    private EditText editText;
    /**
     * Beans in the order they were switched on; kept in step with each bean's isSelect flag by
     * onItemClick and read by onSubmitClick.
     */
    private List<ValueBean> selectedBeans = new ArrayList<>();
    private ExRecyclerViewAdapter<ValueBean> adapter;

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }


    public SmartPushCloseDialog(Context context, ArrayList<ValueBean> adapterDatas) {
        super(context);
        this.context = context;
        // Inflated before setContentView because createLayoutParams, evaluated as the argument,
        // already looks up the ConstraintLayout inside it.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.smart_push_close_popup, null, false);
        setContentView(this.contentView, createLayoutParams());
        this.recyclerView = contentView.findViewById(R.id.rv_reason_content);
        // Must be assigned before initAdapter, which attaches the submit click listener to it.
        this.submitView = contentView.findViewById(R.id.tv_submit);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // initAdapter also calls findViewById on the dialog, which works only because
        // setContentView has run above.
        initAdapter();
        footerCreator = new ExRecyclerViewAdapter.ItemView() {
            private TextView contentLengthView;

            @Override
            public View onCreateView(ViewGroup parent) {
                View footerView = View.inflate(context, R.layout.footer_dialog, null);
                editText = footerView.findViewById(R.id.et_evaluationPop);
                contentLengthView = footerView.findViewById(R.id.tv_content_length);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Clearing the text does not refresh the submit state here; only non-empty
                        // text can enable the button from this path.
                        if (s.toString().length() > 0) {
                            updateSubmitState();
                        }
                        // Shows typed length against 500, e.g. 12 characters gives "12/500".
                        contentLengthView.setText(s.toString().length() + "/500");
                    }
                });
                return footerView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        };
        adapter.addAll(adapterDatas);
        recyclerView.setAdapter(adapter);
        // The footer is added after the data so it sits at index getAllData().size(), which
        // isFooterPosition relies on.
        adapter.addFooter(footerCreator);
        adapter.setOnItemClickListener(position -> {
            onItemClick(position);
        });
    }


    /**
     * 创建布局参数
     *
     * @return 布局参数
     */
    private WindowManager.LayoutParams createLayoutParams() {
        final Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        final int windowWidth = point.x;
        final int windowHeight = point.y;
        // Caps the content height at the screen height minus the margin on top and bottom, e.g.
        // 2000 px minus 2 × 40 px gives 1920 px, while the window itself wraps its content.
        int dialogHeight = windowHeight - context.getResources().getDimensionPixelSize(R.dimen.exd_dialog_vertical_margin) * 2;
        final int width = windowWidth;
        final int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so only width, height and gravity change.
        lp.copyFrom(getWindow().getAttributes());
        lp.width = width;
        lp.height = height;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        ConstraintLayout constraintLayout = contentView.findViewById(R.id.constraintLayout);
        constraintLayout.setMaxHeight(dialogHeight);
        getWindow().setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        return lp;
    }


    private void onCloseClick(View view) {
        dismiss();
    }

    private void onSubmitClick(View view) {
        submitEvaluation(selectedBeans);
    }

    private void onItemClick(int position) {
        // Looks the bean up in the adapter's data list, so the position is treated as an index
        // into the reason items.
        ValueBean bean = adapter.getAllData().get(position);
        //切换选中状态
        if (bean.isSelect() == null) {
            bean.setSelect(true);
        } else {
            bean.setSelect(!bean.isSelect());
        }
        if (bean.isSelect()) {
            selectedBeans.add(bean);
        } else {
            selectedBeans.remove(bean);
        }
        // Redraws every item so the toggled bean's look follows its new flag.
        adapter.notifyDataSetChanged();
        updateSubmitState();
    }

    @Override
    public void show() {
        // The slide-in animation is started on the content view after the window is shown.
        super.show();
        //启动动画
        int resId = R.anim.exd_slide_in_bottom;//底部推入动画
        Animation animation = AnimationUtils.loadAnimation(context, resId);
        contentView.startAnimation(animation);
    }

    public void initAdapter() {
        adapter = new ExRecyclerViewAdapter<ValueBean>(context) {
            @Override
            public BaseViewHolder<ValueBean> OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new EvaluationTypeContentAdapter<>(parent);
            }

            @Override
            public void clear() {
                super.clear();
                removeAllFooter();
            }

            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    // With the 2-column grid each reason takes one column and the footer takes
                    // both; e.g. with 5 reasons, positions 0 to 4 span 1 and position 5 spans 2.
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // 底部输入框占满整行
                            if (isFooterPosition(position)) {
                                return gridLayoutManager.getSpanCount();
                            } else {
                                return 1;
                            }

                        }
                    });
                }
            }

            public boolean isFooterPosition(int position) {
                // Any position at or past the data count is treated as the footer, which holds
                // while the footer is the only extra row.
                int dataCount = getAllData().size();
                if (position >= dataCount) {
                    return true;
                }
                return false;
            }
        };
        findViewById(R.id.tv_close).setOnClickListener(v -> {
            onCloseClick(v);
        });

        // Both callbacks just show the no-more state, so the list never loads further pages.
        ExRecyclerViewAdapter.OnMoreListener moreListener = new ExRecyclerViewAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                adapter.showNoMore();
            }

            @Override
            public void onMoreClick() {
                adapter.showNoMore();
            }
        };
        adapter.setOnMoreListener(moreListener);
        submitView.setOnClickListener(v -> {
            onSubmitClick(v);
        });
    }

    public void updateSubmitState() {
        // Enabled when the footer text is non-empty, or otherwise when any bean in the adapter
        // data has its flag set to true.
        boolean enabled = (editText != null && editText.getText().toString().length() > 0);
        if (!enabled) {
            // Scans the adapter's beans rather than selectedBeans, so a bean already flagged true
            // in the data passed to the constructor also enables submit.
            List<ValueBean> allData = adapter.getAllData();
            for (ValueBean bean : allData) {
                if (bean.isSelect() != null && bean.isSelect()) {
                    enabled = true;
                    break;
                }
            }
        }
        if (enabled) {
            submitView.setBackground(context.getDrawable(R.drawable.bg_btn_solid));
        } else {
            // The disabled state swaps the drawable background for a plain gray color; the enabled
            // branch restores the drawable.
            submitView.setBackgroundColor(Color.GRAY);
        }
        submitView.setEnabled(enabled);
    }

    private void submitEvaluation(List<ValueBean> selectedBeans) {
        final ArrayList<String> codeValueList = new ArrayList<>();
        // An empty string is sent as the description when the footer has not been created yet.
        String desc = editText != null ? editText.getText().toString() : "";
        if (selectedBeans != null) {
            for (ValueBean bean : selectedBeans) {
                // Only beans whose flag is true contribute their code value; null or false ones
                // are skipped.
                if (bean.isSelect() != null) {
                    if (bean.isSelect()) {
                        codeValueList.add(bean.getCode_value());
                    }
                }
            }
        }
        // With no text and no codes nothing is sent and the dialog stays open.
        if (!TextUtils.isEmpty(desc) || CollectionUtils.isNotEmpty(codeValueList)) {

            HttpRequest.saveUserFuncEvaluation("2", desc, "10624", codeValueList, new HttpGlobalHandlerCallback<HashMap<String, String>>() {

                @Override
                public void onError(ErrorNetType errorNetType) {
                    super.onError(errorNetType);
                    ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_OPERATE_FAILURE));

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after both error and success, so the dialog closes whatever the request
                    // outcome.
                    SmartPushCloseDialog.this.dismiss();
                }

                @Override
                public void onSuccess(JsonResults<HashMap<String, String>> result) {
                    // Success needs a non-null result that passes isStatusAndDataOk and a "code"
                    // entry equal to "1" in its data; anything else shows the failure toast.
                    if (result == null || !result.isStatusAndDataOk() || !TextUtils.equals("1", result.getResult_data().get("code"))) {
                        ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_OPERATE_FAILURE));
                    } else {
                        ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_COMMENT_SUC));
                    }
                }
            });

        }
    }
}
