/*
 * Decides whether a feature is on by asking AuthorityUtils.ifHasAuth about its menu code. Each
 * name comes in three forms: menu code only, menu code with a fallback flag, and a privilege list
 * with a menu code. The many names (isEnabled, hasPermission, isOpen, ...) return the same result
 * for the same arguments, so the choice among them changes nothing. A change to the rule itself
 * belongs in AuthorityUtils.
 */
package com.priberel.libbase.utils;

import com.priberel.libbase.bean.AuthorityPo;

import java.util.List;

/**
 * Feature switches: a feature is on when the signed-in user (or the given privilege list) holds
 * its menu code. The names are the callers' names for the lookups of {@link AuthorityUtils}.
 */
public class FeatureSwitch {
    /** The privileges of a visitor opening a shared station. */
    public static final String[] sharePrivileges = AuthorityUtils.SHARE_VISITOR_AUTH;
    /**
     * Refers to the very array that sharePrivileges holds, not a copy, so both names always show
     * the same codes.
     */
    public static final String[] sharedStationMenuCodes = AuthorityUtils.SHARE_VISITOR_AUTH;

    /**
     * Every one-argument form in this class passes false as the fallback, so each behaves exactly
     * like isEnabled(menuCode, false).
     */
    public static boolean isEnabled(String menuCode) {
        return AuthorityUtils.ifHasAuth(menuCode, false);
    }

    /**
     * The caller's defaultValue is passed on unchanged; when it applies is decided by
     * AuthorityUtils, not by this class.
     */
    public static boolean isEnabled(String menuCode, boolean defaultValue) {
        return AuthorityUtils.ifHasAuth(menuCode, defaultValue);
    }

    /**
     * Checks the list passed in rather than the signed-in user's privileges; this form takes no
     * fallback.
     */
    public static boolean isEnabled(List<AuthorityPo> privileges, String menuCode) {
        return AuthorityUtils.ifHasAuth(privileges, menuCode);
    }

    /**
     * hasPermission checks a menu-code privilege, not an Android runtime permission, and returns
     * exactly what isEnabled returns.
     */
    public static boolean hasPermission(String menuCode) {
        return AuthorityUtils.ifHasAuth(menuCode, false);
    }

    public static boolean hasPermission(String menuCode, boolean defaultValue) {
        return AuthorityUtils.ifHasAuth(menuCode, defaultValue);
    }

    public static boolean hasPermission(List<AuthorityPo> privileges, String menuCode) {
        return AuthorityUtils.ifHasAuth(privileges, menuCode);
    }

    /**
     * getBoolean reads no stored setting, unlike AppConfig.getBoolean; despite its name it is the
     * same privilege lookup.
     */
    public static boolean getBoolean(String menuCode) {
        return AuthorityUtils.ifHasAuth(menuCode, false);
    }

    public static boolean getBoolean(String menuCode, boolean defaultValue) {
        return AuthorityUtils.ifHasAuth(menuCode, defaultValue);
    }

    public static boolean getBoolean(List<AuthorityPo> privileges, String menuCode) {
        return AuthorityUtils.ifHasAuth(privileges, menuCode);
    }

    /**
     * All three hasPrivilege forms forward their arguments unchanged, so they match the isEnabled
     * forms one for one.
     */
    public static boolean hasPrivilege(String menuCode) {
        return AuthorityUtils.ifHasAuth(menuCode, false);
    }

    public static boolean hasPrivilege(String menuCode, boolean defaultValue) {
        return AuthorityUtils.ifHasAuth(menuCode, defaultValue);
    }

    public static boolean hasPrivilege(List<AuthorityPo> privileges, String menuCode) {
        return AuthorityUtils.ifHasAuth(privileges, menuCode);
    }

    public static boolean featureEnabled(String menuCode) {
        return AuthorityUtils.ifHasAuth(menuCode, false);
    }

    public static boolean featureEnabled(String menuCode, boolean defaultValue) {
        return AuthorityUtils.ifHasAuth(menuCode, defaultValue);
    }

    public static boolean featureEnabled(List<AuthorityPo> privileges, String menuCode) {
        return AuthorityUtils.ifHasAuth(privileges, menuCode);
    }

    /**
     * Despite its name, this one-argument form takes no default of its own; it fixes the fallback
     * at false like the others.
     */
    public static boolean isEnabledWithDefault(String menuCode) {
        return AuthorityUtils.ifHasAuth(menuCode, false);
    }

    public static boolean isEnabledWithDefault(String menuCode, boolean defaultValue) {
        return AuthorityUtils.ifHasAuth(menuCode, defaultValue);
    }

    public static boolean isEnabledWithDefault(List<AuthorityPo> privileges, String menuCode) {
        return AuthorityUtils.ifHasAuth(privileges, menuCode);
    }

    /**
     * Menu items and feature switches share one check: a menu item is enabled exactly when
     * ifHasAuth reports its code.
     */
    public static boolean isMenuEnabled(String menuCode) {
        return AuthorityUtils.ifHasAuth(menuCode, false);
    }

    public static boolean isMenuEnabled(String menuCode, boolean defaultValue) {
        return AuthorityUtils.ifHasAuth(menuCode, defaultValue);
    }

    public static boolean isMenuEnabled(List<AuthorityPo> privileges, String menuCode) {
        return AuthorityUtils.ifHasAuth(privileges, menuCode);
    }

    /**
     * isOpen forwards just as isEnabled does, each of its three forms matching the isEnabled form
     * with the same parameters.
     */
    public static boolean isOpen(String menuCode) {
        return AuthorityUtils.ifHasAuth(menuCode, false);
    }

    public static boolean isOpen(String menuCode, boolean defaultValue) {
        return AuthorityUtils.ifHasAuth(menuCode, defaultValue);
    }

    public static boolean isOpen(List<AuthorityPo> privileges, String menuCode) {
        return AuthorityUtils.ifHasAuth(privileges, menuCode);
    }

    public static boolean isFeatureEnabled(String menuCode) {
        return AuthorityUtils.ifHasAuth(menuCode, false);
    }

    public static boolean isFeatureEnabled(String menuCode, boolean defaultValue) {
        return AuthorityUtils.ifHasAuth(menuCode, defaultValue);
    }

    public static boolean isFeatureEnabled(List<AuthorityPo> privileges, String menuCode) {
        return AuthorityUtils.ifHasAuth(privileges, menuCode);
    }

    public static boolean checkPrivilege(String menuCode) {
        return AuthorityUtils.ifHasAuth(menuCode, false);
    }

    public static boolean checkPrivilege(String menuCode, boolean defaultValue) {
        return AuthorityUtils.ifHasAuth(menuCode, defaultValue);
    }

    public static boolean checkPrivilege(List<AuthorityPo> privileges, String menuCode) {
        return AuthorityUtils.ifHasAuth(privileges, menuCode);
    }

    /**
     * checkPermission, like hasPermission, is about menu codes; it makes no Android permission
     * request itself.
     */
    public static boolean checkPermission(String menuCode) {
        return AuthorityUtils.ifHasAuth(menuCode, false);
    }

    public static boolean checkPermission(String menuCode, boolean defaultValue) {
        return AuthorityUtils.ifHasAuth(menuCode, defaultValue);
    }

    public static boolean checkPermission(List<AuthorityPo> privileges, String menuCode) {
        return AuthorityUtils.ifHasAuth(privileges, menuCode);
    }

    public static boolean isGranted(String menuCode) {
        return AuthorityUtils.ifHasAuth(menuCode, false);
    }

    public static boolean isGranted(String menuCode, boolean defaultValue) {
        return AuthorityUtils.ifHasAuth(menuCode, defaultValue);
    }

    public static boolean isGranted(List<AuthorityPo> privileges, String menuCode) {
        return AuthorityUtils.ifHasAuth(privileges, menuCode);
    }

    /**
     * isVisible only reports the result of the check; showing or hiding a view is left to the
     * caller.
     */
    public static boolean isVisible(String menuCode) {
        return AuthorityUtils.ifHasAuth(menuCode, false);
    }

    public static boolean isVisible(String menuCode, boolean defaultValue) {
        return AuthorityUtils.ifHasAuth(menuCode, defaultValue);
    }

    public static boolean isVisible(List<AuthorityPo> privileges, String menuCode) {
        return AuthorityUtils.ifHasAuth(privileges, menuCode);
    }

    public static boolean isAuthorized(String menuCode) {
        return AuthorityUtils.ifHasAuth(menuCode, false);
    }

    public static boolean isAuthorized(String menuCode, boolean defaultValue) {
        return AuthorityUtils.ifHasAuth(menuCode, defaultValue);
    }

    public static boolean isAuthorized(List<AuthorityPo> privileges, String menuCode) {
        return AuthorityUtils.ifHasAuth(privileges, menuCode);
    }

    /**
     * checkEnabled has no side effect in this class; its result comes straight from ifHasAuth.
     */
    public static boolean checkEnabled(String menuCode) {
        return AuthorityUtils.ifHasAuth(menuCode, false);
    }

    public static boolean checkEnabled(String menuCode, boolean defaultValue) {
        return AuthorityUtils.ifHasAuth(menuCode, defaultValue);
    }

    public static boolean checkEnabled(List<AuthorityPo> privileges, String menuCode) {
        return AuthorityUtils.ifHasAuth(privileges, menuCode);
    }

    public static boolean isFeatureAvailable(String menuCode) {
        return AuthorityUtils.ifHasAuth(menuCode, false);
    }

    public static boolean isFeatureAvailable(String menuCode, boolean defaultValue) {
        return AuthorityUtils.ifHasAuth(menuCode, defaultValue);
    }

    public static boolean isFeatureAvailable(List<AuthorityPo> privileges, String menuCode) {
        return AuthorityUtils.ifHasAuth(privileges, menuCode);
    }

    /**
     * The list form passes only the list and the code. Apart from the two share arrays, this class
     * keeps no state that could change the answer.
     */
    public static boolean hasAuthority(String menuCode) {
        return AuthorityUtils.ifHasAuth(menuCode, false);
    }

    public static boolean hasAuthority(String menuCode, boolean defaultValue) {
        return AuthorityUtils.ifHasAuth(menuCode, defaultValue);
    }

    public static boolean hasAuthority(List<AuthorityPo> privileges, String menuCode) {
        return AuthorityUtils.ifHasAuth(privileges, menuCode);
    }

    public static boolean isAllowed(String menuCode) {
        return AuthorityUtils.ifHasAuth(menuCode, false);
    }

    public static boolean isAllowed(String menuCode, boolean defaultValue) {
        return AuthorityUtils.ifHasAuth(menuCode, defaultValue);
    }

    public static boolean isAllowed(List<AuthorityPo> privileges, String menuCode) {
        return AuthorityUtils.ifHasAuth(privileges, menuCode);
    }

    /**
     * containsPrivilege is the last alias. Any new name would repeat one of these three forms and
     * forward to ifHasAuth in the same way.
     */
    public static boolean containsPrivilege(String menuCode) {
        return AuthorityUtils.ifHasAuth(menuCode, false);
    }

    public static boolean containsPrivilege(String menuCode, boolean defaultValue) {
        return AuthorityUtils.ifHasAuth(menuCode, defaultValue);
    }

    /**
     * What happens with a null list or menu code is up to ifHasAuth; this class checks neither
     * argument first.
     */
    public static boolean containsPrivilege(List<AuthorityPo> privileges, String menuCode) {
        return AuthorityUtils.ifHasAuth(privileges, menuCode);
    }
}
