package com.elmelin.libbase.bean;

import com.litesuits.orm.db.annotation.Table;

/**
 * A fault of the newer code set read from "故障原因", with its reason and advice; as Fault.
 */
@Table("big_fault")
public class BigFault extends Fault {
}
