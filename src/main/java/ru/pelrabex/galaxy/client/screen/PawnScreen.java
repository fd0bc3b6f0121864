/*
 * Draws the pawn-shop container: a 176×166 panel with a six-slot tray, the player's inventory and
 * hotbar, a sell button and a live offer line. The offer is recomputed on every foreground draw
 * from the handler's tray. An item with an exchange quote is valued at a quarter of its sell
 * price; otherwise PawnPrices gives a scrap price from PawnRecipes material costs. The sell button
 * sends a PawnSellPayload that carries no items or amounts.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.client.ExchangeClientState;
import ru.pelrabex.galaxy.net.ExchangePricesPayload;
import ru.pelrabex.galaxy.net.PawnSellPayload;
import ru.pelrabex.galaxy.screen.PawnScreenHandler;
import ru.pelrabex.galaxy.shop.PawnPrices;
import ru.pelrabex.galaxy.shop.PawnRecipes;

@Environment(EnvType.CLIENT)
public class PawnScreen extends class_465<PawnScreenHandler> {

    private static final int PANEL_COLOR = 0xF0121418;
    private static final int BORDER_COLOR = 0xFFB8862B;
    private static final int SLOT_COLOR = 0xFF2A2A32;

    public PawnScreen(PawnScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = 176;
        this.field_2779 = 166;
        this.field_25270 = 72; // the inventory header above the player rows
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Sits right of the tray at x 70 with width 98, so its right edge is at 168, 8 pixels
        // inside the panel. It is placed just below the offer line drawn at y 30.
        method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.pawn.sell"),
                button -> ClientPlayNetworking.send(new PawnSellPayload()))
                .method_46434(field_2776 + 70, field_2800 + 48, 98, 18).method_46431());
    }

    @Override
    protected void method_2389(class_332 context, float partialTick, int mouseX, int mouseY) {
        context.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, PANEL_COLOR);
        context.method_49601(field_2776, field_2800, field_2792, field_2779, BORDER_COLOR);

        // Tray: two rows of three.
        for (int i = 0; i < 6; i++) {
            // Three per row on an 18-pixel grid; slot 4 is column 1, row 1, at (26, 48) from the
            // panel corner. The tray spans x 8 to 62, clear of the offer text at x 70.
            int sx = field_2776 + 8 + (i % 3) * 18;
            int sy = field_2800 + 30 + (i / 3) * 18;
            slot(context, sx, sy);
        }
        // Player inventory rows, then a gap, then the hotbar.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                slot(context, field_2776 + 8 + col * 18, field_2800 + 84 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar at y 142: the third inventory row ends at 84 + 54 = 138, leaving a 4-pixel
            // gap.
            slot(context, field_2776 + 8 + col * 18, field_2800 + 84 + 58);
        }
    }

    private void slot(class_332 context, int sx, int sy) {
        // The frame reaches one pixel past each side of the 16-pixel item area, giving an 18×18
        // box that touches its neighbours on the grid.
        context.method_25294(sx - 1, sy - 1, sx + 17, sy + 17, SLOT_COLOR);
        context.method_49601(sx - 1, sy - 1, 18, 18, 0xFF4A4A55);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // Foreground coordinates are relative to the panel corner, unlike the background pass that
        // adds field_2776 and field_2800.
        context.method_51439(field_22793, field_22785, 8, 6, 0xFFFFD700, false);
        context.method_51439(field_22793, field_29347, 8, field_25270,
                0xFF9A9A9A, false);

        double value = offer();
        // Locale.ROOT keeps a dot as the decimal mark with two decimals; a total of zero or less
        // shows the empty-tray text instead.
        class_2561 offer = value > 0
                ? class_2561.method_43469("galaxy.pawn.offer", String.format(Locale.ROOT, "%.2f", value))
                : class_2561.method_43471("galaxy.pawn.tray_empty");
        context.method_51439(field_22793, offer, 70, 30, value > 0 ? 0xFF77DD77 : 0xFF6A6A6A, false);
    }

    /**
     * Returns 0 with no world loaded. Otherwise it passes PawnRecipes two world lookups and a
     * price function mapping an item to its exchange sell quote, or 0.0 when it has none.
     */
    private static double materials(class_1799 stack) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) {
            return 0;
        }
        return PawnRecipes.materials(
                client.field_1687.method_8433(),
                client.field_1687.method_30349(),
                item -> {
                    ExchangePricesPayload.Quote quote =
                            ExchangeClientState.quote(
                                    class_7923.field_41178.method_10221(item).toString());
                    return quote == null ? 0.0 : quote.sell();
                },
                stack.method_7909());
    }

    /** The tray's value: a quarter of the exchange bid where it lists, else the scrap price. */
    private double offer() {
        double total = 0;
        for (int i = 0; i < 6; i++) {
            class_1799 stack = field_2797.tray().method_5438(i);
            if (stack.method_7960()) {
                continue;
            }
            String id = class_7923.field_41178.method_10221(stack.method_7909()).toString();
            ExchangePricesPayload.Quote quote = ExchangeClientState.quote(id);
            // Ten items quoted at 2.0 add 2.0 × 10 × 0.25 = 5.00. The scrap branch, and its recipe
            // walk in materials, runs only for items with no quote, and is multiplied by the stack
            // count.
            total += quote != null
                    ? quote.sell() * stack.method_7947() * 0.25
                    : PawnPrices.scrapPrice(stack, materials(stack)) * stack.method_7947();
        }
        return total;
    }
}
