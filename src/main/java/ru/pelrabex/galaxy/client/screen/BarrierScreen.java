/*
 * Draws the Engineer's Barrier container on the client: a bordered panel, three cell slots each
 * with a status bar, and the 27 + 9 player inventory slots. The background pass reads the world
 * time once per frame and passes it, with the stack in each of handler slots 0 to 2, to
 * drawCellBar. That method shows spin-up progress while a cell is still spinning up, and otherwise
 * its charge as a bar and a percentage. Rendering runs the superclass pass first and draws
 * tooltips after it.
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
import ru.pelrabex.galaxy.prof.EngineerBarrier;
import ru.pelrabex.galaxy.screen.BarrierScreenHandler;

/**
 * The Engineer's Barrier screen: a plain panel with three cell slots, each
 * with a bar under it, above the player inventory.
 */
@Environment(EnvType.CLIENT)
public class BarrierScreen extends class_465<BarrierScreenHandler> {

    private static final int PANEL_COLOR   = 0xF0121418;
    private static final int BORDER_COLOR  = 0xFFB8862B;
    private static final int SLOT_COLOR    = 0xFF3B3B45;
    private static final int BAR_BACK_COLOR = 0xFF23232A;
    private static final int BAR_FILL_COLOR    = 0xFF4FC3F7;
    private static final int BAR_SPIN_UP_COLOR = 0xFFFFB300;
    private static final int CELL_RIM      = 0xFF2A5F6B;
    private static final int PERCENT_COLOR = 0xFF8FB5C0;

    private static final int FIRST_SLOT_X = 56;
    private static final int SLOT_Y = 32;
    private static final int SLOT_SPACING = 24;

    public BarrierScreen(BarrierScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = 176;
        this.field_2779 = 166;
        // The inventory label sits 166 - 94 = 72 pixels down, which is 12 pixels above the first
        // player row at 84.
        this.field_25270 = field_2779 - 94;
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, PANEL_COLOR);
        context.method_49601(field_2776, field_2800, field_2792, field_2779, BORDER_COLOR);

        // With no client or no world, now falls back to 0, and spinUpLeft is then asked about time
        // zero.
        long now = field_22787 != null && field_22787.field_1687 != null ? field_22787.field_1687.method_8510() : 0L;
        for (int i = 0; i < 3; i++) {
            // The cell slots sit at x = 56, 80 and 104, relative to the panel.
            int cx = FIRST_SLOT_X + i * SLOT_SPACING;
            GalaxyWindow.slot(context, field_2776 + cx, field_2800 + SLOT_Y, SLOT_COLOR, CELL_RIM);
            // Handler slot indices 0 to 2 are read as the three cells, in the same order as the
            // drawn slots.
            drawCellBar(context, cx, field_2797.method_7611(i).method_7677(), now);
        }

        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                drawSlot(context, 8 + column * 18, 84 + row * 18);
            }
        }
        for (int column = 0; column < 9; ++column) {
            drawSlot(context, 8 + column * 18, 142);
        }
    }

    private void drawCellBar(class_332 context, int cx, class_1799 cell, long now) {
        // The bar is 18 pixels wide, starts one pixel left of the slot and sits 19 pixels below
        // the slot's top.
        int barX = field_2776 + cx - 1;
        int barY = field_2800 + SLOT_Y + 19;
        context.method_25294(barX, barY, barX + 18, barY + 4, BAR_BACK_COLOR);
        // The empty backing is drawn first, so an empty slot or a non-accumulator stack still
        // shows a dark bar.
        if (!AccumulatorItem.isAccumulator(cell)) return;

        // While the cell is spinning up the bar tracks the spin-up; otherwise it
        // shows charge.
        int spinUp = EngineerBarrier.spinUpLeft(cell, now);
        if (spinUp > 0) {
            // The width assumes a full spin-up of 200: with 100 left, round(18 * 100 / 200) = 9 of
            // 18 pixels.
            int w = Math.round(18f * spinUp / 200f);
            context.method_25294(barX, barY, barX + w, barY + 4, BAR_SPIN_UP_COLOR);
            return;
        }

        int cap = AccumulatorItem.capacity(cell);
        // A capacity of zero or less would divide by zero, so no fill or percentage is drawn.
        if (cap <= 0) return;
        // Example: a charge of 500 out of 2000 gives round(4.5) = 5 pixels, and the text below
        // reads 25%.
        int w = Math.round(18f * AccumulatorItem.charge(cell) / cap);
        context.method_25294(barX, barY, barX + w, barY + 4, BAR_FILL_COLOR);
        // A small percentage under the bar makes the charge readable at a
        // glance without hovering.
        String percent = Math.round(100f * AccumulatorItem.charge(cell) / cap) + "%";
        // The text is centred on the bar's midpoint (barX + 9) and placed two pixels below the
        // bar's bottom edge.
        context.method_51433(field_22793, percent,
                barX + 9 - field_22793.method_1727(percent) / 2, barY + 6, PERCENT_COLOR, false);
    }

    private void drawSlot(class_332 context, int slotX, int slotY) {
        GalaxyWindow.slot(context, field_2776 + slotX, field_2800 + slotY, SLOT_COLOR);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // super draws the background first and the slots and items over it; tooltips draw last on
        // top.
        super.method_25394(context, mouseX, mouseY, delta);
        // Tooltips are drawn after everything else, so they are not hidden by slots or items.
        method_2380(context, mouseX, mouseY);
    }
}
