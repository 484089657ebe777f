package leslie3141.android.studious;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import android.os.Environment;

/**
 * Gives the host a device's layout: Environment.getDataDirectory() + /data/PACKAGE is the app's
 * own data folder (surefire sets ANDROID_DATA to target/android-data).
 */
final class TestHost {
    private TestHost() {
    }

    static void linkDataDirectory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File appData = context.getDatabasePath("UniInfo").getParentFile().getParentFile();
        appData.mkdirs();
        File link = new File(Environment.getDataDirectory(), "data/" + context.getPackageName());
        link.getParentFile().mkdirs();
        Files.deleteIfExists(link.toPath());
        Files.createSymbolicLink(link.toPath(), appData.toPath());
    }
}
