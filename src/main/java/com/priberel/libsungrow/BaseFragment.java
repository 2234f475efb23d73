package com.priberel.libsungrow;

import com.obsato.plug.TpzFragment;

/**
 * Base fragment of the older screens.
 */
public class BaseFragment extends TpzFragment {
    /** The app, for the signed-in user. */
    protected BaseApplication application = BaseApplication.BASE_CTX;
}
