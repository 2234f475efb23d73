/*
 * Robolectric test of the background location upload. It starts UploadLocationService, hands it a
 * fix as if the location provider had reported one, waits, then reads user 10700 back from the
 * server through HttpRequest.getPsUser. The test passes when the user record holds the fix's
 * latitude and longitude.
 */
package com.priberel.operationlib;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.priberel.libbase.bean.AMapInfo;
import com.priberel.libbase.net.HttpCallBack;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.operationlib.activity.map.UploadLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The background location service reports each fix to the cloud as the signed-in user's position. */
@RunWith(RobolectricTestRunner.class)
public class LocationUploadTest extends OperationSession {

    @Test
    public void aFixBecomesTheUsersPosition() throws InterruptedException {
        // setupService creates the service, so it is ready to handle a fix.
        UploadLocationService service = Robolectric.setupService(UploadLocationService.class);
        AMapInfo fix = new AMapInfo();
        fix.setLatitude(31.5);
        fix.setLongitude(117.25);
        service.onAddressSuccess(fix);
        // The upload gives no callback to wait on, so a fixed half second lets it reach the server
        // before the read-back.
        Thread.sleep(500);

        // A one-element array lets the anonymous callback hand its result out.
        final JSONObject[] user = new JSONObject[1];
        HttpRequest.getPsUser("10700", new HttpCallBack<JSONObject>() {
            @Override
            public void onSuccess(JsonResults<JSONObject> results) {
                user[0] = results.getResult_data();
            }

            @Override
            public void onError(ErrorNetType error) {
            }

            @Override
            public void onFinish() {
            }
        });
        // Polls until the callback has stored the user's data.
        await(() -> user[0] != null);
        // Both values are exact in binary, 31.5 and 117.25, so their text forms match the strings
        // sent.
        assertEquals("31.5", user[0].getString("latitude"));
        assertEquals("117.25", user[0].getString("longitude"));
    }
}
