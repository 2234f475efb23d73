package com.priberel.libhomeplus.bean.station;

/**
 * Asks the station list to show (or not) the rating prompt to the user.
 */
public class ShowUserEvaluationEvent {

    private final boolean show;

    public ShowUserEvaluationEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
