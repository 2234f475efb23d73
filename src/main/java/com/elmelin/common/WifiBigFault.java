package com.elmelin.common;

import com.litesuits.orm.db.annotation.Table;

/**
 * A big fault (fault group) of the device (near DB table "big_fault"), with the same fields as a
 * fault; its sub-faults carry its value as superId.
 */
@Table("big_fault")
public class WifiBigFault extends FaultBean {
}
