package com.elmelin.util.permission;

public class PermissionManager {
}
