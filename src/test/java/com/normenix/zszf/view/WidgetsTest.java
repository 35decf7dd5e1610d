/*
 * Robolectric tests of the app's views and helpers, each on a bare Activity: a question view
 * reused for a second question, a spinner reloaded by refresh, a one-step timeline, the record
 * popup's window dimming and the intent sent for a PDF.
 */
package com.normenix.zszf.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.normenix.zszf.R;
import com.normenix.zszf.dto.BaseTimeLineDTO;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.utils.OpenPdfOrWord;
import com.normenix.zszf.widget.CompatSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void questionViewLoadsANewQuestionClean() {
        // A one-element array lets the lambda below record that the view asked its parent page for
        // the next question.
        final String[] next = {null};
        QuestionView view = new QuestionView(activity, null);
        view.setParentPage(() -> next[0] = "next");
        // The first question has options A to C and gets A picked and confirmed; the second load
        // must start without that state.
        view.loadData(new BasicMap<String, Object>("kstx", "C", "optiona", "甲", "optionb", "乙", "optionc", "丙", "bzda", "AB"));
        view.findViewById(R.id.question_view_opta_ll).performClick();
        view.findViewById(R.id.question_view_qr).performClick();

        BasicMap<String, Object> second = new BasicMap<String, Object>("kstx", "C", "optiona", "甲", "optionb", "乙",
                "optionc", "丙", "optiond", "丁", "bzda", "CD");
        view.loadData(second);
        // The first question had no option D and was already confirmed; both views must be visible
        // again after the new data.
        assertEquals(View.VISIBLE, view.findViewById(R.id.question_view_optd_ll).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.question_view_qr).getVisibility());
        view.findViewById(R.id.question_view_optd_ll).performClick();
        view.findViewById(R.id.question_view_qr).performClick();
        // The answer is written into the map given to loadData and reads only "D", which shows
        // that the A picked on the first question was cleared.
        assertEquals("D", second.get("answer"));
        assertEquals("next", next[0]);
    }

    @Test
    public void spinnerShowsRowsItsLoaderReturnsOnRefresh() {
        final List<BasicMap<String, Object>> rows = new ArrayList<>();
        rows.add(new BasicMap<String, Object>("id", "1", "name", "一"));
        CompatSpinner spinner = new CompatSpinner(activity);
        spinner.setValueField("id");
        spinner.setLabelField("name");
        // The loader returns a fresh copy of rows on each call, so the row added later reaches the
        // spinner only through refresh.
        spinner.loadData(res -> new ArrayList<>(rows));
        // One row gives a count of 2, so the spinner holds one entry besides the rows; with two
        // rows the count is 3 and the row with id "2" sits at position 2.
        assertEquals(2, spinner.getCount());
        rows.add(new BasicMap<String, Object>("id", "2", "name", "二"));
        spinner.refresh();
        assertEquals(3, spinner.getCount());
        assertEquals("2", spinner.getSelectedValue(2));
    }

    @Test
    public void timelineBuiltInCodeHidesBothLinesOfASingleStep() throws Exception {
        BaseTimeLine timeline = new BaseTimeLine(activity);
        BaseTimeLineDTO step = new BaseTimeLineDTO();
        Field status = BaseTimeLineDTO.class.getDeclaredField("status");
        status.setAccessible(true);
        status.set(step, BaseTimeLine.STATUS_FINISHED);
        timeline.loadData(Collections.singletonList(step));
        RecyclerView list = timeline.findViewById(R.id.case_horizontal_timeline_rv);
        // Raw 800 and 200 work as measure specs of mode UNSPECIFIED, since their mode bits are
        // zero; without this layout pass the list has no child row to read.
        list.measure(800, 200);
        list.layout(0, 0, 800, 200);
        View row = list.getChildAt(0);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.left_line_view).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.right_line_view).getVisibility());
    }

    @Test
    public void recordPopupUndimsTheScreenHoweverItCloses() {
        RecordAnimate popup = new RecordAnimate(activity);
        popup.show(activity.getWindow().getDecorView());
        // The delta of 0 makes both checks exact: half opacity while shown, full opacity once
        // dismissed.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0);
        popup.dismiss();
        assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0);
    }

    @Test
    public void pdfIsOfferedToPdfViewers() throws Exception {
        // An empty temp file is enough, since only the intent's MIME type is checked; the activity
        // is not started, and the intent is read back from the shadow.
        File pdf = File.createTempFile("law", ".pdf");
        OpenPdfOrWord.openPdfWord(activity, pdf.getPath());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", sent.getType());
    }
}
