/*
 * Implements a hold-to-edit overlay for the gravity glove. The constructor seeds mode, count and
 * the on flag from the worn glove, or, when none is worn, from values remembered in static fields.
 * Mouse clicks and the wheel change only these local fields; nothing reaches the server until tick
 * sees the opening key released, and then apply sends one GloveConfigPayload and closes the
 * screen. The done flag allows that send to happen just once, and Escape sets it, so closing with
 * Escape sends nothing.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.item.GravityGloveItem;
import ru.pelrabex.galaxy.net.GloveConfigPayload;
import ru.pelrabex.galaxy.prof.GloveMechanics;
import ru.pelrabex.galaxy.skill.SkillType;

/**
 * Quick settings for the worn glove, shown while the opening key is held.
 * Left/right click switches the mode; the wheel tunes the count; middle click
 * toggles the glove. Releasing the key sends the settings to the server.
 */
@Environment(EnvType.CLIENT)
public class GloveConfigScreen extends class_437 {

    /** Remembered across reopens. */
    private static int lastMode = 0;
    /**
     * Starting count used when no glove is worn and nothing has been applied yet.
     */
    private static int lastCount = 3;

    /**
     * Key code of the key that opened the screen. tick polls the physical state of this key
     * instead of waiting for a release event.
     */
    private final int keyCode;

    private int mode;
    private int count;
    private boolean on;
    /**
     * Set once the screen is finishing, so tick cannot send the settings a second time.
     */
    private boolean done;

    public GloveConfigScreen(int keyCode) {
        super(class_2561.method_43471("galaxy.glove.config.title"));
        this.keyCode = keyCode;
        class_310 client = class_310.method_1551();
        // With no player, the glove is treated as absent, so the defaults come from lastMode and
        // lastCount and the glove starts switched on.
        class_1799 glove = client.field_1724 == null ? class_1799.field_8037 : GravityGloveItem.worn(client.field_1724);
        on = glove.method_7960() || GravityGloveItem.enabled(glove);
        mode = glove.method_7960() ? lastMode : GravityGloveItem.mode(glove);
        count = glove.method_7960() ? lastCount : GravityGloveItem.count(glove);
        // The remembered or stored count is brought into 1..max(), since the build level, and so
        // the cap, may have changed. max() must be at least 1, because Math.clamp throws when its
        // lower bound exceeds the upper one.
        count = Math.clamp(count, 1, max());
    }

    private static int level() {
        // Uses the build skill level from client state, raised to at least 21, so the limits used
        // here never fall below those for level 21.
        return Math.max(21, GalaxyClientState.state().level(SkillType.BUILD));
    }

    private static int max() {
        return GloveMechanics.maxCount(level());
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while the overlay is open.
        return false;
    }

    @Override
    public void method_25393() {
        if (done || field_22787 == null) {
            return;
        }
        // Apply as soon as the key that opened the screen is released.
        if (!class_3675.method_15987(field_22787.method_22683().method_4490(), keyCode)) {
            apply();
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Both left and right click flip the mode: 0 becomes 1, and any other value becomes 0.
        if (button == 0 || button == 1) {
            mode = mode == 0 ? 1 : 0;
            return true;
        }
        if (button == 2) {
            on = !on;
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Any positive vertical scroll steps the count up by one, and everything else, including a
        // pure horizontal scroll, steps it down. The result is always kept within 1..max().
        count = Math.clamp(count + (verticalAmount > 0 ? 1 : -1), 1, max());
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape closes without sending anything.
        if (keyCode == 256) {
            done = true;
            method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private void apply() {
        // The chosen mode and count are remembered even when the glove is switched off, so the
        // next opening without a glove starts from them.
        done = true;
        lastMode = mode;
        lastCount = count;
        // count 0 means the glove is off.
        ClientPlayNetworking.send(new GloveConfigPayload(mode, on ? count : 0));
        method_25419();
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        // No fullscreen dim: the spot under the cursor stays visible.
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        super.method_25394(context, mouseX, mouseY, deltaTicks);

        // The box starts 14 px right of the screen centre and 30 px above it.
        int margin = 14;
        int boxX = field_22789 / 2 + margin;
        int boxY = field_22790 / 2 - 30;

        // The fourth line depends on mode: mode 1 shows the area limit for the current level, and
        // any other mode shows count out of max().
        List<class_2561> lines = List.of(
                class_2561.method_43471("galaxy.glove.config.title"),
                class_2561.method_43471("galaxy.glove.config." + (on ? "on" : "off")),
                class_2561.method_43471("galaxy.glove.mode." + mode),
                mode == 1
                        ? class_2561.method_43469("galaxy.glove.config.area", GloveMechanics.areaLimit(level()))
                        : class_2561.method_43469("galaxy.glove.config.count", count, max()));
        int widest = 0;
        for (class_2561 line : lines) {
            widest = Math.max(widest, field_22793.method_27525(line));
        }
        // Width is the widest line plus 12 px of padding, at least 170, and capped to the room
        // left before the right screen edge less 4 px. The outer max keeps that cap from dropping
        // below 170 on narrow screens. Example: a widest line of 120 px gives 132, which is raised
        // to 170.
        int w = Math.clamp(widest + 12, 170, Math.max(170, field_22789 - boxX - 4));
        // The hint is wrapped to the inner width, so its line count, and with it the box height,
        // depends on the text and the width.
        List<class_5481> hint = field_22793.method_1728(class_2561.method_43471("galaxy.glove.config.hint"), w - 12);
        // Height is 12 px of padding, plus 12 px per settings line and 10 px per hint line. Four
        // lines and two hint lines give 12 + 48 + 20 = 80.
        int h = 12 + lines.size() * 12 + hint.size() * 10;

        context.method_25294(boxX, boxY, boxX + w, boxY + h, 0xF0100E13);
        context.method_49601(boxX, boxY, w, h, 0xFFB8862B);

        int y = boxY + 5;
        context.method_51439(field_22793, lines.get(0), boxX + 6, y, 0xFFE0C040, false);
        y += 12;
        // When the glove is off, the status line turns red and the mode and count lines are
        // greyed.
        context.method_51439(field_22793, lines.get(1), boxX + 6, y,
                on ? 0xFF6FCF7F : 0xFFE06060, false);
        y += 12;
        context.method_51439(field_22793, lines.get(2), boxX + 6, y,
                on ? 0xFFFFFFFF : 0xFF707078, false);
        y += 12;
        context.method_51439(field_22793, lines.get(3), boxX + 6, y,
                on ? 0xFFB0E0FF : 0xFF707078, false);
        // A 15 px step leaves an extra 3 px gap between the settings lines and the hint.
        y += 15;
        for (class_5481 line : hint) {
            context.method_51430(field_22793, line, boxX + 6, y, 0xFF8A8A96, false);
            y += 10;
        }
    }
}
