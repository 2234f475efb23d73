package com.elmelin.libbase.base;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Base of the Bluetooth modules' tab pages: {@link #lazyLoad()} runs when the page is shown
 * (visible and resumed), so only the page on screen polls the device.
 */
public class BaseFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();
    private boolean mIsVisible;

    public boolean getIsVisible() {
        return mIsVisible;
    }

    public void setIsVisible(boolean visible) {
        mIsVisible = visible;
        if (visible && isResumed()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setIsVisible(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsVisible) {
            lazyLoad();
        }
    }

    /** Loads the page's data; called each time the page comes on screen. */
    protected void lazyLoad() {
    }

    public void showShort(int resId) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showShort(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLong(int resId) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_LONG).show();
        }
    }

    public void showLong(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
        }
    }

    public void showProgressDialog(String message) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog(message);
        }
    }

    public void dismissProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }
}
