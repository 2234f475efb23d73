/*
 * Hides AlertShowUtils' listener types behind small callback interfaces of this class. The two
 * private doubleButton overloads do the translation: ConfirmCallback maps positive to onConfirm
 * and the other button to onCancel, while ConfirmListener hears only confirm. Several public
 * methods are pairs under different names that reach the same AlertShowUtils call, so changing one
 * leaves its twin's behaviour as it is.
 */
package com.priberel.operationlib.navigation;

import android.app.Activity;
import android.content.Context;

import com.priberel.operationlib.utils.AlertShowUtils;

/**
 * The dialogs of the newer screens, each one shown by the matching {@link AlertShowUtils} dialog.
 */
public class DialogHelper {

    /** Two-button dialog: confirm or cancel. */
    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    /** One-button dialog: confirm only. */
    public interface ConfirmListener {
        void onConfirm();
    }

    /** The plant menu: its first entry (manage, or delete when that is the only one) and delete. */
    public interface ActionCallback {
        /**
         * These defaults are empty, so a screen implements only the entry its menu method calls:
         * showActionDialog calls onDefault and showStationActionDialog calls onAction.
         */
        default void onDefault() {
        }

        default void onAction() {
        }

        void onDelete();
    }

    /** Images failed to upload: report anyway, leave the form, or upload again. */
    public interface Listener {
        void onConfirmUpload();

        void onCancelUpload();

        void onRetryUpload();
    }

    /**
     * The title, message and positive text pass on unchanged; the two buttons reach the callback
     * through doubleButton(ConfirmCallback).
     */
    public static void showConfirmDialog(Context context, String title, String message, String positiveText, ConfirmCallback callback) {
        AlertShowUtils.showTip(context, title, message, positiveText, doubleButton(callback));
    }

    /** Asks twice before a plant is deleted. */
    public static void showConfirmDialog(Context context, String psName, ConfirmCallback callback) {
        AlertShowUtils.showFirstAlarmDeletePS(context, psName, doubleButton(callback));
    }

    public static void showDeleteConfirmDialog(Context context, String psName, ConfirmCallback callback) {
        // Delegates to the three-argument showConfirmDialog, so both names show the same delete
        // prompt.
        showConfirmDialog(context, psName, callback);
    }

    /**
     * canDelete and canModify go to showPlantAlertMenu, which decides the entries shown. The first
     * entry reaches onDefault and the second reaches onDelete.
     */
    public static void showActionDialog(Context context, boolean canDelete, boolean canModify, final ActionCallback callback) {
        AlertShowUtils.showPlantAlertMenu(context, canDelete, canModify, new AlertShowUtils.AlertMenuSelectCallback() {
            @Override
            public void menu0Click() {
                callback.onDefault();
            }

            @Override
            public void menu1Click() {
                callback.onDelete();
            }
        });
    }

    /**
     * Same menu as showActionDialog, with canManage in canModify's place, but the first entry
     * reaches onAction instead of onDefault.
     */
    public static void showStationActionDialog(Context context, boolean canDelete, boolean canManage, final ActionCallback callback) {
        AlertShowUtils.showPlantAlertMenu(context, canDelete, canManage, new AlertShowUtils.AlertMenuSelectCallback() {
            @Override
            public void menu0Click() {
                callback.onAction();
            }

            @Override
            public void menu1Click() {
                callback.onDelete();
            }
        });
    }

    public static void showDialog(Context context, String title, String message, AlertShowUtils.OnDoubleButtonListener listener) {
        // showDialog and showMessageDialog are the same call; the listener is handed over
        // directly, without adapting.
        AlertShowUtils.showConfirmTip(context, title, message, listener);
    }

    public static void showMessageDialog(Context context, String title, String message, AlertShowUtils.OnDoubleButtonListener listener) {
        AlertShowUtils.showConfirmTip(context, title, message, listener);
    }

    public static void showPromptDialog(Context context, String title, String message) {
        // Has no callback, so the screen learns nothing of how the alert is closed.
        AlertShowUtils.showSimpleAlert(context, title, message);
    }

    /** The plant was created. */
    public static void showMessageDialog(Context context, String title, final ConfirmListener listener) {
        // Through doubleButton(ConfirmListener) a cancel tap reaches no callback; only confirm
        // does.
        AlertShowUtils.showAfterCreatePsAlert(context, title, doubleButton(listener));
    }

    /** The plant was created with an owner account: shows its name and password. */
    public static void showAccountDialog(Context context, String account, String password, final ConfirmListener listener) {
        AlertShowUtils.showCreatePsSuccessAlert(context, account, password, doubleButton(listener));
    }

    public static void showExitConfirmDialog(Context context, ConfirmCallback callback) {
        // Positive means leave the creation form (onConfirm); the other button means stay
        // (onCancel).
        AlertShowUtils.showIsExitCreatePlantAlert(context, doubleButton(callback));
    }

    public static void showUploadFailedDialog(Context context, String imgNumbers, final Listener listener) {
        // The button names differ from the listener's: confirmClick reports anyway, continueClick
        // uploads again, cancelClick leaves. Keep this mapping when either side changes.
        AlertShowUtils.showImgUploadFailedAlert(context, imgNumbers, new AlertShowUtils.AlertThirdButtonClickListener() {
            @Override
            public void confirmClick() {
                listener.onConfirmUpload();
            }

            @Override
            public void continueClick() {
                listener.onRetryUpload();
            }

            @Override
            public void cancelClick() {
                listener.onCancelUpload();
            }
        });
    }

    /** A search was started: the keyboard goes away. */
    public static void showSearchDialog(Activity activity) {
        // No dialog is shown here; the method only hides the soft keyboard of the activity.
        AlertShowUtils.hideSoftInput(activity);
    }

    /**
     * onPositive maps to onConfirm and onNavigate maps to onCancel; each public ConfirmCallback
     * method relies on this pairing.
     */
    private static AlertShowUtils.OnDoubleButtonListener doubleButton(final ConfirmCallback callback) {
        return new AlertShowUtils.OnDoubleButtonListener() {
            @Override
            public void onPositive() {
                callback.onConfirm();
            }

            @Override
            public void onNavigate() {
                callback.onCancel();
            }
        };
    }

    /**
     * Overloads the other doubleButton by parameter type, so the argument's interface selects
     * which AlertShowUtils listener is built.
     */
    private static AlertShowUtils.AlertDoubleButtonClickListener doubleButton(final ConfirmListener listener) {
        return new AlertShowUtils.AlertDoubleButtonClickListener() {
            @Override
            public void confirmClick() {
                listener.onConfirm();
            }

            // ConfirmListener has no cancel method, so this tap goes nowhere.
            @Override
            public void cancelClick() {
            }
        };
    }
}
