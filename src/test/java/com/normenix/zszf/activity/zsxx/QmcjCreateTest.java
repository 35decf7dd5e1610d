/*
 * Drives the signature screen end to end under Robolectric and checks the threading of the upload
 * helper's callbacks. The first test logs in and opens the screen from the main activity. It draws
 * one stroke on the popup pad and saves, then opens the screen a second time and compares the
 * shown image with the drawn one pixel by pixel. The second test calls HttpUtil.doUploadImage
 * directly and records, for each progress callback, whether it ran on the main looper.
 */
package com.normenix.zszf.activity.zsxx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normenix.zszf.AppRun;
import com.normenix.zszf.R;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.utils.HttpUtil;
import com.normenix.zszf.utils.api.ResponderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class QmcjCreateTest {

    @Test
    public void drawnSignatureIsSavedAndShownAgain() throws Exception {
        Activity main = AppRun.login(AppRun.launch(), "zhangsan", "zs123456");
        main.findViewById(R.id.btn_qmcj).performClick();
        final Activity sign = AppRun.next(main);
        // The account field is filled asynchronously, so the test waits for it before asserting
        // its text.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) sign.findViewById(R.id.tv_zfzh)).length() > 0;
            }
        });
        assertEquals("33010000001", AppRun.text(sign, R.id.tv_zfzh));
        // Nothing has been drawn yet, so saving here must be refused with a toast.
        sign.findViewById(R.id.qz_save).performClick();
        assertEquals("请添加签字", AppRun.toast());

        sign.findViewById(R.id.qz_edit).performClick();
        // The pad opens in a popup window, which is reached through the application shadow's
        // latest popup rather than through the activity's views.
        View pad = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View board = pad.findViewById(R.id.signViewWidget);
        // The popup does not lay the board out, so it is given a 400 by 300 size by hand before
        // any touch reaches it.
        board.layout(0, 0, 400, 300);
        long t = SystemClock.uptimeMillis();
        // One down, move and up sequence, 10 ms apart, draws a single stroke from (50,50) through
        // (200,150) to (350,100), all inside the board.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 150, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 350, 100, 0));
        pad.findViewById(R.id.signenterButton).performClick();
        // The image placed in iv_qz after confirming is kept for the pixel comparison at the end.
        Bitmap drawn = bitmap(sign);
        AppRun.click(sign, R.id.qz_save);
        assertEquals("保存成功！", AppRun.toast());

        main.findViewById(R.id.btn_qmcj).performClick();
        final Activity again = AppRun.next(main);
        // A new instance of the screen loads the saved signature, and the wait ends once iv_qz has
        // any drawable.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) again.findViewById(R.id.iv_qz)).getDrawable() != null;
            }
        });
        Bitmap shown = bitmap(again);
        // Comparing raw pixels means the saved image must come back with the same dimensions and
        // unchanged colours.
        assertArrayEquals(pixels(drawn), pixels(shown));
    }

    @Test
    public void uploadProgressIsHeardOnTheMainThread() throws Exception {
        AppRun.launch();
        File file = File.createTempFile("sign", ".png");
        // The file holds 20000 zero bytes, so the upload has a non-trivial body to send.
        Files.write(file.toPath(), new byte[20000]);
        final List<Boolean> onMain = new ArrayList<>();
        final String[] answer = {null};
        HttpUtil.doUploadImage("LAW_PERSON_SIGN", file, new BasicMap<String, Object>("mimetype", "png", "pid", "p0001"), new ResponderAdapter() {
            @Override
            public void progress(int progress) {
                // Each progress report adds true only when it is called on the main looper.
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
            }

            @Override
            public void success(String message) {
                answer[0] = message;
            }
        });
        // The wait covers success only, so progress reports that arrive after it are not checked.
        AppRun.waitFor(() -> answer[0] != null);
        // Exactly three progress reports are expected, all on the main thread. A report from any
        // other thread adds false and fails the comparison.
        assertEquals(Arrays.asList(true, true, true), onMain);
    }

    private static int[] pixels(Bitmap bitmap) {
        // The pixels are read row by row with a stride equal to the width, so index y*width+x
        // holds pixel (x,y).
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static Bitmap bitmap(Activity activity) {
        // The cast throws if iv_qz holds a drawable that is not a BitmapDrawable, and the chain
        // throws NullPointerException if it holds none.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_qz)).getDrawable()).getBitmap();
        assertNotNull(bitmap);
        return bitmap;
    }
}
