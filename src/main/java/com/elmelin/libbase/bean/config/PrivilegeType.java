package com.elmelin.libbase.bean.config;

/**
 * Who may see or change a menu entry, as the user level the Bluetooth log-in sets: owner 2,
 * installer 3, developer 4. An entry without a privilege is open to every user.
 */
public enum PrivilegeType {
    USER(2), INSTALLER(3), DEVELOPER(4);

    private final int level;

    PrivilegeType(int level) {
        this.level = level;
    }

    public static int getUserLevel(String privilege) {
        for (PrivilegeType type : values()) {
            if (type.name().equalsIgnoreCase(privilege)) {
                return type.level;
            }
        }
        return USER.level;
    }
}
