package com.priberel.libhomeplus.bean.station;

/**
 * Asks the station list to show (or not) the rating prompt to the user.
 */
public class ShowUserEvaluationEvent {

    private final boolean show;
    /** 2: the prompt is also shown at once, not only recorded for later. */
    private final int type;

    public ShowUserEvaluationEvent(boolean show) {
        this(show, 0);
    }

    public ShowUserEvaluationEvent(boolean show, int type) {
        this.show = show;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isShow() {
        return show;
    }
}
