/*
 * Runs the app as a command-line session inside one Robolectric test. Device.prepare starts the
 * stub server and sets up the device, then an AppDriver launches the app, through a deep link if
 * one is given. Each script line is sent to one AppDriver action, and afterwards only the new part
 * of the driver's log is printed, followed by the current screen. Device.stop runs after the last
 * script line has been read.
 */
package com.zaldero.moncasino.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command (not a test): runs the app from its launcher against stubs/server and reads a script of
 * actions, one a line, from the file named by -Dstart.script (or standard input), printing what a person
 * would see after each. -Dstart.uri gives a deep link. See README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "fr-rFR", shadows = {RealTabHost.class, RealTabHost.Spec.class, RealBackKey.class, RealFileOpen.class, RealWebView.class})
public class StartRunner {

    @Test
    public void run() throws Exception {
        // Must run before AppDriver starts the app, so that the app reads the stub server's
        // address and finds the location, share apps and providers already in place.
        Device.prepare();
        String script = System.getProperty("start.script");
        BufferedReader in = new BufferedReader(script == null || script.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(script));
        AppDriver app = new AppDriver();
        String uri = System.getProperty("start.uri");
        app.start(uri == null || uri.isEmpty() ? null : uri);
        System.out.print(app.log());
        System.out.print(app.screen());
        // Counts the log characters already shown, so each step prints only what its own action
        // appended; for example, after a 120-character start log, the next step prints from
        // character 120 on.
        int printed = app.log().length();
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Splits at the first space only: "type email a b" gives action "type" and the rest
            // "email a b", which type splits again into field "email" and text "a b".
            String[] words = line.split(" ", 2);
            String rest = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    case "tap": app.tap(rest); break;
                    case "type": {
                        String[] parts = rest.split(" ", 2);
                        app.type(parts[0], parts.length > 1 ? parts[1] : "");
                        break;
                    }
                    case "back": app.back(); break;
                    case "rotate": app.rotate(); break;
                    case "pull": app.pull(rest); break;
                    case "wait": app.settle(); break;
                    case "result": {
                        String[] parts = rest.split(" ", 2);
                        app.result(Integer.parseInt(parts[0]), pairs(parts.length > 1 ? parts[1] : ""));
                        break;
                    }
                    case "push": app.push(pairs(rest)); break;
                    case "beacon": app.beacon(pairs(rest)); break;
                    case "inbox": app.inbox(pairs(rest)); break;
                    case "page": app.page(pairs(rest)); break;
                    case "shot": app.shot(rest); break;
                    case "restart":
                        // The new driver's log starts empty, so the printed offset goes back to 0.
                        app = app.restart();
                        printed = 0;
                        break;
                    case "screen": break;
                    default: System.out.println("unknown action: " + words[0]);
                }
            } catch (AssertionError | RuntimeException e) {
                // Prints the first line of the failure and moves on to the next script line.
                System.out.println("! " + e.getMessage().split("\n")[0]);
            }
            System.out.print(app.log().substring(printed));
            printed = app.log().length();
            System.out.print(app.screen());
        }
        Device.stop();
    }

    private static Map<String, String> pairs(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        // key=value or key="value with spaces"
        Matcher pair = Pattern.compile("([^\\s=]+)=(\"([^\"]*)\"|\\S*)").matcher(text);
        while (pair.find()) {
            // Group 3 is set only for a quoted value and holds it without the quotes; otherwise
            // group 2 is the bare value, which may be empty. For example, a=1 b="x y" gives {a=1,
            // b=x y}. A repeated key keeps its last value but its first position.
            map.put(pair.group(1), pair.group(3) != null ? pair.group(3) : pair.group(2));
        }
        return map;
    }
}
