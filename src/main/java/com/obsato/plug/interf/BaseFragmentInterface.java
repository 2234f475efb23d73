/*
 * Fragment setup contract: initView receives the root view, and initData takes no arguments.
 */
package com.obsato.plug.interf;

import android.view.View;

/**
 * Desc: Fragment实现的接口
 */
public interface BaseFragmentInterface {

    void initView(View rootView);

    void initData();


}
