/*
 * Draws the android's container panel and turns its three control buttons into calls that carry
 * the numbers 0, 1 and 2 with the handler's field_7763. method_25426 builds the buttons.
 * method_2389 paints the panel and slot frames and refreshes the area label. method_2388 prints
 * labels, the remaining time and the depth, all read from the handler. The screen keeps no copy of
 * mode, time or depth, so each frame shows what the handler holds then.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_7919;

import ru.pelrabex.galaxy.screen.AndroidScreenHandler;

/** Игровой GUI андроида. */
@Environment(EnvType.CLIENT)
public class AndroidScreen extends class_465<AndroidScreenHandler> {

    private static final int PANEL_COLOR  = 0xF0121418;
    private static final int BORDER_COLOR = 0xFFB8862B;
    private static final int SLOT_COLOR   = 0xFF3B3B45;
    private static final int LABEL_COLOR  = 0xFFAAAAAA;
    private static final int TIME_COLOR   = 0xFF8BC34A;
    private static final int BAR_Y        = 100;
    private static final int DEPTH_Y      = 118;
    private static final int DEPTH_X      = 120;

    private class_4185 areaButton;

    public AndroidScreen(AndroidScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // method_2389 fills and outlines exactly this 176 by 226 extent, so every slot drawn must
        // fit inside it; the lowest row starts at y 202.
        this.field_2792 = 176;
        this.field_2779 = 226;
        this.field_25270 = -100;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Три кнопки управления: режим области, глубина зачистки (меньше / больше).
        this.areaButton = this.method_37063(class_4185.method_46430(areaLabel(), button -> {
                    if (this.field_22787 != null && this.field_22787.field_1761 != null) {
                        this.field_22787.field_1761.method_2900(this.field_2797.field_7763, 0);
                    }
                }).method_46434(this.field_2776 + 92, this.field_2800 + BAR_Y, 76, 14)
                .method_46431());
        int by = this.field_2800 + DEPTH_Y;
        // '-' covers x 120 to 134 and '+' covers 154 to 168, leaving a 20-pixel gap centred on 144
        // for the depth number; while field_22787 or its field_1761 is null, clicks do nothing.
        class_4185 less = this.method_37063(class_4185.method_46430(class_2561.method_43470("-"), button -> {
                    if (this.field_22787 != null && this.field_22787.field_1761 != null) {
                        this.field_22787.field_1761.method_2900(this.field_2797.field_7763, 1);
                    }
                }).method_46434(this.field_2776 + DEPTH_X, by, 14, 14)
                .method_46431());
        class_4185 more = this.method_37063(class_4185.method_46430(class_2561.method_43470("+"), button -> {
                    if (this.field_22787 != null && this.field_22787.field_1761 != null) {
                        this.field_22787.field_1761.method_2900(this.field_2797.field_7763, 2);
                    }
                }).method_46434(this.field_2776 + DEPTH_X + 34, by, 14, 14)
                .method_46431());
        class_7919 hint = class_7919.method_47407(class_2561.method_43469("galaxy.bot.depth_hint", 10));
        less.method_47400(hint);
        more.method_47400(hint);
    }

    private class_2561 areaLabel() {
        // The switch expression has no default, so a new enum constant stops this compiling until
        // it gets a key suffix.
        String mode = switch (this.field_2797.areaMode()) {
            case OFF -> "off";
            case AIMED -> "aimed";
            case ALWAYS -> "always";
        };
        return class_2561.method_43469("galaxy.bot.area_mode", class_2561.method_43471("galaxy.bot.area_mode." + mode));
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25294(this.field_2776, this.field_2800, this.field_2776 + this.field_2792, this.field_2800 + this.field_2779, PANEL_COLOR);
        context.method_49601(this.field_2776, this.field_2800, this.field_2792, this.field_2779, BORDER_COLOR);
        // areaButton stays null until method_25426 runs, so a draw before that skips the label
        // update.
        if (this.areaButton != null) {
            this.areaButton.method_25355(areaLabel());
        }

        // Инструмент.
        drawSlot(context, 8, 18);
        // Образцы.
        for (int i = 0; i < 4; i++) {
            drawSlot(context, 44 + i * 18, 18);
        }
        // Питание.
        for (int i = 0; i < 2; i++) {
            drawSlot(context, 134 + i * 18, 18);
        }
        // Инвентарь.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                drawSlot(context, 8 + col * 18, 44 + row * 18);
            }
        }
        // The second grid starts at 144, below the BAR_Y and DEPTH_Y control rows at 100 and 118.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                drawSlot(context, 8 + col * 18, 144 + row * 18);
            }
        }
        for (int col = 0; col < 9; ++col) {
            drawSlot(context, 8 + col * 18, 202);
        }
    }

    private void drawSlot(class_332 context, int slotX, int slotY) {
        // Callers pass panel-local positions; the panel's left and top offsets are added only
        // here.
        GalaxyWindow.slot(context, this.field_2776 + slotX, this.field_2800 + slotY, SLOT_COLOR);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        super.method_2388(context, mouseX, mouseY);
        if (this.field_22787 == null) {
            return;
        }
        // Text here uses panel-local coordinates without the offsets that method_2389 adds.
        context.method_51439(this.field_22787.field_1772, class_2561.method_43471("galaxy.android.tool"), 8, 8, LABEL_COLOR, false);
        context.method_51439(this.field_22787.field_1772, class_2561.method_43471("galaxy.android.samples"), 44, 8, LABEL_COLOR, false);
        context.method_51439(this.field_22787.field_1772, class_2561.method_43471("galaxy.android.power"), 122, 8, LABEL_COLOR, false);
        context.method_51439(this.field_22787.field_1772, BotClock.clock(this.field_2797.timeLeft()), 8, BAR_Y + 3, TIME_COLOR, false);
        context.method_51439(this.field_22787.field_1772, class_2561.method_43471("galaxy.bot.depth"), 8, DEPTH_Y + 3, LABEL_COLOR, false);
        String depth = String.valueOf(this.field_2797.digDepth());
        // Centres the number on DEPTH_X + 24 = 144: a value measured at 10 pixels by method_1727
        // starts at x 139.
        context.method_51433(this.field_22787.field_1772, depth,
                DEPTH_X + 24 - this.field_22787.field_1772.method_1727(depth) / 2, DEPTH_Y + 3, TIME_COLOR, false);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // super dims the background and draws the screen; tooltips go on top after it, so they are
        // never covered.
        super.method_25394(context, mouseX, mouseY, delta);
        this.method_2380(context, mouseX, mouseY);
    }
}
