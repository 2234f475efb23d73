/*
 * Keeps a fixed table of rules that tie one parameter point to another, and applies them when a
 * point's value changes. Applying a rule adjusts the min/max limits, value, display text or
 * enabled state of the dependent entry in a settings list. The rated power and other power stored
 * on the shared singleton feed every limit and conversion. They are set through setRatedPower and
 * through rated power points passing through changeRelationPoint. changeRelationPoint finds the
 * rules whose super point is the changed point and sends each one to changeRange, changeVal or
 * changeOther, collecting the list indexes they touched. initPoint sets starting limits for single
 * points, and checkIfSpecialPointOutRange tests a value against the limits written for RANGE
 * points.
 */
package com.priberel.libsetupparameter.specialhanding;

import android.text.TextUtils;

import com.priberel.libsetupparameter.bean.PointBean;
import com.priberel.libsetupparameter.bean.PointIdType;
import com.priberel.libsetupparameter.bean.SettingFormatBean;
import com.elmelin.util.common.MathUtils;
import com.elmelin.util.common.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class SpecialPointEditHelper {

    /**
     * Created on the first getInstant call; every caller then shares this one instance and the
     * power values stored on it.
     */
    private static SpecialPointEditHelper instant;
    /**
     * Rated power added into every limit and ratio. FEED_LIMIT_POWER and
     * POWER_RATIO_LIMIT_FEED_NET use it divided by 1000, while the other points use it as is.
     * Cleared by reset.
     */
    private long ratedPower;
    /**
     * 负荷sx 点负荷标称值
     */
    private double mOtherPower;
    /**
     * 纠正后的 额定功率值
     */
    private long correctedRatedPower;

    /**
     * Each entry names a dependent point, its super point and an action. Lookups go by super
     * point, and list order sets the processing order in changeRelationPoint.
     */
    private List<SpecialPoint> mSpecialPoints;

    //额定有功功率
    public static final String SYSTEM_RATED_POWER = "37095";
    //负荷1标称有功功率
    public static final String LOAD_1_OPTIMIZES_POWER = "10833";
    //负荷1上网电量
    public static final String FEED_LIMIT_POWER = "37097";
    //负荷1上网功率占比
    public static final String POWER_RATIO_LIMIT_FEED_NET = "37099";
    //系统额定功率
    public static final String ST_SYSTEM_RATED_POWER = "10991";

    /**
     * Dependent of ST_SYSTEM_RATED_POWER for range, and paired both ways with
     * ST_POWER_RATIO_LIMIT_FEED_NET, so changing either one recomputes the other.
     */
    public static final String ST_FEED_LIMIT_POWER = "10883";

    public static final String ST_POWER_RATIO_LIMIT_FEED_NET = "37145";

    /**
     * When this point changes, changeOther clears the value, name and message of
     * ST_FEED_LIMIT_POWER and ST_POWER_RATIO_LIMIT_FEED_NET.
     */
    public static final String ST_CHANGE_SYS_SWITCH = "10989";
    // For LVRT / HVRT

    // LVRT_Unbalanced_Switch
    public static final String LVRT_UNBALANCED_SWITCH = "37207";
    // LVRT_Zero_Power_Mode
    public static final String LVRT_ZERO_POWER_MODE = "37209";
    // LVRT_Switch
    public static final String LVRT_SWITCH = "37211";
    // HVRT_Unbalanced_Switch
    public static final String HVRT_UNBALANCED_SWITCH = "37223";
    // HVRT_Zero_Power_Mode
    public static final String HVRT_ZERO_POWER_MODE = "37225";
    // HVRT_Switch
    public static final String HVRT_SWITCH = "37227";
    // For LVRT / HVRT

    public static SpecialPointEditHelper getInstant() {
        // Built on the first call; later calls return the same instance together with the powers
        // stored on it.
        if (instant == null) {
            instant = new SpecialPointEditHelper();
        }
        return instant;
    }

    /**
     * Zeroes the three power values but keeps the rule list, so the rules stay in force for the
     * next use.
     */
    public void reset(){
        this.ratedPower = 0;
        this.mOtherPower = 0;
        this.correctedRatedPower = 0;
    }

    private SpecialPointEditHelper() {
        init();
    }

    /**
     * Builds the rule table. Rules with the same super point run in the order added:
     * SYSTEM_RATED_POWER is the super of two RANGE rules and ST_SYSTEM_RATED_POWER of three.
     */
    private void init() {
        mSpecialPoints = new ArrayList<>();

        // just for editPoint

        mSpecialPoints.add(new SpecialPoint(FEED_LIMIT_POWER, SYSTEM_RATED_POWER).setAction(SpecialPoint.action.RANGE));
        mSpecialPoints.add(new SpecialPoint(POWER_RATIO_LIMIT_FEED_NET, SYSTEM_RATED_POWER).setAction(SpecialPoint.action.RANGE));
        mSpecialPoints.add(new SpecialPoint(ST_POWER_RATIO_LIMIT_FEED_NET,ST_SYSTEM_RATED_POWER).setAction(SpecialPoint.action.RANGE));
        mSpecialPoints.add(new SpecialPoint(ST_FEED_LIMIT_POWER,ST_SYSTEM_RATED_POWER).setAction(SpecialPoint.action.RANGE));

        mSpecialPoints.add(new SpecialPoint(LOAD_1_OPTIMIZES_POWER, ST_SYSTEM_RATED_POWER).setAction(SpecialPoint.action.RANGE));

        // Each LVRT/HVRT switch and its zero power mode point are super of each other. When one
        // holds raw value "170", the other is forced to "85" and disabled; any other value
        // re-enables it.
        mSpecialPoints.add(new SpecialPoint(LVRT_ZERO_POWER_MODE, LVRT_SWITCH).setWhenSuperValEqual(String.valueOf(170)).setForceVal(String.valueOf(85)).setAction(SpecialPoint.action.VAL));
        mSpecialPoints.add(new SpecialPoint(LVRT_SWITCH, LVRT_ZERO_POWER_MODE).setWhenSuperValEqual(String.valueOf(170)).setForceVal(String.valueOf(85)).setAction(SpecialPoint.action.VAL));
        mSpecialPoints.add(new SpecialPoint(HVRT_ZERO_POWER_MODE, HVRT_SWITCH).setWhenSuperValEqual(String.valueOf(170)).setForceVal(String.valueOf(85)).setAction(SpecialPoint.action.VAL));
        mSpecialPoints.add(new SpecialPoint(HVRT_SWITCH, HVRT_ZERO_POWER_MODE).setWhenSuperValEqual(String.valueOf(170)).setForceVal(String.valueOf(85)).setAction(SpecialPoint.action.VAL));

        // for relation
        mSpecialPoints.add(new SpecialPoint(ST_FEED_LIMIT_POWER, ST_CHANGE_SYS_SWITCH).setAction(SpecialPoint.action.OTHER));
        // Both ST feed points depend on ST_CHANGE_SYS_SWITCH, so a change of that switch clears
        // them through changeOther.
        mSpecialPoints.add(new SpecialPoint(ST_POWER_RATIO_LIMIT_FEED_NET, ST_CHANGE_SYS_SWITCH).setAction(SpecialPoint.action.OTHER));
        // The feed limit and ratio points are super of each other, so editing either one
        // recomputes the other's value. The two rules below do the same for the non-ST ids.
        mSpecialPoints.add(new SpecialPoint(ST_FEED_LIMIT_POWER,ST_POWER_RATIO_LIMIT_FEED_NET).setAction(SpecialPoint.action.OTHER));
        mSpecialPoints.add(new SpecialPoint(ST_POWER_RATIO_LIMIT_FEED_NET,ST_FEED_LIMIT_POWER).setAction(SpecialPoint.action.OTHER));

        mSpecialPoints.add(new SpecialPoint(FEED_LIMIT_POWER,POWER_RATIO_LIMIT_FEED_NET).setAction(SpecialPoint.action.OTHER));
        mSpecialPoints.add(new SpecialPoint(POWER_RATIO_LIMIT_FEED_NET, FEED_LIMIT_POWER).setAction(SpecialPoint.action.OTHER));
    }

    /**
     * Returns a new list of every rule whose super point id equals the given id, in table order.
     * The list is empty when none match, including for a null id.
     */
    private List<SpecialPoint> getContainsSuper(String superPointId) {
        List<SpecialPoint> temp = new ArrayList<>();
        for (SpecialPoint each : mSpecialPoints) {
            if (each.getSuperPointId().equals(superPointId)) {
                temp.add(each);
            }
        }
        return temp;
    }

    /**
     * Applies the rules for a changed point and returns the indexes into formatPointBeanList of
     * the entries it changed. A null value or a point with no rules gives an empty list.
     */
    public List<Integer> changeRelationPoint(ArrayList<SettingFormatBean> formatPointBeanList, PointBean value) {
        List<Integer> temp = new ArrayList<>();
        if (value == null) {
            return temp;
        }
        // This point updates both the other-power base and correctedRatedPower; an empty or
        // unparseable value sets correctedRatedPower to 0 and decimals are truncated.
        if (ST_SYSTEM_RATED_POWER.equals(value.getPoint_id())) {
            setOtherPower(value.getRealVal());
            correctedRatedPower = StringUtils.parseLong(value.getRealVal(), 0);
        }

        // The plain rated power point only updates the other power base, leaving
        // correctedRatedPower as it was.
        if (SYSTEM_RATED_POWER.equals(value.getPoint_id())) {
            setOtherPower(value.getRealVal());
        }
        List<SpecialPoint> contains = getContainsSuper(value.getPoint_id());


        if (contains.isEmpty()) {
            return temp;
        }
        for (SpecialPoint each : contains) {
            switch (each.getAction()) {
                case RANGE:
                    // changeRange gets only the changed value, not the rule. So each RANGE rule of
                    // the same super point rescans the whole list, and the same indexes can be
                    // added more than once.
                    temp.addAll(changeRange(formatPointBeanList, value));
                    continue;
                case VAL:
                    temp.addAll(changeVal(formatPointBeanList, value, each));
                    // falls through: VAL points also get their related values updated
                default:
                    // changeOther returns the list size when no entry matched the rule, and that
                    // number is added as well.
                    int index = changeOther(formatPointBeanList, value, each);
                    temp.add(index);
                    break;
            }
        }
        return temp;
    }

    /**
     * Finds the first entry whose point id is the rule's dependent point and returns its index in
     * a one-element list, or an empty list if there is none. A null raw value on the changed point
     * never equals the trigger, so it takes the re-enable branch.
     */
    private List<Integer> changeVal(ArrayList<SettingFormatBean> formatPointBeanList, PointBean value, SpecialPoint each) {
        List<Integer> tempVals = new ArrayList<>();
        int i = 0;
        for (SettingFormatBean eachSub : formatPointBeanList) {
            String subPointId = each.getPointId();
            if (eachSub.getPointBean().getPoint_id().equals(subPointId)) {
                if (each.getWhenSuperValEqual().equals(value.getVal())) {
                    eachSub.setMsgByVal(each.getForceVal());
                    if (each.isForceOnlyRead()){
                        // Prepends the read-only type to the comma-separated type list; the else
                        // branch undoes this.
                        eachSub.getPointBean().setPoint_id_type(String.valueOf(PointIdType.READONLY.getType()) + "," + eachSub.getPointBean().getPoint_id_type());
                    }
                    eachSub.setEnable(false);

                } else {
                    // Restoring final_point_id_type also drops any read-only prefix added in the
                    // other branch.
                    eachSub.getPointBean().setPoint_id_type(eachSub.getPointBean().getFinal_point_id_type());
                    eachSub.setEnable(true);
                }
                tempVals.add(i);
                break;
            }
            i++;
        }
        return tempVals;
    }

    /**
     * Sets starting limits for the five range points without looking at any super value; other
     * points are left unchanged. It also zeroes the other power base, so later ratio conversions
     * use rated power alone until a rated power point passes through changeRelationPoint again.
     */
    public void initPoint(PointBean eachSub) {
        mOtherPower = 0;

        float subPrecision = StringUtils.parseFloat(eachSub.getSet_precision(), 1);
        if (eachSub.getPoint_id().equals(LOAD_1_OPTIMIZES_POWER)) {
            eachSub.setMin_value("0");
            // Example: correctedRatedPower 3000, rated power 5000 and precision 0.1 give a max of
            // (3000 + 5000) / 0.1 = 80000 raw units.
            float mathV = (correctedRatedPower + getRatedPower()) / (subPrecision * 1.0f);
            String format2StandardNum = MathUtils.format2StandardNum(String.valueOf(mathV), "#");
            eachSub.setMax_value(format2StandardNum);
        } else if (eachSub.getPoint_id().equals(FEED_LIMIT_POWER)) {
            eachSub.setMin_value("0");
            // Example: rated power 5000 and precision 0.01 give 5000 / 1000 / 0.01 = 500.
            float mathV = getRatedPower() / 1000f / subPrecision;
            String format2StandardNum = MathUtils.format2StandardNum(String.valueOf(mathV), "#");
            eachSub.setMax_value(format2StandardNum);
        }else if (eachSub.getPoint_id().equals(POWER_RATIO_LIMIT_FEED_NET)) {
            eachSub.setMin_value("0");
            // Ratio limits end at 100 percent in raw units, so precision 0.1 gives a max of 1000.
            float mathV = 100f / subPrecision;
            String format2StandardNum = MathUtils.format2StandardNum(mathV, "#");
            eachSub.setMax_value(format2StandardNum);
        }else if (eachSub.getPoint_id().equals(ST_FEED_LIMIT_POWER)) {
            eachSub.setMin_value("0");
            // Unlike FEED_LIMIT_POWER, the rated power is not divided by 1000: 5000 at precision
            // 0.01 gives 500000.
            float mathV = getRatedPower() / subPrecision;
            String format2StandardNum = MathUtils.format2StandardNum(String.valueOf(mathV), "#");
            eachSub.setMax_value(format2StandardNum);
        }else if (eachSub.getPoint_id().equals(ST_POWER_RATIO_LIMIT_FEED_NET)) {
            eachSub.setMin_value("0");
            float mathV = 100f / subPrecision;
            String format2StandardNum = MathUtils.format2StandardNum(mathV, "#");
            eachSub.setMax_value(format2StandardNum);
        }
    }

    /**
     * Recomputes limits for every range point found in the list, using the changed super value
     * (its raw value times its precision) plus the rated power, and returns the index of each
     * entry changed. An empty super value counts as 0. A raw value that is not an integer string
     * makes Long.valueOf throw, and the exception reaches the caller.
     */
    private List<Integer> changeRange(ArrayList<SettingFormatBean> formatPointBeanList, PointBean parentValue) {
        List<Integer> tempVals = new ArrayList<>();

        int i = 0;
        for (SettingFormatBean eachSub : formatPointBeanList) {
            // Entries with no point bean or id are skipped but still counted, so i stays equal to
            // each entry's position.
            if (eachSub.getPointBean() == null || eachSub.getPointBean().getPoint_id() == null) {
                i++;
                continue;
            }
            if (eachSub.getPointBean().getPoint_id().equals(FEED_LIMIT_POWER)) {
                String minVal = parentValue.getVal();
                float parentPrecision = StringUtils.parseFloat(parentValue.getSet_precision(), 1);
                float subPrecision = StringUtils.parseFloat(eachSub.getPointBean().getSet_precision(), 1);

                if (TextUtils.isEmpty(minVal)) {
                    minVal = "0";
                }

                // Example: super raw 20 at precision 0.1 is 2. With sub precision 0.01 the min is
                // 200, and with rated power 5000 the max is (2 + 5) / 0.01 = 700.
                String stringMin = MathUtils.format2StandardNum(String.valueOf(Long.valueOf(minVal) * parentPrecision / subPrecision), "#");
                eachSub.getPointBean().setMin_value(stringMin);

                double max = (Long.valueOf(minVal) * parentPrecision + ((float) getRatedPower() / 1000f)) * 1d;
                String stringMax = MathUtils.format2StandardNum(max / subPrecision, "#");
                eachSub.getPointBean().setMax_value(stringMax);
                tempVals.add(i);
            }
            if (eachSub.getPointBean().getPoint_id().equals(POWER_RATIO_LIMIT_FEED_NET)) {
                String parentValue1 = parentValue.getVal();
                if (TextUtils.isEmpty(parentValue1)) {
                    parentValue1 = "0";
                }
                float subPrecision = StringUtils.parseFloat(eachSub.getPointBean().getSet_precision(), 1);
                float parentPrecision = StringUtils.parseFloat(parentValue.getSet_precision(), 1);

                Long parentV = Long.valueOf(parentValue1);
                String stringMin;
                try {
                    // The min ratio is the super value over (super value + rated power / 1000), in
                    // percent. Raw 20 at 0.1 with rated 5000 gives 200 / 7 ≈ 28.57, or about 285.7
                    // at sub precision 0.1. A zero super value and zero rated power give 0/0, the
                    // NaN that is mapped to 0.
                    stringMin = MathUtils.format2StandardNum((parentV * 100f * parentPrecision) / (parentV * parentPrecision + (getRatedPower() / 1000f)) / subPrecision, "#");
                    if ("NaN".equals(stringMin)) {
                        eachSub.getPointBean().setMin_value("0");
                    } else {
                        eachSub.getPointBean().setMin_value(stringMin);
                    }
                } catch (Exception e) {
                    eachSub.getPointBean().setMin_value("0");
                }
                eachSub.getPointBean().setMax_value(MathUtils.format2StandardNum(100f / subPrecision, "#"));
                tempVals.add(i);
            }

            // Overwritten later in this same loop by the second LOAD_1_OPTIMIZES_POWER block,
            // which applies the same precisions.
            if (eachSub.getPointBean().getPoint_id().equals(LOAD_1_OPTIMIZES_POWER)) {
                String parentValue1 = parentValue.getVal();
                if (TextUtils.isEmpty(parentValue1)) {
                    parentValue1 = "0";
                }
                float subPrecision = StringUtils.parseFloat(eachSub.getPointBean().getSet_precision(), 1);
                float parentPrecision = StringUtils.parseFloat(parentValue.getSet_precision(), 1);
                Long parentV = Long.valueOf(parentValue1);
                eachSub.getPointBean().setMin_value("0");

                double max = parentV * parentPrecision + getRatedPower();

                max = max * 1d;

                String stringMax = MathUtils.format2StandardNum(max / subPrecision, "#");

                eachSub.getPointBean().setMax_value(stringMax);
                tempVals.add(i);
            }

            if (eachSub.getPointBean().getPoint_id().equals(ST_FEED_LIMIT_POWER)) {
                String parentValue1 = parentValue.getVal();
                if (TextUtils.isEmpty(parentValue1)) {
                    parentValue1 = "0";
                }
                float subPrecision = StringUtils.parseFloat(eachSub.getPointBean().getSet_precision(), 1);
                float parentPrecision = StringUtils.parseFloat(parentValue.getSet_precision(), 1);
                Long parentV = Long.valueOf(parentValue1);

                // Same as the FEED_LIMIT_POWER case but with rated power not divided by 1000: raw
                // 20 at 0.1 and rated 5000 give min 2 and max 5002 at sub precision 1.
                String format2StandardNum = MathUtils.format2StandardNum(parentV * parentPrecision / subPrecision, "#");
                eachSub.getPointBean().setMin_value(format2StandardNum);

                double max = (parentV * parentPrecision + getRatedPower()) * 1d;
                String format2StandardNum1 = MathUtils.format2StandardNum(max / subPrecision, "#");
                eachSub.getPointBean().setMax_value(format2StandardNum1);
                tempVals.add(i);
            }


            if (eachSub.getPointBean().getPoint_id().equals(ST_POWER_RATIO_LIMIT_FEED_NET)) {
                String parentValue1 = parentValue.getVal();
                if (TextUtils.isEmpty(parentValue1)) {
                    parentValue1 = "0";
                }
                float subPrecision = StringUtils.parseFloat(eachSub.getPointBean().getSet_precision(), 1);
                float parentPrecision = StringUtils.parseFloat(parentValue.getSet_precision(), 1);
                Long parentV = Long.valueOf(parentValue1);
                String stringMin;
                try {
                    // Same ratio as above, but with rated power not divided: raw 20 at 0.1 and
                    // rated 5000 give 200 / 5002 ≈ 0.04 percent before dividing by the sub
                    // precision.
                    stringMin = MathUtils.format2StandardNum((parentV * 100f * parentPrecision) / (parentV * parentPrecision + getRatedPower()) / subPrecision, "#");
                    if ("NaN".equals(stringMin)) {
                        eachSub.getPointBean().setMin_value("0");
                    } else {
                        eachSub.getPointBean().setMin_value(stringMin);
                    }
                } catch (Exception e) {
                    eachSub.getPointBean().setMin_value("0");
                }
                eachSub.getPointBean().setMax_value(MathUtils.format2StandardNum(100f / subPrecision, "#"));

                tempVals.add(i);
            }
            if (eachSub.getPointBean().getPoint_id().equals(LOAD_1_OPTIMIZES_POWER)) {
                String parentValue1 = parentValue.getVal();
                if (TextUtils.isEmpty(parentValue1)) {
                    parentValue1 = "0";
                }

                Long parentV = Long.valueOf(parentValue1);
                eachSub.getPointBean().setMin_value("0");
                // Last write wins for this point: max is the parent value plus rated power,
                // converted to the sub point's precision.
                float subPrecision = StringUtils.parseFloat(eachSub.getPointBean().getSet_precision(), 1);
                float parentPrecision = StringUtils.parseFloat(parentValue.getSet_precision(), 1);
                eachSub.getPointBean().setMax_value(MathUtils.format2StandardNum((parentV * parentPrecision + getRatedPower()) * 1d / subPrecision, "#"));
                tempVals.add(i);
            }
            i++;
        }
        return tempVals;
    }

    /**
     * Handles one OTHER rule. It finds the first entry selected by the changed point (and, for the
     * switch, by the rule's dependent point), rewrites its value, display name and message, and
     * returns its index. When nothing matches, the loop ends with i equal to the list size, and
     * that is what is returned.
     */
    private int changeOther(ArrayList<SettingFormatBean> formatPointBeanList, PointBean parentValue, SpecialPoint each) {
        int i = 0;
        for (SettingFormatBean eachSub : formatPointBeanList) {
            if (eachSub.getPointBean() == null || eachSub.getPointBean().getPoint_id() == null) {
                i++;
                continue;
            }
            // A change of ST_CHANGE_SYS_SWITCH empties the value, name and message of the rule's
            // dependent feed point.
            if (parentValue.getPoint_id().equals(ST_CHANGE_SYS_SWITCH) && eachSub.getPointBean().getPoint_id().equals(ST_FEED_LIMIT_POWER)){
                if (eachSub.getPointBean().getPoint_id().equals(each.getPointId())) {
                    eachSub.setMsg("");
                    eachSub.getPointBean().setVal(null);
                    eachSub.getPointBean().setVal_name(null);
                    return i;
                }
            }
            if (parentValue.getPoint_id().equals(ST_CHANGE_SYS_SWITCH) && eachSub.getPointBean().getPoint_id().equals(ST_POWER_RATIO_LIMIT_FEED_NET)){
                if (eachSub.getPointBean().getPoint_id().equals(each.getPointId())) {
                    eachSub.setMsg("");
                    eachSub.getPointBean().setVal(null);
                    eachSub.getPointBean().setVal_name(null);
                    return i;
                }
            }

            if (parentValue.getPoint_id().equals(ST_FEED_LIMIT_POWER) && eachSub.getPointBean().getPoint_id().equals(ST_POWER_RATIO_LIMIT_FEED_NET)){
                // An empty feed value empties the ratio too, instead of computing it.
                if (StringUtils.isEmpty(parentValue.getVal())) {
                    eachSub.setMsg("");
                    eachSub.getPointBean().setVal(null);
                    eachSub.getPointBean().setVal_name(null);
                    return i;
                }

                float parentPrecision = StringUtils.parseFloat(parentValue.getSet_precision(), 1);
                float subPrecision = StringUtils.parseFloat(eachSub.getPointBean().getSet_precision(), 1);

                Long parentV = Long.valueOf(parentValue.getVal());
                String stringMin;
                try {
                    // The ratio is in percent of rated power plus other power. Raw 300 at
                    // precision 1, other 1000 and rated 5000 give 300 / 6000 * 100 = 5, stored as
                    // 50 at sub precision 0.1.
                    stringMin = MathUtils.format2StandardNum((parentV * parentPrecision) / (getOtherPower() + getRatedPower()) * 100 / subPrecision, "#");
                    if ("NaN".equals(stringMin)) {
                        eachSub.getPointBean().setVal("0");
                    } else {
                        eachSub.getPointBean().setVal(stringMin);
                    }
                } catch (Exception e) {
                    eachSub.getPointBean().setVal("0");
                }
                // The display name is the raw value times its precision, e.g. 50 × 0.1 = 5; setMsg
                // then adds the unit.
                eachSub.getPointBean().setVal_name(MathUtils.mul(eachSub.getPointBean().getVal(), subPrecision, "#.#####"));

                setMsg(eachSub, subPrecision);
                return i;
            }

            if (parentValue.getPoint_id().equals(ST_POWER_RATIO_LIMIT_FEED_NET) && eachSub.getPointBean().getPoint_id().equals(ST_FEED_LIMIT_POWER)){
                if (StringUtils.isEmpty(parentValue.getVal())) {
                    eachSub.setMsg("");
                    eachSub.getPointBean().setVal(null);
                    eachSub.getPointBean().setVal_name(null);
                    return i;
                }

                // Here subPrecision holds the super point's precision and parentPrecision the
                // dependent's. The calls below rely on that order.
                float subPrecision = StringUtils.parseFloat(parentValue.getSet_precision(), 1);
                float parentPrecision = StringUtils.parseFloat(eachSub.getPointBean().getSet_precision(), 1);
                // Adding 0.5 before the cast to long rounds half up for non-negative results. Raw
                // 50 at 0.1 is 5 percent; with other 1010 and rated 5000 that is 300.5, which
                // becomes 301 at precision 1.
                long round = (long) (Long.valueOf(parentValue.getVal()) * subPrecision / 100f * (getOtherPower() + getRatedPower()) / parentPrecision + 0.5);
                eachSub.getPointBean().setVal(String.valueOf(round));
                eachSub.getPointBean().setVal_name(MathUtils.mul(eachSub.getPointBean().getVal(), parentPrecision, "#.#####"));
                setMsg(eachSub, parentPrecision);

                return i;
            }

            if (parentValue.getPoint_id().equals(FEED_LIMIT_POWER) && eachSub.getPointBean().getPoint_id().equals(POWER_RATIO_LIMIT_FEED_NET)) {
                if (StringUtils.isEmpty(parentValue.getVal())) {
                    eachSub.setMsg("");
                    eachSub.getPointBean().setVal(null);
                    eachSub.getPointBean().setVal_name(null);
                    return i;
                }

                float parentPrecision = StringUtils.parseFloat(parentValue.getSet_precision(), 1);
                float subPrecision = StringUtils.parseFloat(eachSub.getPointBean().getSet_precision(), 1);

                Long parentV = Long.valueOf(parentValue.getVal());
                String stringMin;
                try {
                    // Same as the ST case, but rated power counts divided by 1000: raw 30 at 0.1,
                    // other 1 and rated 5000 give 3 / 6 * 100 = 50 percent.
                    stringMin = MathUtils.format2StandardNum((parentV * parentPrecision) / (getOtherPower() + ((float) getRatedPower() / 1000f)) * 100 / subPrecision, "#");
                    if ("NaN".equals(stringMin)) {
                        eachSub.getPointBean().setVal("0");
                    } else {
                        eachSub.getPointBean().setVal(stringMin);
                    }
                } catch (Exception e) {
                    eachSub.getPointBean().setVal("0");
                }
                eachSub.getPointBean().setVal_name(MathUtils.mul(eachSub.getPointBean().getVal(), subPrecision, "#.#####"));

                setMsg(eachSub, subPrecision);
                return i;
            }

            if (parentValue.getPoint_id().equals(POWER_RATIO_LIMIT_FEED_NET) && eachSub.getPointBean().getPoint_id().equals(FEED_LIMIT_POWER)) {
                if (StringUtils.isEmpty(parentValue.getVal())) {
                    eachSub.setMsg("");
                    eachSub.getPointBean().setVal(null);
                    eachSub.getPointBean().setVal_name(null);
                    return i;
                }

                float subPrecision = StringUtils.parseFloat(parentValue.getSet_precision(), 1);
                float parentPrecision = StringUtils.parseFloat(eachSub.getPointBean().getSet_precision(), 1);
                // Inverse of the ratio above, rounded half up the same way, with the same swapped
                // precision names.
                long round = (long) (Long.valueOf(parentValue.getVal()) * subPrecision / 100f * (getOtherPower() + ((float) getRatedPower() / 1000f)) / parentPrecision + 0.5);
                eachSub.getPointBean().setVal(String.valueOf(round));
                eachSub.getPointBean().setVal_name(MathUtils.mul(eachSub.getPointBean().getVal(), parentPrecision, "#.#####"));
                setMsg(eachSub, parentPrecision);

                return i;
            }
            i++;
        }

        return i;
    }

    /**
     * Builds the message from the raw value times exp, formatted with the grouped pattern and
     * followed by the unit. An empty display name gives an empty message.
     */
    private void setMsg(SettingFormatBean eachSub, float exp) {
        if (StringUtils.isEmpty(eachSub.getPointBean().getVal_name())) {
            eachSub.setMsg("");
        } else {
            eachSub.setMsg(MessageFormat.format("{0} {1}", MathUtils.mul(eachSub.getPointBean().getVal(), exp, "#,###.#####"), eachSub.getPointBean().getUnit()));
        }
    }

    /**
     * Checks only dependent points of RANGE rules, against the limits written by initPoint or
     * changeRange; every other point returns false. It reads the rules through getInstant, not
     * through this instance.
     */
    public boolean checkIfSpecialPointOutRange(PointBean pointBean) {
        for (SpecialPoint e : getInstant().getSpecialPoints()) {
            if (SpecialPoint.action.RANGE.equals(e.getAction())) {
                if (e.getPointId().equals(pointBean.getPoint_id())) {
                    if (TextUtils.isEmpty(pointBean.getMax_value())) return false;
                    if (TextUtils.isEmpty(pointBean.getMin_value())) return false;
                    if (TextUtils.isEmpty(pointBean.getVal())) return false;
                    // Throws NumberFormatException when the value is not numeric; an empty value
                    // or missing limits count as in range.
                    return Float.parseFloat(pointBean.getVal()) < Float.parseFloat(pointBean.getMin_value())
                            || Float.parseFloat(pointBean.getVal()) > Float.parseFloat(pointBean.getMax_value());
                }
            }
        }
        return false;
    }

    public long getRatedPower() {
        return ratedPower;
    }

    public void setRatedPower(long ratedPower) {
        this.ratedPower = ratedPower;
    }

    /**
     * Parses as a double and truncates toward zero, so "5000.9" becomes 5000. Null or non-numeric
     * text sets 0.
     */
    public void setRatedPower(String value) {
        try {
            this.ratedPower = (long) Double.parseDouble(value);
        } catch (Exception e) {
            ratedPower = 0;
        }
    }

    public double getOtherPower() {
        return mOtherPower;
    }

    public void setOtherPower(double mOtherPower) {
        this.mOtherPower = mOtherPower;
    }

    /**
     * Null or non-numeric text sets the other power to 0 instead of keeping the old value.
     */
    public void setOtherPower(String value) {
        try {
            this.mOtherPower = Double.parseDouble(value);
        } catch (Exception e) {
            mOtherPower = 0;
        }
    }

    /**
     * Within this class it only feeds the LOAD_1_OPTIMIZES_POWER max in initPoint.
     */
    public long getCorrectedRatedPower() {
        return correctedRatedPower;
    }

    public void setCorrectedRatedPower(long correctedRatedPower) {
        this.correctedRatedPower = correctedRatedPower;
    }



    /**
     * Returns the list held by this instance, so changes the caller makes alter the rules used by
     * every method.
     */
    public List<SpecialPoint> getSpecialPoints() {
        return mSpecialPoints;
    }

    /**
     * Replaces the whole rule table; it must not be null, since every lookup iterates it.
     */
    public void setSpecialPoints(List<SpecialPoint> mSpecialPoints) {
        this.mSpecialPoints = mSpecialPoints;
    }
}
