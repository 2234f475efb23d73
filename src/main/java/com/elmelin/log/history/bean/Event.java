package com.elmelin.log.history.bean;

import com.elmelin.common.FaultBean;
import com.litesuits.orm.db.annotation.Table;

/**
 * An event of the device's event history (near DB table "history_event"): type, code, hex form
 * and name, the fields of a fault code row.
 */
@Table("history_event")
public class Event extends FaultBean {
}
