package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The optics key narrows the field of view; with a screen open it does not, and the view eases back. */
class OpticsZoomTest {
    @Test
    void keyZooms() {
        // The two "screen" lines give the frames before and with the zoom. "key open_menu" opens a
        // screen, so the second optics press must not zoom. ESCAPE's frame shows the view easing
        // back.
        String out = ClientSession.run("click Welcome skip", "screen", "key optics", "screen",
                "key open_menu", "key optics", "press ESCAPE");
        // the HUD frames of the lines "screen", "screen", "press ESCAPE" (the option's 70 unless a line says otherwise)
        List<Double> fov = Pattern.compile("=== no screen \\(HUD\\)\n").splitAsStream(out).skip(1).map(frame -> {
            Matcher m = Pattern.compile("^  \\(field of view ([0-9.]+)\\)").matcher(frame);
            // A frame without the field of view line is at the option's value, 70.
            return m.find() ? Double.parseDouble(m.group(1)) : 70.0;
        }).toList();
        // The three are counted from the end: the last split piece is not one of the three frames.
        double before = fov.get(fov.size() - 4), zoomed = fov.get(fov.size() - 3), after = fov.get(fov.size() - 2);
        assertTrue(zoomed < before, out);
        assertTrue(after > zoomed, out);
    }
}
