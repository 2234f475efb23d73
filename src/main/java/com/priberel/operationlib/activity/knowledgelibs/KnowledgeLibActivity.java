/*
 * Shows fix suggestions for one fault and device type, both read from the launching Intent, and
 * returns a chosen suggestion to the caller. onCreate sets up the views and the repository, and
 * the load starts in onPostCreate, after both exist. A progress dialog covers the request, and the
 * empty layout stays visible unless rows arrive. Leaving by back or the toolbar arrow finishes
 * with result code 2 and the selected text under "knowledge_content".
 */
package com.priberel.operationlib.activity.knowledgelibs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.obsato.plug.ui.empty.EmptyLayout;
import com.priberel.operationlib.R;
import com.priberel.operationlib.adapter.KnowledgeAdapter;
import com.priberel.operationlib.bean.vo.KnowledgeItemVo;
import com.priberel.operationlib.data.knowledge.KnowledgeApplyCallback;
import com.priberel.operationlib.data.knowledge.KnowledgeApplyHelper;
import com.priberel.operationlib.data.knowledge.KnowledgeRepository;
import com.priberel.operationlib.model.knowledgelibs.GetKnowledgeLibModel;
import com.priberel.operationlib.model.knowledgelibs.GetKnowledgeLibModelImp;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;

/**
 * @description 知识库
 */
public class KnowledgeLibActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private EmptyLayout emptyLayout;
    private KnowledgeRepository repository;
    private String deviceType;
    private String faultName;
    /**
     * Text returned when the adapter has no selection; it starts empty, so the caller receives an
     * empty string rather than null.
     */
    private String content = "";

    /**
     * Built when the field is set up, with this activity as context, and attached to the list in
     * bindAdapter.
     */
    private KnowledgeAdapter adapter = new KnowledgeAdapter(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_knowledge_lib);
        faultName = getIntent().getStringExtra("fault_name");
        deviceType = getIntent().getStringExtra("device_type");

        initView();
        initData();

        bindAdapter();
    }

    private void initData() {
        // KnowledgeApplyHelper is held as a KnowledgeRepository, so loadData depends only on
        // loadKnowledgeList.
        repository = new KnowledgeApplyHelper(this);
    }

    private void initView() {

        listView = (ListView) findViewById(R.id.lvContent);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);

        // Visible from the start, so the screen reads as empty until a non-empty result hides it.
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.setErrorType(3);
        emptyLayout.setNoDataContent(ResourceUtils.getString(R.string.I18N_COMMON_NO_FIX_SUGGESTIONS));
        emptyLayout.setErrorMessage("");

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading here, after onCreate, means the repository, views and adapter all exist before
        // the callback can touch them.
        loadData();
    }

    private void loadData() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        // User level and id come from the logged-in user held by BaseApplication; the other
        // arguments are fixed values or the Intent extras.
        repository.loadKnowledgeList("2", faultName,  null, BaseApplication.getUserInfo().getUser_level(), BaseApplication.getUserInfo().getUser_id(), null, null, "1", deviceType, new KnowledgeApplyCallback() {
            @Override
            public void onFinish() {
                // Closes the dialog opened at the start of loadData.
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(KnowledgeItemVo response) {
                // A null response and an empty page list are handled the same way.
                if(response == null || !CollectionUtils.isNotEmpty(response.getPageList())) {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);

                } else {
                    emptyLayout.setVisibility(View.GONE);
                    adapter.setData(response.getPageList());
                }

            }
        });
    }

    private void bindAdapter() {
        listView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The adapter's selection takes priority; otherwise the earlier content is sent.
        content = StringUtils.isNotEmpty(adapter.getSelectedContent()) ? adapter.getSelectedContent() : content;
        intent.putExtra("knowledge_content", content);
        setResult(2, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_toolbar_left) {
            onBackPressed();
        }

    }

    public KnowledgeRepository getRepository() {
        return repository;
    }

    public GetKnowledgeLibModel getKnowledgeLibModel() {
        // A new model is created on each call and is not cached.
        return new GetKnowledgeLibModelImp(this);
    }


    public void showLoading() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
    }

    public void hideLoading() {
        cancelProgressDialog();
    }
}
