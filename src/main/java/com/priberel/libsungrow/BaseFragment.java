package com.priberel.libsungrow;

import android.view.View;

import com.obsato.plug.TpzFragment;

/**
 * Base fragment of the older screens.
 */
public class BaseFragment extends TpzFragment {
    /** The app, for the signed-in user. */
    protected BaseApplication application = BaseApplication.BASE_CTX;
    /** The fragment's inflated view, which subclasses set in onCreateView and look their views up in. */
    protected View rootView;
}
