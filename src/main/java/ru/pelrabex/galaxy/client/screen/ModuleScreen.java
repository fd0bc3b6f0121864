/*
 * Draws the module window for ModuleScreenHandler from flat coloured rectangles: a row of module
 * cells, the player inventory, the hotbar and two labels. The background pass and the cell-hint
 * check in method_25394 use the same local offsets (cells at x 44 + i * 18, y 20), so moving the
 * cells in one means moving them in the other. While the method_34255 stack is empty, hovering an
 * empty cell shows a hint naming that cell.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

import ru.pelrabex.galaxy.equip.ModuleCells;
import ru.pelrabex.galaxy.screen.ModuleScreenHandler;

@Environment(EnvType.CLIENT)
public class ModuleScreen extends class_465<ModuleScreenHandler> {
    private static final int PANEL_COLOR = 0xF0121418;
    private static final int BORDER_COLOR = 0xFFB8862B;
    private static final int INNER_BORDER_COLOR = 0xFF3A3F4A;
    private static final int SLOT_COLOR = 0xFF2E3644;
    private static final int SLOT_EDGE_COLOR = 0xFF4A5566;
    private static final int POWER_SLOT_COLOR = 0xFF3B3320;
    private static final int INVENTORY_SLOT_COLOR = 0xFF2A2A2E;
    private static final int TEXT_COLOR = 0xFFB9B9C2;
    /** Tooltip keys for the empty module cells, in slot order. */
    public static final String[] CELL_KEYS = {
            "galaxy.cell.head", "galaxy.cell.body", "galaxy.cell.arm", "galaxy.cell.leg", "galaxy.cell.power"
    };

    public ModuleScreen(ModuleScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // The window is 176 by 134; the inventory label sits at y 134 - 94 = 40, twelve pixels
        // above the first inventory row at 52.
        this.field_2792 = 176;
        this.field_2779 = 134;
        this.field_25267 = 8;
        this.field_25268 = 5;
        this.field_25270 = this.field_2779 - 94;
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25294(this.field_2776, this.field_2800, this.field_2776 + this.field_2792, this.field_2800 + this.field_2779, PANEL_COLOR);
        context.method_49601(this.field_2776, this.field_2800, this.field_2792, this.field_2779, BORDER_COLOR);
        context.method_49601(this.field_2776 + 2, this.field_2800 + 2, this.field_2792 - 4, this.field_2779 - 4, INNER_BORDER_COLOR);
        // One-pixel divider at local y 15, between the title and the module cells.
        context.method_25294(this.field_2776 + 8, this.field_2800 + 15, this.field_2776 + this.field_2792 - 8, this.field_2800 + 16, BORDER_COLOR);

        for (int i = 0; i < ModuleCells.SIZE; i++) {
            // The power cell gets its own fill and the gold border colour.
            boolean power = i == ModuleCells.POWER;
            drawSlot(context, 44 + i * 18, 20, power ? POWER_SLOT_COLOR : SLOT_COLOR,
                    power ? BORDER_COLOR : SLOT_EDGE_COLOR);
        }

        // Three rows of nine at y 52, 70 and 88; the hotbar at 110 leaves a 4 px gap after the
        // last row ends at 106.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                drawSlot(context, 8 + column * 18, 52 + row * 18, INVENTORY_SLOT_COLOR, INNER_BORDER_COLOR);
            }
        }

        for (int column = 0; column < 9; column++) {
            drawSlot(context, 8 + column * 18, 110, INVENTORY_SLOT_COLOR, INNER_BORDER_COLOR);
        }
    }

    private void drawSlot(class_332 context, int localX, int localY, int fill, int edge) {
        // Converts panel-local offsets to screen coordinates before GalaxyWindow.slot draws.
        GalaxyWindow.slot(context, this.field_2776 + localX, this.field_2800 + localY, fill, edge);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // With a robot, the title is formatted with its name; without one, the screen's own title
        // is used.
        class_2561 title = this.field_2797.robot() != null
                ? class_2561.method_43469("galaxy.module.window_title", this.field_2797.robot().method_5477())
                : this.field_22785;
        context.method_51439(this.field_22793, title, this.field_25267, this.field_25268, TEXT_COLOR, false);
        context.method_51439(this.field_22793, this.field_29347, this.field_25269, this.field_25270, TEXT_COLOR, false);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // Slot tooltips are drawn after super so they sit on top.
        method_2380(context, mouseX, mouseY);
        // Cell hints appear only when the handler's method_34255 stack is empty.
        if (this.field_2797.method_34255().method_7960()) {
            for (int i = 0; i < ModuleCells.SIZE; i++) {
                int sx = this.field_2776 + 44 + i * 18, sy = this.field_2800 + 20;
                // A 16 px square per cell; the hint shows only when slot i reports no stack, which
                // relies on the handler's first ModuleCells.SIZE slots being the cells and on
                // CELL_KEYS having at least that many entries.
                if (mouseX >= sx && mouseX < sx + 16 && mouseY >= sy && mouseY < sy + 16
                        && !this.field_2797.field_7761.get(i).method_7681()) {
                    context.method_51434(this.field_22793,
                            List.of(class_2561.method_43471(CELL_KEYS[i]).method_27661().method_27692(class_124.field_1080)),
                            mouseX, mouseY);
                }
            }
        }
    }
}
