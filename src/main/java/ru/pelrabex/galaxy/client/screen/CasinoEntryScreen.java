/*
 * Shows a centred panel offering the casino entry for each currency whose price is positive, plus
 * a button that just closes. The init step stacks one pay button per priced currency through
 * button(), which hands back the y for the next row; panelHeight() counts the same priced
 * currencies, so the panel always fits the buttons. A click sends a ChoosePayload tagged
 * casino_pay with the currency's string form, then closes.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import ru.pelrabex.galaxy.casino.CasinoCurrency;
import ru.pelrabex.galaxy.net.CasinoEntryPayload;
import ru.pelrabex.galaxy.net.ChoosePayload;

/**
 * The casino entry prices as buttons, one per currency with a positive price.
 * <p>
 * The click goes up as a {@link ChoosePayload} with the id {@code casino_pay} and the chosen
 * currency.
 */
@Environment(EnvType.CLIENT)
public class CasinoEntryScreen extends class_437 {

    private static final int WIDTH = 220;
    private static final int HEADER = 46;
    private static final int ROW = 24;
    private static final int LATER = 18;
    private static final int PAD = 12;
    private static final int PANEL = 0xF0121418;
    private static final int BORDER = 0xFFB8862B;

    private final CasinoEntryPayload prices;

    public CasinoEntryScreen(CasinoEntryPayload prices) {
        super(class_2561.method_43471("galaxy.casino.entry.title"));
        this.prices = prices;
    }

    /**
     * With two positive prices the height is 46 + 2 * 24 + 18 + 12 = 124.
     */
    private int panelHeight() {
        return HEADER + rows() * ROW + LATER + PAD;
    }

    /**
     * Must test the same condition as button(): a price of zero or below counts as no row.
     */
    private int rows() {
        return (prices.exchange() > 0 ? 1 : 0)
                + (prices.diamonds() > 0 ? 1 : 0)
                + (prices.gold() > 0 ? 1 : 0);
    }

    @Override
    protected void method_25426() {
        int x = (this.field_22789 - WIDTH) / 2;
        int y = (this.field_22790 - panelHeight()) / 2;
        int row = y + HEADER;
        // Each call returns y moved down by ROW only when it added a button, so a missing currency
        // leaves no gap.
        row = button(x, row, CasinoCurrency.EXCHANGE, prices.exchange());
        row = button(x, row, CasinoCurrency.DIAMOND, prices.diamonds());
        row = button(x, row, CasinoCurrency.GOLD, prices.gold());
        // The close button sits 2px under the last pay row, inside the LATER and PAD space.
        method_37063(class_4185.method_46430(
                        class_2561.method_43471("galaxy.casino.entry.later"), b -> method_25419())
                .method_46434(x + 20, row + 2, WIDTH - 40, 18).method_46431());
    }

    private int button(int x, int y, CasinoCurrency currency, long amount) {
        // No button for a free or negative price; the row cursor stays where it was.
        if (amount <= 0) return y;
        method_37063(class_4185.method_46430(
                        class_2561.method_43469("galaxy.casino.entry.pay", amount, currency.symbol()),
                        b -> {
                            ClientPlayNetworking.send(new ChoosePayload(
                                    "casino_pay", currency.method_15434()));
                            method_25419();
                        })
                .method_46434(x + 20, y, WIDTH - 40, 20).method_46431());
        return y + ROW;
    }

    @Override
    public void method_25394(class_332 gfx, int mouseX, int mouseY, float delta) {
        int tall = panelHeight();
        int x = (this.field_22789 - WIDTH) / 2;
        int y = (this.field_22790 - tall) / 2;
        // Background, then panel, then super last, so the buttons are drawn over the panel.
        method_25420(gfx, mouseX, mouseY, delta);
        gfx.method_25294(x, y, x + WIDTH, y + tall, PANEL);
        gfx.method_49601(x, y, WIDTH, tall, BORDER);
        gfx.method_27534(field_22793, this.field_22785, x + WIDTH / 2, y + 12, 0xFFFFD700);
        gfx.method_27534(field_22793,
                class_2561.method_43469("galaxy.casino.entry.sub", prices.minutes()),
                x + WIDTH / 2, y + 28, 0xFF9A9A9A);
        super.method_25394(gfx, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        // Like the case screen, the game is not paused while this is open.
        return false;
    }
}
