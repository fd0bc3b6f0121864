/*
 * A shop screen lists goods with prices and the player's balance, and sends a buy request for a
 * chosen row. show() stores the server-sent lists and balance in static fields. It then either
 * starts a new screen or rebuilds the open one, so every instance reads the same shared state.
 * Initialisation sizes the panel from the row count and makes one buy button per row plus a Done
 * button. Rendering draws the panel, the balance and each row's icon, name and note, then the
 * buttons on top.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5348;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.net.SuitBuyPayload;

/**
 * The vendor screen for suits and food. The goods, prices and balance arrive from the server;
 * this only draws them and reports the chosen row back.
 */
@Environment(EnvType.CLIENT)
public final class SuitShopScreen extends class_437 {
    private static final int PANEL = 0xf0100e13;
    private static final int BORDER = 0xffb8862b;
    /**
     * Height of one goods row in pixels. Button positions and text positions both step by this
     * amount.
     */
    private static final int ROW = 24;
    /** The leading rows are suit pieces and show their durability; the rest are food. */
    private static final int SUIT_ROWS = 4;

    /**
     * Static so that show() can replace the contents before or after a screen exists. Each init
     * and render reads these fields afresh.
     */
    private static List<class_1799> goods = List.of();
    private static List<Double> prices = List.of();
    private static double balance;

    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;

    public SuitShopScreen() {
        super(class_2561.method_43471("galaxy.enigma.vendor.title"));
    }

    /** Opens the shop, or swaps the contents under an open one. */
    public static void show(List<class_1799> freshGoods, List<Double> freshPrices, double money) {
        // The lists are copied so that later changes to the caller's lists cannot shift rows
        // between init and render.
        goods = List.copyOf(freshGoods);
        prices = List.copyOf(freshPrices);
        balance = money;
        class_310 client = class_310.method_1551();
        if (client.field_1755 instanceof SuitShopScreen open) {
            // Re-initialising the open screen rebuilds its buttons, so their enabled state follows
            // the new balance and prices.
            open.method_41843();
        } else {
            client.method_1507(new SuitShopScreen());
        }
    }

    /** Rows pair each good with its price; the tail of a longer list is left out. */
    private int rows() {
        return Math.min(goods.size(), prices.size());
    }

    @Override
    protected void method_25426() {
        // The panel keeps a 10-pixel margin on each side but never grows wider than 340. Four rows
        // give a height of 64 + 4 * 24 = 160.
        this.panelW = Math.min(this.field_22789 - 20, 340);
        this.panelH = 64 + rows() * ROW;
        this.panelX = (this.field_22789 - this.panelW) / 2;
        // A panel taller than the screen is pinned 4 pixels from the top rather than pushed above
        // it.
        this.panelY = Math.max(4, (this.field_22790 - this.panelH) / 2);

        for (int i = 0; i < rows(); ++i) {
            double price = prices.get(i);
            // The loop variable is copied into a final local so that each button's lambda sends
            // its own row index.
            int index = i;
            var buy = class_4185.method_46430(class_2561.method_43469("galaxy.enigma.vendor.buy", money(price)),
                            b -> ClientPlayNetworking.send(new SuitBuyPayload(index)))
                    .method_46434(this.panelX + this.panelW - 96, this.panelY + 36 + i * ROW, 88, 20)
                    .method_46431();
            // A negative price, or one above the balance, leaves the button disabled. With a
            // balance of 10.00, a price of 12.50 shows but cannot be pressed.
            buy.field_22763 = price >= 0 && balance >= price;
            this.method_37063(buy);
        }
        // The Done button is 80 wide and centred, sitting 24 pixels above the panel's bottom edge.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> this.method_25419())
                .method_46434(this.panelX + this.panelW / 2 - 40, this.panelY + this.panelH - 24, 80, 20).method_46431());
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // render draws the background itself, once, under the panel; the base render's call draws
        // nothing over the panel.
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The background is drawn here directly, before the panel, because the background override
        // above is empty.
        super.method_25420(context, mouseX, mouseY, delta);
        context.method_25294(this.panelX, this.panelY, this.panelX + this.panelW, this.panelY + this.panelH, PANEL);
        context.method_49601(this.panelX, this.panelY, this.panelW, this.panelH, BORDER);

        context.method_51439(this.field_22793,
                class_2561.method_43471("galaxy.enigma.vendor.title").method_27661().method_27692(class_124.field_1067),
                this.panelX + 8, this.panelY + 8, 0xffb6e23a, false);
        context.method_51439(this.field_22793,
                class_2561.method_43469("galaxy.enigma.vendor.balance", money(balance)),
                this.panelX + 8, this.panelY + 20, 0xff9a9a9a, false);

        // Text space per row is what remains after the 30-pixel icon column, the 96 pixels kept
        // for the buy button and a 6-pixel gap. A 340-wide panel leaves 208.
        int room = this.panelW - 30 - 96 - 6;
        for (int i = 0; i < rows(); ++i) {
            int row = this.panelY + 36 + i * ROW;
            class_1799 stack = goods.get(i);
            context.method_51427(stack, this.panelX + 8, row + 2);
            context.method_51431(this.field_22793, stack, this.panelX + 8, row + 2);
            // Stacks of more than one item get a count prefix, so three items read "3x " followed
            // by the name.
            class_2561 name = stack.method_7947() > 1
                    ? class_2561.method_43470(stack.method_7947() + "x ").method_10852(stack.method_7964())
                    : stack.method_7964().method_27661();
            // Suit rows show a fixed durability note with the value 600 (10 * 60). Food rows show
            // a plain label.
            class_2561 note = i < SUIT_ROWS
                    ? class_2561.method_43469("galaxy.enigma.vendor.durability", 10 * 60)
                    : class_2561.method_43471("galaxy.enigma.vendor.food");
            context.method_51430(this.field_22793, fit(name, room), this.panelX + 30, row + 1, 0xffffffff, false);
            context.method_51430(this.field_22793, fit(note, room), this.panelX + 30, row + 12, 0xffb0b0b0, false);
        }
        // The base render runs last so the buttons draw over the rows.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Text that fits is returned unchanged. Otherwise it is cut to the width minus the width of
     * "..." and the ellipsis is appended, so the result still fits within the width.
     */
    private class_5481 fit(class_2561 text, int width) {
        if (this.field_22793.method_27525(text) <= width) {
            return text.method_30937();
        }
        return class_2477.method_10517().method_30934(class_5348.method_29433(this.field_22793.method_1714(text, width - this.field_22793.method_1727("...")), class_5348.method_29430("...")));
    }

    /**
     * The root locale keeps the decimal point as a dot whatever the client's language. Two
     * decimals turn 12.5 into "12.50".
     */
    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
