package com.priberel.operationlib.data.api;

import android.content.Context;

/**
 * The plant registration requests of the register screen: the quick plant creation from a device SN, and the
 * conversion of the plant's coordinates ("lon,lat") from one datum to another.
 */
public interface PsApi {
    void registerPs(String createUserId, String psName, String psLocation, String psType, String longitude,
                    String latitude, String gprsLongitude, String gprsLatitude, String safeStartDate,
                    String lbsAreaCode, String lbsAreaName, String lbsCountry, String designCapacity,
                    String contactName, String mobleTelBak, String mobleTel, String setUserOrg, String orgId,
                    String sn, String description, String userPassword, String timezone, String timeZoneId,
                    Context context, RegisterPsCallback callback);

    void convertCoordinate(String coords, String from, String to, CoordinateCallback callback);
}
