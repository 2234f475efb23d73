package com.priberel.libsetupparameter.specialhanding;

/**
 * A point whose range or value follows another ("super") point on the same settings screen.
 */
public class SpecialPoint {

    public enum action {
        /** the super point's value reshapes this point's min/max */
        RANGE,
        /** a given super value forces this point's value and locks it */
        VAL,
        /** the super point's value recomputes or clears this point's value */
        OTHER
    }

    private final String pointId;
    private final String superPointId;
    private action action;
    private String whenSuperValEqual;
    private String forceVal;
    private boolean forceOnlyRead;

    public SpecialPoint(String pointId, String superPointId) {
        this.pointId = pointId;
        this.superPointId = superPointId;
    }

    public String getPointId() {
        return pointId;
    }

    public String getSuperPointId() {
        return superPointId;
    }

    public action getAction() {
        return action;
    }

    public SpecialPoint setAction(action action) {
        this.action = action;
        return this;
    }

    public String getWhenSuperValEqual() {
        return whenSuperValEqual;
    }

    public SpecialPoint setWhenSuperValEqual(String whenSuperValEqual) {
        this.whenSuperValEqual = whenSuperValEqual;
        return this;
    }

    public String getForceVal() {
        return forceVal;
    }

    public SpecialPoint setForceVal(String forceVal) {
        this.forceVal = forceVal;
        return this;
    }

    public boolean isForceOnlyRead() {
        return forceOnlyRead;
    }

    public SpecialPoint setForceOnlyRead(boolean forceOnlyRead) {
        this.forceOnlyRead = forceOnlyRead;
        return this;
    }
}
