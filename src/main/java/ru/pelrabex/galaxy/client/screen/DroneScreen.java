package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_7919;

import ru.pelrabex.galaxy.screen.DroneScreenHandler;

/**
 * The drone screen: a 176×153 dark panel drawn with vector chrome instead
 * of a texture. The battery and module slots are tinted wells, the slot
 * labels sit in muted text, and the remaining charge and dig depth are
 * shown as live read-outs.
 */
@Environment(EnvType.CLIENT)
public class DroneScreen extends class_465<DroneScreenHandler> {

    // the panel
    private static final int PANEL_COLOR = 0xF0121418;
    private static final int BORDER_COLOR = 0xFFB8862B;
    // the slot wells — a neutral well for the inventory grid, tinted ones
    // for the two special slots so the eye finds the battery and module at a glance
    private static final int SLOT_COLOR = 0xFF3B3B45;
    private static final int BATTERY_SLOT_COLOR = 0xFF2E3B2E;
    private static final int MODULE_SLOT_COLOR = 0xFF2E3644;
    private static final int LABEL_COLOR = 0xFF9A9AA8;
    // the live read-outs (charge clock and dig depth)
    private static final int TIME_COLOR = 0xFF8BC34A;
    // position of the dig-depth row and its controls
    private static final int DEPTH_Y = 54;
    private static final int DEPTH_X = 120;

    private class_4185 areaButton;

    public DroneScreen(DroneScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = 176;
        this.field_2779 = 153;
        // Moves the inventory title label off-panel, hiding it above the drawn chrome.
        this.field_25270 = -100;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // the area mode button sits on the top row; its label is
        // refreshed every frame
        this.areaButton = method_37063(class_4185.method_46430(areaLabel(), button -> {
            if (this.field_22787 != null && this.field_22787.field_1761 != null) {
                this.field_22787.field_1761.method_2900(this.field_2797.field_7763, 0);
            }
        }).method_46434(this.field_2776 + 92, this.field_2800 + 4, 76, 14).method_46431());

        // the dig-depth controls; each press sends its button id to the handler
        int depthY = this.field_2800 + DEPTH_Y;
        // Ids 1 and 2 lower and raise the depth; the value shown is read from the handler each
        // frame rather than changed here.
        class_4185 minus = method_37063(class_4185.method_46430(class_2561.method_43470("-"), button -> {
            if (this.field_22787 != null && this.field_22787.field_1761 != null) {
                this.field_22787.field_1761.method_2900(this.field_2797.field_7763, 1);
            }
        }).method_46434(this.field_2776 + DEPTH_X, depthY, 14, 14).method_46431());
        class_4185 plus = method_37063(class_4185.method_46430(class_2561.method_43470("+"), button -> {
            if (this.field_22787 != null && this.field_22787.field_1761 != null) {
                this.field_22787.field_1761.method_2900(this.field_2797.field_7763, 2);
            }
        }).method_46434(this.field_2776 + DEPTH_X + 34, depthY, 14, 14).method_46431());
        // Both depth buttons share one tooltip object built with the step argument 5.
        class_7919 depthHint = class_7919.method_47407(class_2561.method_43469("galaxy.bot.depth_hint", 5));
        minus.method_47400(depthHint);
        plus.method_47400(depthHint);
    }

    private class_2561 areaLabel() {
        String mode = switch (this.field_2797.areaMode()) {
            case OFF -> "off";
            case AIMED -> "aimed";
            case ALWAYS -> "always";
        };
        return class_2561.method_43469("galaxy.bot.area_mode",
            class_2561.method_43471("galaxy.bot.area_mode." + mode));
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25294(this.field_2776, this.field_2800, this.field_2776 + this.field_2792, this.field_2800 + this.field_2779, PANEL_COLOR);
        context.method_49601(this.field_2776, this.field_2800, this.field_2792, this.field_2779, BORDER_COLOR);
        // The label is reset every background pass so a mode change from the server shows without
        // reinitialising the screen.
        if (this.areaButton != null) {
            this.areaButton.method_25355(areaLabel());
        }

        // slot wells under the battery and module
        drawSlot(context, 62, 24, BATTERY_SLOT_COLOR);
        drawSlot(context, 98, 24, MODULE_SLOT_COLOR);

        if (this.field_22787 != null) {
            class_327 font = this.field_22787.field_1772;
            context.method_51439(font, class_2561.method_43471("galaxy.drone.battery"),
                this.field_2776 + 8, this.field_2800 + 29, LABEL_COLOR, false);
            context.method_51439(font, class_2561.method_43471("galaxy.drone.module"),
                this.field_2776 + 120, this.field_2800 + 29, LABEL_COLOR, false);
            // charge remaining under the battery
            context.method_51439(font, BotClock.clock(this.field_2797.timeLeft()),
                this.field_2776 + 8, this.field_2800 + 42, TIME_COLOR, false);

            // the dig depth, centred between its controls
            context.method_51439(font, class_2561.method_43471("galaxy.bot.depth"),
                this.field_2776 + 8, this.field_2800 + DEPTH_Y + 3, LABEL_COLOR, false);
            String depth = String.valueOf(this.field_2797.digDepth());
            // Centred on DEPTH_X+24, the midpoint between the minus button ending at +14 and the
            // plus button starting at +34.
            context.method_51433(font, depth,
                this.field_2776 + DEPTH_X + 24 - font.method_1727(depth) / 2, this.field_2800 + DEPTH_Y + 3,
                TIME_COLOR, false);
        }

        // the inventory grid
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                drawSlot(context, 8 + column * 18, 71 + row * 18, SLOT_COLOR);
            }
        }
        for (int column = 0; column < 9; column++) {
            drawSlot(context, 8 + column * 18, 129, SLOT_COLOR);
        }
    }

    private void drawSlot(class_332 context, int slotX, int slotY, int color) {
        GalaxyWindow.slot(context, this.field_2776 + slotX, this.field_2800 + slotY, color);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Background first, then slots and items, then tooltips last so nothing draws over them.
        super.method_25394(context, mouseX, mouseY, delta);
        method_2380(context, mouseX, mouseY);
    }
}
