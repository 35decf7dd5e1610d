package com.normenix.zszf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normenix.zszf.stub.StubServer;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the app as its host does: the server stand-in, the launcher screen from the manifest, and
 * the main looper turned while the app's background calls come back.
 */
public class AppRun {

    public static StubServer server;
    private static final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();
    private static final ExecutorService background = Executors.newSingleThreadExecutor();
    private static final AtomicInteger calls = new AtomicInteger();

    public static Activity launch() throws Exception {
        server = StubServer.start();
        // Butter Knife turns its click guard back on through the main looper; a looper of an
        // earlier test that ended before that would leave it off.
        Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        guard.setBoolean(null, true);
        // a launch is a new process: the user that an earlier test cached is gone, the saved one stays
        Field user = AppContext.class.getDeclaredField("user");
        user.setAccessible(true);
        user.set(null, null);
        // the app's AsyncTasks run one after another, as on AsyncTask's serial executor, and are counted for settle()
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            calls.incrementAndGet();
            background.execute(() -> {
                try {
                    task.run();
                } finally {
                    calls.decrementAndGet();
                }
            });
        });
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Class<? extends Activity> launcher = Class.forName(name).asSubclass(Activity.class);
        return start(launcher, intent);
    }

    private static Activity start(Class<? extends Activity> screen, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.put(controller.get(), controller);
        return controller.get();
    }

    /** Comes back to a screen, as when the one started over it closes. */
    public static void resume(Activity activity) {
        screens.get(activity).pause().resume();
    }

    /** Types the account and password, presses login and returns the screen started, or null after an error on a field or in a toast. */
    public static Activity login(Activity login, String account, String password) throws Exception {
        type(login, R.id.account, account);
        type(login, R.id.password, password);
        ShadowToast.reset();
        login.findViewById(R.id.btnLogin).performClick();
        return fieldError(login) != null ? null : next(login);
    }

    /** The error that LoginActivity sets on an empty account or password field, or null. */
    public static CharSequence fieldError(Activity login) {
        CharSequence error = ((EditText) login.findViewById(R.id.account)).getError();
        return error != null ? error : ((EditText) login.findViewById(R.id.password)).getError();
    }

    /** Waits for the activity to start another screen (and starts it) or show a toast. */
    public static Activity next(final Activity from) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return started(from) || ShadowToast.getLatestToast() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(screen, intent);
    }

    private static boolean started(Activity from) {
        for (Intent intent = shadowOf(from).peekNextStartedActivity(); intent != null; intent = shadowOf(from).peekNextStartedActivity()) {
            if (intent.getComponent() != null) {
                return true;
            }
            // drops the system's permission request
            shadowOf(from).getNextStartedActivity();
        }
        return false;
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    public static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    /** Presses a view as a person does, after the screen has handled what came before. */
    public static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    public static String toast() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** Waits until the app's background calls have come back and the screen has handled them. */
    public static void settle() throws Exception {
        waitFor(() -> {
            if (calls.get() > 0) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            return calls.get() == 0;
        });
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not answer in time");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
