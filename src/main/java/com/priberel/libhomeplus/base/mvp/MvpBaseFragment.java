/*
 * Base fragment that binds a presenter to itself as that presenter's view, and gives the presenter
 * a loading dialog and toasts. onCreate calls initPresenter before getPresenter, so the subclass
 * must have its presenter ready by then. The presenter is attached in onCreate and detached in
 * onDetach. onCreateView inflates the layout from getContentViewId, stores the root view and the
 * activity, then calls initAllMembersView. One CloudProgressDialog field is reused or replaced
 * across showProgressDialog calls and is cancelled by cancelProgressDialog.
 */
package com.priberel.libhomeplus.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.priberel.libbase.widget.CloudProgressDialog;
import com.elmelin.baseui.BaseViewPagerFragment;
import com.elmelin.util.common.ToastUtil;

public abstract class MvpBaseFragment<V extends MvpView, P extends com.priberel.libhomeplus.base.mvp.BasePresenter<V>> extends BaseViewPagerFragment implements MvpView {

    /**
     * Set in onCreateView, so it is null before the view is created.
     */
    protected View mRootView;
    /**
     * Holds the activity captured in onCreateView, not in onAttach, so it stays null until then.
     */
    protected Context mContext;

    /**
     * A single dialog per fragment; showProgressDialog either updates it or replaces it.
     */
    private CloudProgressDialog cloudProgressDialog;

    public abstract int getContentViewId();

    public abstract P getPresenter();

    protected abstract void initAllMembersView(Bundle savedInstanceState);

    /**
     * 绑定presenter
     */
    public abstract void initPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Must run before getPresenter so that the presenter attached below exists; when
        // getPresenter returns null, attaching is skipped.
        initPresenter();

        if (getPresenter() != null) {
            // The cast is unchecked and holds only if the concrete subclass implements V.
            getPresenter().attachView((V) this);
        }


    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        mRootView = inflater.inflate(getContentViewId(), container, false);

        mContext = getActivity();




        // Runs after mRootView is assigned, so subclasses can find their child views in it.
        initAllMembersView(savedInstanceState);


        return mRootView;
    }


    @Override
    public void showLoading(String tips) {
        // Throws ActivityNotAttachedException when the fragment has no activity, before the dialog
        // code calls methods on getActivity().
        checkActivityAttached();
        showProgressDialog(tips);

    }

    public void showProgressDialog(String waitTips) {
        // Defaults to a dialog the user can cancel.
        showProgressDialog(waitTips, true);
    }


    @Override
    public void cancelLoading() {
        checkActivityAttached();
        cancelProgressDialog();

    }



    @Override
    public void showToast(String tips) {
        checkActivityAttached();
        ToastUtil.show(tips);
    }

    public void showProgressDialog(String content, boolean isCancelable) {



        // No dialog is shown while the host activity is finishing or destroyed; with no activity
        // at all, this line throws, which is why showLoading checks attachment first.
        if (getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }


        // A new dialog is built when none exists or the last one is no longer showing. A dialog
        // that is still showing gets new text and a new cancelable setting in place, so repeated
        // calls never stack dialogs.
        if (null == cloudProgressDialog || !cloudProgressDialog.isShowing()) {
            cloudProgressDialog = new CloudProgressDialog( getActivity(), content);

            cloudProgressDialog.setCancelable(isCancelable);

        } else {
            cloudProgressDialog.setCancelable(isCancelable);
            cloudProgressDialog.setContent(content);


        }

        cloudProgressDialog.show();
    }

    @Override
    public void cancelProgressDialog() {


        // The same finishing or destroyed guard as in showProgressDialog, so no cancel is
        // attempted on a dying activity.
        if (getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        // Null until the first showProgressDialog call that passes the activity guard.
        if (cloudProgressDialog != null) {
            cloudProgressDialog.cancel();
        }

    }

    public void checkActivityAttached() {
        if (getActivity() == null) {
            throw new ActivityNotAttachedException();
        }
    }

    protected boolean isAttachedContext() {
        return (getActivity() != null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the attachView in onCreate, so the presenter drops its view when the fragment
        // leaves its activity.
        if (getPresenter() != null) {
            getPresenter().detachView();
        }
    }

    /**
     * Unchecked exception thrown by checkActivityAttached when getActivity() returns null.
     */
    public static class ActivityNotAttachedException extends RuntimeException {

        public ActivityNotAttachedException() {
            super("Fragment has disconnected from Activity!");
        }
    }
}
