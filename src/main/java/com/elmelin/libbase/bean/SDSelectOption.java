package com.elmelin.libbase.bean;

import com.litesuits.orm.db.annotation.Table;

/**
 * One option of an enumerated "SD/..." register, as SelectOption.
 */
@Table("sd_select_option")
public class SDSelectOption extends SelectOption {
}
