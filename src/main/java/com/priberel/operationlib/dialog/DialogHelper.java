package com.priberel.operationlib.dialog;

/**
 * The dialogs of the newer screens under the name this package imports; see the navigation package.
 */
public class DialogHelper extends com.priberel.operationlib.navigation.DialogHelper {
}
