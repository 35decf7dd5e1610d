/*
 * Command-line entry that logs in with the account and password given as system properties. It
 * prints either the screen reached with the user's name and organisation, or the login screen with
 * the field error or toast that stopped it.
 */
package com.normenix.zszf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README), not part of the plain test run:
 * mvn -B test -Dtest=RunApp -Daccount=lisi -Dpassword=ls123456
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Activity login = AppRun.launch();
        // A property that was not passed is null here.
        Activity main = AppRun.login(login, System.getProperty("account"), System.getProperty("password"));
        // A null screen means the login stopped on the login page. A field error comes first, and
        // the latest toast is printed only when no field shows one.
        if (main == null) {
            CharSequence error = AppRun.fieldError(login);
            System.out.println(login.getClass().getSimpleName() + ": " + (error != null ? error : ShadowToast.getTextOfLatestToast()));
        } else {
            System.out.println(main.getClass().getSimpleName() + ": "
                    + AppRun.text(main, R.id.tv_name) + " / "
                    + AppRun.text(main, R.id.tv_orgname));
        }
    }
}
