package com.priberel.libbase.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A menu privilege of the signed-in user: its hierarchical menu code and the page it opens.
 */
public class AuthorityPo implements Serializable {
    private String menu_code;
    private String menu_name;
    private String menu_url;

    public String getMenu_code() { return menu_code; }
    public void setMenu_code(String menu_code) { this.menu_code = menu_code; }
    public String getMenu_name() { return menu_name; }
    public void setMenu_name(String menu_name) { this.menu_name = menu_name; }
    public String getMenu_url() { return menu_url; }
    public void setMenu_url(String menu_url) { this.menu_url = menu_url; }

    /**
     * Codes are hierarchical (a child extends its parent's digits), so holding any code that
     * starts with menuCode grants menuCode. A null list throws, so that callers with a default
     * (AuthorityUtils.ifHasAuth) fall back to it when no user is signed in.
     */
    public static boolean ifHasAuthority(List<AuthorityPo> list, String menuCode) {
        for (AuthorityPo po : list) {
            if (po != null && po.getMenu_code() != null && menuCode != null && po.getMenu_code().startsWith(menuCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The page address of exactly this menu code, or "" when the user lacks it.
     */
    public static String getMenuUrl(List<AuthorityPo> list, String menuCode) {
        if (list != null) {
            for (AuthorityPo po : list) {
                if (po != null && menuCode != null && menuCode.equals(po.getMenu_code())) {
                    return po.getMenu_url() == null ? "" : po.getMenu_url();
                }
            }
        }
        return "";
    }
}
