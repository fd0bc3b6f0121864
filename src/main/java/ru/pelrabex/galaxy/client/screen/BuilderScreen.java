/*
 * Displays the Builder Block container. method_2389 draws a 3 × 9 grid of build slots, tinting
 * each row with its ROW_COLORS entry and marking each column with an arrow, and then draws the
 * player inventory underneath. Arrows are looked up by column in ARROWS, and the middle column
 * overrides this per row. A Start button is added only if GalaxyClientState reports
 * Profession.BUILDER when method_25426 runs. The button calls method_2900 with the handler's
 * field_7763 and 0.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.screen.BuilderScreenHandler;

/** Builder Block: three rows of build slots with placement arrows, the player inventory below, and a Start button
 * shown to builders. */
@Environment(EnvType.CLIENT)
public class BuilderScreen extends class_465<BuilderScreenHandler> {
    private static final int PANEL_COLOR = 0xF0121418;
    private static final int BORDER_COLOR = 0xFFB8862B;
    private static final int SLOT_COLOR = 0xFF3B3B45;
    /** Slot and arrow tint per row, top to bottom. */
    private static final int[] ROW_COLORS = {0xFFE0C040, 0xFF50C050, 0xFF5080E0};
    /**
     * Indexed by column 0–8; the empty entry at index 4 is replaced per row in method_2389.
     */
    private static final String[] ARROWS = {"↖", "↑", "↗", "←", "", "→", "↙", "↓", "↘"};

    public BuilderScreen(BuilderScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = 176;
        this.field_2779 = 190;
        // The label sits just above the inventory grid, which starts at y 108.
        this.field_25270 = 96;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The profession is read only here, so a later change has no effect on the button until
        // method_25426 runs again.
        if (GalaxyClientState.state().profession() == Profession.BUILDER) {
            method_37063(class_4185
                .method_46430(class_2561.method_43471("galaxy.builder_block.start"),
                    b -> field_22787.field_1761.method_2900(field_2797.field_7763, 0))
                .method_46434(field_2776 + 8, field_2800 + 76, 160, 18).method_46431());
        }
    }

    @Override
    protected void method_2389(class_332 ctx, float delta, int mouseX, int mouseY) {
        ctx.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, PANEL_COLOR);
        ctx.method_49601(field_2776, field_2800, field_2792, field_2779, BORDER_COLOR);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int sx = field_2776 + 8 + col * 18;
                // Grid rows start at y 18, 18 apart, so the third row ends near y 72 and the Start
                // button at y 76 sits below it.
                int sy = field_2800 + 18 + row * 18;
                GalaxyWindow.slot(ctx, sx, sy, SLOT_COLOR, ROW_COLORS[row]);
                String arrow = ARROWS[col];
                if (col == 4) {
                    // In the centre column, the top row shows ▲, the bottom row shows ▼ and the
                    // middle row shows nothing.
                    arrow = row == 0 ? "▲" : row == 2 ? "▼" : "";
                }
                if (!arrow.isEmpty()) {
                    int aw = field_22793.method_1727(arrow);
                    // Centres the glyph in the 16-wide slot: sx + 8 minus half its width.
                    ctx.method_51433(field_22793, arrow, sx + 8 - aw / 2, sy + 4, ROW_COLORS[row], false);
                }
            }
        }
        // player inventory: three rows, then the hotbar
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(ctx, 8 + col * 18, 108 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            // The hotbar is 4 px below the third inventory row, since 108 + 3·18 = 162.
            drawSlot(ctx, 8 + col * 18, 166);
        }
    }

    /**
     * Takes panel-relative coordinates and adds field_2776 and field_2800 itself, whereas the
     * build grid adds them inline.
     */
    private void drawSlot(class_332 ctx, int sx, int sy) {
        int left = field_2776 + sx;
        int top = field_2800 + sy;
        GalaxyWindow.slot(ctx, left, top, SLOT_COLOR);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        // Drawn after super so that it appears above the slots and the Start button.
        method_2380(ctx, mouseX, mouseY);
    }
}
