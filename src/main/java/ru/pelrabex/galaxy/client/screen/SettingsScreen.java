/*
 * Builds the client settings screen: three full-width option widgets at the top, then rows of
 * half-width buttons that either open a vanilla sub-screen or flip a galaxy option, then a Done
 * button. The init method lays everything out top-down with a running row cursor that moves by one
 * button height plus gap per row. Toggle buttons rebuild their label after acting, so the text
 * shows the state after the click. Closing returns to the screen given to the constructor.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_315;
import net.minecraft.class_332;
import net.minecraft.class_3419;
import net.minecraft.class_404;
import net.minecraft.class_4185;
import net.minecraft.class_4189;
import net.minecraft.class_426;
import net.minecraft.class_437;
import net.minecraft.class_440;
import net.minecraft.class_443;
import net.minecraft.class_446;
import net.minecraft.class_458;
import net.minecraft.class_7919;

import ru.pelrabex.galaxy.client.BorderlessWindow;
import ru.pelrabex.galaxy.client.VoiceChatKeys;
import ru.pelrabex.galaxy.client.cosmetic.OthersEffects;
import ru.pelrabex.galaxy.client.light.LightOptions;

/**
 * The settings screen. The vanilla {@code options.*} sub-screens are reached as labelled
 * pages, and the galaxy-only options ({@link LightOptions}, borderless window, HUD, packs,
 * {@link VoiceChatKeys} and others' effects) sit on the same screen.
 */
@Environment(EnvType.CLIENT)
public class SettingsScreen extends class_437 {
    /**
     * Two HALF columns plus GAP add up to WIDE (98 + 4 + 98 = 200), so a half-width pair lines up
     * exactly with a full-width widget.
     */
    private static final int WIDE = 200;
    private static final int HALF = 98;
    private static final int H = 20;
    private static final int GAP = 4;

    /**
     * Screen shown again when this one closes.
     */
    private final class_437 parent;

    public SettingsScreen(class_437 parent) {
        super(class_2561.method_43471("options.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        class_315 options = field_22787.field_1690;
        // left centres the 200-pixel column and right is where the second half-column starts. The
        // first row sits a sixth of the way down but never above 32; a height of 360 gives y =
        // max(32, 56) = 56.
        int left = (this.field_22789 - WIDE) / 2;
        int right = left + HALF + GAP;
        int y = Math.max(32, this.field_22790 / 6 - 4);

        // Sliders and the enum cycle keep full width; only the page buttons are halved.
        method_37063(options.method_42474().method_18520(options, left, y, WIDE));
        method_37063(options.method_45578(class_3419.field_15250).method_18520(options, left, y + 24, WIDE));
        method_37063(options.method_41808().method_18520(options, left, y + 48, WIDE));

        // Page rows start 8 pixels below the third option, and every row after is 24 apart (H +
        // GAP); with y = 56 the first page row is 136.
        int row = y + 72 + 8;
        page(left, row, class_2561.method_43471("options.video"), () -> new class_446(this, field_22787, options));
        page(right, row, class_2561.method_43471("options.sounds"), () -> new class_443(this, options));
        row += H + GAP;
        page(left, row, class_2561.method_43471("options.controls"), () -> new class_458(this, options));
        page(right, row, class_2561.method_43471("options.chat.title"), () -> new class_404(this, options));
        row += H + GAP;
        page(left, row, class_2561.method_43471("options.language"), () -> new class_426(this, options, field_22787.method_1526()));
        page(right, row, class_2561.method_43471("options.skinCustomisation"), () -> new class_440(this, options));
        row += H + GAP;
        page(left, row, class_2561.method_43471("options.accessibility.title"), () -> new class_4189(this, options));

        // Accessibility is alone on the left of its row, so the lights toggle fills the right
        // half.
        method_37063(class_4185.method_46430(lightsLabel(), button -> {
            LightOptions.cycle();
            button.method_25355(lightsLabel());
        }).method_46434(right, row, HALF, H).method_46431());

        row += H + GAP;
        class_4185 borderless = class_4185.method_46430(borderlessLabel(), button -> {
            BorderlessWindow.toggle();
            button.method_25355(borderlessLabel());
        }).method_46434(left, row, HALF, H).method_46431();
        borderless.method_47400(class_7919.method_47407(class_2561.method_43471("galaxy.options.borderless.hint")));
        method_37063(borderless);
        method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.options.hud"), b -> field_22787.method_1507(new HudOptionsScreen(this)))
                .method_46434(right, row, HALF, H).method_46431());

        row += H + GAP;
        // Without voice keys the packs button takes the full width instead of leaving an empty
        // half.
        boolean voice = VoiceChatKeys.available();
        method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.packs.button"), b -> field_22787.method_1507(new PacksScreen(this)))
                .method_46434(left, row, voice ? HALF : WIDE, H).method_46431());
        if (voice) {
            class_4185 voiceKeys = class_4185.method_46430(class_2561.method_43471("galaxy.options.voice_keys"), button -> {
                // A failed open only swaps the label; that text stays until the screen is built
                // again.
                if (!VoiceChatKeys.open(field_22787)) {
                    button.method_25355(class_2561.method_43471("galaxy.options.voice_keys.failed"));
                }
            }).method_46434(right, row, HALF, H).method_46431();
            voiceKeys.method_47400(class_7919.method_47407(class_2561.method_43471("galaxy.options.voice_keys.hint")));
            method_37063(voiceKeys);
        }
        row += H + GAP;

        // Others' effects is full width unless the screen is too short; then it shares
        // its row with the Done button.
        boolean tight = row + 48 > this.field_22790;
        class_4185 others = class_4185.method_46430(OthersEffects.buttonLabel(), button -> {
            OthersEffects.cycle();
            button.method_25355(OthersEffects.buttonLabel());
        }).method_46434(left, row, tight ? HALF : WIDE, H).method_46431();
        others.method_47400(class_7919.method_47407(class_2561.method_43471("galaxy.cosmetic.others.hint")));
        method_37063(others);
        // tight is true when two more 24-pixel rows (others' effects and Done) do not fit. With y
        // = 56 the others' row is 280 and 280 + 48 = 328 fits a height of 360; at height 240 the
        // row is 260, 308 > 240, so both share one row.
        if (!tight) row += H + GAP;

        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> method_25419())
                .method_46434(tight ? right : left, row, tight ? HALF : WIDE, H).method_46431());
    }

    /**
     * Built on each call so it shows the current LightOptions value; the button calls it again
     * after each cycle.
     */
    private static class_2561 lightsLabel() {
        return class_2561.method_43469("galaxy.options.lights", new Object[]{LightOptions.get().label()});
    }

    private static class_2561 borderlessLabel() {
        return class_2561.method_43469("galaxy.options.borderless",
                new Object[]{class_2561.method_43471(BorderlessWindow.enabled() ? "options.on" : "options.off")});
    }

    /**
     * The Supplier delays building the sub-screen until the click, and each sub-screen gets this
     * screen as its parent.
     */
    private void page(int x, int y, class_2561 label, Supplier<class_437> screen) {
        method_37063(class_4185.method_46430(label, b -> field_22787.method_1507(screen.get()))
                .method_46434(x, y, HALF, H).method_46431());
    }

    @Override
    public void method_25419() {
        // The Done button also ends up here, so method_1640 on the shared options runs before the
        // parent is shown again.
        field_22787.field_1690.method_1640();
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // The title is centred and sits 20 pixels above the first option row (height / 6 - 24
        // against height / 6 - 4), never above y = 12.
        context.method_27534(field_22793, field_22785, field_22789 / 2, Math.max(12, field_22790 / 6 - 24), -1);
    }
}
