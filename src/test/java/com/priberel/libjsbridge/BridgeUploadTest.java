/*
 * Drives a web-app screen through its JavaScript bridge and checks offline package extraction. The
 * upload test signs in, opens the screen by route with a web app id, finds its WebView and calls
 * the bridge's uploadImg handler twice. First the picker answers with cancel and the page callback
 * must get null, then it answers with a small file and the callback must get a JSON string holding
 * a file id and a URL under the cloud server's files path ending in the file name. The second test
 * writes a whole zip and a copy cut to half its length, and expects unZip to succeed only on the
 * whole one.
 */
package com.priberel.libjsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priberel.libcreateplant.wifi.ScanWiFiSnJobTest;
import com.elmelin.libjsbridge.utils.WebAppUtil;
import com.priberel.libjsbridge.ui.BridgeWebViewActivity;
import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A web page (the feedback web app) uploads a picked image through the JS bridge: the
 * picked image goes to the cloud stand-in and the page's callback gets the stored file's id and
 * address.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeUploadTest {

    /**
     * Created inside the test, so tearDown checks for null in case the test failed before creating
     * it.
     */
    private StartDriver driver;

    @After
    public void tearDown() {
        if (driver != null) {
            driver.close();
        }
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null when there
     * is none; the test starts from the decor view, so the WebView may sit anywhere in the layout.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPickedImageIsUploadedAndItsIdHandedToThePage() throws Exception {
        driver = new StartDriver();
        ScanWiFiSnJobTest.signIn(driver, "operator", "Oper@123");
        shadowOf(driver.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        ARouter.getInstance().build("/jsbridge/BridgeWebViewActivity").withString("web_app_id", "903")
                .navigation(driver.current);
        // Waits, with a limit of 8000, for a new BridgeWebViewActivity; if none appears, the
        // assert message shows driver.state().
        BridgeWebViewActivity page = driver.runUntilNew(BridgeWebViewActivity.class, 8000);
        assertNotNull(driver.state(), page);
        WebView web = webView(page.getWindow().getDecorView());

        // what the page's script does: _dsbridge.call("uploadImg", {data, _dscbstub})
        BridgeWebViewActivity.Dispatcher bridge =
                (BridgeWebViewActivity.Dispatcher) shadowOf(web).getJavascriptInterface("_dsbridge");
        // a cancelled pick still answers the page, with no value
        bridge.call("uploadImg", "{\"data\":{\"key\":\"feedback\"},\"_dscbstub\":\"dscb0\"}");
        // The handler opens the image picker for a result, which Robolectric records instead of
        // running, so the test waits until the request is recorded.
        driver.runUntil(() -> shadowOf(page).peekNextStartedActivityForResult() != null, 3000);
        // Answers the recorded request with RESULT_CANCELED and no data intent.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The bridge answers by evaluating script in the WebView, so the last evaluated script
        // must begin with the dscb0 callback called with null.
        assertTrue(driver.state(), driver.runUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript())
                .startsWith("window.dscb0(null)"), 10000));

        // A new callback name, dscb1, keeps this answer apart from the cancelled one.
        bridge.call("uploadImg", "{\"data\":{\"key\":\"feedback\"},\"_dscbstub\":\"dscb1\"}");
        driver.runUntil(() -> shadowOf(page).peekNextStartedActivityForResult() != null, 3000);
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull("the image selector opens", picker);

        // Written to the app's cache directory so the Uri handed back below points at a file the
        // app can read.
        File photo = new File(driver.app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        // the system's picker answers with the chosen file
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload finishes asynchronously, so the test polls the last evaluated script for up
        // to 10000 until the dscb1 callback appears.
        assertTrue(driver.state(), driver.runUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript())
                .startsWith("window.dscb1("), 10000));

        String script = shadowOf(web).getLastEvaluatedJavascript();
        // The script has the form window.dscb1(ARG);delete…, so the argument is the text between
        // the opening parenthesis and ");delete".
        String arg = script.substring("window.dscb1(".length(), script.indexOf(");delete"));
        // The argument is a JSON string literal whose content is itself JSON, so it is parsed
        // twice: first into a Java String, then into an object.
        JSONObject file = JSON.parseObject(JSON.parseObject(arg, String.class));
        assertNotNull(file.getString("fileId"));
        assertTrue(file.getString("url"), file.getString("url").startsWith(driver.cloud.url() + "/files/"));
        // The text after the URL's last underscore must be the picked file's original name.
        assertEquals("photo.jpg", file.getString("url").substring(file.getString("url").lastIndexOf('_') + 1));
    }

    /** An offline package cut short, as by a truncated download, is told apart from a whole one. */
    @Test
    public void aTruncatedOfflinePackageIsNotReportedAsExtracted() throws Exception {
        // Builds an in-memory zip with one entry of 8192 random bytes; random data barely
        // compresses, so half the archive cuts into the entry itself, and seed 1 gives the same
        // bytes on every run.
        java.io.ByteArrayOutputStream zipped = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(zipped)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("index.html"));
            byte[] page = new byte[8192];
            new java.util.Random(1).nextBytes(page);
            zip.write(page);
        }
        File dir = org.robolectric.RuntimeEnvironment.getApplication().getCacheDir();
        File whole = new File(dir, "whole.zip");
        File cut = new File(dir, "cut.zip");
        java.nio.file.Files.write(whole.toPath(), zipped.toByteArray());
        // Keeps the first size/2 bytes (integer division), which drops the archive's end, where
        // the zip's central directory is written.
        java.nio.file.Files.write(cut.toPath(), java.util.Arrays.copyOf(zipped.toByteArray(), zipped.size() / 2));
        assertTrue(WebAppUtil.unZip(whole.getPath(), new File(dir, "whole").getPath()));
        assertFalse(WebAppUtil.unZip(cut.getPath(), new File(dir, "cut").getPath()));
    }
}
