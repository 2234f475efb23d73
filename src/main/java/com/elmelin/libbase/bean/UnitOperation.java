package com.elmelin.libbase.bean;

import com.litesuits.orm.db.annotation.Table;

/**
 * A register of the communication unit, as Operation.
 */
@Table("unit_operation")
public class UnitOperation extends Operation {
}
