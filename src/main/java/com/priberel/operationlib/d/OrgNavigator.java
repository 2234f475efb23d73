package com.priberel.operationlib.d;

/**
 * Where the newer screens go, under the name this package imports; see the navigation package.
 */
public class OrgNavigator extends com.priberel.operationlib.navigation.OrgNavigator {
}
