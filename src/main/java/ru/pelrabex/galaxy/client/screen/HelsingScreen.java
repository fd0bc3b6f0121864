/*
 * Client screen for a shop whose goods are shown as a grid of tiles on the left and a detail card
 * on the right, with one action button at the bottom of the card. The goods list, today's kill
 * count and per-quest done flags come from the screen handler, and the coin balance is counted
 * from the local player's inventory. The `selected` index links the parts: a tile click changes
 * it, while the card, tooltips and button label all read it through good(). updateBuy recomputes
 * the button's label and enabled state after setup, each time method_37432 runs, and on every
 * selection change.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_465;
import net.minecraft.class_5348;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.halloween.HelsingShop;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.screen.HelsingScreenHandler;

@Environment(EnvType.CLIENT)
public class HelsingScreen extends class_465<HelsingScreenHandler> {
    /**
     * W and H are the panel size, written into the base class size fields in the constructor so
     * that the base class places the panel with them.
     */
    private static final int W = 314;
    private static final int H = 184;
    private static final int TITLE = -1854948;
    private static final int TEXT = -1644308;
    private static final int MUTED = -7696488;
    private static final int PRICE = -15772;
    private static final int BAD = -34953;
    private static final int GOOD = -8921737;
    private static final int RULE = -14014672;
    private static final int PUMPKIN = -1867235;
    private static final int TILE = -15067104;
    private static final int TILE_QUEST = -14279918;
    private static final int TILE_EDGE = -13883085;
    private static final int TILE_HOVER = -11909808;
    private static final int CARD = -15330277;

    /**
     * Grid layout relative to the panel origin: 4 columns, a 28 px horizontal step for 26 px wide
     * tiles, and a 34 px vertical step for 32 px tall tiles, so tiles have a 2 px gap each way.
     */
    private static final int GX = 8;
    private static final int GY = 26;
    private static final int COLS = 4;
    private static final int TILE_W = 26;
    private static final int TILE_H = 32;
    private static final int ROW = 34;
    private static final int PITCH = 28;

    /**
     * The card starts right of the grid, so PX = 8 + 4*28 + 6 = 126 and PW = 314 - 126 - 8 = 180.
     */
    private static final int PX = GX + COLS * PITCH + 6;
    private static final int PY = GY;
    private static final int PW = W - PX - 8;
    private static final int PH = 134;
    private static final int DESC_LINES = 5;

    /**
     * Index into goods(); good() clamps it, so an index past the end of the list still resolves to
     * the last entry.
     */
    private int selected;
    private FlatButton buy;

    public HelsingScreen(HelsingScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = W;
        this.field_2779 = H;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Inset 6 px inside the card, with its top 22 px above the card's bottom edge. A press
        // passes the handler's id field and the selected index to the interaction manager, so the
        // tile index doubles as the button id.
        buy = new FlatButton(field_2776 + PX + 6, field_2800 + PY + PH - 22, PW - 12, 16,
                class_2561.method_43473(), null, FlatButton.Style.SOLID, false,
                () -> field_22787.field_1761.method_2900(field_2797.field_7763, selected));
        method_37063(buy);
        // Sets the label and enabled state before the first frame, since the button is created
        // with an empty label.
        updateBuy();
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        // Running updateBuy again here lets changes to coins, kills or ownership show on the
        // button without the player reselecting.
        updateBuy();
    }

    private List<HelsingShop.Good> goods() {
        return field_2797.goods();
    }

    private HelsingShop.Good good() {
        // For example, selected 5 with 3 goods shows the entry at index 2.
        return goods().get(Math.min(selected, goods().size() - 1));
    }

    private boolean owned(HelsingShop.Good good) {
        // A quest counts as owned once it is done today, looked up by its list position. Any other
        // good counts only if it carries a cosmetic that the client state owns, so plain items
        // never show as owned.
        if (good.quest() != null) return field_2797.doneToday(goods().indexOf(good));
        return good.cosmetic() != null && GalaxyClientState.state().cosmetics().owns(good.cosmetic());
    }

    private String refusal(HelsingShop.Good good) {
        // Returns a translation key naming why the good can't be taken, or null if it can. With no
        // client or player it reports "poor", which disables the button.
        return field_22787 == null || field_22787.field_1724 == null ? "galaxy.helsing.poor"
                : HelsingShop.refusal(field_22787.field_1724, good, owned(good), field_2797.killsToday());
    }

    private int coins() {
        return field_22787 == null || field_22787.field_1724 == null ? 0
                : HelsingShop.count(field_22787.field_1724, GalaxyItems.HELLCOIN);
    }

    private void updateBuy() {
        // The button is null until setup has run, and method_37432 may call this before then.
        if (buy == null) return;
        HelsingShop.Good good = good();
        String refusal = refusal(good);
        // The enabled flag and the lit look both follow refusal, so they never disagree.
        buy.field_22763 = refusal == null;
        buy.lit(refusal == null);
        if (refusal == null) {
            // Goods without a quest say "buy". A quest with no extra items is a plain claim, while
            // one with extras is a hand-in.
            String label = good.quest() == null ? "galaxy.helsing.buy"
                    : good.extras().isEmpty() ? "galaxy.helsing.quest.claim" : "galaxy.helsing.quest.hand_in";
            buy.method_25355(class_2561.method_43471(label).method_27694(s -> s.method_36139(0x5BE37A)));
        } else if (refusal.equals("galaxy.helsing.quest.kills")) {
            // Shows how many kills are still needed: a quest needing 10 with 7 done today shows 3.
            buy.method_25355(class_2561.method_43469(refusal, good.quest().kills() - field_2797.killsToday()));
        } else if (refusal.equals("galaxy.helsing.poor")) {
            // Shows the coin shortfall instead of the refusal key: a price of 12 with 5 coins
            // shows 7.
            buy.method_25355(class_2561.method_43469("galaxy.helsing.short", good.price() - coins()));
        } else {
            buy.method_25355(class_2561.method_43471(refusal));
        }
    }

    @Override
    protected void method_2389(class_332 g, float delta, int mouseX, int mouseY) {
        int x = field_2776;
        int y = field_2800;
        GalaxyWindow.panel(g, x, y, W, H);
        g.method_25294(x + 6, y + 20, x + W - 6, y + 21, RULE);

        for (int i = 0; i < goods().size(); i++) {
            // Tile i sits at column i % 4 and row i / 4. For example, i = 5 gives tx = x + 8 + 28
            // and ty = y + 26 + 34, the same geometry used for clicks and tooltips.
            int tx = x + GX + (i % COLS) * PITCH;
            int ty = y + GY + (i / COLS) * ROW;
            boolean hover = mouseX >= tx && mouseX < tx + TILE_W && mouseY >= ty && mouseY < ty + TILE_H;
            g.method_25294(tx, ty, tx + TILE_W, ty + TILE_H, goods().get(i).quest() != null ? TILE_QUEST : TILE);
            // The edge colour is chosen by priority selected, then hovered, then plain. The
            // selected tile also gets a second inner border.
            int edge = i == selected ? PUMPKIN : hover ? TILE_HOVER : TILE_EDGE;
            g.method_49601(tx, ty, TILE_W, TILE_H, edge);
            if (i == selected) g.method_49601(tx + 1, ty + 1, TILE_W - 2, TILE_H - 2, PUMPKIN);
        }
        g.method_25294(x + PX, y + PY, x + PX + PW, y + PY + PH, CARD);
        g.method_49601(x + PX, y + PY, PW, PH, TILE_EDGE);
    }

    @Override
    protected void method_2388(class_332 g, int mouseX, int mouseY) {
        // Foreground coordinates are relative to the panel origin, unlike the background pass,
        // which adds x and y.
        g.method_51439(field_22793, field_22785, 8, 7, TITLE, false);
        String shown = String.valueOf(coins());
        int neededWidth = field_22793.method_1727(shown);
        // The balance is right-aligned 8 px from the panel edge, with the coin icon 18 px to its
        // left.
        int rightEdge = W - 8 - neededWidth;
        g.method_51433(field_22793, shown, rightEdge, 7, PRICE, false);
        g.method_51427(new class_1799(GalaxyItems.HELLCOIN), rightEdge - 18, 2);

        int balance = coins();
        for (int i = 0; i < goods().size(); i++) {
            HelsingShop.Good good = goods().get(i);
            int tx = GX + (i % COLS) * PITCH;
            int ty = GY + (i / COLS) * ROW;
            class_1799 icon = good.icon();
            g.method_51427(icon, tx + 5, ty + 3);
            g.method_51431(field_22793, icon, tx + 5, ty + 3);
            String text;
            int color;
            // Tile badge: a check mark if owned, the reward count for quests, swap arrows for a
            // zero price, and a trailing "+" when extra items are also required.
            if (owned(good)) {
                text = "\u2714";
                color = GOOD;
            } else if (good.quest() != null) {
                text = "+" + good.result().get().method_7947();
                color = refusal(good) == null ? GOOD : MUTED;
            } else {
                text = good.price() == 0 ? "\u21c4"
                        : good.extras().isEmpty() ? String.valueOf(good.price()) : good.price() + "+";
                // A price the player can pay is shown in PRICE colour. Too few coins gives BAD,
                // and any other refusal gives MUTED.
                color = refusal(good) == null ? PRICE : balance < good.price() ? BAD : MUTED;
            }
            // Centres the badge in the tile; the +1 rounds odd widths toward the right.
            g.method_51433(field_22793, text, tx + (TILE_W - field_22793.method_1727(text) + 1) / 2, ty + 22, color, false);
        }

        drawCard(g);
        // Stall 1 gets its own hint key. The hint is cut to the panel width minus 8 px on each
        // side and centred.
        class_2561 hint = class_2561.method_43471(field_2797.stall() == 1
                ? "galaxy.yana.hats.hint" : "galaxy.helsing.where_coins");
        String line = Labels.fit(field_22793, hint.getString(), W - 16);
        g.method_51433(field_22793, line, (W - field_22793.method_1727(line)) / 2, 168, MUTED, false);
    }

    private void drawCard(class_332 g) {
        HelsingShop.Good good = good();
        int cx = PX + 6;
        int cw = PW - 12;
        class_1799 icon = good.icon();
        // The icon is scaled 2x around the card's top-left, so it covers 32x32 px. Push and pop
        // keep the scale from leaking into later drawing.
        g.method_51448().method_22903();
        g.method_51448().method_46416(cx, PY + 6, 0f);
        g.method_51448().method_22905(2f, 2f, 1f);
        g.method_51427(icon, 0, 0);
        g.method_51448().method_22909();

        // The name starts right of the 32 px icon plus a 6 px gap.
        int textX = cx + 32 + 6;
        var name = field_22793.method_1728(good.name(), cx + cw - textX);
        // The name wraps to the remaining width and shows at most 2 lines. A single line starts
        // lower (14 instead of 9) to sit level with the icon.
        int nameY = PY + (name.size() > 1 ? 9 : 14);
        for (int i = 0; i < Math.min(2, name.size()); i++) {
            g.method_51430(field_22793, name.get(i), textX, nameY + i * 10, TEXT, false);
        }

        // The quest label or pack-size line goes directly under however many name lines were
        // drawn.
        int y = nameY + Math.min(2, name.size()) * 10;
        if (good.quest() != null) {
            g.method_51439(field_22793, class_2561.method_43471("galaxy.helsing.quest.label"), textX, y, PUMPKIN, false);
        } else if (good.count() > 1) {
            g.method_51439(field_22793, class_2561.method_43469("galaxy.helsing.pack", good.count()), textX, y, MUTED, false);
        }

        // The description wraps to the card's inner width (cx + cw - cx is just cw) and shows at
        // most 5 lines, starting at y 70.
        var lines = field_22793.method_1728(class_5348.method_29430(class_2561.method_43471(good.descKey()).getString()), cx + cw - cx);
        for (int i = 0; i < Math.min(DESC_LINES, lines.size()); i++) {
            var line = lines.get(i);
            // Last visible line gets an ellipsis when the description is cut off
            if (i == DESC_LINES - 1 && lines.size() > DESC_LINES) {
                // The styled line is flattened to plain text, "…" is appended, and the result is
                // re-fitted so the ellipsis stays inside the width.
                line = class_2561.method_43470(Labels.fit(field_22793, flatten(line) + "\u2026", cx + cw - cx)).method_30937();
            }
            g.method_51430(field_22793, line, cx, 70 + i * 10, MUTED, false);
        }

        // The cost row sits at y 118. Quests draw their own requirement row instead and stop here.
        int py = 118;
        if (good.quest() != null) {
            drawQuest(g, good, cx, py);
            return;
        }
        int px = cx;
        // The coin price is skipped only for a zero-price good with extras, which shows as an
        // item-only trade. A free good with no extras still shows a price of 0.
        if (good.price() > 0 || good.extras().isEmpty()) {
            g.method_51427(new class_1799(GalaxyItems.HELLCOIN), px, py);
            String price = String.valueOf(good.price());
            g.method_51433(field_22793, price, px + 18, py + 4, PRICE, false);
            px += 22 + field_22793.method_1727(price);
        }
        for (HelsingShop.Extra extra : good.extras()) {
            // A "+" is drawn between parts only after something has already been placed on the
            // row.
            if (px > cx) {
                g.method_51433(field_22793, "+", px, py + 4, MUTED, false);
                px += 8;
            }
            class_1799 stack = new class_1799(extra.item().get(), extra.count());
            g.method_51427(stack, px, py);
            px += 18;
        }
    }

    private void drawQuest(class_332 g, HelsingShop.Good good, int x, int y) {
        int px = x;
        if (good.quest().kills() > 0) {
            // Progress is capped at the target: 13 kills against a target of 10 shows "10/10" in
            // GOOD colour.
            int done = Math.min(field_2797.killsToday(), good.quest().kills());
            String text = done + "/" + good.quest().kills();
            g.method_51427(good.icon(), px, y);
            g.method_51433(field_22793, text, px + 18, y + 4, done >= good.quest().kills() ? GOOD : TEXT, false);
            px += 22 + field_22793.method_1727(text);
        }
        for (HelsingShop.Extra extra : good.extras()) {
            class_1799 stack = new class_1799(extra.item().get(), extra.count());
            g.method_51427(stack, px, y);
            // Extras get their count overlay and a 20 px step, and then an arrow leads to the
            // reward.
            g.method_51431(field_22793, stack, px, y);
            px += 20;
        }
        g.method_51433(field_22793, "\u2192", px, y + 4, MUTED, false);
        px += 10;
        class_1799 reward = good.result().get();
        // The reward is drawn as a single-count stack with its count written beside it in PRICE
        // colour, rather than as an overlay.
        g.method_51427(new class_1799(reward.method_7909()), px, y);
        g.method_51433(field_22793, String.valueOf(reward.method_7947()), px + 18, y + 4, PRICE, false);
    }

    private static String flatten(class_5481 text) {
        StringBuilder out = new StringBuilder();
        // Copies only the code points and drops the styling, so the text can be measured and
        // fitted as a plain string.
        text.accept((i, style, cp) -> {
            out.appendCodePoint(cp);
            return true;
        });
        return out.toString();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (int i = 0; i < goods().size(); i++) {
            int tx = field_2776 + GX + (i % COLS) * PITCH;
            int ty = field_2800 + GY + (i / COLS) * ROW;
            if (mouseX >= tx && mouseX < tx + TILE_W && mouseY >= ty && mouseY < ty + TILE_H) {
                // Clicking the tile that is already selected still consumes the click, but plays
                // no sound and does not refresh the button.
                if (selected != i) {
                    selected = i;
                    updateBuy();
                    field_22787.method_1483().method_4873(class_1109.method_4757(class_3417.field_15015.comp_349(), 1.0f, 0.6f));
                }
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);
        // A tile tooltip takes precedence. Otherwise the 32x32 icon area on the card shows the
        // selected good's tooltip.
        for (int i = 0; i < goods().size(); i++) {
            int tx = field_2776 + GX + (i % COLS) * PITCH;
            int ty = field_2800 + GY + (i / COLS) * ROW;
            if (mouseX >= tx && mouseX < tx + TILE_W && mouseY >= ty && mouseY < ty + TILE_H) {
                tooltip(g, goods().get(i), mouseX, mouseY);
                return;
            }
        }
        int px = field_2776 + PX + 6;
        int py = field_2800 + PY + 6;
        if (mouseX >= px && mouseX < px + 32 && mouseY >= py && mouseY < py + 32) {
            tooltip(g, good(), mouseX, mouseY);
        }
    }

    private void tooltip(class_332 g, HelsingShop.Good good, int mx, int my) {
        // Plain item goods use the stack's own item tooltip. Cosmetics, bundles and quests show
        // their name plus a grey description wrapped at 200 px.
        if (good.cosmetic() == null && good.bundle() == null && good.quest() == null) {
            class_1799 stack = good.result().get();
            g.method_51437(field_22793, method_25408(field_22787, stack), stack.method_32347(), mx, my);
            return;
        }
        List<class_5481> lines = new ArrayList<>();
        lines.add(good.name().method_30937());
        lines.addAll(field_22793.method_1728(class_2561.method_43471(good.descKey()).method_27692(class_124.field_1080), 200));
        g.method_51447(field_22793, lines, mx, my);
    }
}
