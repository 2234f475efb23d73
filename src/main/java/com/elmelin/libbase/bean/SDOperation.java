package com.elmelin.libbase.bean;

import com.litesuits.orm.db.annotation.Table;

/**
 * A register of the second storage line ("SD/..."), as Operation.
 */
@Table("sd_operation")
public class SDOperation extends Operation {
}
