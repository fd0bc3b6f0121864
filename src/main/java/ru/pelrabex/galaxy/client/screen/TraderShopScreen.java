/*
 * Screen listing trade lots from a static list. update() replaces that list with a copy of each
 * new server statement and, when a TraderShopScreen is the current screen, calls method_41843 on
 * it. method_25426 sizes the panel to the lot count, keeps one icon per lot, and adds a buy button
 * for each lot plus a back button. method_25394 draws each row from the same lots list and the
 * icons list by index. Closing shows the parent screen given to the constructor.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import ru.pelrabex.galaxy.net.TraderBuyPayload;
import ru.pelrabex.galaxy.net.TraderShopPayload;

/**
 * Lists the lots offered to this player, each with a buy button, and
 * returns to the parent screen on close.
 */
@Environment(EnvType.CLIENT)
public final class TraderShopScreen extends class_437 {
    private static final int PANEL = 0xF0100E13;
    private static final int BORDER = 0xFFB8862B;
    /**
     * Shared by all instances and kept between openings; it starts as an empty list.
     */
    private static List<TraderShopPayload.Lot> lots = List.of();

    /**
     * Row height. Lot rows start 34 pixels below the panel top.
     */
    private static final int ROW = 24;

    private final class_437 parent;
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    /**
     * One icon per lot, at the same index as in lots, filled in method_25426.
     */
    private final List<class_1799> icons = new ArrayList<>();

    public TraderShopScreen(class_437 parent) {
        super(class_2561.method_43471("galaxy.trader.shop.title"));
        this.parent = parent;
    }

    /** The newest statement of our lots. */
    public static void update(List<TraderShopPayload.Lot> fresh) {
        lots = List.copyOf(fresh);
        class_310 client = class_310.method_1551();
        if (client.field_1755 instanceof TraderShopScreen open) {
            open.method_41843();
        }
    }

    /** Whether any lots are known. */
    public static boolean hasLots() {
        return !lots.isEmpty();
    }

    @Override
    protected void method_25426() {
        // The panel is at most 320 pixels wide and keeps a 20-pixel margin in total on narrow
        // windows. The height leaves room for the title, the back button and at least one row; for
        // example, 3 lots give 56 + 3 * 24 = 128.
        panelW = Math.min(field_22789 - 20, 320);
        panelH = 56 + Math.max(1, lots.size()) * ROW;
        panelX = (field_22789 - panelW) / 2;
        panelY = (field_22790 - panelH) / 2;
        icons.clear();
        for (int row = 0; row < lots.size(); row++) {
            TraderShopPayload.Lot lot = lots.get(row);
            // A lot with empty goods uses a field_8687 stack as its icon, so the row still shows
            // an item.
            class_1799 icon = lot.goods().method_7960() ? new class_1799(class_1802.field_8687) : lot.goods();
            icons.add(icon);
            /**
             * The lot is sent to the server by its index in the list.
             */
            int which = row;
            class_4185 get = class_4185.method_46430(class_2561.method_43469(
                            "galaxy.trader.shop.buy", lot.price()),
                    button -> ClientPlayNetworking.send(new TraderBuyPayload(which)))
                    .method_46434(panelX + panelW - 82, panelY + 34 + row * ROW, 74, 20)
                    .method_46431();
            // The button's field_22763 flag is true only while leftForMe is above zero.
            get.field_22763 = lot.leftForMe() > 0;
            method_37063(get);
        }
        // Back button, centred near the panel bottom.
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.back"), button -> method_25419())
                .method_46434(panelX + panelW / 2 - 40, panelY + panelH - 24, 80, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx, mouseX, mouseY, delta);
        ctx.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, PANEL);
        ctx.method_49601(panelX, panelY, panelW, panelH, BORDER);
        ctx.method_51439(field_22793,
                class_2561.method_43471("galaxy.trader.shop.title").method_27661().method_27692(class_124.field_1067),
                panelX + 8, panelY + 8, 0xFFFFD700, false);
        ctx.method_51439(field_22793, class_2561.method_43469("galaxy.trader.shop.sub", 4),
                panelX + 8, panelY + 20, 0xFF9A9A9A, false);
        for (int row = 0; row < lots.size(); row++) {
            TraderShopPayload.Lot lot = lots.get(row);
            int y = panelY + 34 + row * ROW;
            ctx.method_51427(icons.get(row), panelX + 8, y + 2);
            // Goods with a count above one get a prefix such as "3x " before the item name.
            class_2561 name = lot.goods().method_7947() > 1
                    ? class_2561.method_43470(lot.goods().method_7947() + "x ").method_10852(lot.goods().method_7964())
                    : lot.goods().method_7964().method_27661();
            ctx.method_51439(field_22793, name, panelX + 30, y + 1, 0xFFFFFFFF, false);
            // Shows the amount left in grey, or the out-of-stock text in red when leftForMe is
            // zero or less.
            class_2561 left = lot.leftForMe() > 0
                    ? class_2561.method_43469("galaxy.trader.shop.left", lot.leftForMe())
                    : class_2561.method_43471("galaxy.trader.shop.out");
            ctx.method_51439(field_22793, left, panelX + 30, y + 12,
                    lot.leftForMe() > 0 ? 0xFF7A7A7A : 0xFFAA5555, false);
        }
        if (lots.isEmpty()) {
            ctx.method_51439(field_22793, class_2561.method_43471("galaxy.trader.shop.empty"),
                    panelX + 8, panelY + 40, 0xFF9A9A9A, false);
        }
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }
}
