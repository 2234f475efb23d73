package com.priberel.libsungrow.entity.po;

import java.util.List;

/**
 * One privilege (menu) of the signed-in user.
 */
public class AuthorityPo implements java.io.Serializable {

    private String menu_code;
    private String menu_name;
    private String url;

    public String getMenu_code() {
        return menu_code;
    }

    public void setMenu_code(String menu_code) {
        this.menu_code = menu_code;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Whether any privilege's menu code starts with the given code, so a module code ("700")
     * matches every privilege under it. A null list has none.
     */
    public static boolean ifHasAuthority(List<? extends AuthorityPo> privileges, String menuCode) {
        if (privileges == null || menuCode == null) {
            return false;
        }
        for (AuthorityPo po : privileges) {
            if (po != null && po.getMenu_code() != null && po.getMenu_code().startsWith(menuCode)) {
                return true;
            }
        }
        return false;
    }
}
