/*
 * Draws the statue machine's screen. The constructor fixes a 176x166 panel. The background pass
 * fills and outlines that panel, then draws empty slot frames at fixed offsets: a 3x3 grid, three
 * inventory rows and a hotbar. It then writes one centred status line read from the handler's
 * statue and material. The render override runs the base render and then one more handler pass, so
 * that pass draws on top of the slots and text.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

import ru.pelrabex.galaxy.block.builder.Statue;
import ru.pelrabex.galaxy.screen.StatueScreenHandler;

/**
 * The statue machine: a 3x3 input grid above the player inventory, and a line naming the statue
 * and material being made, or saying that nothing is.
 */
@Environment(EnvType.CLIENT)
public class StatueScreen extends class_465<StatueScreenHandler> {

    private static final int PANEL_COLOR = 0xf0121418;
    private static final int BORDER_COLOR = 0xffb8862b;
    private static final int SLOT_COLOR = 0xff3b3b45;

    public StatueScreen(StatueScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // This width and height are also what the background pass uses to size the panel fill and
        // border and to centre the status line.
        this.field_2792 = 176;
        this.field_2779 = 166;
        this.field_25270 = -1000;
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25294(this.field_2776, this.field_2800, this.field_2776 + this.field_2792, this.field_2800 + this.field_2779, PANEL_COLOR);
        context.method_49601(this.field_2776, this.field_2800, this.field_2792, this.field_2779, BORDER_COLOR);

        // Slot frames sit 18 pixels apart. The input grid starts at x 62, so its columns fall at
        // 62, 80 and 98 and its rows at 17, 35 and 53.
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 3; ++column) {
                drawSlot(context, 62 + column * 18, 17 + row * 18);
            }
        }
        // The inventory rows start at y 84, 102 and 120. The hotbar at 142 leaves a gap below
        // them.
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                drawSlot(context, 8 + column * 18, 84 + row * 18);
            }
        }
        for (int column = 0; column < 9; ++column) {
            drawSlot(context, 8 + column * 18, 142);
        }

        // The material is read only when a statue is present, so a null statue never reaches
        // material().
        Statue statue = this.field_2797.statue();
        class_2561 picked = statue == null
                ? class_2561.method_43471("galaxy.statue.none")
                : class_2561.method_43469("galaxy.statue.made",
                        class_2561.method_43471("galaxy.statue.material." + this.field_2797.material().id()),
                        class_2561.method_43471("galaxy.statue." + statue.id()));
        // Centring uses integer halving. A 176-wide panel and an 80-pixel label give a left offset
        // of 48. The line sits at y 72, just below the grid's last row, which ends at 71.
        int width = this.field_22793.method_27525(picked);
        context.method_51439(this.field_22793, picked, this.field_2776 + (this.field_2792 - width) / 2, this.field_2800 + 72,
                statue == null ? 0xff8a8a96 : 0xff7fe07f, false);
    }

    /**
     * Slot offsets are relative to the panel's top-left, so the frames move with the panel.
     */
    private void drawSlot(class_332 context, int slotX, int slotY) {
        int left = this.field_2776 + slotX;
        int top = this.field_2800 + slotY;
        GalaxyWindow.slot(context, left, top, SLOT_COLOR);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        this.method_2380(context, mouseX, mouseY);
    }
}
