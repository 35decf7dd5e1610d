/*
 * Walks the mock-exam flow through the app's screens and drives the exam clock with the main
 * looper. It creates a paper, answers questions in the pager, pauses and leaves, reopens from the
 * list, then submits or lets the time run out. The list row's state and count and the answer-card
 * score are checked. option and button find and press views on the shown question or dialog;
 * reload resumes the list so it shows the changed paper.
 */
package com.normenix.zszf.activity.zsxx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.normenix.zszf.AppRun;
import com.normenix.zszf.R;
import com.normenix.zszf.view.QuestionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MnsjExamTest {

    @Test
    public void paperIsAnsweredPausedResumedAndSubmitted() throws Exception {
        Activity main = AppRun.login(AppRun.launch(), "zhangsan", "zs123456");
        AppRun.click(main, R.id.btn_mnsj);
        final Activity list = AppRun.next(main);
        // The save button on the list creates a new paper and opens the exam, with a success
        // toast.
        AppRun.click(list, R.id.tv_base_save);
        Activity exam = AppRun.next(list);
        assertEquals("生成试卷成功。", AppRun.toast());
        // The progress text is current question over total, here 1 of 5.
        assertEquals("1/5", AppRun.text(exam, R.id.mnsj_exam_zsm));

        option(exam, R.id.mnsj_exam_vp, "行政处罚由", R.id.question_view_opta_ll);
        option(exam, R.id.mnsj_exam_vp, "出示执法证件", R.id.question_view_optb_ll);
        // Advancing the main looper by one second runs work posted with a delay before the counter
        // field is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", AppRun.text(exam, R.id.mnsj_exam_cts));

        // Tapping the countdown area opens a dialog, and cancel keeps the exam open. Back opens
        // another dialog, and confirming it closes the exam with the paper saved as in progress.
        AppRun.click(exam, R.id.mnsj_exam_djs_ll);
        button(R.id.dialog_mnsj_exam_btn_cancel);
        AppRun.click(exam, R.id.iv_base_back);
        button(R.id.dialog_mnsj_exam_btn_success);
        AppRun.waitFor(() -> exam.isFinishing());

        View row = RyxxzcTest.row(reload(list), R.id.mnsj_list_rv, 0);
        assertEquals("做题中", AppRun.text(row, R.id.mnsj_list_kszt));
        // Two of five questions were answered before leaving, and the row shows 2/5.
        assertEquals("2/5", AppRun.text(row, R.id.mnsj_list_ts));
        row.findViewById(R.id.mnsj_list_form).performClick();
        Activity resumed = AppRun.next(list);
        // The reopened paper continues at question 3, so the test waits until the progress text
        // starts with 3/.
        AppRun.waitFor(() -> AppRun.text(resumed, R.id.mnsj_exam_zsm).startsWith("3/"));
        option(resumed, R.id.mnsj_exam_vp, "行政许可的原则", R.id.question_view_opta_ll);
        option(resumed, R.id.mnsj_exam_vp, "行政许可的原则", R.id.question_view_optb_ll);
        option(resumed, R.id.mnsj_exam_vp, "行政许可的原则", R.id.question_view_optc_ll);
        // This question takes several options and is answered with the confirm button after the
        // taps.
        option(resumed, R.id.mnsj_exam_vp, "行政许可的原则", R.id.question_view_qr);
        AppRun.click(resumed, R.id.mnsj_exam_tj);
        button(R.id.dialog_mnsj_exam_btn_success);
        AppRun.waitFor(() -> resumed.isFinishing());

        row = RyxxzcTest.row(reload(list), R.id.mnsj_list_rv, 0);
        assertEquals("已提交", AppRun.text(row, R.id.mnsj_list_kszt));
        row.findViewById(R.id.mnsj_list_form).performClick();
        Activity review = AppRun.next(list);
        AppRun.waitFor(() -> AppRun.text(review, R.id.mnsj_exam_zsm).length() > 0);
        AppRun.click(review, R.id.mnsj_exam_dtk);
        View card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Two right answers of five score 2 / 5 × 100 = 40.0.
        assertEquals("共5题,答对 2题,得分40.0", AppRun.text(card, R.id.pop_mnsj_exam_dts));
    }

    @Test
    public void paperIsSubmittedWhenTheTimeRunsOut() throws Exception {
        Activity main = AppRun.login(AppRun.launch(), "zhangsan", "zs123456");
        AppRun.click(main, R.id.btn_mnsj);
        Activity list = AppRun.next(main);
        AppRun.click(list, R.id.tv_base_save);
        Activity exam = AppRun.next(list);
        assertEquals("生成试卷成功。", AppRun.toast());
        option(exam, R.id.mnsj_exam_vp, "行政处罚由", R.id.question_view_opta_ll);

        // Advancing the clock 61 minutes passes the paper's time limit, and the app submits on its
        // own. The row then shows submitted with only the one answered question counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        AppRun.waitFor(() -> exam.isFinishing());
        View row = RyxxzcTest.row(reload(list), R.id.mnsj_list_rv, 0);
        assertEquals("已提交", AppRun.text(row, R.id.mnsj_list_kszt));
        assertEquals("1/5", AppRun.text(row, R.id.mnsj_list_ts));
    }

    /** Taps an option row (or the confirm button) of the question whose text holds the words. */
    static void option(Activity exam, int pager, String words, int id) {
        // Idling first lets the pager lay out its pages. Only the pages it currently holds as
        // children are searched.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager vp = exam.findViewById(pager);
        for (int i = 0; i < vp.getChildCount(); i++) {
            View child = vp.getChildAt(i);
            if (child instanceof QuestionView
                    && AppRun.text(child, R.id.question_view_tm).contains(words)) {
                child.findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError("no question shown with " + words);
    }

    /** Presses a button of the dialog that is showing. */
    static void button(int id) {
        // The dialog must already be showing. The latest one created is used.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    /** The list as it shows again when the exam closes. */
    private static Activity reload(Activity list) throws Exception {
        // Pausing and resuming the list makes it handle its return to the front again, as when the
        // exam closes over it.
        AppRun.resume(list);
        return list;
    }
}
