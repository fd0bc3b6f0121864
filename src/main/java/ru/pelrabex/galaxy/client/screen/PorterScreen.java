/*
 * Container screen for PorterScreenHandler: it paints a 176x166 panel with slot backgrounds, puts
 * a column of four buttons to its right and shows the handler's remaining time under them. Each
 * button passes its id and the handler's field_7763 to method_2900 on the client's field_1761.
 * Slot positions are given relative to the panel's top-left corner (field_2776, field_2800) and
 * turned into screen coordinates by drawSlot.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

import ru.pelrabex.galaxy.screen.PorterScreenHandler;

@Environment(EnvType.CLIENT)
public class PorterScreen extends class_465<PorterScreenHandler> {
    private static final int PANEL_COLOR = 0xF0121418;
    private static final int BORDER_COLOR = 0xFFB8862B;
    private static final int SLOT_COLOR = 0xFF3B3B45;
    private static final int TIME_COLOR = 0xFF8BC34A;
    private static final int LABEL_COLOR = 0xFF9A9AA8;
    private static final int UPGRADE_SLOT_COLOR = 0xFF473F2E;

    public PorterScreen(PorterScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = 176;
        this.field_2779 = 166;
        // 166 - 94 = 72 puts this label above the player inventory grid at y 82.
        this.field_25270 = this.field_2779 - 94;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Right-aligns the title with an 8 px margin: 176 - 8 - text width.
        this.field_25269 = this.field_2792 - 8 - this.field_22793.method_27525(this.field_29347);
        // The first argument sets the vertical position and the last is the id sent for the
        // button.
        addButton(0, class_2561.method_43471("galaxy.porter.stay"), 0);
        addButton(1, class_2561.method_43471("galaxy.porter.follow"), 1);
        addButton(2, class_2561.method_43471("galaxy.porter.restore"), 2);
        addButton(3, class_2561.method_43471("galaxy.porter.deactivate"), 3);
    }

    private void addButton(int index, class_2561 label, int id) {
        // Buttons stack 22 px apart, 4 px right of the panel, each 84 px by 20 px.
        method_37063(class_4185.method_46430(label, button -> {
            // Nothing is sent when the client or its field_1761 is absent.
            if (this.field_22787 != null && this.field_22787.field_1761 != null) {
                this.field_22787.field_1761.method_2900(this.field_2797.field_7763, id);
            }
        }).method_46434(this.field_2776 + this.field_2792 + 4, this.field_2800 + 6 + index * 22, 84, 20).method_46431());
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25294(this.field_2776, this.field_2800, this.field_2776 + this.field_2792, this.field_2800 + this.field_2779, PANEL_COLOR);
        context.method_49601(this.field_2776, this.field_2800, this.field_2792, this.field_2779, BORDER_COLOR);
        // Two rows of nine slots on an 18 px pitch, starting at (8, 18).
        for (int row = 0; row < 2; row++) {
            for (int column = 0; column < 9; column++) {
                drawSlot(context, 8 + column * 18, 18 + row * 18, SLOT_COLOR);
            }
        }
        // A single differently tinted slot with its label 22 px to its right.
        drawSlot(context, 8, 58, UPGRADE_SLOT_COLOR);
        if (this.field_22787 != null) {
            context.method_51439(this.field_22787.field_1772,
                class_2561.method_43471("galaxy.porter.upgrade_slot"), this.field_2776 + 30, this.field_2800 + 63, LABEL_COLOR, false);
        }
        // Player inventory rows at y 82, 100 and 118; the bottom row at 142 leaves a 6 px gap
        // after 136.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                drawSlot(context, 8 + column * 18, 82 + row * 18, SLOT_COLOR);
            }
        }
        for (int column = 0; column < 9; column++) {
            drawSlot(context, 8 + column * 18, 142, SLOT_COLOR);
        }
    }

    private void drawSlot(class_332 context, int slotX, int slotY, int color) {
        GalaxyWindow.slot(context, this.field_2776 + slotX, this.field_2800 + slotY, color);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // super draws the background first, then items and tooltips on top of it.
        super.method_25394(context, mouseX, mouseY, delta);
        // y 96 sits just below the last button, which ends at 6 + 3 * 22 + 20 = 92.
        if (this.field_22787 != null) {
            context.method_51439(this.field_22787.field_1772,
                BotClock.clock(this.field_2797.timeLeft()), this.field_2776 + this.field_2792 + 4, this.field_2800 + 96, TIME_COLOR, true);
        }
        // Called after the timer text so that the tooltip is drawn above it.
        method_2380(context, mouseX, mouseY);
    }
}
