/*
 * Displays the Brewing Rack container. method_2389 draws the three input slots, a fourth slot at x
 * 150 and the player inventory. method_2388 draws a text area that shows brew progress or predicts
 * the result from the rack's current contents. The brew button calls method_2900 on
 * field_22787.field_1761 with the handler's field_7763 and 0, and the recipes button opens
 * PillRecipesScreen. The text area checks, in order, brewing, profession, ingredient count and
 * recipe match, and stops at the first case that decides the output.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.brew.PillEffect;
import ru.pelrabex.galaxy.brew.PillIngredients;
import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.screen.BrewingRackScreenHandler;

/** Brewing Rack window: three ingredient slots, a brew button with progress, the recipe-list shortcut and the
 * player inventory. */
@Environment(EnvType.CLIENT)
public class BrewingRackScreen extends class_465<BrewingRackScreenHandler> {
    private static final int PANEL_COLOR = 0xF0121418;
    private static final int BORDER_COLOR = 0xFFB8862B;
    private static final int SLOT_COLOR = 0xFF2A2A32;

    public BrewingRackScreen(BrewingRackScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = 176;
        this.field_2779 = 166;
        // This is the y at which field_29347 is drawn in method_2388, just above the inventory
        // grid at y 84.
        this.field_25270 = 72;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        method_37063(class_4185
            .method_46430(class_2561.method_43471("galaxy.brew.button"),
                b -> {
                    // The null checks make a click do nothing while field_22787 or its field_1761
                    // is absent.
                    if (field_22787 != null && field_22787.field_1761 != null) {
                        field_22787.field_1761.method_2900(field_2797.field_7763, 0);
                    }
                })
            .method_46434(field_2776 + 64, field_2800 + 19, 82, 18).method_46431());
        method_37063(class_4185
            .method_46430(class_2561.method_43471("galaxy.brew.recipes"),
                b -> {
                    if (field_22787 != null) {
                        field_22787.method_1507(new PillRecipesScreen(this));
                    }
                })
            .method_46434(field_2776 + field_2792 - 8 - 56, field_2800 + 3, 56, 12).method_46431());
    }

    @Override
    protected void method_2389(class_332 ctx, float delta, int mouseX, int mouseY) {
        ctx.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, PANEL_COLOR);
        ctx.method_49601(field_2776, field_2800, field_2792, field_2779, BORDER_COLOR);
        for (int i = 0; i < 3; i++) {
            // The input slot x positions come from BrewingRackScreenHandler.IN_X, so the frames
            // follow that table.
            slot(ctx, field_2776 + BrewingRackScreenHandler.IN_X[i], field_2800 + 20);
        }
        slot(ctx, field_2776 + 150, field_2800 + 20);
        // player inventory (three rows then the hotbar)
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory rows start at y 84; the hotbar at 142 sits 4 px below the third row,
                // since 84 + 3·18 = 138.
                slot(ctx, field_2776 + 8 + col * 18, field_2800 + 84 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            slot(ctx, field_2776 + 8 + col * 18, field_2800 + 142);
        }
    }

    private void slot(class_332 ctx, int sx, int sy) {
        // The frame extends 1 px beyond the 16 × 16 item area on each side.
        ctx.method_25294(sx - 1, sy - 1, sx + 17, sy + 17, SLOT_COLOR);
        ctx.method_49601(sx - 1, sy - 1, 18, 18, 0xFF4A4A55);
    }

    @Override
    protected void method_2388(class_332 ctx, int mouseX, int mouseY) {
        ctx.method_51439(field_22793, field_22785, 8, 6, 0xFFFFD700, false);
        ctx.method_51439(field_22793, field_29347, 8, field_25270, 0xFF888888,
            false);
        // Collects only the non-empty stacks from rack slots 0–2, so the list's size is the number
        // of filled slots.
        List<class_1799> ingredients = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            class_1799 stack = field_2797.rack().method_5438(i);
            if (!stack.method_7960()) {
                ingredients.add(stack);
            }
        }
        int y0 = 42;
        // While brewing, only the progress line is shown and the return skips every hint. A null
        // effect is rendered as empty text.
        if (field_2797.brewing()) {
            PillEffect effect = field_2797.brewingEffect();
            class_2561 line = class_2561.method_43469("galaxy.brew.progress",
                effect == null ? class_2561.method_43473() : class_2561.method_43471(effect.nameKey()),
                field_2797.brewSeconds());
            ctx.method_51439(field_22793, line, 8, y0, 0xFFFFD700, false);
            return;
        }
        // The medic warning waits for the first sync. y0 is advanced so that the following message
        // stacks below it.
        if (GalaxyClientState.everSynced()
            && GalaxyClientState.state().profession() != Profession.MEDIC) {
            y0 = drawWrapped(ctx, class_2561.method_43471("galaxy.brew.medic_only"), y0, 0xFFFF5555);
        }
        // With fewer than three filled slots, the hint is drawn and PillIngredients.match is never
        // called.
        if (ingredients.size() < 3) {
            drawWrapped(ctx, class_2561.method_43471("galaxy.brew.need_two"), y0, 0xFF888888);
            return;
        }
        PillEffect match = PillIngredients.match(ingredients);
        // A null match means the ingredients share no effect.
        if (match == null) {
            drawWrapped(ctx, class_2561.method_43471("galaxy.brew.no_common"), y0, 0xFFFFAA00);
            return;
        }
        ctx.method_51439(field_22793, class_2561.method_43471("galaxy.brew.result"), 8, y0, 0xFF888888,
            false);
        // The effect name is placed just after the label, at the label width plus a 4-px gap.
        int x = 8 + field_22793.method_27525(class_2561.method_43471("galaxy.brew.result")) + 4;
        ctx.method_51439(field_22793, class_2561.method_43471(match.nameKey()), x, y0, 0xFF55FF55, false);
    }

    /**
     * Wraps the text to the panel width minus 16 px, advances 10 px per line and returns the next
     * free y so that callers can stack messages.
     */
    private int drawWrapped(class_332 ctx, class_2561 text, int y, int color) {
        for (class_5481 line : field_22793.method_1728(text, field_2792 - 16)) {
            ctx.method_51430(field_22793, line, 8, y, color, false);
            y += 10;
        }
        return y;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        // Drawn after super so that it appears over the slots and widgets.
        method_2380(ctx, mouseX, mouseY);
    }
}
