package leslie3141.android.studious;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import leslie3141.android.studious.database.DatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the host's data layout and steps a user takes. */
final class TestHost {
    private TestHost() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static DatabaseHelper db() {
        return new DatabaseHelper(context());
    }

    /**
     * Gives the host a device's layout: Environment.getDataDirectory() + /data/PACKAGE is the
     * app's own data folder (surefire sets ANDROID_DATA to target/android-data).
     */
    static void linkDataDirectory() throws Exception {
        Context context = context();
        File appData = context.getDatabasePath("UniInfo").getParentFile().getParentFile();
        appData.mkdirs();
        File link = new File(Environment.getDataDirectory(), "data/" + context.getPackageName());
        link.getParentFile().mkdirs();
        Files.deleteIfExists(link.toPath());
        Files.createSymbolicLink(link.toPath(), appData.toPath());
    }

    static SharedPreferences prefs() {
        return context().getSharedPreferences("app_prefs", 0);
    }

    /** Measures and lays the view out at a fixed size, as a screen of that size would. */
    static <T extends View> T layOut(T view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    static MainActivity launch() {
        // FileProvider keeps the roots it read in a static cache, which outlives each test's app
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Follows the activity that `from` started last, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Presses a toolbar menu item (shown or in the overflow) as a user does. */
    static void clickMenu(Activity activity, int id) {
        idle();
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0));
        idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
