package com.priberel.libsetupparameter.bean;

import com.elmelin.util.common.MathUtils;
import com.obsato.plug.utils.TpzUtils;
import com.priberel.operationlib.activity.setting.bean.SetTemplatePointBean;

/**
 * A template point: the operation module's point bean, with the value and type checks this module's callers use.
 */
public class PointBean extends SetTemplatePointBean.PointBean implements Cloneable {
    /**
     * The value in the point's unit: the raw value times the set precision, e.g. 305 at 0.1 gives
     * "30.5"; null while no value is set.
     */
    public String getRealVal() {
        if (TpzUtils.isValEmpty(getVal())) {
            return getVal();
        }
        return MathUtils.mul(getVal(), getSet_precision(), "#.#####");
    }

    public boolean containsReadonly() {
        return PointIdType.READONLY.in(getPoint_id_type());
    }

    /**
     * A virtual point exists only on the screen and is never sent to the device.
     */
    public boolean isVirtual() {
        return PointIdType.VIRTUAL.in(getPoint_id_type());
    }
}
