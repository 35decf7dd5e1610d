/*
 * End-to-end login tests. Each test launches the app through AppRun against the stub server and
 * types credentials. It then checks the screen reached, the toast or alert shown, and what
 * AppContext and the preferences hold afterwards.
 */
package com.normenix.zszf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.normenix.zszf.activity.LoginActivity;
import com.normenix.zszf.activity.home.MainActivity;
import com.normenix.zszf.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void userLogsInThroughTheServerAndOut() throws Exception {
        Activity login = AppRun.launch();
        assertTrue(login instanceof LoginActivity);

        // A wrong password starts no screen, so AppRun.login returns null, and the server's
        // message shows as a toast.
        assertNull(AppRun.login(login, "lisi", "wrong"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        Activity main = AppRun.login(login, "lisi", "ls123456");
        assertTrue(main instanceof MainActivity);
        assertEquals("李四", AppRun.text(main, R.id.tv_name));
        assertEquals("市司法局", AppRun.text(main, R.id.tv_orgname));
        // Dictionary names are available after login, so code law118 with value 1 resolves to its
        // name.
        assertEquals("行政执法", AppContext.getDictionaryName("law118", "1"));

        main.findViewById(R.id.btn_logout).performClick();
        // Logging out starts the login screen again, and its password field comes back empty.
        Activity again = AppRun.next(main);
        assertTrue(again instanceof LoginActivity);
        assertEquals("", ((EditText) again.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void sessionLostByTheServerShowsTheLoginAlert() throws Exception {
        AppRun.login(AppRun.launch(), "lisi", "ls123456");
        // the server starts again and forgets its sessions; the app keeps its saved one
        Activity login = AppRun.launch();
        AppRun.type(login, R.id.account, "lisi");
        AppRun.type(login, R.id.password, "ls123456");
        login.findViewById(R.id.btnLogin).performClick();
        // The alert is shown from a background reply, so the test polls until a dialog exists.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("你还没有登录,请等系统", AppRun.text(alert.getWindow().getDecorView(), android.R.id.message));
        // The current activity held by AppContext must be the login screen that raised the alert.
        assertSame(login, AppContext.getActivity());
    }

    @Test
    public void personLogsInWithoutTheUserLogin() throws Exception {
        Activity main = AppRun.login(AppRun.launch(), "zhangsan", "zs123456");
        assertEquals("张三", AppRun.text(main, R.id.tv_name));
        // A person login fills the enforcement-person record in AppContext, here with id p0001.
        assertEquals("p0001", AppContext.getZszfxx().getAid());
    }

    @Test
    public void offlineLoginChecksTheAccountThatLastLoggedIn() throws Exception {
        Activity login = AppRun.launch();
        AppRun.login(login, "zhangsan", "zs123456");
        // After a login, the account is cached in the preferences and the cached password is
        // empty.
        assertEquals("zhangsan", Util.getStringPref(login, "login.account.cache"));
        assertEquals("", Util.getStringPref(login, "login.password.cache"));

        // A null active network makes the device offline. The login then compares against the
        // cached account, so lisi is rejected because zhangsan logged in last.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppRun.type(login, R.id.account, "lisi");
        AppRun.type(login, R.id.password, "ls123456");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("请输入正确的账号", AppRun.toast());
    }
}
