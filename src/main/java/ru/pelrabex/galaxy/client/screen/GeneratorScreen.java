/*
 * Draws the generator's container screen from filled rectangles: a panel with a border, a lamp
 * coloured by the handler's lit flag, a wire bus from the lamp to four accumulator slots, a
 * vertical charge tower, and the frames of the standard 27-slot inventory and 9-slot hotbar. The
 * background pass reads lit() and charge() from the handler, and the stacks in handler slots 0–3,
 * on every frame, so the picture follows whatever the handler currently holds. All layout
 * constants are offsets from the panel's top-left corner and become screen coordinates by adding
 * the panel origin at draw time.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

import ru.pelrabex.galaxy.item.AccumulatorItem;
import ru.pelrabex.galaxy.screen.GeneratorScreenHandler;

/**
 * Generator UI: a lamp showing whether the generator is lit, a row of
 * accumulator slots wired to it, and the charge tower on the right.
 */
@Environment(EnvType.CLIENT)
public class GeneratorScreen extends class_465<GeneratorScreenHandler> {

    /**
     * Colours are ARGB. PANEL_COLOR has alpha 0xF0, so the panel is slightly see-through, while
     * every other colour is opaque.
     */
    private static final int PANEL_COLOR = 0xF0121418;
    private static final int BORDER_COLOR = 0xFFB8862B;
    private static final int SLOT_COLOR = 0xFF3B3B45;
    private static final int WIRE_COLOR = 0xFF5A5A66;
    private static final int BAR_BACK_COLOR = 0xFF23232A;
    private static final int BAR_FILL_COLOR = 0xFF4FC3F7;
    private static final int LAMP_ON_COLOR = 0xFFF2C94C;
    private static final int LAMP_OFF_COLOR = 0xFF4A4432;

    /**
     * X of the first accumulator slot.
     */
    private static final int FIRST_SLOT_X = 35;
    /**
     * Y of the accumulator row.
     */
    private static final int SLOT_Y = 52;
    /**
     * Horizontal distance between accumulator slots.
     */
    private static final int SLOT_SPACING = 24;

    /**
     * Top-left of the 16×16 lamp icon. Its frame reaches one pixel past it on each side, and its
     * label sits 12 px above it.
     */
    private static final int LAMP_X = 80;
    private static final int LAMP_Y = 20;

    /**
     * Left edge and top of the charge tower. The tower is 12 px wide, and its fill grows upward
     * from TOWER_TOP + TOWER_HEIGHT.
     */
    private static final int TOWER_X = 146;
    private static final int TOWER_TOP = 20;
    private static final int TOWER_HEIGHT = 56;

    /**
     * The panel is 176×192, and the inventory title at y 92 sits just above the player grid that
     * starts at y 104.
     */
    public GeneratorScreen(GeneratorScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        field_2792 = 176;
        field_2779 = 192;
        field_25270 = 92;
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        // The panel fill and border go first, since every later rectangle is painted on top of
        // them.
        context.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, PANEL_COLOR);
        context.method_49601(field_2776, field_2800, field_2792, field_2779, BORDER_COLOR);

        drawWires(context);
        drawLamp(context);
        drawTower(context);

        // Accumulator slots sit at x 35, 59, 83 and 107. Handler slots 0–3 are read as the stacks
        // in these four positions, so the handler's slot order must match.
        for (int i = 0; i < 4; i++) {
            int slotX = FIRST_SLOT_X + i * SLOT_SPACING;
            drawSlot(context, slotX, SLOT_Y);
            drawSlotPercent(context, slotX, field_2797.method_7611(i).method_7677());
        }

        // The player inventory grid is 3 rows of 9 at an 18 px pitch from (8, 104). The hotbar
        // follows at y 162, leaving a 4 px gap below the last row, which ends at 158.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(context, 8 + col * 18, 104 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            drawSlot(context, 8 + col * 18, 162);
        }
    }

    /**
     * The bus from the lamp down across the accumulator slots.
     */
    private void drawWires(class_332 context) {
        // Worked positions: the lamp drop starts at y 38 and runs down to the bus at y 44. The bus
        // is 2 px tall and spans from the first slot centre (x 43) to the last (x 43 + 72 = 115).
        int busY = field_2800 + 44;
        int lampBottom = field_2800 + LAMP_Y + 18;
        int lampCentre = field_2776 + LAMP_X + 8;
        // Drop from the lamp down to the bus.
        context.method_25294(lampCentre - 1, lampBottom, lampCentre + 1, busY, WIRE_COLOR);

        int firstCentre = field_2776 + FIRST_SLOT_X + 8;
        int lastCentre = firstCentre + SLOT_SPACING * 3;
        context.method_25294(firstCentre, busY, lastCentre, busY + 2, WIRE_COLOR);
        // Each slot gets a 2 px wide drop centred on it, running from the bus down to one pixel
        // above the slot's top edge (y 51).
        for (int i = 0; i < 4; i++) {
            int slotCentre = firstCentre + i * SLOT_SPACING;
            context.method_25294(slotCentre - 1, busY, slotCentre + 1, field_2800 + SLOT_Y - 1, WIRE_COLOR);
        }
    }

    private void drawLamp(class_332 context) {
        // The lamp icon, its backing colour, the label key and the label colour all switch on the
        // single lit flag read here.
        boolean lit = field_2797.lit();
        int lampX = field_2776 + LAMP_X;
        int lampY = field_2800 + LAMP_Y;
        // An 18×18 frame goes around the 16×16 icon, then a 12×12 coloured square inset by 2 px,
        // and the item icon is drawn over both.
        context.method_25294(lampX - 1, lampY - 1, lampX + 17, lampY + 17, SLOT_COLOR);
        context.method_25294(lampX + 2, lampY + 2, lampX + 14, lampY + 14,
                lit ? LAMP_ON_COLOR : LAMP_OFF_COLOR);
        context.method_51427(new class_1799(lit ? class_2246.field_10524 : class_2246.field_10033), lampX, lampY);

        // The label's own colour formatting overrides the white default passed to the draw call.
        // The label is centred on the lamp's middle (x + 8) and drawn 12 px above it.
        class_2561 label = class_2561.method_43471(lit ? "galaxy.generator.lit" : "galaxy.generator.unlit")
                .method_27692(lit ? class_124.field_1060 : class_124.field_1061);
        context.method_51439(field_22793, label, lampX + 8 - field_22793.method_27525(label) / 2, lampY - 12, 0xFFFFFFFF, false);
    }

    private void drawTower(class_332 context) {
        int tw = 12;
        int towerX = field_2776 + TOWER_X;
        int towerY = field_2800 + TOWER_TOP;
        context.method_25294(towerX - 1, towerY - 1, towerX + tw + 1, towerY + TOWER_HEIGHT + 1, BAR_BACK_COLOR);

        // The tower's full scale is 1400, and larger charges are capped so the fill never rises
        // above the tower. Example: a charge of 700 gives 56 * 700 / 1400 = 28 px filled and a
        // label of 50%.
        int charge = Math.min(field_2797.charge(), 1400);
        int filled = TOWER_HEIGHT * charge / 1400;
        // The fill is anchored to the tower's bottom edge and grows upward by filled pixels.
        context.method_25294(towerX, towerY + TOWER_HEIGHT - filled,
                towerX + tw, towerY + TOWER_HEIGHT, BAR_FILL_COLOR);

        String percent = (100 * charge / 1400) + "%";
        // The percentage is centred under the tower, 4 px below its bottom edge.
        context.method_51433(field_22793, percent,
                towerX + tw / 2 - field_22793.method_1727(percent) / 2, towerY + TOWER_HEIGHT + 4, 0xFFCCCCCC, false);
    }

    /**
     * Charge of the accumulator standing in this slot, as a coloured "NN%" tag
     * under it - or "!" when the stack is not an accumulator.
     */
    private void drawSlotPercent(class_332 context, int slotX, class_1799 stack) {
        // The label sits 3 px under the 16 px slot; empty slots show nothing at all.
        int labelY = field_2800 + SLOT_Y + 16 + 3;
        if (stack.method_7960()) {
            return;
        }
        if (!AccumulatorItem.isAccumulator(stack)) {
            class_2561 warning = class_2561.method_43470("!").method_27695(class_124.field_1061, class_124.field_1067);
            context.method_51439(field_22793, warning,
                    field_2776 + slotX + 8 - field_22793.method_27525(warning) / 2, labelY, 0xFFFFFFFF, false);
            return;
        }
        // A non-positive capacity would make the percentage a division by zero, so such stacks get
        // no label.
        int maxCharge = AccumulatorItem.capacity(stack);
        if (maxCharge <= 0) {
            return;
        }
        // Integer division rounds down: 250 of 1000 gives 25% in green, while 9 of 1000 gives 0%
        // and is drawn in the same red as an empty accumulator.
        int percent = 100 * AccumulatorItem.charge(stack) / maxCharge;
        String label = percent + "%";
        int color = percent > 0 ? 0xFF6FCF6F : 0xFFCC6666;
        context.method_51433(field_22793, label, field_2776 + slotX + 8 - field_22793.method_1727(label) / 2, labelY, color, false);
    }

    private void drawSlot(class_332 context, int slotX, int slotY) {
        // Converts panel-relative coordinates to screen coordinates before handing the frame to
        // the shared slot painter.
        GalaxyWindow.slot(context, field_2776 + slotX, field_2800 + slotY, SLOT_COLOR);
    }
}
