/*
 * Draws the custom anvil screen as a flat 176 by 164 panel with outlined slots and a hand-drawn
 * arrow at fixed offsets from the panel's corner. The inherited render pass calls the background
 * method, so panel and slots sit under the items. The hint line is drawn afterwards, on top of
 * everything, followed by the hovered-slot tooltip. At most one hint is shown; it is picked from
 * the handler's state by a fixed priority chain.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

import ru.pelrabex.galaxy.item.Sharpening;
import ru.pelrabex.galaxy.screen.GalaxyAnvilScreenHandler;

/** Anvil screen: a flat panel with outlined slots, an arrow and a hint about what is missing. */
@Environment(EnvType.CLIENT)
public class GalaxyAnvilScreen extends class_465<GalaxyAnvilScreenHandler> {

    private static final int PANEL_COLOR = -267250664;
    private static final int BORDER_COLOR = -4684245;
    private static final int SLOT_COLOR = -12895419;
    private static final int RESULT_SLOT_COLOR = -13747410;
    /**
     * Colour of the hint line, beside the lowest input slot and under the arrow (x 48, y 57), clear
     * of the inventory caption at y 70.
     */
    private static final int HINT_COLOR = -2513855;
    private static final int ARROW_COLOR = -9803144;
    private static final int TOOL_SLOT_COLOR = -12896944;

    public GalaxyAnvilScreen(GalaxyAnvilScreenHandler handler, class_1661 inventory,
                             class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = 176;
        this.field_2779 = 164;
        // The inventory caption sits at 164 - 94 = 70, which keeps it below the hint row at y 57.
        this.field_25270 = this.field_2779 - 94;
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        // Left and top are the panel's screen origin as placed by the superclass; every offset
        // below, including those in drawSlot, is relative to them.
        int left = this.field_2776;
        int top = this.field_2800;
        context.method_25294(left, top, left + this.field_2792, top + this.field_2779, PANEL_COLOR);
        context.method_49601(left, top, this.field_2792, this.field_2779, BORDER_COLOR);

        // Tool slot, input slots and the result slot.
        drawSlot(context, 26, 17, TOOL_SLOT_COLOR);
        drawSlot(context, 26, 35, SLOT_COLOR);
        drawSlot(context, 44, 35, SLOT_COLOR);
        drawSlot(context, 26, 53, SLOT_COLOR);
        // The result slot at x 134 starts just past the arrow tip, which ends at x 125.
        drawSlot(context, 134, 35, RESULT_SLOT_COLOR);

        // Arrow towards the result: a shaft and two bars forming the head.
        context.method_25294(left + 76, top + 42, left + 126, top + 44, ARROW_COLOR);
        // The two head bars get shorter towards the tip (y 38 to 48, then 40 to 46), so together
        // with the shaft at y 42 to 44 they read as an arrowhead.
        context.method_25294(left + 120, top + 38, left + 122, top + 48, ARROW_COLOR);
        context.method_25294(left + 123, top + 40, left + 125, top + 46, ARROW_COLOR);

        // Inventory and hotbar.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Three rows of nine on an 18-pixel pitch starting at (8, 82); the last cell lands
                // at (152, 118).
                drawSlot(context, 8 + col * 18, 82 + row * 18, SLOT_COLOR);
            }
        }
        for (int col = 0; col < 9; col++) {
            // The hotbar row at y 140 is one 18-pixel step past the last grid row (118 + 18 = 136)
            // plus a 4-pixel gap.
            drawSlot(context, 8 + col * 18, 140, SLOT_COLOR);
        }
    }

    /** Draws a slot at a position relative to the panel. */
    private void drawSlot(class_332 context, int sx, int sy, int color) {
        GalaxyWindow.slot(context, this.field_2776 + sx, this.field_2800 + sy, color);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // super draws the dimmed backdrop first, under the panel and items.
        super.method_25394(context, mouseX, mouseY, delta);
        // At most one hint, in order of priority.
        if (this.field_22787 != null && this.field_2797.toolMissing()) {
            // A missing tool outranks every other hint. All hints share the spot at (48, 57), so
            // only one branch may draw.
            context.method_51439(this.field_22787.field_1772,
                    class_2561.method_43469("galaxy.anvil.tool_needed",
                    this.field_2797.requiredTool().method_7848()),
                    this.field_2776 + 48, this.field_2800 + 57, HINT_COLOR, false);
        } else if (this.field_22787 != null && this.field_2797.refusal() > 0) {
            // Refusal codes 3 and 4 have their own messages and 1 names the engineer. Any other
            // positive code, such as 2, falls to the blacksmith message.
            String reason = switch (this.field_2797.refusal()) {
                case 3 -> "galaxy.anvil.bag_wears";
                case 4 -> "galaxy.anvil.donate_no_repair";
                case 1 -> "galaxy.anvil.engineer_sharpens";
                default -> "galaxy.anvil.blacksmith_sharpens";
            };
            context.method_51439(this.field_22787.field_1772, class_2561.method_43471(reason),
                    this.field_2776 + 48, this.field_2800 + 57, HINT_COLOR, false);
        } else if (this.field_22787 != null && this.field_2797.sharpenTo() > 5) {
            // Targets above 5 show the maximum message. Targets 5 and 4 each have their own
            // requirement before the general steel branch.
            context.method_51439(this.field_22787.field_1772, class_2561.method_43471("galaxy.anvil.sharpen_max"),
                    this.field_2776 + 48, this.field_2800 + 57, HINT_COLOR, false);
        } else if (this.field_22787 != null && this.field_2797.sharpenTo() == 5) {
            context.method_51439(this.field_22787.field_1772,
                    class_2561.method_43469("galaxy.anvil.plutonium_needed", 1),
                    this.field_2776 + 48, this.field_2800 + 57, HINT_COLOR, false);
        } else if (this.field_22787 != null && this.field_2797.sharpenTo() == 4) {
            context.method_51439(this.field_22787.field_1772,
                    class_2561.method_43471("galaxy.anvil.edge_needed"),
                    this.field_2776 + 48, this.field_2800 + 57, HINT_COLOR, false);
        } else if (this.field_22787 != null && this.field_2797.sharpenTo() > 0) {
            // Only targets 1 to 3 reach this branch, since 4 and above are caught earlier. It
            // names the level through Sharpening.label together with the steel count.
            context.method_51439(this.field_22787.field_1772,
                    class_2561.method_43469("galaxy.anvil.steel_needed",
                    Sharpening.label(this.field_2797.sharpenTo()), this.field_2797.steelNeeded()),
                    this.field_2776 + 48, this.field_2800 + 57, HINT_COLOR, false);
        } else {
            // Patches are read even with no client, but the hint is drawn only when the count is
            // positive and a client exists.
            int need = this.field_2797.patchesNeeded();
            if (need > 0 && this.field_22787 != null) {
                context.method_51439(this.field_22787.field_1772,
                        class_2561.method_43469("galaxy.anvil.patches_needed", need),
                        this.field_2776 + 48, this.field_2800 + 57, HINT_COLOR, false);
            }
        }
        // Tooltip of the hovered slot.
        method_2380(context, mouseX, mouseY);
    }
}
