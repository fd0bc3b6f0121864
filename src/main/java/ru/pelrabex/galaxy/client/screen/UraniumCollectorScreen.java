/*
 * Draws the uranium collector's client panel from values read off its screen handler. The
 * background pass paints the panel, four machine slots, the player inventory grid, a charge bar
 * and a status lamp. The foreground pass writes the status with its hint, the charge and the lead
 * stock as translated text. Both passes colour the charge red below 10, so the bar and the charge
 * line always agree.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

import ru.pelrabex.galaxy.block.factory.UraniumCollectorBlockEntity;
import ru.pelrabex.galaxy.screen.UraniumCollectorScreenHandler;

@Environment(EnvType.CLIENT)
public class UraniumCollectorScreen extends class_465<UraniumCollectorScreenHandler> {

    private static final int PANEL_COLOR = 0xF0121418;
    private static final int BORDER_COLOR = 0xFFB8862B;
    private static final int GOOD = 0xFF7ED957;
    private static final int BAD = 0xFFE8654B;
    private static final int WARN = 0xFFE0B341;
    private static final int HINT = 0xFF9AA0A8;
    private static final int BAR_BACK = 0xFF2A2E36;

    private static final int STATUS_Y = 20;
    private static final int HINT_Y = 31;
    private static final int CHARGE_Y = 72;
    private static final int LEAD_Y = 84;

    /**
     * The panel is 176 by 190 pixels, and the player inventory label sits at y 96, just above the
     * inventory grid that starts at 108.
     */
    public UraniumCollectorScreen(UraniumCollectorScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = 176;
        this.field_2779 = 190;
        this.field_25270 = 96;
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25294(this.field_2776, this.field_2800,
                this.field_2776 + this.field_2792, this.field_2800 + this.field_2779, PANEL_COLOR);
        context.method_49601(this.field_2776, this.field_2800,
                this.field_2792, this.field_2779, BORDER_COLOR);

        int row = 48;
        drawSlot(context, 26, row);
        drawSlot(context, 44, row);
        drawSlot(context, 80, row);
        drawSlot(context, 134, row);

        for (int r = 0; r < 3; r++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(context, 8 + col * 18, 108 + r * 18);
            }
        }
        // The hotbar row at 166 leaves a 4-pixel gap after the three inventory rows, which end at
        // 108 + 3 * 18 = 162.
        for (int col = 0; col < 9; col++) {
            drawSlot(context, 8 + col * 18, 166);
        }

        // Charge bar under the two left slots.
        int barX = this.field_2776 + 26 - 1;
        // The bar starts one pixel left of the slot at x 26 and spans 36 pixels, so it covers both
        // left slots; it sits one pixel under the slot row, at 48 + 19 = 67.
        int barY = this.field_2800 + row + 19;
        int barW = 36;
        context.method_25294(barX, barY, barX + barW, barY + 3, BAR_BACK);
        int capacity = this.field_2797.capacity();
        // A zero capacity skips the fill entirely, so the division below never runs with a zero
        // divisor.
        if (capacity > 0) {
            // The fill is the charge's share of 36 pixels, clamped to full width. For example, a
            // charge of 5 with capacity 20 gives round(36 * 0.25) = 9 pixels, drawn red because 5
            // is under 10.
            int fill = Math.round(barW * Math.min(1.0f, (float) this.field_2797.charge() / capacity));
            if (fill > 0) {
                context.method_25294(barX, barY, barX + fill, barY + 3,
                        this.field_2797.charge() >= 10 ? GOOD : BAD);
            }
        }

        // Status lamp right of the third slot, green while the status is good.
        int lampX = this.field_2776 + 80 + 22;
        // The lamp is 24 by 4 pixels, placed 22 pixels right of the third slot's left edge and 6
        // below the slot row's top.
        int lampY = this.field_2800 + row + 6;
        context.method_25294(lampX, lampY, lampX + 24, lampY + 4,
                this.field_2797.status() == 0
                        ? GOOD : BAR_BACK);
    }

    private void drawSlot(class_332 context, int x, int y) {
        // Slot positions are given relative to the panel, and this adds the panel's screen origin
        // before drawing.
        GalaxyWindow.slot(context, this.field_2776 + x, this.field_2800 + y, 0xFF3B3B45);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // Foreground coordinates are relative to the panel corner, so x 8 lines up with the
        // panel's inner margin.
        context.method_51439(this.field_22793, this.field_22785, 8, 8, 0xFFFFD700, false);

        int status = this.field_2797.status();
        String statusKey = UraniumCollectorBlockEntity.statusKey(status);
        // Status 0 is drawn as good and 5 as a warning; every other code is drawn as bad.
        int color = status == 0 ? GOOD
                : status == 5 ? WARN : BAD;
        context.method_51439(this.field_22793, class_2561.method_43471(statusKey), 8, STATUS_Y, color, false);
        // The hint key is the status key plus ".hint", filled with the arguments 10 and 36.
        context.method_51439(this.field_22793,
                class_2561.method_43469(statusKey + ".hint", new Object[]{10, 36}),
                8, HINT_Y, HINT, false);

        int charge = this.field_2797.charge();
        context.method_51439(this.field_22793,
                class_2561.method_43469("galaxy.uranium_collector.charge",
                        new Object[]{charge, this.field_2797.capacity()}),
                8, CHARGE_Y, charge >= 10 ? 0xFFAAAAAA : BAD, false);

        // The lead line turns dim grey once the stock is zero or below.
        int lead = this.field_2797.leadStock();
        context.method_51439(this.field_22793,
                class_2561.method_43469("galaxy.uranium_collector.lead", new Object[]{lead}),
                8, LEAD_Y, lead > 0 ? 0xFFAAAAAA : 0xFF777777, false);

        context.method_51439(this.field_22793, this.field_29347, 8, this.field_25270, 0xFF999999, false);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Order matters here: the screen background goes first, then the panel and slots, and the
        // hover tooltip last so it sits above everything else.
        this.method_25420(context, mouseX, mouseY, delta);
        super.method_25394(context, mouseX, mouseY, delta);
        this.method_2380(context, mouseX, mouseY);
    }
}
