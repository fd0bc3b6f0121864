/*
 * Draws a centred radio panel over the game, built from RadioPlayer state that it reads again on
 * every frame: a status line, a scrollable station list with genre chips, a volume slider and a
 * stop button. The init method works out the panel geometry and `visibleRows`, and the render,
 * click and scroll handlers all reuse those values. They must agree so that a click lands on the
 * row drawn under the cursor. Clicking a row plays that station, or stops it if it is already
 * chosen. The wheel moves `scroll`, and render clamps it again each frame in case the catalog size
 * changed.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.client.radio.RadioPlayer;
import ru.pelrabex.galaxy.radio.RadioStation;

/**
 * The radio picker: the station catalog, a volume slider and a stop button.
 */
@Environment(EnvType.CLIENT)
public class RadioScreen extends class_437 {

    private static final int WIDTH = 250;
    /**
     * Row height in pixels; render, the click test, the scrollbar and the row count all depend on
     * it.
     */
    private static final int ROW = 18;
    private static final int PAD = 8;
    /**
     * Offset from the panel top to the first row; BOTTOM is the height kept free under the list
     * for the hint and the controls.
     */
    private static final int LIST_Y = 46;
    private static final int BOTTOM = 74;

    /**
     * Geometry set in init and shared by render and the mouse handlers, so it is only valid after
     * init has run.
     */
    private int panelX;
    private int panelY;
    private int panelHeight;
    private int listTop;
    private int visibleRows;
    /**
     * Index of the first station drawn; it is kept between 0 and stations minus visible rows.
     */
    private int scroll;

    /* Width of the genre chip, sized to the widest genre name - measured in the
       user's own locale. */
    private int chipWidth = 46;

    /**
     * Held so render can enable or disable it every frame.
     */
    private class_4185 stopButton;

    public RadioScreen() {
        super(class_2561.method_43471("galaxy.radio.title"));
    }

    @Override
    protected void method_25426() {
        // Panel height is at most 400 and leaves 10px above and below; e.g. screen height 300
        // gives panelHeight 280, panelY 10, listTop 56 and visibleRows (10+280-74-56)/18 = 8.
        this.panelHeight = Math.min(400, field_22790 - 20);
        this.panelX = (field_22789 - WIDTH) / 2;
        this.panelY = (field_22790 - panelHeight) / 2;
        this.listTop = panelY + LIST_Y;
        // Math.max keeps at least one row on very short screens, so the list loops and the scroll
        // clamp always have a row to work with.
        this.visibleRows = Math.max(1, (panelY + panelHeight - BOTTOM - listTop) / ROW);

        // Both controls sit 20px tall, one PAD above the panel bottom.
        int controlsY = panelY + panelHeight - PAD - 20;

        // The slider starts at the current volume, and its label shows it as a rounded percent.
        method_37063(new class_357(panelX + PAD, controlsY, 140, 20,
                class_2561.method_43469("galaxy.radio.volume",
                        Math.round(RadioPlayer.volume() * 100.0F)),
                RadioPlayer.volume()) {
            @Override
            protected void method_25346() {
                // Rebuilds the label as the slider moves; e.g. a value of 0.425 reads 43
                // (Math.round).
                method_25355(class_2561.method_43469("galaxy.radio.volume",
                        Math.round(field_22753 * 100)));
            }

            @Override
            protected void method_25344() {
                // Pushes each change straight to the player, with no confirm step.
                RadioPlayer.setVolume((float) field_22753);
            }
        });

        // Right-aligned, 90px wide, on the same row as the slider.
        this.stopButton = class_4185
                .method_46430(class_2561.method_43471("galaxy.radio.stop"),
                        btn -> RadioPlayer.stop())
                .method_46434(panelX + WIDTH - PAD - 90, controlsY, 90, 20)
                .method_46431();
        method_37063(stopButton);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);

        context.method_25294(panelX, panelY, panelX + WIDTH, panelY + panelHeight,
                0xFF101010);
        context.method_49601(panelX, panelY, WIDTH, panelHeight, 0xFFB8862B);

        context.method_51439(field_22793, field_22785, panelX + PAD, panelY + PAD,
                0xFFD700, true);

        // The status line is wrapped, not cut.
        RadioStation current = RadioPlayer.chosen();
        class_2561 status;
        int statusColour;
        // Without headphones, or without a client, the no-headphones warning replaces every player
        // state.
        boolean wearing = field_22787 != null
                && RadioPlayer.gear(field_22787);
        if (!wearing) {
            status = class_2561.method_43471("galaxy.radio.no_headphones");
            statusColour = 0xFFFF7777;
        } else {
            switch (RadioPlayer.shown()) {
                case PLAYING -> {
                    // A null chosen station is passed as an empty name rather than failing.
                    status = class_2561.method_43469("galaxy.radio.now",
                            current == null ? "" : current.name());
                    statusColour = 0xFF77DD77;
                }
                case CONNECTING -> {
                    status = class_2561.method_43469("galaxy.radio.connecting",
                            current == null ? "" : current.name());
                    statusColour = 0xFFDDDDDD;
                }
                case FAILED -> {
                    status = class_2561.method_43469("galaxy.radio.failed_line",
                            current == null ? "" : current.name(),
                            RadioPlayer.failure());
                    statusColour = 0xFFFF7777;
                }
                default -> {
                    status = class_2561.method_43471("galaxy.radio.off");
                    statusColour = 0xFF8A8A8A;
                }
            }
        }

        // Two lines at the most.
        int statusY = panelY + 22;
        int statusLines = 0;
        for (class_5481 line : field_22793.method_1728(status, WIDTH - PAD * 2)) {
            // The post-increment test breaks on the third line, so only two wrapped lines are
            // drawn, 10px apart.
            if (statusLines++ == 2) {
                break;
            }
            context.method_51430(field_22793, line, panelX + PAD, statusY, statusColour, true);
            statusY += 10;
        }

        List<RadioStation> stations = RadioPlayer.stations();
        // With 12 stations and 8 rows the scroll is capped at 4; with fewer stations than rows the
        // inner min goes negative and the outer max brings it back to 0.
        scroll = Math.max(0, Math.min(scroll, stations.size() - visibleRows));

        // The chip is as wide as its widest label asks - one uniform box for every
        // row, whatever the player's language calls the genres.
        int chipW = 0;
        for (RadioStation station : stations) {
            chipW = Math.max(chipW, field_22793.method_1727(genreName(station.genre())));
        }
        // The width is the widest label plus 10, kept within 40..90; e.g. a widest label of 52px
        // gives 62. It is recomputed each frame, so a language change applies at once.
        this.chipWidth = Math.max(40, Math.min(90, chipW + 10));

        if (stations.isEmpty()) {
            context.method_27534(field_22793, class_2561.method_43471("galaxy.radio.empty"),
                    panelX + WIDTH / 2, listTop + 12, 0xFF8A8A8A);
        }

        RadioStation hovered = null;
        for (int i = scroll; i < stations.size() && i - scroll < visibleRows; i++) {
            RadioStation station = stations.get(i);
            int y = listTop + (i - scroll) * ROW;
            boolean chosen = station.equals(current);
            // The hit box is inset 6px and shifted up 1px to match the row fill; the click handler
            // uses the same test.
            boolean hover = mouseX >= panelX + 6 && mouseX < panelX + WIDTH - 6
                    && mouseY >= y - 1 && mouseY < y + ROW - 1;

            // Chosen beats hover, and hover beats the stripes. The stripes use the absolute index,
            // so they stay with their station while scrolling.
            int fill = chosen ? 0xFF25331F : hover ? 0xFF2A2A32 : (i % 2 == 0 ? 0xFF1C1C1E : 0xFF171719);
            context.method_25294(panelX + 6, y - 1, panelX + WIDTH - 6, y + ROW - 1, fill);

            // The genre chip: a coloured box with the genre name centred in it.
            int chipLeft = panelX + PAD;
            context.method_25294(chipLeft, y + 1, chipLeft + chipWidth, y + ROW - 3,
                    genreColour(station.genre()));
            // The label is trimmed to leave 2px each side, then centred by its trimmed width.
            String genre = Labels.fit(field_22793, genreName(station.genre()), chipWidth - 4);
            context.method_51433(field_22793, genre,
                    chipLeft + (chipWidth - field_22793.method_1727(genre)) / 2, y + 4,
                    0xFFFFFFFF, true);

            // The name gets what is left after both pads, the chip, a 6px gap and 16px for the
            // marker; e.g. chipWidth 62 leaves 250-16-62-6-16 = 150px.
            String name = Labels.fit(field_22793, station.name(),
                    WIDTH - PAD * 2 - chipWidth - 6 - 16);
            context.method_51439(field_22793,
                    class_2561.method_43470(name).method_27692(class_124.field_1067),
                    chipLeft + chipWidth + 6, y + 4, chosen ? 0xFFB8E0B8 : 0xFFFFFFFF, true);

            if (chosen) {
                // Play arrow while playing, ellipsis while connecting, cross otherwise; only
                // FAILED draws it red.
                String marker = RadioPlayer.shown() == RadioPlayer.Status.PLAYING ? "\u25B6"
                        : RadioPlayer.shown() == RadioPlayer.Status.CONNECTING ? "\u2026" : "\u2715";
                context.method_51433(field_22793, marker,
                        panelX + WIDTH - PAD - 10 - field_22793.method_1727(marker), y + 4,
                        RadioPlayer.shown() == RadioPlayer.Status.FAILED ? 0xFFFF7777 : 0xFF77DD77, true);
            }
            if (hover) {
                hovered = station;
            }
        }

        // The scrollbar - so the player can see that there is more below.
        if (stations.size() > visibleRows) {
            // Drawn just right of the rows, inside the panel edge, 3px wide and as tall as the
            // visible rows.
            int barX = panelX + WIDTH - PAD + 2;
            int barTop = listTop - 1;
            int barHeight = visibleRows * ROW;
            context.method_25294(barX, barTop, barX + 3, barTop + barHeight, 0xFF26262C);
            // The thumb is proportional to the visible share, at least 8px. For 8 rows and 12
            // stations the bar is 144, the thumb is 96, and scroll 4 moves it down by 48 to the
            // bottom. Math.max(1) keeps the division defined.
            int thumb = Math.max(8, barHeight * visibleRows / stations.size());
            int offset = (barHeight - thumb) * scroll / Math.max(1, stations.size() - visibleRows);
            context.method_25294(barX, barTop + offset, barX + 3, barTop + offset + thumb, 0xFFB8862B);
        }

        // The hint sits above the volume slider, wrapped to two lines at the most.
        List<class_5481> hint = field_22793.method_1728(
                class_2561.method_43471("galaxy.radio.hint"), WIDTH - PAD * 2);
        // The hint's bottom sits 4px above the controls, shifted up 10px for each of its lines, up
        // to two.
        int hintY = panelY + panelHeight - PAD - 20 - 4 - 10 * Math.min(2, hint.size());
        for (int i = 0; i < hint.size() && i < 2; i++) {
            context.method_51430(field_22793, hint.get(i), panelX + PAD, hintY + i * 10, 0xFF6E6E7A, true);
        }

        if (this.stopButton != null) {
            // Stop only makes sense while some station is chosen.
            this.stopButton.field_22763 = current != null;
        }

        // The widgets are drawn after the panel so they stay on top, and the tooltip comes after
        // them so it covers everything.
        super.method_25394(context, mouseX, mouseY, delta);

        if (hovered != null) {
            // The tooltip has three lines: name, genre, and whether a click will play or stop.
            List<class_2561> tip = new ArrayList<>();
            tip.add(class_2561.method_43470(hovered.name())
                    .method_27695(class_124.field_1068, class_124.field_1067));
            tip.add(class_2561.method_43470(genreName(hovered.genre())).method_27692(class_124.field_1080));
            tip.add(class_2561.method_43471(hovered.equals(current)
                    ? "galaxy.radio.tip.stop" : "galaxy.radio.tip.play")
                    .method_27692(class_124.field_1063));
            context.method_51434(field_22793, tip, mouseX, mouseY);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button picks a station; other buttons, and clicks outside the rows, go to
        // the widgets through super.
        if (button == 0) {
            List<RadioStation> stations = RadioPlayer.stations();
            for (int i = scroll; i < stations.size() && i - scroll < visibleRows; i++) {
                int y = listTop + (i - scroll) * ROW;
                if (mouseX >= panelX + 6 && mouseX < panelX + WIDTH - 6
                        && mouseY >= y - 1 && mouseY < y + ROW - 1) {
                    // The same station again stops it, another one starts it.
                    RadioStation station = stations.get(i);
                    if (station.equals(RadioPlayer.chosen())) {
                        RadioPlayer.stop();
                    } else {
                        RadioPlayer.play(station);
                    }
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        int total = RadioPlayer.stations().size();
        if (total > visibleRows) {
            // Each wheel event moves exactly one row whatever its size; scrolling up (positive)
            // lowers the index. When everything fits, the event is passed on.
            scroll = Math.max(0, Math.min(scroll - (int) Math.signum(vertical), total - visibleRows));
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontal, vertical);
    }

    /**
     * The translated name of a genre, or the genre id itself when there is no
     * translation for it.
     */
    static String genreName(String genre) {
        // E.g. genre "rock" looks up galaxy.radio.genre.rock.
        String key = "galaxy.radio.genre." + genre;
        return class_1074.method_4663(key) ? class_1074.method_4662(key) : genre;
    }

    /** The colour of a genre chip. */
    static int genreColour(String genre) {
        // Any genre not listed gets the neutral grey.
        return switch (genre) {
            case "ua" -> 0xFF2F6BD1;
            case "pop" -> 0xFFC2519E;
            case "rock" -> 0xFFB83232;
            case "rap" -> 0xFF6E3AB8;
            case "chill" -> 0xFF2E9E5E;
            case "dance" -> 0xFFD9772A;
            case "mix" -> 0xFF6F7A82;
            case "metal" -> 0xFF4F5B66;
            default -> 0xFF505058;
        };
    }

    @Override
    public boolean method_25421() {
        // The game keeps running while the screen is open, so playback and the world do not stop.
        return false;
    }
}
