/* Device stand-in: the phone the app runs on (Robolectric as the host); holds no app logic. */
package device;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Device stand-in, the start command's phone: boots the app under Robolectric as a phone does
 * (the Application from the manifest, then the launcher activity) and then follows a steps file, one
 * step a line:
 * <pre>
 *   tap ID_NAME_OR_TEXT      type ID_NAME_OR_HINT TEXT      pick LIST_ID|- INDEX
 *   longtap ID_NAME_OR_TEXT
 *   back                     wait MILLIS                    launch (the icon again)
 *   link URI
 *   swipe ID_NAME_OR_TEXT left|right|up|down                tappage ID_NAME_OR_TEXT (the page a pager shows)
 *   rate ID_NAME STARS       shake                          network off|on
 *   push TITLE|CONTENT|EXTRA_JSON (the push service's notification, tapped)
 * </pre>
 * The phone's gallery (stubs/device/media, in its storage) answers a pick with the item picked
 * from its list (pick - INDEX).
 * After each step it prints the current activity and its visible texts and saves a PNG of the
 * screen under -Dscreens (default target/screens). Settings it provisions before the first start
 * come from -Dsettings (a properties file: "prefsFile.key=value" lines, ${port} replaced by the
 * server stand-in's port). Not a test: its name matches no surefire pattern.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Phone {

    public static void main(String[] args) throws Exception {
        Result r = JUnitCore.runClasses(Phone.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.out.println(r.wasSuccessful() ? "device: done" : "device: stopped on an error");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** "file.key=value" lines into file -> key -> value, with ${port} filled in. */
    public static Map<String, Map<String, String>> settings(File f, String port) throws Exception {
        Map<String, Map<String, String>> out = new LinkedHashMap<>();
        for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int eq = line.indexOf('='), dot = line.indexOf('.');
            String file = line.substring(0, dot), key = line.substring(dot + 1, eq);
            out.computeIfAbsent(file, k -> new LinkedHashMap<>()).put(key, line.substring(eq + 1).replace("${port}", port));
        }
        return out;
    }

    @Test
    public void run() throws Exception {
        File screens = new File(System.getProperty("screens", "target/screens"));
        List<String> steps = Files.readAllLines(new File(System.getProperty("steps")).toPath(), StandardCharsets.UTF_8);
        Device d = new Device();
        String settings = System.getProperty("settings");
        if (settings != null) d.provision(settings(new File(settings), System.getProperty("server.port", "")));
        d.allowPermissions();
        int n = 0;
        d.launch();
        show(d, screens, n++, "launch");
        for (String raw : steps) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] p = line.split("\\s+", 3);
            switch (p[0]) {
                case "launch": d.launch(); break;
                case "link": d.openLink(p[1]); break;
                case "tap": d.tap(line.substring(4).trim()); break;
                case "longtap": d.longTap(line.substring(8).trim()); break;
                case "type": d.type(p[1], p.length > 2 ? p[2] : ""); break;
                case "pick": d.pick(p[1], Integer.parseInt(p[2])); break;
                case "back": d.back(); break;
                case "wait": d.waitFor(Long.parseLong(p[1])); break;
                case "swipe": d.swipe(p[1], p[2]); break;
                case "tappage": d.tapPage(line.substring(7).trim()); break;
                case "rate": d.rate(p[1], Integer.parseInt(p[2])); break;
                case "shake": d.shake(); break;
                case "network": d.connectivity("on".equals(p[1])); break;
                case "push": {
                    String[] q = line.substring(4).trim().split("\\|", 3);
                    d.push(q[0], q.length > 1 ? q[1] : "", q.length > 2 ? q[2] : "");
                    break;
                }
                default: throw new IllegalArgumentException("unknown step: " + line);
            }
            show(d, screens, n++, line);
        }
    }

    private static void show(Device d, File dir, int n, String step) throws Exception {
        Activity a = d.current();
        System.out.println("=== step " + n + ": " + step);
        System.out.println("activity: " + (a == null ? "(none)" : a.getClass().getName()));
        for (String t : d.texts()) System.out.println("  " + t);
        if (a != null) {
            File png = new File(dir, String.format("%02d-%s.png", n, a.getClass().getSimpleName()));
            d.screenshot(png);
            System.out.println("screen: " + png.getPath());
        }
    }
}
