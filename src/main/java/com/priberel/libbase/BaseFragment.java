package com.priberel.libbase;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.collection.ArraySet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elmelin.util.http.HttpCall;
import com.priberel.libbase.widget.CloudProgressDialog;

/**
 * The base of the newer generation's fragments: a loading dialog, and the fragment's cloud
 * requests, which are cancelled when it is destroyed.
 */
public class BaseFragment extends Fragment {

    /** The fragment's inflated view, which subclasses set in onCreateView and look their views up in. */
    protected View rootView;
    /** The manager of this fragment's child fragments (tabs it shows inside itself), set in onCreate. */
    protected FragmentManager fragmentManager;
    private CloudProgressDialog cloudProgressDialog;
    protected final ArraySet<HttpCall> httpCall = new ArraySet<>();
    /** The same set under the name the operation module's fragments use. */
    protected final ArraySet<HttpCall> mHttpCallList = httpCall;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public void onDestroy() {
        for (HttpCall call : httpCall) {
            if (call != null) {
                call.cancel();
            }
        }
        httpCall.clear();
        cancelProgressDialog();
        super.onDestroy();
    }

    public void addToHttpCallList(HttpCall call) {
        if (call != null) {
            httpCall.add(call);
        }
    }

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    /** Shows the loading dialog with the default text. */
    public void showProgressDialog(boolean isCancelable) {
        showProgressDialog(null, isCancelable);
    }

    /** Shows the loading dialog while the fragment is attached; only one is shown at a time. */
    public void showProgressDialog(String msg, boolean isCancelable) {
        cancelProgressDialog();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        cloudProgressDialog = new CloudProgressDialog(getActivity(), msg);
        cloudProgressDialog.setCancelable(isCancelable);
        cloudProgressDialog.show();
    }

    public void cancelProgressDialog() {
        if (cloudProgressDialog != null) {
            cloudProgressDialog.cancel();
            cloudProgressDialog = null;
        }
    }

    /** Runs the action on the main thread. */
    public void uiPost(Runnable action) {
        uiHandler.post(action);
    }
}
