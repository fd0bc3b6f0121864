/*
 * Draws a static 176 by 166 compressor panel: a slightly translucent fill with a gold outline and
 * slot rings for two machine slots, the 3x9 inventory grid and the hotbar, followed by the title,
 * power and water captions, a hint line, and field_29347 as text. Nothing here reads values from
 * the handler, so every label and ring is fixed and only the slots' own contents change.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

import ru.pelrabex.galaxy.screen.CompressorScreenHandler;

/** Compressor GUI: the dark machine panel with two machine slots, power and water labels, and a hint line. */
@Environment(EnvType.CLIENT)
public class CompressorScreen extends class_465<CompressorScreenHandler> {

    private static final int PANEL_COLOR = 0xF0121418;
    private static final int BORDER_COLOR = 0xFFB8862B;
    private static final int SLOT_COLOR = 0xFF3B3B45;

    public CompressorScreen(CompressorScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = 176;
        this.field_2779 = 166;
        // field_25270 becomes 166 - 94 = 72, and method_2388 uses it as the y for field_29347,
        // just above the grid at 84.
        this.field_25270 = this.field_2779 - 94;
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int left = this.field_2776;
        int top = this.field_2800;
        context.method_25294(left, top, left + this.field_2792, top + this.field_2779, PANEL_COLOR);
        context.method_49601(left, top, this.field_2792, this.field_2779, BORDER_COLOR);

        // Slot rings: the two machine slots, inventory grid, hotbar.
        this.drawSlot(context, 44, 40);
        this.drawSlot(context, 116, 40);
        // Rings sit at an 18-pixel pitch: rows at y 84, 102 and 120, columns from x 8 to 152, and
        // the hotbar row at 142, leaving a 4-pixel gap below the grid.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.drawSlot(context, 8 + column * 18, 84 + row * 18);
            }
        }
        for (int column = 0; column < 9; column++) {
            this.drawSlot(context, 8 + column * 18, 142);
        }
    }

    private void drawSlot(class_332 context, int slotX, int slotY) {
        // Adds field_2776 and field_2800 so callers pass panel-relative slot positions.
        GalaxyWindow.slot(context, this.field_2776 + slotX, this.field_2800 + slotY, SLOT_COLOR);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(this.field_22793, this.field_22785, 8, 8, 0xFFFFD700, false);
        // method_27661 takes a copy before method_27692 applies the format; the captions sit at y
        // 26, above the slots at 44 and 116.
        context.method_51439(this.field_22793,
                class_2561.method_43471("galaxy.compressor.power").method_27661().method_27692(class_124.field_1080),
                30, 26, 0xFFAAAAAA, false);
        context.method_51439(this.field_22793,
                class_2561.method_43471("galaxy.compressor.water").method_27661().method_27692(class_124.field_1080),
                100, 26, 0xFFAAAAAA, false);
        context.method_51439(this.field_22793,
                class_2561.method_43471("galaxy.compressor.hint").method_27661().method_27692(class_124.field_1063),
                8, 62, 0xFF777777, false);
        context.method_51439(this.field_22793, this.field_29347, 8, this.field_25270, 0xFF999999, false);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // super draws the vanilla dimmed background first, so the translucent panel sits over it
        // rather than over the raw world.
        super.method_25394(context, mouseX, mouseY, delta);
        // Called after super so that what it draws lands on top of the slots and panel.
        this.method_2380(context, mouseX, mouseY);
    }
}
