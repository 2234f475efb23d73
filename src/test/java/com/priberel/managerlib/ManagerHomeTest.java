package com.priberel.managerlib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The portfolio manager's jobs from the start: sign in as the manager (600), reach the home and
 * open its screens against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerHomeTest {

    private StartDriver driver;

    @Before
    public void setUp() {
        driver = new StartDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Launches the app, signs in as the manager and waits for the home. */
    private HomeManagerActivity home() {
        driver.launch();
        Activity login = driver.runUntilShown(com.priberel.manager.ui.start.LoginActivity.class, 8000);
        assertNotNull(driver.state(), login);
        driver.type(com.priberel.manager.R.id.start_account, "manager");
        driver.type(com.priberel.manager.R.id.start_password, "Mana@123");
        driver.click(com.priberel.manager.R.id.start_login);
        driver.runUntil(() -> driver.dialog() instanceof AlertDialog || driver.current instanceof HomeManagerActivity, 8000);
        Dialog consent = driver.dialog();
        if (consent instanceof AlertDialog && !(driver.current instanceof HomeManagerActivity)) {
            ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        HomeManagerActivity home = driver.runUntilShown(HomeManagerActivity.class, 10000);
        assertNotNull(driver.state(), home);
        return home;
    }

    @Test
    public void dashboardShowsThePortfolio() {
        HomeManagerActivity home = home();
        ListView cards = home.findViewById(R.id.lv_home_down_rush);
        driver.runUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0 && driver.texts().contains("Stand-in Energy"), 8000);
        assertTrue(driver.state(), driver.texts().contains("Stand-in Energy"));
        assertTrue(driver.state(), driver.texts().contains("Accumulated revenue"));
    }
}
