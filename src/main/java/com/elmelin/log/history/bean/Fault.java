package com.elmelin.log.history.bean;

import com.elmelin.common.FaultBean;
import com.litesuits.orm.db.annotation.Table;

/**
 * A fault of the device's fault history (near DB table "history_fault"): code, hex form, name and
 * solution, as a fault code row has them.
 */
@Table("history_fault")
public class Fault extends FaultBean {
}
