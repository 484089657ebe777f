/*
 * Drives the app from a system property: run() resolves each named id to a dialog view, a screen
 * view or a menu item, clicks it, switches to any activity the click started, and passes each
 * resulting screen to show(). show() shoots the activity window and any open dialog, and shoot()
 * prints the visible view tree through print() before writing the PNG.
 */
package leslie3141.android.studious;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: mvn test -Dtest=RunApp [-Dclick=fab,item_edit]
 * Launches MainActivity, prints its view tree and writes a screenshot to target/screens/; each id
 * named in -Dclick is then pressed (a view of the open dialog or the screen, or else a menu item),
 * following any activity that the app starts; each step is shown the same way, with the dialog
 * that is open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        TestHost.linkDataDirectory();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(activity, "0-start");
        // With no property the default "" splits into one empty name, which the isEmpty check
        // skips, so only the start screen is shown.
        String clicks = System.getProperty("click", "");
        int step = 1;
        for (String name : clicks.split(",")) {
            if (name.isEmpty())
                continue;
            // getIdentifier returns 0 when no id has that name, which triggers the framework
            // package lookup next.
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            if (id == 0)
                id = activity.getResources().getIdentifier(name, "id", "android"); // e.g. button1 of a dialog
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The open dialog is searched first because it sits over the activity window.
            View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view == null)
                view = activity.getWindow().getDecorView().findViewById(id);
            if (view != null)
                view.performClick();
            else
                TestHost.clickMenu(activity, id);
            // Runs queued main-looper work so activities and dialogs opened by the click exist
            // before they are read.
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Only intents with an explicit component are followed; an implicit one leaves the
            // current activity in place.
            if (started != null && started.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, started).setup().get();
            }
            // Names number the steps, e.g. -Dclick=fab,item_edit gives 0-start, 1-fab and
            // 2-item_edit.
            show(activity, step++ + "-" + name);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        shoot(activity.getWindow().getDecorView(), name, activity.getClass().getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            shoot(dialog.getWindow().getDecorView(), name + "-dialog", "dialog over " + activity.getClass().getSimpleName());
    }

    private static void shoot(View root, String name, String title) throws Exception {
        System.out.println("== " + name + ": " + title);
        print(root, "");
        // Uses the laid-out size of the root; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and mkdirs creates
        // target/screens when it is missing.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // getId() > 0 leaves out View.NO_ID (-1) and other non-positive ids.
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                print(group.getChildAt(i), indent + "  ");
        }
    }

    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
