/*
 * Runs one test against the shared feed-limit helper. After a reset and a rated power of 5000,
 * initPoint sets the maxima of a feed limit point and a ratio point, and a limit above its maximum
 * is reported out of range. changeRelationPoint, given rows holding both points and the changed
 * limit, then rewrites the ratio's value and its row message.
 */
package com.priberel.libsetupparameter.specialhanding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.priberel.libsetupparameter.bean.PointBean;
import com.priberel.libsetupparameter.bean.SettingFormatBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The feed-in limit follows the rated power: its range is set from it, a limit above it is out of range,
 * and a new limit recomputes the feed-in ratio shown beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialPointRulesTest {

    @Test
    public void theFeedLimitRangeAndRatioFollowTheRatedPower() {
        // The helper is a single shared instance, so reset clears state from earlier use before
        // the rated power is set.
        SpecialPointEditHelper helper = SpecialPointEditHelper.getInstant();
        helper.reset();
        helper.setRatedPower("5000");
        PointBean limit = point(SpecialPointEditHelper.FEED_LIMIT_POWER, "0.01", "kW");
        PointBean ratio = point(SpecialPointEditHelper.POWER_RATIO_LIMIT_FEED_NET, "0.1", "%");
        helper.initPoint(limit);
        helper.initPoint(ratio);
        // Both maxima come from initPoint using the rated power; the ratio's 1000 at precision 0.1
        // is shown as 100 %.
        assertEquals("500", limit.getMax_value());
        assertEquals("1000", ratio.getMax_value());

        limit.setVal("600");
        // 600 is above the limit's maximum of 500 and is out of range; 200 below is inside it.
        assertTrue(helper.checkIfSpecialPointOutRange(limit));
        limit.setVal("200");
        assertFalse(helper.checkIfSpecialPointOutRange(limit));

        ArrayList<SettingFormatBean> rows = new ArrayList<>();
        rows.add(new SettingFormatBean().setPointBean(limit));
        rows.add(new SettingFormatBean().setPointBean(ratio));
        // Limit 200 gives a stored ratio of 400, shown as 40 %, that is 400 times the ratio's
        // precision 0.1.
        helper.changeRelationPoint(rows, limit);
        assertEquals("400", ratio.getVal());
        assertEquals("40 %", rows.get(1).getMsg());
    }

    /**
     * Sets only id, precision and unit; the helper fills in the range.
     */
    private static PointBean point(String id, String precision, String unit) {
        PointBean p = new PointBean();
        p.setPoint_id(id);
        p.setSet_precision(precision);
        p.setUnit(unit);
        return p;
    }
}
