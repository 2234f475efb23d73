package com.priberel.manager;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test; run it by name): starts the cloud stand-in, points the app at it,
 * launches the manifest's launcher under Robolectric as Android would, follows the screens the app opens,
 * prints the texts on the screen and saves a screenshot (target/app-start.png).
 * With -Daccount=... -Dpassword=... it also signs in (accepting the consent dialog) and shows the next screen.
 *
 *   mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StartDriver driver = new StartDriver();
        try {
            System.out.println("cloud stand-in at " + driver.cloud.url());
            driver.launch();
            System.out.println("launcher: " + driver.current.getClass().getName());
            driver.runUntil(() -> false, 4000);
            String account = System.getProperty("account");
            if (account != null && !account.isEmpty()) {
                show(driver);
                driver.type(R.id.start_account, account);
                driver.type(R.id.start_password, System.getProperty("password", ""));
                driver.click(R.id.start_login);
                driver.runUntil(() -> driver.dialog() instanceof AlertDialog, 4000);
                Dialog d = driver.dialog();
                if (d instanceof AlertDialog) {
                    System.out.println("dialog:\n" + driver.texts());
                    ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
                driver.runUntil(() -> false, 4000);
            }
            show(driver);
            driver.screenshot("target/app-start.png");
            System.out.println("screenshot: target/app-start.png");
        } finally {
            driver.close();
        }
    }

    private static void show(StartDriver driver) {
        System.out.println("=== screen: " + driver.current.getClass().getName());
        System.out.print(driver.texts());
        System.out.println("===");
    }
}
