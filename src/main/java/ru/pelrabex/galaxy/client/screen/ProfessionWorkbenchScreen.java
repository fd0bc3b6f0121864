/*
 * Draws the workbench container screen: a 176x166 panel with a 3x3 grid, a result slot, an arrow
 * and the player inventory, all placed at offsets from the panel origin. Once client state has
 * synced, it shows the current profession's icon and name. It then shows either a 16-swatch dye
 * palette, whose left clicks send the chosen colour index to the server, or a short text,
 * depending on what the handler reports. Professions other than LABORER also get a button that
 * opens the crafts screen and returns here when that screen closes.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1767;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.client.ProfessionIcons;
import ru.pelrabex.galaxy.net.RecolorGridPayload;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.screen.ProfessionWorkbenchScreenHandler;

/** The profession workbench: the usual crafting grid plus a button to the profession's crafts and —
 *  where the handler allows recolouring — a dye palette. */
@Environment(EnvType.CLIENT)
public class ProfessionWorkbenchScreen extends class_465<ProfessionWorkbenchScreenHandler> {
    private static final int PANEL_COLOR = 0xF0121418;
    private static final int BORDER_COLOR = 0xFFB8862B;
    private static final int INNER_BORDER_COLOR = 0xFF3A3F4A;  // cool inner accent
    private static final int SLOT_COLOR = 0xFF2E3644;
    private static final int SLOT_EDGE_COLOR = 0xFF4A5566;
    private static final int RESULT_SLOT_COLOR = 0xFF3B3320;   // warm tone marks the output
    private static final int RESULT_EDGE_COLOR = 0xFFB8862B;
    private static final int INVENTORY_SLOT_COLOR = 0xFF2A2A2E;
    private static final int ARROW_COLOR = 0xFF8A7A4A;
    private static final int TITLE_COLOR = 0xFFE8C45A;
    private static final int TEXT_COLOR = 0xFFB9B9C2;

    private static final int PALETTE_X = 98;
    private static final int PALETTE_Y = 57;
    private static final int SWATCH = 9;

    public ProfessionWorkbenchScreen(ProfessionWorkbenchScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // Panel size; the slot and palette offsets below assume these 176x166 dimensions.
        field_2792 = 176;
        field_2779 = 166;
        field_25267 = 8;
        field_25268 = 5;
        // 166 - 94 = 72, which puts the inventory label just above the first inventory row at y
        // 84.
        field_25270 = field_2779 - 94;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Returning here skips only the crafts button, because `super` has already set up the
        // screen.
        if (!GalaxyClientState.everSynced() || GalaxyClientState.state().profession() == Profession.LABORER) {
            return;
        }
        // Open the profession's items & crafts without leaving the workbench (and back again), from
        // the top-right of the panel. Capture the profession now (closing restores `parent` to THIS
        // workbench screen).
        Profession profession = GalaxyClientState.state().profession();
        // Placed 8px in from the right edge: x = left + 176 - 8 - 52 = left + 116, y = top + 2,
        // size 52x12.
        method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.workbench.crafts"), b -> {
                    if (field_22787 != null) {
                        // Passing `this` as the parent means closing the crafts screen reopens
                        // this same workbench screen.
                        field_22787.method_1507(new ProfessionCraftsScreen(this, profession));
                    }
                })
                .method_46434(field_2776 + field_2792 - 8 - 52, field_2800 + 2, 52, 12)
                .method_46431());
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, PANEL_COLOR);
        context.method_49601(field_2776, field_2800, field_2792, field_2779, BORDER_COLOR);
        context.method_49601(field_2776 + 2, field_2800 + 2, field_2792 - 4, field_2779 - 4, INNER_BORDER_COLOR);
        context.method_25294(field_2776 + 8, field_2800 + 15, field_2776 + field_2792 - 8, field_2800 + 16, BORDER_COLOR);

        // Grid cells sit at x 30, 48, 66 and y 17, 35, 53 on an 18px pitch.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                drawSlot(context, 30 + column * 18, 17 + row * 18, SLOT_COLOR, SLOT_EDGE_COLOR);
            }
        }
        // y 35 matches the grid's middle row, so the output lines up with it.
        drawSlot(context, 124, 35, RESULT_SLOT_COLOR, RESULT_EDGE_COLOR);

        // Arrow shaft from x 90 to 116; the two narrowing bars after it form the head.
        context.method_25294(field_2776 + 90, field_2800 + 42, field_2776 + 116, field_2800 + 44, ARROW_COLOR);
        context.method_25294(field_2776 + 112, field_2800 + 38, field_2776 + 114, field_2800 + 48, ARROW_COLOR);
        context.method_25294(field_2776 + 115, field_2800 + 40, field_2776 + 117, field_2800 + 46, ARROW_COLOR);

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                drawSlot(context, 8 + column * 18, 84 + row * 18, INVENTORY_SLOT_COLOR, INNER_BORDER_COLOR);
            }
        }
        // Hotbar at 142 = 84 + 3 * 18 + 4, a 4px gap below the main inventory.
        for (int column = 0; column < 9; column++) {
            drawSlot(context, 8 + column * 18, 142, INVENTORY_SLOT_COLOR, INNER_BORDER_COLOR);
        }

        // Before the first sync, neither the profession, the palette nor the fallback text is
        // drawn.
        if (GalaxyClientState.everSynced()) {
            Profession profession = GalaxyClientState.state().profession();
            context.method_25293(ProfessionIcons.textureFor(profession), field_2776 + 100, field_2800 + 17, 14, 14,
                    0.0F, 0.0F, 32, 32, 32, 32);
            context.method_51439(field_22793, class_2561.method_43471("galaxy.profession." + profession.id()),
                    field_2776 + 117, field_2800 + 20, TITLE_COLOR, false);

            // The palette and the fallback text share the same spot; the text wraps at 72px, the
            // palette's width, with 9px per line.
            if (field_2797.canRecolour()) {
                drawPalette(context);
            } else {
                int row = field_2800 + PALETTE_Y;
                for (class_5481 line : field_22793.method_1728(class_2561.method_43471("galaxy.workbench.only"), 72)) {
                    context.method_51430(field_22793, line, field_2776 + PALETTE_X, row, TEXT_COLOR, false);
                    row += 9;
                }
            }
        }
    }

    /** The dye grid: one square per dye colour, in dye id order. */
    private void drawPalette(class_332 context) {
        context.method_51439(field_22793, class_2561.method_43471("galaxy.workbench.recolour"),
                field_2776 + PALETTE_X, field_2800 + PALETTE_Y - 10, TITLE_COLOR, false);
        for (class_1767 dye : class_1767.values()) {
            // The dye's id picks its cell, so ids 0–15 fill two rows of eight; the click handler
            // uses the same layout to map a click back to a colour.
            int cell = dye.method_7789();
            int sx = field_2776 + PALETTE_X + (cell % 8) * SWATCH;
            int sy = field_2800 + PALETTE_Y + (cell / 8) * SWATCH;
            // ORing in 0xFF000000 makes every swatch fully opaque, and the 8px fill leaves a 1px
            // gap between swatches.
            context.method_25294(sx, sy, sx + SWATCH - 1, sy + SWATCH - 1, 0xFF000000 | dye.method_7787());
            context.method_49601(sx, sy, SWATCH - 1, SWATCH - 1, INNER_BORDER_COLOR);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0 && field_2797.canRecolour()) {
            // Coordinates relative to the palette's top-left corner.
            int cell = (int) mouseX - field_2776 - PALETTE_X;
            int row = (int) mouseY - field_2800 - PALETTE_Y;
            if (cell >= 0 && row >= 0 && cell < 8 * SWATCH && row < 2 * SWATCH) {
                // Inverse of the palette layout: a click at relative (30, 12) gives row 1, column
                // 3, so colour 8 + 3 = 11.
                int colour = row / SWATCH * 8 + cell / SWATCH;
                ClientPlayNetworking.send(new RecolorGridPayload(colour));
                // Consuming the click keeps `super` from treating it as a slot click.
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /** Draws a flat slot at a position relative to the panel. */
    private void drawSlot(class_332 context, int slotX, int slotY, int fill, int edge) {
        // Converts panel-relative offsets to screen coordinates using the panel's left and top.
        GalaxyWindow.slot(context, field_2776 + slotX, field_2800 + slotY, fill, edge);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, field_25267, field_25268, TITLE_COLOR, false);
        // Only the inventory label's y is set in the constructor (72); its x comes from the
        // superclass.
        context.method_51439(field_22793, field_29347, field_25269, field_25270,
                TEXT_COLOR, false);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // super draws the background first, then the slots and items; the hovered item's tooltip
        // goes last on top.
        super.method_25394(context, mouseX, mouseY, delta);
        // Without this call no item tooltip is shown.
        method_2380(context, mouseX, mouseY);
    }
}
