/*
 * Screen for BarrelScreenHandler drawn from filled rectangles and outlines. It draws the panel, a
 * liquid bar scaled by drops over capacity, two transfer slot frames with an arrow, and 27
 * inventory plus 9 hotbar frames. The liquid name and amount are shown with eight drops per
 * bucket. Two buttons send button ids 0 and 1 to the handler and leave the handler to act on them.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

import ru.pelrabex.galaxy.block.barrel.BarrelLiquid;
import ru.pelrabex.galaxy.screen.BarrelScreenHandler;

/**
 * A hand-drawn barrel screen: the liquid bar, the transfer slots, two
 * transfer buttons and the player inventory.
 */
@Environment(EnvType.CLIENT)
public class BarrelScreen extends class_465<BarrelScreenHandler> {

    private static final int PANEL_COLOR = 0xF0121418;
    private static final int BORDER_COLOR = 0xFFB8862B;
    private static final int SLOT_COLOR = 0xFF2A2A32;

    private static final int BAR_X = 8;
    private static final int BAR_Y = 18;
    private static final int BAR_WIDTH = 18;
    private static final int BAR_HEIGHT = 40;

    private static final int BUTTONS_Y = 64;

    public BarrelScreen(BarrelScreenHandler handler, class_1661 inventory, class_2561 title) {
        // Panel is 176 × 180, with the inventory label at y 86.
        super(handler, inventory, title);
        field_2792 = 176;
        field_2779 = 180;
        field_25270 = 86;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Sends button id 0 with the handler's sync id, through the interaction manager when one
        // exists.
        method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.barrel.button.transfer"), b -> {
            if (field_22787 != null && field_22787.field_1761 != null) {
                field_22787.field_1761.method_2900(field_2797.field_7763, 0);
            }
        }).method_46434(field_2776 + 8, field_2800 + BUTTONS_Y, 70, 18).method_46431());
        // Same as above with button id 1.
        method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.barrel.button.transfer_all"), b -> {
            if (field_22787 != null && field_22787.field_1761 != null) {
                field_22787.field_1761.method_2900(field_2797.field_7763, 1);
            }
        }).method_46434(field_2776 + 82, field_2800 + BUTTONS_Y, 86, 18).method_46431());
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25294(field_2776, field_2800,
                field_2776 + field_2792, field_2800 + field_2779, PANEL_COLOR);
        context.method_49601(field_2776, field_2800, field_2792, field_2779, BORDER_COLOR);

        int barX = field_2776 + BAR_X;
        int barY = field_2800 + BAR_Y;
        context.method_25294(barX, barY, barX + BAR_WIDTH, barY + BAR_HEIGHT, SLOT_COLOR);
        BarrelLiquid liquid = field_2797.liquid();
        // Capacity is forced to at least 1 to keep the division safe, and drops are clamped into
        // 0..capacity. Example: capacity 64 and 24 drops fill 40 * 24 / 64 = 15 px.
        int capacity = Math.max(1, field_2797.capacity());
        int filled = BAR_HEIGHT * Math.clamp(field_2797.drops(), 0, capacity) / capacity;
        // Fills upward from the bar's bottom, with the liquid color forced opaque.
        if (liquid != null && filled > 0) {
            context.method_25294(barX, barY + BAR_HEIGHT - filled,
                    barX + BAR_WIDTH, barY + BAR_HEIGHT, 0xFF000000 | liquid.colour);
        }
        context.method_49601(barX, barY, BAR_WIDTH, BAR_HEIGHT, 0xFF4A4A55);

        slot(context, field_2776 + 116, field_2800 + 18);
        slot(context, field_2776 + 150, field_2800 + 18);
        context.method_51433(field_22793, "→", field_2776 + 116 + 21, field_2800 + 18 + 4, 0xFF888888, false);

        // Three inventory rows at y 98, 116 and 134, then the hotbar lower at 156.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                slot(context, field_2776 + 8 + col * 18, field_2800 + 98 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            slot(context, field_2776 + 8 + col * 18, field_2800 + 156);
        }
    }

    /**
     * Draws an 18 × 18 frame around the 16 × 16 slot at x, y.
     */
    private void slot(class_332 context, int x, int y) {
        context.method_25294(x - 1, y - 1, x + 17, y + 17, SLOT_COLOR);
        context.method_49601(x - 1, y - 1, 18, 18, 0xFF4A4A55);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // Coordinates here are relative to the panel.
        context.method_51439(field_22793, field_22785, 8, 6, 0xFFFFD700, false);
        context.method_51439(field_22793, field_29347, 8, field_25270, 0xFF888888, false);

        BarrelLiquid liquid = field_2797.liquid();
        class_2561 name = liquid == null
                ? class_2561.method_43471("galaxy.barrel.empty_short")
                : class_2561.method_43471("galaxy.barrel.liquid." + liquid.id);
        context.method_51439(field_22793, name, 8 + 24, 18, liquid == null ? 0xFF888888 : 0xFF000000 | liquid.colour, false);

        // Drops are shown as buckets; capacity uses integer division by 8.
        String amount = fmt(field_2797.drops()) + " / " + field_2797.capacity() / 8;
        context.method_51433(field_22793, amount, 8 + 24, 30, 0xFFFFFFFF, false);
        context.method_51439(field_22793, class_2561.method_43471("galaxy.barrel.buckets"), 8 + 24, 40, 0xFF888888, false);
    }

    /**
     * Converts drops to buckets with one truncated decimal. Example: 21 drops give 2 whole and
     * rest 5, and 5 * 10 / 8 = 6, so the result is "2.6".
     */
    private static String fmt(int drops) {
        int whole = drops / 8;
        int rest = drops % 8;
        return rest == 0 ? String.valueOf(whole) : whole + "." + (rest * 10 / 8);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Tooltips are drawn after the rest of the screen.
        super.method_25394(context, mouseX, mouseY, delta);
        method_2380(context, mouseX, mouseY);
    }
}
