package com.elmelin.util.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A view-less fragment that asks for the permissions once it is added, hands the answer to the
 * callback {@link OkPermission} stored under the request id, and then asks to be removed.
 */
public class PermissionFragment extends Fragment {
    private static final String KEY_ID = "callback_id";
    private static final String KEY_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0x5A;

    /**
     * Called when the fragment is done.
     */
    public interface RemoveCallBack {
        void remove();
    }

    private RemoveCallBack removeCallBack;

    public static PermissionFragment newInstance(int callBackId, ArrayList<String> permissions) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ID, callBackId);
        args.putStringArrayList(KEY_PERMISSIONS, permissions);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallBack(RemoveCallBack removeCallBack) {
        this.removeCallBack = removeCallBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> permissions = getArguments() == null ? null : getArguments().getStringArrayList(KEY_PERMISSIONS);
        if (permissions == null || permissions.isEmpty()) {
            finish(new PermissionResult(true));
            return;
        }
        if (savedInstanceState == null) {
            // A fragment recreated (the device turned) keeps its pending request; the answer comes here.
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> denied = new ArrayList<>();
        List<String> neverAsk = new ArrayList<>();
        if (permissions.length == 0) {
            // An interrupted request is answered with empty arrays: nothing was granted.
            denied.addAll(getArguments().getStringArrayList(KEY_PERMISSIONS));
        }
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    neverAsk.add(permissions[i]);
                }
            }
        }
        PermissionResult result = new PermissionResult(denied.isEmpty());
        result.setDeniedList(denied);
        result.setNeverAskList(neverAsk);
        finish(result);
    }

    private void finish(PermissionResult result) {
        int id = getArguments() == null ? 0 : getArguments().getInt(KEY_ID);
        PermissionCallBack callBack = OkPermission.getInstance().getCallBack(id);
        OkPermission.getInstance().removeCallBack(id);
        if (callBack != null) {
            callBack.callBack(result);
        }
        if (removeCallBack != null) {
            removeCallBack.remove();
        } else if (isAdded()) {
            // recreated: the callback OkPermission set is gone, so the fragment removes itself
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
