/*
 * Draws the uranium holder's panel: three cassette slots grouped on one recessed plate, a level
 * bar beneath them, and the player inventory. The level is recomputed on every frame by summing
 * the stack counts of the handler's first three slots. That same sum feeds both the bar fill and
 * the centred text drawn over the bar, each measured against a fixed 192.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

import ru.pelrabex.galaxy.screen.UraniumHolderScreenHandler;

/**
 * Panel for the uranium holder.
 * <p>
 * Shows the three cassette slots and draws the total uranium level - a
 * proportional bar filled under the cassette row.  The bar turns yellow at a
 * third of the capacity and red at a tenth.
 */
@Environment(EnvType.CLIENT)
public class UraniumHolderScreen extends class_465<UraniumHolderScreenHandler> {

    private static final int PANEL_COLOR = 0xF0121418;
    private static final int BORDER_COLOR = 0xFFB8862B;

    private static final int SLOT_COLOR = 0xFF3B3B45;
    private static final int SLOT_SHADOW = 0xFF22222A;
    private static final int SLOT_LIGHT = 0xFF56565F;

    /** Recessed plate that groups the three cassettes into one slot row. */
    private static final int CASSETTE_BACK = 0xFF191920;
    private static final int DIVIDER_COLOR = 0xFF43434E;

    /** Level bar: recessed track under the cassette row. */
    private static final int BAR_BACK_COLOR = 0xFF23232A;
    private static final int BAR_FILL_COLOR = 0xFF7FD44B;
    private static final int BAR_HALF_COLOR = 0xFFE0A020;
    private static final int BAR_LOW_COLOR = 0xFFCC3A2A;
    private static final int BAR_TICK_COLOR = 0x60000000;

    private static final int FIRST_SLOT_X = 58;
    private static final int SLOT_PITCH = 22;
    private static final int SLOT_Y = 32;

    private static final int BAR_LEFT = 20;
    private static final int BAR_TOP = 60;
    private static final int BAR_HEIGHT = 11;

    /**
     * The panel is 176 by 172 pixels, with the inventory label at y 74, ten pixels above the grid
     * that starts at 84.
     */
    public UraniumHolderScreen(UraniumHolderScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = 176;
        this.field_2779 = 172;
        this.field_25270 = 74;
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25294(this.field_2776, this.field_2800,
                this.field_2776 + this.field_2792, this.field_2800 + this.field_2779, PANEL_COLOR);
        context.method_49601(this.field_2776, this.field_2800,
                this.field_2792, this.field_2779, BORDER_COLOR);

        // The cassette plate and level bar are painted before the inventory slots, and none of
        // these areas overlap.
        drawCassettes(context);
        drawLevel(context);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(context, 8 + col * 18, 84 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            drawSlot(context, 8 + col * 18, 142);
        }
    }

    /** One recessed plate so the cassettes read as a single slot row. */
    private void drawCassettes(class_332 context) {
        int count = 3;
        int left = this.field_2776 + FIRST_SLOT_X - 5;
        int top = this.field_2800 + SLOT_Y - 5;
        // With three slots, the plate spans x 53 to 123 relative to the panel: a 5-pixel margin
        // around the slots at 58, 80 and 102, each 16 wide.
        int right = this.field_2776 + FIRST_SLOT_X + (count - 1) * SLOT_PITCH + 16 + 5;
        int bottom = this.field_2800 + SLOT_Y + 16 + 5;

        context.method_25294(left, top, right, bottom, CASSETTE_BACK);
        context.method_49601(left, top, right - left, bottom - top, 0xFF4A4A55);
        for (int i = 1; i < count; i++) {
            // The divider for slot i is a one-pixel column at FIRST_SLOT_X + i * 22 - 4, inside
            // the 6-pixel gap between neighbouring slots. For i = 1 that is x 76, between the
            // first slot's end at 74 and the second slot's start at 80.
            int x = this.field_2776 + FIRST_SLOT_X + i * SLOT_PITCH - 3;
            context.method_25294(x - 1, top + 2, x, bottom - 2, DIVIDER_COLOR);
        }

        for (int i = 0; i < count; i++) {
            drawSlot(context, FIRST_SLOT_X + i * SLOT_PITCH, SLOT_Y);
        }
    }

    /** Proportional fill: how much of the holder's 192 units is uranium. */
    private void drawLevel(class_332 context) {
        int left = this.field_2776 + BAR_LEFT;
        // The bar is inset 20 pixels from each side, so it spans 136 pixels, with a 134-pixel
        // interior inside its border.
        int right = this.field_2776 + this.field_2792 - BAR_LEFT;
        int top = this.field_2800 + BAR_TOP;
        int bottom = top + BAR_HEIGHT;

        context.method_25294(left, top, right, bottom, BAR_BACK_COLOR);
        context.method_49601(left, top, right - left, bottom - top, 0xFF4A4A55);

        double fraction = uranium() / 192.0;
        // The width truncates toward zero: 96 units give 134 * 0.5 = 67 pixels, and 19 units give
        // 13 pixels.
        int fillW = (int) ((right - left - 2) * fraction);
        // The thresholds apply to the fraction: up to 0.1 uses the low colour and up to 0.34 the
        // middle colour. So 64 units (0.333) is drawn in the middle colour, and 96 in the full
        // colour.
        int fillColor = fraction <= 0.1 ? BAR_LOW_COLOR : fraction <= 0.34 ? BAR_HALF_COLOR : BAR_FILL_COLOR;
        if (fillW > 0) {
            context.method_25294(left + 1, top + 1, left + 1 + fillW, bottom - 1, fillColor);
        }
        for (int i = 1; i < 3; i++) {
            // The ticks divide the interior into thirds using integer division, so 134 / 3 gives
            // offsets of 44 and 89 from the interior's left edge.
            int x = left + 1 + (right - left - 2) * i / 3;
            context.method_25294(x, top + 1, x + 1, bottom - 1, BAR_TICK_COLOR);
        }
    }

    private int uranium() {
        int sum = 0;
        for (int i = 0; i < 3; i++) {
            // The stack counts of slots 0, 1 and 2 are added together, and an empty slot adds 0.
            sum += this.field_2797.method_7611(i).method_7677().method_7947();
        }
        return sum;
    }

    private void drawSlot(class_332 context, int x, int y) {
        GalaxyWindow.slot(context, this.field_2776 + x, this.field_2800 + y, SLOT_COLOR);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // The superclass draws the default title and inventory labels first, and the level text is
        // added on top.
        super.method_2388(context, mouseX, mouseY);

        class_2561 text = class_2561.method_43469("galaxy.collider.uranium.level",
                new Object[]{uranium(), 192})
                .method_27692(class_124.field_1068);
        // The text is centred on the panel width; for example, a 60-pixel string starts at x 58.
        // At y 62 it sits inside the bar, which runs from 60 to 71, and the shadow keeps it
        // readable over the fill.
        context.method_51439(this.field_22793, text,
                (this.field_2792 - this.field_22793.method_27525(text)) / 2, 62, 0xFFFFFFFF, true);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The screen background is drawn first, then the panel and slots, and the tooltip last so
        // it stays on top.
        this.method_25420(context, mouseX, mouseY, delta);
        super.method_25394(context, mouseX, mouseY, delta);
        this.method_2380(context, mouseX, mouseY);
    }
}
