/*
 * Loads repair rules from the cloud for one screen and passes them to a KnowledgeApplyCallback.
 * The request is handed to the activity's HTTP call list. Success and error both end in onSuccess,
 * with null data on error, and onFinish is then passed on to the callback.
 */
package com.priberel.operationlib.data.knowledge;

import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.operationlib.bean.vo.KnowledgeItemVo;

/**
 * The knowledge base from the cloud (queryOperRules); the request is cancelled with the screen.
 */
public class KnowledgeApplyHelper implements KnowledgeRepository {

    /**
     * The activity owns the pending call and is kept for as long as the helper lives.
     */
    private final BaseActivity activity;

    public KnowledgeApplyHelper(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadKnowledgeList(String operationType, String keywords, String size, String userLevel, String userId,
                                  String curPage, String showTopN, String status, String deviceType, final KnowledgeApplyCallback callback) {
        // addToHttpCallList takes the call that queryOperRules returns so the activity can track
        // it; all nine query values are passed on unchanged.
        activity.addToHttpCallList(HttpRequest.queryOperRules(operationType, keywords, size, userLevel, userId, curPage, showTopN, status, deviceType,
                new HttpGlobalHandlerCallback<KnowledgeItemVo>() {
                    @Override
                    public void onSuccess(JsonResults<KnowledgeItemVo> jsonResults) {
                        // result_data may itself be null, so callers see the same null for an
                        // empty answer and for an error.
                        callback.onSuccess(jsonResults.getResult_data());
                    }

                    @Override
                    public void onError(ErrorNetType netType) {
                        // The super call keeps the base handler's error handling before the
                        // callback gets null, so callers must treat null as a failed load.
                        super.onError(netType);
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                }));
    }
}
