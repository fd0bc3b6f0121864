/*
 * Draws the glove's container screen. The background pass paints a panel, three module slot frames
 * in a row and the standard player inventory frames. The foreground pass then prints each
 * accumulator's charge under its slot and a total line. The background works in screen coordinates
 * by adding the panel origin, while the foreground text uses panel-relative coordinates. Handler
 * slots 0–2 are read as the three module slots, and only stacks that are accumulators count toward
 * the numbers.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

import ru.pelrabex.galaxy.item.AccumulatorItem;
import ru.pelrabex.galaxy.screen.GloveScreenHandler;

/**
 * The worn glove's 3 accumulator slots above the player inventory, with the
 * charge of each module and the total underneath.
 */
@Environment(EnvType.CLIENT)
public class GloveScreen extends class_465<GloveScreenHandler> {

    private static final int PANEL_COLOR = 0xF0121418;
    private static final int BORDER_COLOR = 0xFFB8862B;
    private static final int SLOT_COLOR = 0xFF3B3B45;

    /** The glove row sits on its own line above the player grid. */
    private static final int SLOT_Y = 32;

    /**
     * The panel is 176×166, and the inventory title sits 94 px above the bottom, at y 72, just
     * over the player grid at y 84.
     */
    public GloveScreen(GloveScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        field_2792 = 176;
        field_2779 = 166;
        field_25270 = field_2779 - 94;
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, PANEL_COLOR);
        context.method_49601(field_2776, field_2800, field_2792, field_2779, BORDER_COLOR);

        context.method_51439(field_22793,
                class_2561.method_43471("galaxy.glove.modules"),
                field_2776 + 8, field_2800 + 20, 0xFF8A8A96, false);

        // Module slots sit at x 62, 86 and 110, 24 px apart, and the foreground labels repeat
        // these positions.
        for (int slot = 0; slot < 3; slot++) {
            drawSlot(context, 62 + slot * 24, SLOT_Y);
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(context, 8 + col * 18, 84 + row * 18);
            }
        }
        // The hotbar sits at y 142, 4 px below the grid's last row, which ends at 138.
        for (int col = 0; col < 9; col++) {
            drawSlot(context, 8 + col * 18, 142);
        }
    }

    private void drawSlot(class_332 context, int slotX, int slotY) {
        int left = field_2776 + slotX;
        int top = field_2800 + slotY;
        GalaxyWindow.slot(context, left, top, SLOT_COLOR);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        super.method_2388(context, mouseX, mouseY);
        // total and max add up charge and capacity over accumulator modules only; empty slots and
        // stacks that are not accumulators are skipped.
        int total = 0;
        int max = 0;
        for (int slot = 0; slot < 3; slot++) {
            class_1799 module = field_2797.method_7611(slot).method_7677();
            if (!AccumulatorItem.isAccumulator(module)) {
                continue;
            }
            int charge = AccumulatorItem.charge(module);
            int capacity = AccumulatorItem.capacity(module);
            total += charge;
            max += capacity;
            String label = String.valueOf(charge);
            // The charge number is centred under its slot, 18 px below the slot's top edge.
            context.method_51433(field_22793, label,
                    62 + slot * 24 + 8 - field_22793.method_1727(label) / 2,
                    SLOT_Y + 18, chargeColor(charge, capacity), false);
        }
        // The total line appears only when the combined capacity is positive, so it is hidden when
        // no fitted accumulator has any capacity.
        if (max > 0) {
            context.method_51439(field_22793,
                    class_2561.method_43469("galaxy.glove.charge_total", total, max),
                    8, SLOT_Y + 28, 0xFFBBBBBB, false);
        }
    }

    private static int chargeColor(int charge, int maxCharge) {
        // A non-positive capacity counts as a ratio of 0 and gives red. Example: 300 of 1000 is
        // 0.3, which falls in the 0.2–0.5 band and is drawn gold.
        double ratio = maxCharge <= 0 ? 0.0 : (double) charge / maxCharge;
        return ratio >= 0.5 ? 0xFF6FCF7F : ratio >= 0.2 ? 0xFFFFD700 : 0xFFFF5555;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // The tooltip for the hovered slot is drawn after everything else, so it stays on top.
        method_2380(context, mouseX, mouseY);
    }
}
