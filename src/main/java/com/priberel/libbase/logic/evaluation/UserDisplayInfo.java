package com.priberel.libbase.logic.evaluation;

import com.litesuits.orm.db.annotation.Table;

/**
 * What the user was last shown for a station (the rating prompt): the same record as
 * {@link com.priberel.libhomeplus.bean.station.UserDisplayInfo}.
 */
@Table("user_display_info")
public class UserDisplayInfo extends com.priberel.libhomeplus.bean.station.UserDisplayInfo {
}
