/*
 * Walks the two-step password reset flow from the login screen, then proves that the new password
 * works by logging in with it. The first step checks the account and a code read from CodeUtils.
 * The second step requests an SMS code from the test server, rejects mismatched passwords and then
 * saves.
 */
package com.normenix.zszf.activity.zsxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.normenix.zszf.AppRun;
import com.normenix.zszf.R;
import com.normenix.zszf.activity.home.MainActivity;
import com.normenix.zszf.comm.utils.CodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RetrievepasswordTest {

    @Test
    public void personSetsANewPasswordThatLoginAccepts() throws Exception {
        Activity login = AppRun.launch();
        login.findViewById(R.id.btnPassword).performClick();
        Activity first = AppRun.next(login);
        // cet_password receives the account name here, not a password.
        AppRun.type(first, R.id.cet_password, "zhangsan");
        first.findViewById(R.id.save).performClick();
        assertEquals("请输入验证码！", AppRun.toast());

        // The expected code is read from the CodeUtils singleton rather than from the screen.
        AppRun.type(first, R.id.et_phoneCodes, CodeUtils.getInstance().getCode());
        first.findViewById(R.id.save).performClick();
        final Activity second = AppRun.next(first);
        second.findViewById(R.id.tv_yzm).performClick();
        // The SMS request is asynchronous; the fake server's sms map gains a key for the account
        // once the code is sent.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.server.services.sms.containsKey("zhangsan");
            }
        });
        AppRun.type(second, R.id.cet_code, AppRun.server.services.sms.get("zhangsan"));
        password(second, R.id.amp_newpassword_one_cet, "new12345");
        password(second, R.id.amp_newpassword_two_cet, "new54321");
        second.findViewById(R.id.save).performClick();
        // The two new-password fields differ, so the save must be refused.
        assertEquals("两次输入的密码不一致", AppRun.toast());

        password(second, R.id.amp_newpassword_two_cet, "new12345");
        second.findViewById(R.id.save).performClick();
        assertEquals("密码修改成功", AppRun.toast());
        assertTrue(second.isFinishing());

        // Logging in from the original login activity with the new password must land on
        // MainActivity.
        assertTrue(AppRun.login(login, "zhangsan", "new12345") instanceof MainActivity);
    }


    /**
     * Each password field is a compound view, so the text goes into its inner cpv_password_et
     * field.
     */
    private static void password(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        AppRun.type(view, R.id.cpv_password_et, text);
    }
}
