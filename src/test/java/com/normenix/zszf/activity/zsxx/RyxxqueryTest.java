/*
 * Checks that the logged-in person's own record opens, that saving is refused while required
 * spinners are empty, and that chosen spinner values survive a save and a reopen. The open helper
 * waits for the record to load before it returns the activity.
 */
package com.normenix.zszf.activity.zsxx;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.normenix.zszf.AppRun;
import com.normenix.zszf.R;
import com.normenix.zszf.widget.CompatSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RyxxqueryTest {

    @Test
    public void ownRecordIsShownEditedAndSaved() throws Exception {
        Activity main = AppRun.login(AppRun.launch(), "zhangsan", "zs123456");
        Activity record = open(main);
        assertEquals("330102199001011234", AppRun.text(record, R.id.sfzh));

        AppRun.click(record, R.id.tv_base_save);
        AppRun.click(record, R.id.save);
        // With the spinners unset, the toast names zgxlzy as the empty field.
        assertEquals("最高学历专业不能为空，请选择！", AppRun.toast());
        RyxxzcTest.select(record, R.id.zgxlzy, "2");
        RyxxzcTest.select(record, R.id.sffxzy, "1");
        RyxxzcTest.select(record, R.id.xzzj, "3");
        AppRun.click(record, R.id.save);
        // The activity finishes asynchronously after the save, so the finish is awaited rather
        // than asserted at once.
        AppRun.waitFor(() -> record.isFinishing());

        Activity again = open(main);
        // A fresh instance reloads the record, and the values chosen before the save must come
        // back.
        assertEquals("2", ((CompatSpinner) again.findViewById(R.id.zgxlzy)).getSelectedValue());
        assertEquals("3", ((CompatSpinner) again.findViewById(R.id.xzzj)).getSelectedValue());
    }

    private static Activity open(Activity main) throws Exception {
        AppRun.click(main, R.id.btn_ryxx);
        final Activity record = AppRun.next(main);
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An empty xm means the record has not arrived yet.
                return AppRun.text(record, R.id.xm).length() > 0;
            }
        });
        return record;
    }
}
