package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The borderless toggle of the settings (Escape's game menu, its options) on the client's GLFW window: on, the window
 * loses its frame and covers its monitor; off, it is back as it was. A window off every monitor stays as it is.
 */
class BorderlessWindowTest {
    @Test
    void toggleChangesTheWindowAndBack() {
        String out = ClientSession.run("click Welcome skip", "window", "press ESCAPE", "click menu.options",
                "click Options borderless", "window", "tick 3", "click Options borderless", "window");
        assertTrue(out.contains("[Options borderless: options.on]"), out);
        // Each "window" line prints one "[window]" line, so the three are: before the toggle,
        // while borderless, after it is off again.
        String[] windows = out.lines().filter(l -> l.startsWith("[window] ")).toArray(String[]::new);
        // Equality with the first line means that turning it off restores the size, the place and
        // the frame exactly.
        assertTrue(windows.length == 3 && windows[0].endsWith(", decorated") && windows[2].equals(windows[0]), out);
        assertTrue(windows[1].endsWith(", undecorated"), out);
        // the monitor's size at its place: with no display set, the Xvfb screen the client starts
        if (System.getenv("DISPLAY") == null) assertTrue(windows[1].startsWith("[window] 2560x1440 at 0, 0,"), out);
    }

    @Test
    void windowOffEveryMonitorStaysFramed() {
        // At 30000, 30000 the window is off every monitor, so the toggle must leave it framed.
        // "window 0 0" then moves it back, and it must still be framed at its old size.
        String out = ClientSession.run("click Welcome skip", "window 30000 30000", "press ESCAPE", "click menu.options",
                "click Options borderless", "tick 1", "window", "click Options borderless", "window 0 0");
        assertTrue(out.contains("[Options borderless: options.on]"), out);
        // The trailing newline pins the whole line, so a longer frame word cannot match.
        assertTrue(out.contains("[window] 1920x1080 at 30000, 30000, decorated\n"), out);
        assertTrue(out.contains("[window] 1920x1080 at 0, 0, decorated\n"), out);
    }
}
