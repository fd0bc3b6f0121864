/*
 * Lets the player pick a radio station for the boombox at `pos`. Each choice is sent to the server
 * as a ChoosePayload, and the chosen name is kept locally in `current`. method_25426 derives the
 * panel geometry (panelX, panelY, listTop, visibleRows) from the screen size and adds a volume
 * slider and a stop button. method_25394 draws the panel, a status line, the scrollable station
 * list and a hint. method_25402 and method_25401 hit-test and scroll using that same geometry, so
 * it must be computed before they run. `scroll` is re-clamped on every frame and every wheel step
 * because RadioPlayer.stations() can change size.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.client.radio.LoudRadio;
import ru.pelrabex.galaxy.client.radio.RadioPlayer;
import ru.pelrabex.galaxy.net.ChoosePayload;
import ru.pelrabex.galaxy.radio.RadioStation;

/** Tune a nearby boombox: the shared radio catalog plus stop and volume. */
@Environment(EnvType.CLIENT)
public class BoomboxScreen extends class_437 {
    private static final int WIDTH = 250;
    private static final int ROW = 18;
    private static final int PAD = 8;
    /**
     * The list starts this far below the panel top, which leaves room for the title at PAD and the
     * status line at PAD + 14.
     */
    private static final int LIST_Y = 36;
    /** Space reserved at the panel bottom for the volume/stop row and the hint. */
    private static final int BOTTOM = 62;

    private final class_2338 pos;
    /**
     * An empty string means nothing is playing. It is never null, because the constructor maps
     * null to "".
     */
    private String current;

    private int panelX;
    private int panelY;
    private int panelHeight;
    private int listTop;
    private int visibleRows;
    private int scroll;
    /**
     * Width of the genre chip. It is recomputed on each frame from the widest genre name, so 46
     * only applies before the first draw.
     */
    private int chipW = 46;

    public BoomboxScreen(class_2338 pos, String current) {
        super(class_2561.method_43471("galaxy.boombox.title"));
        this.pos = pos;
        this.current = current == null ? "" : current;
    }

    @Override
    protected void method_25426() {
        // The panel is at most 400 tall, and otherwise 20 shorter than the screen so that it keeps
        // a 10-pixel margin above and below. For example, a 300-tall screen gives a panel 280 tall
        // at panelY 10.
        panelHeight = Math.min(400, this.field_22790 - 20);
        panelX = (this.field_22789 - WIDTH) / 2;
        panelY = (this.field_22790 - panelHeight) / 2;
        listTop = panelY + LIST_Y;
        // Counts the whole rows that fit between listTop and the BOTTOM reserve. With panelY 10
        // and height 280, listTop is 46 and (290 − 62 − 46) / 18 = 10 rows. At least one row is
        // kept even on tiny screens.
        visibleRows = Math.max(1, (panelY + panelHeight - BOTTOM - listTop) / ROW);

        // The control row is 20 tall and sits PAD above the panel bottom; the hint in method_25394
        // is placed relative to it.
        int rowY = panelY + panelHeight - PAD - 20;
        method_37063(new class_357(panelX + PAD, rowY, 140, 20,
            class_2561.method_43469("galaxy.radio.volume", Math.round(RadioPlayer.volume() * 100)),
            RadioPlayer.volume()) {
            @Override
            protected void method_25346() {
                // Relabels the slider from its current value as a whole percentage, so 0.374 shows
                // as 37.
                method_25355(class_2561.method_43469("galaxy.radio.volume", Math.round(field_22753 * 100)));
            }

            @Override
            protected void method_25344() {
                // Pushes the slider value into RadioPlayer, whose volume also seeded the slider's
                // starting value.
                RadioPlayer.setVolume((float) field_22753);
            }
        });
        // Stop goes through choose with an empty name, which sends the stop to the server and then
        // closes the screen.
        method_37063(class_4185
            .method_46430(class_2561.method_43471("galaxy.radio.stop"), b -> choose(""))
            .method_46434(panelX + WIDTH - PAD - 90, rowY, 90, 20).method_46431());
    }

    /**
     * Sends the position and station name as "x,y,z|name", for example "10,64,-3|Jazz", with an
     * empty name meaning off. `current` is updated straight away, without waiting for any reply.
     */
    private void choose(String name) {
        ClientPlayNetworking.send(new ChoosePayload("boombox",
            pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260() + "|" + name));
        current = name;
        if (name.isEmpty()) {
            method_25419();
        }
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // render draws the background itself, once, under the panel; the base render's call draws
        // nothing over the panel.
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The background is drawn here, under the panel, because the method_25420 override above
        // is deliberately empty.
        super.method_25420(ctx, mouseX, mouseY, delta);
        ctx.method_25294(panelX, panelY, panelX + WIDTH, panelY + panelHeight, 0xFF101010);
        ctx.method_49601(panelX, panelY, WIDTH, panelHeight, 0xFFB8862B);
        ctx.method_51439(field_22793, field_22785, panelX + PAD, panelY + PAD, 0xFFD700, true);

        // Being unpowered takes priority over the on/off status. If field_22787 is null, the
        // boombox counts as unpowered.
        boolean powered = field_22787 != null && LoudRadio.powered(field_22787, pos);
        class_2561 status;
        int statusColor;
        if (!powered) {
            status = class_2561.method_43471("galaxy.boombox.status_unpowered");
            statusColor = 0xFFFF7777;
        } else if (current.isEmpty()) {
            status = class_2561.method_43471("galaxy.boombox.status_off");
            statusColor = 0xFF8A8A8A;
        } else {
            status = class_2561.method_43469("galaxy.boombox.status_on", current);
            statusColor = 0xFF77DD77;
        }
        ctx.method_51439(field_22793, status, panelX + PAD, panelY + PAD + 14, statusColor, true);

        List<RadioStation> entries = RadioPlayer.stations();
        // The highest start index is size − visibleRows. With 3 stations and 10 rows that is −7,
        // which Math.max raises to 0.
        scroll = Math.max(0, Math.min(scroll, entries.size() - visibleRows));
        int widest = 0;
        for (var s : entries) {
            widest = Math.max(widest, field_22793.method_1727(RadioScreen.genreName(s.genre())));
        }
        // Pads the widest genre name by 10 and clamps the result to 40–90; for example, a widest
        // name of 52 px gives a 62-px chip.
        chipW = Math.max(40, Math.min(90, widest + 10));

        if (entries.isEmpty()) {
            ctx.method_27534(field_22793,
                class_2561.method_43471("galaxy.radio.empty"), panelX + WIDTH / 2, listTop + 12, 0xFF8A8A8A);
        }
        for (int i = scroll; i < entries.size() && i - scroll < visibleRows; i++) {
            RadioStation entry = entries.get(i);
            int rowY = listTop + (i - scroll) * ROW;
            boolean playing = entry.name().equals(current);
            // The hover area uses exactly the bounds that method_25402 tests: 6 px inside each
            // panel edge, and from rowY − 1 to rowY + ROW − 1.
            boolean hot = mouseX >= panelX + 6 && mouseX < panelX + WIDTH - 6
                && mouseY >= rowY - 1 && mouseY < rowY + ROW - 1;
            // The fill colour is chosen in priority order: playing, then hovered, then alternating
            // stripes by index.
            ctx.method_25294(panelX + 6, rowY - 1, panelX + WIDTH - 6, rowY + ROW - 1,
                playing ? 0xFF25331F : hot ? 0xFF2A2A32 : i % 2 == 0 ? 0xFF1C1C1E : 0xFF171719);

            int chipX = panelX + 8;
            ctx.method_25294(chipX, rowY + 1, chipX + chipW, rowY + ROW - 3, RadioScreen.genreColour(entry.genre()));
            String chip = Labels.fit(field_22793, RadioScreen.genreName(entry.genre()), chipW - 4);
            ctx.method_51433(field_22793, chip,
                chipX + (chipW - field_22793.method_1727(chip)) / 2, rowY + 4, 0xFFFFFFFF, true);

            // The name width leaves out the padding, the chip, a 6-px gap and 16 px reserved for
            // the ▶ marker.
            String name = Labels.fit(field_22793, entry.name(), WIDTH - PAD * 2 - chipW - 6 - 16);
            ctx.method_51439(field_22793, class_2561.method_43470(name).method_27692(class_124.field_1067),
                chipX + chipW + 6, rowY + 4, playing ? 0xFFB8E0B8 : 0xFFFFFFFF, true);
            if (playing) {
                ctx.method_51433(field_22793, "▶",
                    panelX + WIDTH - PAD - 10 - field_22793.method_1727("▶"), rowY + 4, 0xFF77DD77, true);
            }
        }

        if (entries.size() > visibleRows) {
            int rail = panelX + WIDTH - PAD + 2;
            ctx.method_25294(rail, listTop - 1, rail + 3, listTop - 1 + visibleRows * ROW, 0xFF26262C);
            // The thumb is sized in proportion to the visible share of the list. For 10 rows and
            // 40 stations, 10·10·18/40 = 45 px, with a floor of 8.
            int thumbH = Math.max(8, visibleRows * visibleRows * ROW / entries.size());
            int thumbY = listTop - 1
                + (visibleRows * ROW - thumbH) * scroll / Math.max(1, entries.size() - visibleRows);
            ctx.method_25294(rail, thumbY, rail + 3, thumbY + thumbH, 0xFFB8862B);
        }

        // power rules hint, above the volume/stop row
        List<class_5481> hintLines = field_22793.method_1728(
            class_2561.method_43469("galaxy.boombox.hint", 20), WIDTH - PAD * 2);
        // At most two hint lines are drawn, stacked 10 px apart and ending 4 px above the control
        // row.
        int y = panelY + panelHeight - PAD - 20 - 4 - 10 * Math.min(2, hintLines.size());
        for (int i = 0; i < hintLines.size() && i < 2; i++) {
            ctx.method_51430(field_22793, hintLines.get(i), panelX + PAD, y + i * 10, 0xFF6E6E7A, true);
        }
        // Called last so that the slider and button are drawn over the panel.
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button counts, and only within the same horizontal band used for the row
        // highlight.
        if (button == 0 && mouseX >= panelX + 6 && mouseX < panelX + WIDTH - 6) {
            List<RadioStation> entries = RadioPlayer.stations();
            for (int i = scroll; i < entries.size() && i - scroll < visibleRows; i++) {
                int rowY = listTop + (i - scroll) * ROW;
                if (mouseY >= rowY - 1 && mouseY < rowY + ROW - 1) {
                    RadioStation entry = entries.get(i);
                    // Clicking the station that is already playing sends an empty name, which
                    // turns the boombox off and closes the screen.
                    choose(entry.name().equals(current) ? "" : entry.name());
                    return true;
                }
            }
        }
        // Clicks that miss the rows fall through to super, which is how the slider and stop button
        // receive them.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        // Each wheel event moves one row whatever its magnitude; a positive value scrolls toward
        // the top.
        scroll -= (int) Math.signum(vertical);
        scroll = Math.max(0, Math.min(scroll, RadioPlayer.stations().size() - visibleRows));
        return true;
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
