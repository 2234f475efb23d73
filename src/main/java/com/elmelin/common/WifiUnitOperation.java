package com.elmelin.common;

import com.litesuits.orm.db.annotation.Table;

/**
 * A register of the unified-protocol register map (near DB table "unit_operation").
 */
@Table("unit_operation")
public class WifiUnitOperation extends WifiOperation {
}
