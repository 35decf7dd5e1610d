/*
 * Follows one practice chapter through answering, leaving, resuming and restarting, then checks
 * the answer history. The chapter row's answered count, the question counter and the history row
 * are read through RyxxzcTest.row and the MnsjExamTest helpers.
 */
package com.normenix.zszf.activity.zsxx;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.normenix.zszf.AppRun;
import com.normenix.zszf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZxdtExamTest {

    @Test
    public void practiceKeepsAnswersUntilStartedAgainAndHistoryListsThem() throws Exception {
        Activity main = AppRun.login(AppRun.launch(), "zhangsan", "zs123456");
        AppRun.click(main, R.id.btn_zxdt);
        Activity chapters = AppRun.next(main);
        View first = RyxxzcTest.row(chapters, R.id.zxdt_list_rv, 0);
        // The first chapter starts with none of its two questions answered.
        assertEquals("0/2", AppRun.text(first, R.id.zxdt_list_dts));
        first.performClick();
        Activity practice = AppRun.next(chapters);
        AppRun.waitFor(() -> AppRun.text(practice, R.id.zxdt_exam_zsm).length() > 0);
        MnsjExamTest.option(practice, R.id.zxdt_exam_vp, "行政处罚由", R.id.question_view_optc_ll);
        AppRun.click(practice, R.id.iv_base_back);

        // The chapter list is refreshed on resume, and its count must change to 1/2 once the
        // answer is kept.
        AppRun.resume(chapters);
        AppRun.waitFor(() -> "1/2".equals(dts(chapters)));

        RyxxzcTest.row(chapters, R.id.zxdt_list_rv, 0).performClick();
        Activity again = AppRun.next(chapters);
        // Reopening continues at the second question, which shows that the earlier answer was
        // kept.
        AppRun.waitFor(() -> AppRun.text(again, R.id.zxdt_exam_zsm).startsWith("2/"));
        AppRun.click(again, R.id.tv_base_save);
        MnsjExamTest.button(R.id.dialog_mnsj_exam_btn_success);
        // After the dialog is confirmed, the counter returns to the first question.
        AppRun.waitFor(() -> AppRun.text(again, R.id.zxdt_exam_zsm).startsWith("1/"));

        AppRun.click(main, R.id.btn_dtjl);
        Activity history = AppRun.next(main);
        View answered = RyxxzcTest.row(history, R.id.dtjl_rlv, 0);
        // The history shows C as the given answer and A as the standard answer.
        assertEquals("C", AppRun.text(answered, R.id.tv_answer));
        assertEquals("A", AppRun.text(answered, R.id.tv_bzanswer));
    }

    /**
     * Any exception from row is rethrown as an AssertionError, which ends the surrounding wait
     * with that failure.
     */
    private static String dts(Activity chapters) {
        try {
            return ((TextView) RyxxzcTest.row(chapters, R.id.zxdt_list_rv, 0).findViewById(R.id.zxdt_list_dts)).getText().toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
