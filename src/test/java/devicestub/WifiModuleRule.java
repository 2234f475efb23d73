package devicestub;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.elmelin.lib.libwifimodbus.WifiConnectManager;
import com.elmelin.util.common.SPUtils;
import com.elmelin.util.i18n.I18nUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test rule: starts the WiFi module stand-in on loopback, points the app's module settings at it
 * (device.wifi.host/port/url) and reports the phone's WiFi as connected.
 */
public class WifiModuleRule extends ExternalResource {

    public final WifiModuleStub stub = new WifiModuleStub();

    @Override
    protected void before() throws Throwable {
        stub.start();
        System.setProperty("device.wifi.host", "127.0.0.1");
        System.setProperty("device.wifi.port", String.valueOf(stub.getModbusPort()));
        System.setProperty("device.wifi.url", stub.getHttpUrl());
        WifiConnectManager.reSet();
        // the app's settings store outlives a test: forget the module state of earlier ones
        for (String key : new String[]{"communication_device_type", "token", "token_Expiration_time",
                "inverter_under_winet", "wifi_support_comm_encrypt", "wifi_comm_encrypt_private_key"}) {
            SPUtils.getInstance().remove(key);
        }
        // texts are looked up through I18nUtil, which the Application starts
        I18nUtil.init(RuntimeEnvironment.getApplication());
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Override
    protected void after() {
        stub.stop();
        System.clearProperty("device.wifi.host");
        System.clearProperty("device.wifi.port");
        System.clearProperty("device.wifi.url");
        WifiConnectManager.reSet();
    }

    /**
     * Runs the main looper (where the app's callbacks land), its clock going with real time, until
     * done or 10 s passed.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
