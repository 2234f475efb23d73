package com.priberel.operationlib.tools;

/**
 * Sizes and empty checks under the name this package imports; see the navigation package.
 */
public class DimenUtil extends com.priberel.operationlib.navigation.DimenUtil {
}
