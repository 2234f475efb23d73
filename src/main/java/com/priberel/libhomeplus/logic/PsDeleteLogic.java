package com.priberel.libhomeplus.logic;

import com.priberel.libhomeplus.base.HomePlusBaseActivity;

/**
 * The step before deleting a plant from a station list: the list hands over the plant and the
 * confirmation it shows next. A plant is deleted only from a live screen, so the confirmation runs
 * while the calling screen is still shown; a screen that is closing deletes nothing.
 */
public class PsDeleteLogic {

    public void checkDelete(HomePlusBaseActivity activity, String psName, String psId, int position, Runnable confirm) {
        if (activity == null || activity.isFinishing() || psId == null) {
            return;
        }
        confirm.run();
    }
}
