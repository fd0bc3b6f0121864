/*
 * Draws the uranium furnace's client panel from values its screen handler exposes. The background
 * pass draws two gauges that each scale a handler fraction to a fixed pixel size: a flame box that
 * empties from the top and an arrow that fills rightward. The foreground pass passes the handler's
 * error code through UraniumReactor.errorKey to choose the status line. It reports lead plates
 * against a threshold of 8 and shows the smelt charge. It also shows the plutonium count with a
 * speed bonus derived from UraniumReactor.speedPercent.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

import ru.pelrabex.galaxy.block.reactor.UraniumReactor;
import ru.pelrabex.galaxy.screen.UraniumFurnaceScreenHandler;

/**
 * The uranium furnace GUI: input/fuel/output slots, flame and progress arrow,
 * status, shielding, charge and plutonium lines on the left, inventory underneath.
 */
@Environment(EnvType.CLIENT)
public class UraniumFurnaceScreen extends class_465<UraniumFurnaceScreenHandler> {

    private static final int PANEL_COLOR = 0xF0121418;
    private static final int BORDER_COLOR = 0xFFB8862B;
    private static final int BAR_BACK = 0xFF2A2E36;
    private static final int ARROW_FILL = 0xFF7ED957;
    private static final int FLAME_FILL = 0xFF69D14B;
    private static final int GOOD = 0xFF7ED957;
    private static final int BAD = 0xFFE8654B;
    private static final int WARN = 0xFFE0B341;

    // Slot origins.
    private static final int INPUT_X = 56;
    private static final int INPUT_Y = 48;
    private static final int FUEL_X = 56;
    /**
     * The fuel slot sits 36 pixels below the input slot, which leaves an 18-pixel gap for the
     * flame gauge between them.
     */
    private static final int FUEL_Y = 66 + 18;
    private static final int OUTPUT_X = 116;
    private static final int OUTPUT_Y = 66;
    /**
     * The inventory rows start at 151 and the hotbar at 209, which is 4 pixels below the last
     * row's end at 151 + 3 * 18 = 205.
     */
    private static final int INVENTORY_Y = 84 + 67;
    private static final int HOTBAR_Y = 84 + 125;

    private static final int STATUS_Y = 20;
    private static final int HINT_Y = 31;
    private static final int SHIELD_Y = 104;
    private static final int CHARGE_Y = 116;
    private static final int PLUTONIUM_Y = 128;

    /**
     * The panel is 176 by 233 pixels, with the inventory label at y 139, 12 pixels above the first
     * inventory row.
     */
    public UraniumFurnaceScreen(UraniumFurnaceScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = 176;
        this.field_2779 = 233;
        this.field_25270 = 139;
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25294(this.field_2776, this.field_2800,
                this.field_2776 + this.field_2792, this.field_2800 + this.field_2779, PANEL_COLOR);
        context.method_49601(this.field_2776, this.field_2800,
                this.field_2792, this.field_2779, BORDER_COLOR);

        drawSlot(context, INPUT_X, INPUT_Y);
        drawSlot(context, FUEL_X, FUEL_Y);
        drawSlot(context, OUTPUT_X, OUTPUT_Y);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(context, 8 + col * 18, INVENTORY_Y + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            drawSlot(context, 8 + col * 18, HOTBAR_Y);
        }

        // Flame, its height showing the burn time left.
        int flameX = this.field_2776 + INPUT_X + 2;
        // The 14 by 12 flame box sits two pixels in from the input slot's left edge and 22 below
        // its top, in the gap above the fuel slot.
        int flameY = this.field_2800 + INPUT_Y + 22;
        context.method_25294(flameX, flameY, flameX + 14, flameY + 12, BAR_BACK);
        // A burn fraction of 0.5 gives round(6.0) = 6 pixels. The fill is anchored to the box's
        // bottom edge, so it shrinks from the top as burn time falls.
        int burnPx = Math.round(this.field_2797.burnLeft() * 12.0f);
        if (burnPx > 0) {
            context.method_25294(flameX, flameY + 12 - burnPx, flameX + 14, flameY + 12, FLAME_FILL);
        }

        // Arrow filling left to right as the item smelts.
        int arrowX = this.field_2776 + OUTPUT_X - 36;
        // The 24 by 4 arrow starts 36 pixels left of the output slot and ends 12 pixels before it,
        // 6 pixels below the output slot's top.
        int arrowY = this.field_2800 + OUTPUT_Y + 6;
        context.method_25294(arrowX, arrowY, arrowX + 24, arrowY + 4, BAR_BACK);
        // A cook progress of 0.25 gives 6 of 24 pixels, growing rightward from the arrow's left
        // end.
        int progressPx = Math.round(this.field_2797.cookProgress() * 24.0f);
        if (progressPx > 0) {
            context.method_25294(arrowX, arrowY, arrowX + progressPx, arrowY + 4, ARROW_FILL);
        }
    }

    private void drawSlot(class_332 context, int x, int y) {
        GalaxyWindow.slot(context, this.field_2776 + x, this.field_2800 + y, 0xFF3B3B45);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(this.field_22793, this.field_22785, 8, 8, 0xFFFFD700, false);

        int error = this.field_2797.errorCode();
        // A null key means there is no error, so the line reads ready in green and no hint is
        // drawn. Any other key is drawn red, with its ".hint" companion on the line beneath.
        String key = UraniumReactor.errorKey(error);
        context.method_51439(this.field_22793,
                key != null ? class_2561.method_43471(key) : class_2561.method_43471("galaxy.uranium_furnace.ready"),
                8, STATUS_Y, key != null ? BAD : GOOD, false);
        if (key != null) {
            context.method_51439(this.field_22793,
                    class_2561.method_43471(key + ".hint"), 8, HINT_Y, 0xFF9AA0A8, false);
        }

        int plates = this.field_2797.leadPlates();
        // Eight or more plates count as shielded. Fewer plates show the count against 8, such as 5
        // and 8, in the warning colour.
        boolean shielded = plates >= 8;
        context.method_51439(this.field_22793,
                shielded ? class_2561.method_43471("galaxy.uranium_furnace.shielded")
                        : class_2561.method_43469("galaxy.uranium_furnace.unshielded",
                                new Object[]{plates, 8}),
                8, SHIELD_Y, shielded ? GOOD : WARN, false);

        int smelts = this.field_2797.smeltsLeft();
        // The charge line passes smelts left and smelts per uranium, and it is dimmed when nothing
        // is left.
        context.method_51439(this.field_22793,
                class_2561.method_43469("galaxy.uranium_furnace.charge",
                        new Object[]{smelts, this.field_2797.smeltsPerUranium()}),
                8, CHARGE_Y, smelts > 0 ? 0xFFAAAAAA : 0xFF777777, false);

        int pu = this.field_2797.plutonium();
        context.method_51439(this.field_22793,
                pu > 0
                        ? class_2561.method_43469("galaxy.uranium_furnace.plutonium",
                                new Object[]{pu, 4,
                                        UraniumReactor.speedPercent(pu) - 100})
                        : class_2561.method_43469("galaxy.uranium_furnace.plutonium.none",
                                new Object[]{4}),
                8, PLUTONIUM_Y, pu > 0 ? GOOD : 0xFF777777, false);

        context.method_51439(this.field_22793, this.field_29347, 8, this.field_25270, 0xFF999999, false);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The screen background is drawn first, then the panel and slots, and the hover tooltip
        // last so it lands on top.
        this.method_25420(context, mouseX, mouseY, delta);
        super.method_25394(context, mouseX, mouseY, delta);
        this.method_2380(context, mouseX, mouseY);
    }
}
