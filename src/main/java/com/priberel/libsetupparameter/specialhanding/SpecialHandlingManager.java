package com.priberel.libsetupparameter.specialhanding;

/**
 * Tells a settings screen that its parameters were issued, and clears the special-point state
 * (rated powers) that was worked out for that screen.
 */
public class SpecialHandlingManager {

    public interface OnIssuedListener {
        void onIssued();
    }

    private static SpecialHandlingManager instance;

    public static SpecialHandlingManager getInstance() {
        if (instance == null) {
            instance = new SpecialHandlingManager();
        }
        return instance;
    }

    public void notifyIssued(OnIssuedListener listener) {
        SpecialPointEditHelper.getInstant().reset();
        if (listener != null) {
            listener.onIssued();
        }
    }
}
