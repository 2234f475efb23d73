/*
 * Requests Android runtime permissions and reports the outcome to a PermissionCallBack. The shared
 * instance is first pointed at an Activity or Fragment with with(). request then checks which
 * permissions are still missing, stores the callback in mCallBacks keyed by its hashCode, and adds
 * a PermissionFragment to that host with the key and the permission list. The host is cleared
 * after each request, so every request needs a fresh with() call; getCallBack and removeCallBack
 * look callbacks up by the same key.
 */
package com.elmelin.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.elmelin.util.common.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OkPermission {

    private static OkPermission instance;
    private FragmentActivity mActivity;
    private Fragment mFragment;
    private FragmentManager mFragmentManager;

    /**
     * Maps a callback's hashCode, which PermissionFragment receives as its id, to the callback;
     * entries stay until removeCallBack.
     */
    private SparseArray<PermissionCallBack> mCallBacks = new SparseArray<>();
    private PermissionFragment mPermissionFragment;

    private OkPermission() {
    }

    /**
     * Lazily creates one instance shared by all callers, so the host set by with() is shared state
     * too.
     */
    public static OkPermission getInstance() {
        if (instance == null) {
            instance = new OkPermission();
        }
        return instance;
    }

    /**
     * Setting one host clears the other, so getActivity and addFragment see exactly one of them.
     */
    public OkPermission with(FragmentActivity activity) {
        this.mFragment = null;
        this.mActivity = activity;
        return this;
    }

    public OkPermission with(Fragment fragment) {
        this.mActivity = null;
        this.mFragment = fragment;
        return this;
    }

    public void request(String[] permissions, PermissionCallBack callBack) {
        List<String> list = new ArrayList<>(Arrays.asList(permissions));
        request(list, callBack);
    }

    public void request(List<String> permissionsList, PermissionCallBack callBack) {
        // Locking on the instance keeps another request from clearing or swapping the host midway.
        synchronized (this) {
            // Before API 23 permissions are granted at install, so the callback gets a granted
            // result at once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (callBack != null)
                    callBack.callBack(new PermissionResult(true)); //6.0以下默认直接授权
                mActivity = null;
                mFragment = null;
                return;
            } else if (mActivity == null && mFragment == null) {
                // With no host set, the callback still hears back, with every asked permission
                // listed as denied, before the exception is thrown; callBack must be non-null
                // here.
                PermissionResult result = new PermissionResult();
                result.setDeniedList(permissionsList);
                callBack.callBack(result);//使用库传入Fragment,Activity,目的就是申请权限的结果回调，传入Activity 或者Fragment是不能为空的
                throw new UnsupportedOperationException("we need a Activity or Fragment ...");

            }

            // Checks against the host's Activity; when none is missing, the callback gets a
            // granted result and no fragment is added.
            List<String> deniedPermissions = ListUtils.filter(permissionsList, p -> ContextCompat.checkSelfPermission(getActivity(), p) != PackageManager.PERMISSION_GRANTED);
            if (deniedPermissions.isEmpty()) {
                callBack.callBack(new PermissionResult(true));
                return;
            }

            mCallBacks.append(callBack.hashCode(), callBack);
            // The full list, not only the missing permissions, goes to the fragment. The host is
            // cleared only after addFragment because addFragment reads it; the next request made
            // without with() reaches the exception branch.
            addFragment(new ArrayList<>(permissionsList), callBack.hashCode());
            mActivity = null;
            mFragment = null;
        }
    }

    private FragmentActivity getActivity() {
        return mActivity != null ? mActivity : mFragment.getActivity();
    }

    private void addFragment(ArrayList<String> array, int callBackId) {
        if (mActivity != null) {
            // Activity hosts use their support manager and Fragment hosts their child manager.
            // commitAllowingStateLoss lets the add go through even after the host's state was
            // saved.
            mFragmentManager = mActivity.getSupportFragmentManager();
        }
        if (mFragment != null) {
            mFragmentManager = mFragment.getChildFragmentManager();
        }
        mPermissionFragment = PermissionFragment.newInstance(callBackId, array);
        // The fragment calls back to remove itself; removal acts on mFragmentManager and
        // mPermissionFragment as they are when it runs.
        mPermissionFragment.setCallBack(() -> removeFragment());

        if (mFragmentManager != null) {
            mFragmentManager.beginTransaction()
                    .add(mPermissionFragment, "requestPermission")
                    .commitAllowingStateLoss();
        }


    }

    private void removeFragment() {
        if (mFragmentManager != null) {
            mFragmentManager.beginTransaction()
                    .remove(mPermissionFragment)
                    .commitAllowingStateLoss();
        }
    }

    public void requestCamera(PermissionCallBack callBack) {
        request(Permission.Group.CAMERA, callBack);
    }

    public void requestLocation(PermissionCallBack callBack) {
        request(Permission.Group.LOCATION, callBack);
    }

    public void requestStorage(PermissionCallBack callBack) {
        request(Permission.Group.STORAGE, callBack);
    }

    /**
     * Asks in one go for camera, fine and coarse location, external storage read and write, and
     * phone state.
     */
    public void requestsgPermission(PermissionCallBack callBack) {
        request(new String[]{
                Manifest.permission.CAMERA
                , Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_PHONE_STATE
        }, callBack);
    }


    /**
     * 获取当前的权限回调
     */
    public PermissionCallBack getCallBack(int requestCode) {
        // requestCode is the hashCode key stored by request; the result is null when that key is
        // absent or was removed.
        return mCallBacks.get(requestCode);
    }

    /**
     * 移除一个权限回调结果的接受
     */
    public void removeCallBack(int requestCode) {
        mCallBacks.remove(requestCode);
    }

    /**
     * 不再提示或者不允许,跳转到设置页面
     */
    public static void toSettingPage(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets this start from a non-Activity context; the intent opens this app's
        // details screen in system settings.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {

        // True when the user denied the permission before without choosing not to be asked again.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
