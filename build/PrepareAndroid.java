import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build helper run by Maven at generate-sources: unpacks the AAR dependencies (their classes go
 * on the class paths), compiles the app's and the libraries' resources with Debian's aapt into R
 * classes and a resource package, and tells Robolectric where to find them.
 * Usage: java build/PrepareAndroid.java PROJECT_DIR
 */
public class PrepareAndroid {
    static final String APP_PACKAGE = "leslie3141.android.studious";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        File base = new File(args[0]).getAbsoluteFile();
        File target = new File(base, "target");
        File classes = new File(target, "classes");
        File testClasses = new File(target, "test-classes");
        File manifest = new File(base, "src/main/AndroidManifest.xml");
        File apk = new File(target, "app.ap_");
        File rDir = new File(target, "generated-sources/r");

        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m",
                "--auto-add-overlay", "-M", manifest.getPath(), "-I", FRAMEWORK,
                "-J", rDir.getPath(), "-F", apk.getPath(), "-S", new File(base, "src/main/res").getPath()));
        List<String> extraPackages = new ArrayList<>();

        for (File aar : sorted(new File(target, "aars"))) {
            File dir = new File(target, "aar/" + aar.getName().replaceAll("\\.aar$", ""));
            unzip(aar, dir);
            unzipJar(new File(dir, "classes.jar"), classes);
            for (File lib : sorted(new File(dir, "libs"))) {
                unzipJar(lib, classes);
            }
            File res = new File(dir, "res");
            if (res.isDirectory()) {
                command.add("-S");
                command.add(res.getPath());
            }
            File rTxt = new File(dir, "R.txt");
            if (rTxt.isFile() && rTxt.length() > 0) {
                String aarManifest = new String(Files.readAllBytes(new File(dir, "AndroidManifest.xml").toPath()), "UTF-8");
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(aarManifest);
                if (m.find() && !extraPackages.contains(m.group(1))) {
                    extraPackages.add(m.group(1));
                }
            }
        }
        for (File aar : sorted(new File(target, "test-aars"))) {
            File dir = new File(target, "test-aar/" + aar.getName().replaceAll("\\.aar$", ""));
            unzip(aar, dir);
            unzipJar(new File(dir, "classes.jar"), testClasses);
        }

        command.add("--extra-packages");
        command.add(String.join(":", extraPackages));
        rDir.mkdirs();
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", command));
        }

        File config = new File(testClasses, "com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        String properties = "android_merged_manifest=" + manifest.getPath() + "\n"
                + "android_resource_apk=" + apk.getPath() + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n";
        Files.write(config.toPath(), properties.getBytes("UTF-8"));
    }

    static File[] sorted(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    static void unzipJar(File jar, File to) throws IOException {
        if (jar.isFile()) {
            unzip(jar, to);
        }
    }

    static void unzip(File zip, File to) throws IOException {
        try (ZipFile zipFile = new ZipFile(zip)) {
            for (ZipEntry entry : java.util.Collections.list(zipFile.entries())) {
                File out = new File(to, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    in.transferTo(os);
                }
            }
        }
    }
}
