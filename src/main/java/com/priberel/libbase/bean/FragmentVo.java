package com.priberel.libbase.bean;

import androidx.fragment.app.Fragment;

/**
 * A page of a tabbed screen (fragment, title, id): the same as {@link com.obsato.plug.bean.FragmentVo}.
 */
public class FragmentVo extends com.obsato.plug.bean.FragmentVo {

    public FragmentVo(Fragment fragment, String name, String id) {
        super(fragment, name, id);
    }
}
