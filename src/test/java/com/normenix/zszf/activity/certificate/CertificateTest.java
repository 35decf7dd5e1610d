/*
 * Tests the certificate screens. After a person login the test opens the certificate front, waits
 * for the background load to fill it, and checks the shown fields and QR image. It then flings the
 * page up or down and checks which certificate page activity each fling opens.
 */
package com.normenix.zszf.activity.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.normenix.zszf.AppRun;
import com.normenix.zszf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CertificateTest {

    @Test
    public void frontShowsThePersonAndSwipesThroughThePages() throws Exception {
        Activity main = AppRun.login(AppRun.launch(), "zhangsan", "zs123456");
        main.findViewById(R.id.btn_zfz).performClick();
        final Activity front = AppRun.next(main);
        // The name is filled in only after the background call returns, so the test polls until
        // the field is not empty.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.text(front, R.id.tv_xm).length() > 0;
            }
        });
        assertEquals("张三", AppRun.text(front, R.id.tv_xm));
        // The expected type text ends with a space, so the check matches the screen's text
        // exactly.
        assertEquals("行政执法 ", AppRun.text(front, R.id.ctv_zflx));
        // The QR image view must hold a real bitmap, not just any drawable.
        assertNotNull(((BitmapDrawable) ((ImageView) front.findViewById(R.id.iv_ewm)).getDrawable()).getBitmap());

        // A fling up from the front opens page 1, a fling up from page 1 opens page 2, and a fling
        // down from the front opens page 3.
        Activity back = swipe(front, -200);
        assertTrue(back instanceof CertificatePic1Activity);
        assertTrue(swipe(back, -200) instanceof CertificatePic2Activity);
        assertTrue(swipe(front, 200) instanceof CertificatePic3Activity);
    }

    @Test
    public void secondStyleBackShowsTheValidityAndGoesOn() throws Exception {
        Activity main = AppRun.login(AppRun.launch(), "zhangsan", "zs123456");
        main.findViewById(R.id.btn_zfz_zf).performClick();
        final Activity front = AppRun.next(main);
        AppRun.waitFor(() -> AppRun.text(front, R.id.tv_xm).length() > 0);
        final Activity back = swipe(front, -200);
        assertTrue(back instanceof CertificatePicZf1Activity);
        // The validity text arrives from the server after the page opens, so the test waits before
        // comparing the "from 至 to" range.
        AppRun.waitFor(() -> AppRun.text(back, R.id.yxqx).length() > 0);
        assertEquals("2024-01-01 至 2029-12-31", AppRun.text(back, R.id.yxqx));
        Activity last = swipe(back, -200);
        assertTrue(last instanceof CertificatePicZf3Activity);
        assertTrue(swipe(last, -200) instanceof CertificatePicZf0Activity);
    }


    /** Flings the page up (dy below 0) or down and returns the page it opens. */
    private static Activity swipe(Activity page, float dy) throws Exception {
        // The gesture is dispatched to the page's root layout, which is where the fling is
        // detected.
        View view = page.findViewById(R.id.rel_main);
        long t = SystemClock.uptimeMillis();
        // Three events 10 ms apart at x 20. With dy -200 the finger goes from y 250 through 150 to
        // 50, a fast upward fling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 250, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 20, 250 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, 250 + dy, 0));
        // Returns the activity the page started, or null when only a toast was shown.
        return AppRun.next(page);
    }
}
