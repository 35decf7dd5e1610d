/*
 * Checks the image preview screen that is built from an intent. The pager starts at the id named
 * as current, and there is one indicator dot per image. The highlighted dot follows the shown
 * page, and a Base64 PNG passed in the local extra appears on the first page. dot reads back which
 * drawable resource a dot was created from.
 */
package com.normenix.zszf.comm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normenix.zszf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    @Test
    public void dotsFollowTheShownImage() {
        // There are three ids with b as current, so the pager should open at index 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
                .putExtra(ImagePreviewActivity.IMAGE_TABLE_NAME, "LAW_PERSON_SIGN")
                .putStringArrayListExtra(ImagePreviewActivity.IMAGE_ARRAY_LIST, new ArrayList<>(Arrays.asList("a", "b", "c")))
                .putExtra(ImagePreviewActivity.IMAGE_CURRENT_ID, "b");
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        ViewPager pager = preview.findViewById(R.id.viewPager);
        LinearLayout dots = preview.findViewById(R.id.pagerGroup);
        assertEquals(3, dots.getChildCount());
        assertEquals(1, pager.getCurrentItem());
        // ball_1 marks the shown page and the other dots use ball_2, as the assertions after the
        // page change confirm.
        assertEquals(R.drawable.ball_1, dot(dots, 1));

        // Moving to page 2 swaps the marks: dot 1 goes back to ball_2 and dot 2 takes ball_1.
        pager.setCurrentItem(2);
        assertEquals(R.drawable.ball_2, dot(dots, 1));
        assertEquals(R.drawable.ball_1, dot(dots, 2));
    }

    @Test
    public void localImageIsShownInsteadOfThePlaceholder() {
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 PNG, encoded with Base64.DEFAULT, is passed in the local extra.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
                .putExtra(ImagePreviewActivity.IMAGE_TABLE_NAME_LOCAL, Base64.encodeToString(png.toByteArray(), Base64.DEFAULT))
                .putStringArrayListExtra(ImagePreviewActivity.IMAGE_ARRAY_LIST, new ArrayList<>(Arrays.asList("a")));
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        ViewPager pager = preview.findViewById(R.id.viewPager);
        // A width of 4 shows that the page displays the decoded picture rather than another
        // drawable.
        assertEquals(4, ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap().getWidth());
    }

    private static int dot(LinearLayout dots, int index) {
        // Robolectric's drawable shadow gives the resource id the drawable was loaded from.
        return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }
}
