/*
 * Tracks four pairs of time point ids and reports whether, for each pair, both points or neither
 * were set. Callers mark each edited point with judge and then ask isOk. Flags only ever turn on,
 * and nothing here turns them off, so the result covers every point marked since construction.
 */
package com.priberel.libsetupparameter.specialhanding;

import java.util.ArrayList;

/**
 * Desc: define adjust bean, time should be set with a group.
 */

public class SpecialTimeHelper {
    private ArrayList<SpecialTimeBean> mList;

    public SpecialTimeHelper() {
        init();
    }

    private void init() {
        mList = new ArrayList<>();

        // Pairs are matched by exact string id, and an id outside this table changes nothing.
        mList.add(new SpecialTimeBean("10937","10935"));
        mList.add(new SpecialTimeBean("10945","10943"));
        mList.add(new SpecialTimeBean("10955","10953"));
        mList.add(new SpecialTimeBean("10963","10961"));

    }

    /**
     * Sets the flag on every pair side whose id equals pointId. Marking the same id again has no
     * further effect.
     */
    public  void judge(String pointId){
        for (SpecialTimeBean eachBean : mList) {
            if (eachBean.getPintId1().equals(pointId)){
                eachBean.setHasSet1(true);
            }
            if (eachBean.getPintId2().equals(pointId)){
                eachBean.setHasSet2(true);
            }
        }
    }

    /**
     * Returns false at the first pair with only one side set. It returns true when every pair has
     * both or neither side set, which includes the state before any judge call.
     */
    public boolean isOk(){
        for (SpecialTimeBean eachBean : mList) {
            if (!eachBean.judge()){
                return false;
            }
        }

        return true;
    }


    public static class SpecialTimeBean{
        private String mPintId1;
        private String mPintId2;
        private boolean mHasSet1;
        private boolean mHasSet2;

        public SpecialTimeBean(String pintId1, String pintId2) {
            mPintId1 = pintId1;
            mPintId2 = pintId2;
        }

        public boolean judge(){
            // A pair is balanced when both flags match, meaning both sides were set or neither
            // was.
            return mHasSet1 == mHasSet2;
        }

        public String getPintId1() {
            return mPintId1;
        }

        public void setPintId1(String pintId1) {
            mPintId1 = pintId1;
        }

        public String getPintId2() {
            return mPintId2;
        }

        public void setPintId2(String pintId2) {
            mPintId2 = pintId2;
        }

        public boolean isHasSet1() {
            return mHasSet1;
        }

        public void setHasSet1(boolean hasSet1) {
            mHasSet1 = hasSet1;
        }

        public boolean isHasSet2() {
            return mHasSet2;
        }

        public void setHasSet2(boolean hasSet2) {
            mHasSet2 = hasSet2;
        }
    }
}
