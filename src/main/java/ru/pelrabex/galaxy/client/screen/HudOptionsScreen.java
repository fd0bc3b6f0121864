/*
 * Settings screen for the HUD, made of one centred column of 200 px wide buttons: a scale cycler,
 * seven on/off toggles and a Done button. Every button writes directly into the shared HudOptions
 * instance, and each toggle press saves it. Closing returns to the screen passed to the
 * constructor.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import ru.pelrabex.galaxy.client.hud.HudOptions;

@Environment(EnvType.CLIENT)
public class HudOptionsScreen extends class_437 {
    private static final int WIDE = 200;
    private static final int H = 20;
    private static final int GAP = 4;

    private final class_437 parent;

    public HudOptionsScreen(class_437 parent) {
        super(class_2561.method_43471("galaxy.options.hud.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int x = (field_22789 - WIDE) / 2;
        // The column starts a sixth of the way down, minus the gap, but never above y 32.
        int y = Math.max(32, field_22790 / 6 - GAP);

        HudOptions options = HudOptions.get();

        method_37063(class_4185.method_46430(scaleLabel(options), button -> {
            options.cycleScale();
            button.method_25355(scaleLabel(options));
        }).method_46434(x, y, WIDE, H).method_46431());
        // An extra 10 px (instead of GAP) sets the scale button apart from the toggles.
        y += H + 10;

        y = toggle(x, y, "galaxy.options.hud.party", options.party, v -> options.party = v);
        y = toggle(x, y, "galaxy.options.hud.effects", options.effects, v -> options.effects = v);
        y = toggle(x, y, "galaxy.options.hud.minimap", options.minimap, v -> options.minimap = v);
        y = toggle(x, y, "galaxy.options.hud.coords", options.coords, v -> options.coords = v);
        y = toggle(x, y, "galaxy.options.hud.block_label", options.blockLabel, v -> options.blockLabel = v);
        y = toggle(x, y, "galaxy.options.hud.durability", options.durability, v -> options.durability = v);
        y = toggle(x, y, "galaxy.options.hud.pinned", options.pinned, v -> options.pinned = v);

        y += 6;
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> method_25419())
                .method_46434(x, y, WIDE, H).method_46431());
    }

    private int toggle(int x, int y, String key, boolean initial, Consumer<Boolean> set) {
        // A one-element array lets the lambda flip the captured value. The initial value is read
        // once, and after that the button tracks its own copy.
        final boolean[] state = {initial};
        method_37063(class_4185.method_46430(onOff(key, state[0]), button -> {
            state[0] = !state[0];
            set.accept(state[0]);
            HudOptions.get().save();
            button.method_25355(onOff(key, state[0]));
        }).method_46434(x, y, WIDE, H).method_46431());
        // Returns the y for the next row: 20 px of height plus a 4 px gap.
        return y + H + GAP;
    }

    private static class_2561 onOff(String key, boolean on) {
        // The setting's key takes the localized On/Off text as its format argument.
        return class_2561.method_43469(key, class_2561.method_43471(on ? "options.on" : "options.off"));
    }

    private static class_2561 scaleLabel(HudOptions options) {
        return class_2561.method_43469("galaxy.options.hud.scale",
                class_2561.method_43471("galaxy.options.hud.scale." + options.scaleKey()));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 15, 0xFFFFFF);
    }

    @Override
    public void method_25419() {
        // Closing goes back to the parent screen.
        field_22787.method_1507(parent);
    }
}
