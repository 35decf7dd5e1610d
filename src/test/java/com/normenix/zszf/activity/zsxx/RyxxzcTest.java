/*
 * Registers a new person through the registration form, and checks that an identity number already
 * in use is refused. The form is driven through three pickers: a photo dialog backed by the
 * Gallery content provider, an address screen with province, city and area lists, and a department
 * list. Each picker's result is handed back with back. The helpers select, pick, row and back are
 * package-visible and are reused by the other screen tests. The first test ends by logging in with
 * the new identity number and checking the name and department shown.
 */
package com.normenix.zszf.activity.zsxx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.normenix.zszf.AppRun;
import com.normenix.zszf.R;
import com.normenix.zszf.widget.CompatSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RyxxzcTest {

    /** The device's gallery: every picked image is the png written by the test. */
    public static class Gallery extends ContentProvider {
        /**
         * The field is static so that the provider instance Robolectric creates sees the file set
         * by the test. It must be set before any query, or getAbsolutePath throws
         * NullPointerException.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The row has exactly one value, so MatrixCursor rejects it when the projection names
            // more than one column. Selection, arguments and order are ignored, so every query
            // returns this single row.
            cursor.addRow(new Object[]{picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void newPersonRegistersAndLogsIn() throws Exception {
        // The photo is a 60 by 80 solid blue PNG, written at full quality into the app's cache
        // directory.
        Gallery.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(Gallery.picture);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Robolectric.setupContentProvider(Gallery.class, "media");

        Activity login = AppRun.launch();
        login.findViewById(R.id.btnRegedit).performClick();
        final Activity form = AppRun.next(login);

        form.findViewById(R.id.image).performClick();
        pick(form, 0);
        AppRun.type(form, R.id.xm, "王五");
        AppRun.type(form, R.id.sfzh, "11010519491231002X");
        // The birth date is filled from the identity number: digits 7 to 14, 19491231, become
        // 1949-12-31.
        assertEquals("1949-12-31", AppRun.text(form, R.id.csrq));

        AppRun.click(form, R.id.cet_ssdq);
        Activity address = AppRun.next(form);
        // The columns are clicked in order, and row waits for each list to bind its first row
        // before the click.
        for (int column : new int[]{R.id.recyclerViewProvince, R.id.recyclerViewCity, R.id.recyclerViewArea}) {
            row(address, column, 0).performClick();
        }
        // the chosen province is bound again, as when it scrolls back into view
        ((RecyclerView) address.findViewById(R.id.recyclerViewProvince)).getAdapter().notifyDataSetChanged();
        // After the rebind, the first province row and the first area row must still be found; row
        // waits until they are bound again.
        row(address, R.id.recyclerViewProvince, 0);
        row(address, R.id.recyclerViewArea, 0);
        address.findViewById(R.id.commit).performClick();
        // The form sees the address result only once back hands it over.
        back(form, address);
        assertEquals("浙江省杭州市上城区", AppRun.text(form, R.id.cet_ssdq));
        // picking the photo widened nobody's access to the gallery's file
        assertFalse(Files.getPosixFilePermissions(Gallery.picture.toPath()).contains(PosixFilePermission.OTHERS_WRITE));

        AppRun.click(form, R.id.ssbm);
        Activity dept = AppRun.next(form);
        // Row 1 is used here, while registeredIdNumberIsRefused picks row 0.
        row(dept, R.id.guard_select_rlv, 1).performClick();
        back(form, dept);
        assertEquals("杭州市上城区司法局", AppRun.text(form, R.id.ssbm));

        select(form, R.id.zyks, "1");
        AppRun.click(form, R.id.save);
        // A required field is still empty after zyks is set. Typing cet_lszgzs next clears this
        // error.
        assertEquals("请填写红色星号必填项", AppRun.toast());
        AppRun.type(form, R.id.cet_lszgzs, "A20193301001");
        AppRun.click(form, R.id.save);
        // The certificate image is checked only after the required fields pass.
        assertEquals("请上传法律资格证！", AppRun.toast());

        AppRun.click(form, R.id.addZgz);
        pick(form, 0);
        // The wait ends when the fake server stores its first file after the pick.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AppRun.server.services.files.isEmpty();
            }
        });
        JSONObject kept = AppRun.server.services.files.get(0);
        assertEquals("28", kept.getString("ywlx"));
        // The bytes the server received must equal the file at the absolutePath it reported, so
        // the upload sent that file unchanged.
        assertArrayEquals(Files.readAllBytes(new File(kept.getString("absolutePath")).toPath()), (byte[]) kept.get("bytes"));

        AppRun.click(form, R.id.save);
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        });
        // The form's finish result goes back to the login screen, whose latest dialog must then
        // mention the new identity number.
        back(login, form);
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("11010519491231002X"));

        // The new account logs in with its identity number as the user name.
        Activity main = AppRun.login(login, "11010519491231002X", "DEFAULT_PASSWORD_PLACEHOLDER");
        assertEquals("王五", AppRun.text(main, R.id.tv_name));
        assertEquals("杭州市上城区司法局", AppRun.text(main, R.id.tv_orgname));
    }

    @Test
    public void registeredIdNumberIsRefused() throws Exception {
        Activity login = AppRun.launch();
        login.findViewById(R.id.btnRegedit).performClick();
        Activity form = AppRun.next(login);
        AppRun.type(form, R.id.xm, "张三");
        AppRun.type(form, R.id.sfzh, "330102199001011234");
        AppRun.click(form, R.id.save);
        // The department check comes before the identity number check, so this toast appears even
        // though the number is already registered.
        assertEquals("请选择所属部门！", AppRun.toast());

        AppRun.click(form, R.id.cet_ssdq);
        Activity address = AppRun.next(form);
        // Only a province and a city are chosen here; no area row is clicked.
        row(address, R.id.recyclerViewProvince, 0).performClick();
        row(address, R.id.recyclerViewCity, 0).performClick();
        address.findViewById(R.id.commit).performClick();
        back(form, address);
        AppRun.click(form, R.id.ssbm);
        Activity dept = AppRun.next(form);
        row(dept, R.id.guard_select_rlv, 0).performClick();
        back(form, dept);
        AppRun.click(form, R.id.save);
        // Once a department is set, the number held by the zhangsan account is refused.
        assertEquals("身份证号码已经被注册！", AppRun.toast());
    }

    /** Chooses the option with a value in a form's spinner. */
    static void select(Activity activity, int id, String value) {
        CompatSpinner spinner = activity.findViewById(id);
        // Every matching position is selected in turn, so with duplicate values the last match
        // stays selected. A value with no match leaves the selection unchanged.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(spinner.getSelectedValue(i))) {
                spinner.setSelection(i);
            }
        }
    }


    /** Chooses the first way in the photo dialog and picks the gallery image. */
    static void pick(Activity activity, int way) throws Exception {
        // The photo dialog must be the most recent dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(way);
        // The activity the dialog started is answered with RESULT_OK and the fixed media uri,
        // which Gallery resolves to the test's file.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    /** The row at a position of a list, once the screen's calls have come back and it has loaded it. */
    static android.view.View row(Activity activity, int list, final int position) throws Exception {
        final RecyclerView view = activity.findViewById(list);
        AppRun.settle();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll measures the list and lays it out at 800 by 1200 so that it binds
                // rows. findViewHolderForAdapterPosition stays null until the position is bound.
                view.measure(800, 1200);
                view.layout(0, 0, 800, 1200);
                return view.findViewHolderForAdapterPosition(position) != null;
            }
        });
        // This second lookup after the wait assumes the holder is still bound.
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Hands a picker's result back to the screen that started it. */
    static void back(Activity to, Activity picker) {
        // The picker's own starting intent identifies the request, so its result code and data
        // reach the to activity as a delivered activity result.
        shadowOf(to).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
