package com.elmelin.libbase.bean;

import com.litesuits.orm.db.annotation.Table;

/**
 * A register of the cleaning robot, as Operation.
 */
@Table("sweep_operation")
public class SweepOperation extends Operation {
}
