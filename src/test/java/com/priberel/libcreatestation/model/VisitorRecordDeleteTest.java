/*
 * Checks the visitor-record model directly against the cloud, with no screens. A list query fills
 * the visitor LiveData, the first record is put into the shared selection and deleted, and a
 * second query comes back empty. The model's calls finish asynchronously, so waitFor alternates
 * real sleeps with idling the main looper until a LiveData value changes.
 */
package com.priberel.libcreatestation.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.priberel.libbase.BaseApplication;
import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cloudstub.CloudStub;
import visitor.share.record.select.VisitorRecordSelection;

/** A plant's visitor-share records list their visitors; a selected one is deleted in the cloud and is gone from the plant's list. */
@RunWith(RobolectricTestRunner.class)
public class VisitorRecordDeleteTest {
    private CloudStub cloud;

    @Before
    public void signIn() throws Exception {
        // Signs in with no screens and keeps the cloud handle, so tearDown can stop it.
        cloud = StartDriver.signInByService("homeplus", "Home@123");
    }

    @After
    public void tearDown() {
        // The selection is a singleton, so it is cleared here along with the signed-in user.
        VisitorRecordSelection.getInstance().clear();
        BaseApplication.setLoginUserInfo(null);
        cloud.stop();
    }

    @Test
    public void theSelectedRecordIsDeleted() throws Exception {
        VisitorRecordModel model = new VisitorRecordModel();
        model.queryVisitorRecords("1", "20", "", 0);
        waitFor(() -> !model.getVisitorList().getValue().isEmpty());
        assertEquals("8001", model.getVisitorList().getValue().get(0).getId());
        assertEquals("Neighbour", model.getVisitorList().getValue().get(0).getUser_name());
        assertEquals("neighbour@example.test", model.getVisitorList().getValue().get(0).getUser_email());
        // deleteVisitorShareRecord takes no argument and acts on this selection, so the selection
        // has to be made first.
        VisitorRecordSelection.getInstance().select(model.getVisitorList().getValue().get(0));
        model.deleteVisitorShareRecord();
        waitFor(() -> model.getDeleteSuccess().getValue());
        assertTrue(model.getDeleteSuccess().getValue());
        // Querying again with the same arguments shows the deleted record is gone from the plant's
        // list.
        model.queryVisitorRecords("1", "20", "", 0);
        waitFor(() -> model.getVisitorList().getValue().isEmpty());
        assertTrue(model.getVisitorList().getValue().isEmpty());
    }

    /**
     * Waits for up to 200 rounds; each round sleeps 20 ms so that background work can go on, then
     * runs 20 ms of main-looper tasks so that posted LiveData values land. It returns silently
     * after about 4 s either way, so the assertions after it report any timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
