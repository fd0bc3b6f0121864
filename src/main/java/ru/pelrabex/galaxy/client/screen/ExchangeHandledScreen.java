/*
 * A client screen for the exchange that shows the shown item's price graph or a market overview, a
 * card for that item or the city order, and the sell, sell-all and buy buttons. The background
 * pass (method_2389) paints the panel, slot squares, card backing and graph, while the foreground
 * pass (method_2388) draws the text and then calls buttons(), which rewrites every button label,
 * enabled flag and tooltip each frame from ExchangeClientState and the handler's shown and tray
 * stacks. Buy amounts come from a cached BuyPlan priced with ExchangeMarket.buyTotal over client
 * prices, and clicks only send payloads. All vertical positions come from handler.layout(), and
 * buttons() does nothing until method_25426 has created sellButton.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_5481;
import net.minecraft.class_7919;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.ExchangeMarket;
import ru.pelrabex.galaxy.block.ExchangePrices;
import ru.pelrabex.galaxy.client.ExchangeClientState;
import ru.pelrabex.galaxy.client.ExchangeSellPreview;
import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.net.ExchangeBuyPayload;
import ru.pelrabex.galaxy.net.ExchangePricesPayload;
import ru.pelrabex.galaxy.net.ExchangeSellAllPayload;
import ru.pelrabex.galaxy.net.ExchangeSellTrayPayload;
import ru.pelrabex.galaxy.screen.ExchangeLayout;
import ru.pelrabex.galaxy.screen.ExchangeScreenHandler;

/**
 * Экран биржи: график цены или обзор рынка, карточка выложенного товара, кнопки продажи и
 * покупки.
 */
@Environment(EnvType.CLIENT)
public class ExchangeHandledScreen extends class_465<ExchangeScreenHandler> {

    /**
     * Panel width; also sets the sell button width (WIDTH - 24) and right-aligns the balance and
     * percentage text (WIDTH - 10 - text width).
     */
    private static final int WIDTH = 256;

    // Вертикальные координаты и высота берутся из ExchangeLayout, общего с handler'ом. Здесь
    // лишь горизонтальные отступы.

    private static final int GRAPH_X = 10;
    /**
     * With GRAPH_X = 10 the graph ends at 246, leaving the same 10 px margin on the right of the
     * 256 px panel.
     */
    private static final int GRAPH_W = 236;

    /**
     * Left column of the item card and city order; the card name is fitted to INFO_X2 - INFO_X - 8
     * = 88 px so it does not run into the second column.
     */
    private static final int INFO_X = 56;
    private static final int INFO_X2 = 152;

    /**
     * Fixed buy amounts. One more button, the "max" button, follows them, so there are
     * BUY_AMOUNTS.length + 1 buy buttons.
     */
    private static final int[] BUY_AMOUNTS = {1, 16, 64};
    /**
     * Both the number of fixed amounts (3) and the index of the max button in buyButtons and
     * buyTips.
     */
    private static final int MAX = BUY_AMOUNTS.length;

    /**
     * Sets field_2792 and field_2779 to the panel size, which method_25426, method_2389 and
     * method_25394 read back to centre the panel.
     */
    public ExchangeHandledScreen(ExchangeScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.layout = handler.layout();
        this.field_2792 = WIDTH;
        this.field_2779 = layout.height();
        this.field_25269 = 47;
        // The inventory label is drawn at field_25269, field_25270, so putting it on statusY makes
        // the status line and the label share one spot; method_2388 skips the label while a status
        // is visible.
        this.field_25270 = layout.statusY();
    }

    /**
     * Shared with the handler, so slot positions and drawn squares use the same rows.
     */
    private final ExchangeLayout layout;
    private class_4185 sellButton;
    private class_4185 sellAllButton;
    private class_2561 sellTip;
    private class_2561 sellAllTip;
    private final List<class_4185> buyButtons = new ArrayList<>();
    /** Последняя подсказка каждой кнопки — чтобы не ставить её заново каждый кадр. */
    private final String[] buyTips = new String[MAX + 1];

    @Override
    protected void method_25426() {
        super.method_25426();
        // Centres the panel: for a 400 px wide window, x = (400 - 256) / 2 = 72.
        int x = (this.field_22789 - field_2792) / 2;
        int y = (this.field_22790 - field_2779) / 2;

        // The click sends an empty tray-sell payload; the label and enabled state set here are
        // overwritten every frame by buttons().
        sellButton = class_4185.method_46430(
                        class_2561.method_43471("galaxy.exchange.sell"),
                        b -> ClientPlayNetworking.send(new ExchangeSellTrayPayload()))
                .method_46434(x + 12, y + layout.sellY(), WIDTH - 24, 18)
                .method_46431();
        method_37063(sellButton);

        // Подписи и подсказки кнопок покупки обновляются каждый кадр в buttons().

        buyButtons.clear();
        // Cleared together with the list so that, if method_25426 runs again, setBuyTip does not
        // skip the new buttons because a stale string still matches.
        Arrays.fill(buyTips, null);
        class_2561 maxText = class_2561.method_43471("galaxy.exchange.buy_max");
        // Width of the max button: label width plus 10, clamped to 28..48. A 22 px label gives 32;
        // a 50 px label gives 48.
        int maxWidth = Math.max(28, Math.min(48, field_22793.method_27525(maxText) + 10));
        // Holds an (x offset, width) pair per button, read as row[i * 2] and row[i * 2 + 1].
        int[] row = ExchangeLayout.buyRow(maxWidth);
        for (int i = 0; i <= MAX; i++) {
            // A copy of i, because the click lambda needs an effectively final value.
            int index = i;
            class_2561 label = i == MAX ? maxText : class_2561.method_43470(String.valueOf(BUY_AMOUNTS[i]));
            class_4185 b = class_4185.method_46430(label, b2 -> buy(index))
                    .method_46434(x + row[i * 2], y + layout.buyY(), row[i * 2 + 1], 18)
                    .method_46431();
            buyButtons.add(b);
            method_37063(b);
        }

        // Opens ExchangeScreen, handing it this screen.
        method_37063(class_4185.method_46430(
                        class_2561.method_43471("galaxy.exchange.all_prices"),
                        b -> this.field_22787.method_1507(new ExchangeScreen(this)))
                .method_46434(x + 12, y + layout.allPricesY(), 70, 18)
                .method_46431());

        // Placed right of the 70 px all-prices button with a 4 px gap; width 256 - 24 - 74 = 158
        // puts its right edge at x + 244, the same as the sell button's.
        sellAllButton = class_4185.method_46430(
                        class_2561.method_43471("galaxy.exchange.sell_all_idle"),
                        b -> ClientPlayNetworking.send(new ExchangeSellAllPayload()))
                .method_46434(x + 12 + 70 + 4, y + layout.allPricesY(), WIDTH - 24 - 70 - 4, 18)
                .method_46431();
        method_37063(sellAllButton);

        // Dropped so that setTip applies the first tooltip to the newly created buttons instead of
        // comparing against text from earlier buttons.
        sellTip = null;
        sellAllTip = null;
    }

    /**
     * Sends a buy request for the shown item. With a plan for that item whose max is 10, the 16
     * and 64 buttons and the max button all send 10. Without a matching plan, fixed buttons send
     * their full amount and the max button sends nothing. Nothing is sent when the slot is empty
     * or the amount works out to 0.
     */
    private void buy(int index) {
        class_1799 shown = this.field_2797.shown();
        if (shown.method_7960()) {
            return;
        }
        int amount;
        if (index < MAX) {
            BuyPlan buy = plan;
            // A fixed amount is cut down to the plan's max, matching the count shown on the button.
            amount = buy != null && buy.item() == shown.method_7909()
                    ? Math.min(BUY_AMOUNTS[index], buy.max()) : BUY_AMOUNTS[index];
        } else {
            // «Макс» — ровно то, что посчитал план для этого товара.
            BuyPlan buy = plan;
            amount = buy != null && buy.item() == shown.method_7909() ? buy.max() : 0;
        }
        if (amount > 0) {
            ClientPlayNetworking.send(new ExchangeBuyPayload(
                    class_7923.field_41178.method_10221(shown.method_7909()).toString(), amount));
        }
    }

    /**
     * Looks up the quote by the shown item's registry id string. It returns null for an empty
     * slot; otherwise it returns whatever ExchangeClientState.quote gives, and callers treat null
     * as "no quote".
     */
    private ExchangePricesPayload.Quote shownQuote() {
        class_1799 shown = this.field_2797.shown();
        return shown.method_7960() ? null
                : ExchangeClientState.quote(class_7923.field_41178.method_10221(shown.method_7909()).toString());
    }

    /**
     * Background pass: panel fill and border, four tray squares, 36 inventory squares, the card
     * backing, and finally the graph, which paints over the graph area.
     */
    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int x = (this.field_22789 - field_2792) / 2;
        int y = (this.field_22790 - field_2779) / 2;

        context.method_25294(x, y, x + field_2792, y + field_2779, 0xFF101010);
        context.method_49601(x, y, field_2792, field_2779, 0xFFB8862B);

        // 4 слота продажи, 3 ряда инвентаря, хотбар
        for (int i = 0; i < 4; i++) {
            // A 2×2 tray: i % 2 picks the column and i / 2 the row, so i = 3 sits 18 px right and
            // 18 px down.
            int sx = x + 12 + (i % 2) * 18;
            int sy = y + layout.trayY() + (i / 2) * 18;
            context.method_25294(sx - 1, sy - 1, sx + 17, sy + 17, 0xFF8B8B8B);
            context.method_49601(sx - 1, sy - 1, 18, 18, 0xFF2A2A30);
        }
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 9; column++) {
                int sx = x + 47 + column * 18;
                // Rows 0–2 step 18 px from playerY; row 3 is placed separately at hotbarY.
                int sy = y + (row == 3 ? layout.hotbarY() : layout.playerY() + row * 18);
                context.method_25294(sx - 1, sy - 1, sx + 17, sy + 17, 0xFF8B8B8B);
                context.method_49601(sx - 1, sy - 1, 18, 18, 0xFF2A2A30);
            }
        }

        // карточка товара
        context.method_25294(x + INFO_X - 4, y + layout.trayY() - 1,
                x + WIDTH - 12, y + layout.trayY() - 1 + 4 * 9, 0xFF171719);

        graph(context, x, y);
    }

    /**
     * График. Линия — история цены плюс её текущее значение, последняя точка всегда на правом
     * краю. Под линией — заливка полупрозрачной краской того же цвета.
     */
    private void graph(class_332 context, int x, int y) {
        // Coordinates are moved to the graph's top-left before the frame is drawn; everything
        // below is relative to that corner.
        int graphH = layout.graphH();
        x += GRAPH_X;
        y += layout.graphY();
        context.method_25294(x, y, x + GRAPH_W, y + graphH, 0xFF181818);
        context.method_49601(x, y, GRAPH_W, graphH, 0xFF3A3A44);

        ExchangePricesPayload.Quote quote = shownQuote();
        // Without a quote, the graph area is given to the market overview.
        if (quote == null) {
            overview(context, x, y);
            return;
        }
        // History is copied and the current sell price appended, so the last point is always the
        // live price. An empty history leaves one point and shows the no-graph text.
        List<Double> line = new ArrayList<>(quote.history());
        line.add(quote.sell());
        if (line.size() < 2) {
            context.method_51439(field_22793, class_2561.method_43471("galaxy.exchange.no_graph"),
                    x + 6, y + graphH / 2 - 4, 0xFF777777, false);
            return;
        }

        double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
        for (double value : line) {
            lo = Math.min(lo, value);
            hi = Math.max(hi, value);
        }
        // A flat line (hi == lo) uses a span of 1, which avoids dividing by zero; every point then
        // lands on plotBottom.
        double span = hi - lo <= 0 ? 1 : hi - lo;
        // The colour compares only the last and first points, and an equal pair counts as rising.
        boolean up = line.get(line.size() - 1) >= line.get(0);
        int colour = up ? GREEN : RED;
        int fill = up ? 0x3377DD77 : 0x33FF7777;

        int plotLeft = x + 2, plotRight = x + GRAPH_W - 3;
        int plotTop = y + 4, plotBottom = y + graphH - 4;

        int prevX = -1, prevY = -1;
        for (int i = 0; i < line.size(); i++) {
            // Points are spread evenly over the plot width: with 4 points, plotRight - plotLeft =
            // 231 puts i = 1 at +77. The earlier size check keeps the divisor at 1 or more.
            int px = plotLeft + (plotRight - plotLeft) * i / (line.size() - 1);
            // Screen y grows downward, so hi maps to plotTop and lo to plotBottom.
            int py = plotBottom - (int) ((plotBottom - plotTop) * (line.get(i) - lo) / span);
            if (prevX >= 0) {
                // заливка столбиком под сегментом
                for (int cx = prevX; cx <= px; cx++) {
                    // Linear interpolation between the two points for this column. Math.max(1,
                    // ...) guards two points that share an x.
                    int cy = prevY + (py - prevY) * (cx - prevX) / Math.max(1, (px - prevX));
                    // Each one-pixel column is filled from the segment down to the plot bottom.
                    context.method_25294(cx, cy, cx + 1, plotBottom + 1, fill);
                }
                // The line is drawn after its fill so the fill cannot cover it.
                drawLine(context, prevX, prevY, px, py, colour);
            }
            prevX = px;
            prevY = py;
        }
        // метка последней цены
        context.method_25294(prevX - 1, prevY - 1, prevX + 2, prevY + 2, 0xFFFFFFFF);

        // масштаб
        String hiText = ExchangeMovers.money(hi);
        String loText = ExchangeMovers.money(lo);
        // Right-aligned scale: hi at the top edge and lo near the bottom.
        context.method_51433(field_22793, hiText, x + GRAPH_W - 3 - field_22793.method_1727(hiText),
                y + 2, 0xFF777777, false);
        context.method_51433(field_22793, loText, x + GRAPH_W - 3 - field_22793.method_1727(loText),
                y + graphH - 10, 0xFF777777, false);
    }

    /** Обзор рынка вместо графика, когда товар не выбран. */
    private void overview(class_332 context, int x, int y) {
        // Top risers and fallers from the whole board, 2 each in the compact layout and 3
        // otherwise.
        Map<String, ExchangePricesPayload.Quote> board = ExchangeClientState.board();
        // В компактной раскладке по два товара в ряду, иначе по три.
        int count = layout.compact() ? 2 : 3;
        List<ExchangeMovers.Mover> up = ExchangeMovers.top(board, true, count);
        List<ExchangeMovers.Mover> down = ExchangeMovers.top(board, false, count);
        // Only when both lists are empty is the quiet text shown.
        if (up.isEmpty() && down.isEmpty()) {
            context.method_51439(field_22793, class_2561.method_43471("galaxy.exchange.quiet"),
                    x + 6, y + layout.graphH() / 2 - 4, 0xFF777777, false);
            return;
        }
        if (layout.compact()) {
            // оба ряда в одну строку, вместо подписей — две стрелки
            int iconY = y + (layout.graphH() - 16) / 2;
            int right = x + GRAPH_W - 4;
            // The falling row starts 6 px after the rising row ended and shares the same right
            // limit, so it may fit fewer items or none.
            int cursor = drawMovers(context, class_2561.method_43470("\u2191"), up,
                    x + 6, iconY, GREEN, right);
            drawMovers(context, class_2561.method_43470("\u2193"), down, cursor + 6, iconY, RED, right);
            return;
        }
        drawMovers(context, class_2561.method_43471("galaxy.exchange.gainers"), up,
                x + 6, y + 6, GREEN, x + GRAPH_W - 4);
        drawMovers(context, class_2561.method_43471("galaxy.exchange.losers"), down,
                x + 6, y + 28, RED, x + GRAPH_W - 4);
    }

    /**
     * Подпись и иконки ряда рынка. Товары, которые не влезают до right, не рисуются. Возвращает
     * x, где ряд кончился.
     */
    private int drawMovers(class_332 context, class_2561 label, List<ExchangeMovers.Mover> movers,
                           int x, int y, int colour, int right) {
        // Draws the label, then places items left to right until the next one would pass right,
        // and returns the end x.
        context.method_51439(field_22793, label, x, y + 4, colour, false);
        int cursor = x + field_22793.method_27525(label) + 6;
        for (ExchangeMovers.Mover mover : movers) {
            String text = ExchangeMovers.percent(mover.change());
            // Each item needs 18 px for its icon plus its percentage text, then an 8 px gap.
            int width = 18 + field_22793.method_1727(text);
            if (cursor + width > right) {
                // Stops at the first item that does not fit; later, narrower items are not tried.
                break;
            }
            context.method_51427(new class_1799(mover.item()), cursor, y);
            context.method_51433(field_22793, text, cursor + 18, y + 4, ExchangeMovers.colour(mover.change()), false);
            cursor += width + 8;
        }
        return cursor;
    }

    /**
     * Steps along the longer axis. From (0,0) to (10,3) there are 10 steps, and i = 5 gives (5,1)
     * by integer division. A zero-length segment has steps = 0, and Math.max(1, steps) draws a
     * single pixel.
     */
    private static void drawLine(class_332 context, int x1, int y1, int x2, int y2, int colour) {
        // Отрезок пикселями с равным шагом по большей из двух осей.
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        for (int i = 0; i <= steps; i++) {
            int px = x1 + (x2 - x1) * i / Math.max(1, steps);
            int py = y1 + (y2 - y1) * i / Math.max(1, steps);
            context.method_25294(px, py, px + 1, py + 1, colour);
        }
    }

    /**
     * Foreground pass. Its coordinates omit the x, y panel offset that the background adds. It
     * also drives the per-frame button update at its end.
     */
    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        double balance = GalaxyClientState.state().exchangeCurrency();
        context.method_51439(field_22793, this.field_22785, 10, layout.titleY(), 0xFFD700, false);

        String wallet = class_2561.method_43469("galaxy.exchange.balance", ExchangeMovers.money(balance)).getString();
        context.method_51433(field_22793, wallet, WIDTH - 10 - field_22793.method_1727(wallet),
                layout.titleY(), 0xFFFFFFFF, false);

        ExchangePricesPayload.Quote quote = shownQuote();

        // A negative graphTitleY means the layout has no graph title row.
        if (layout.graphTitleY() >= 0) {
            context.method_51439(field_22793, class_2561.method_43471("galaxy.exchange.graph_title"), GRAPH_X,
                    layout.graphTitleY(), 0xFF9A9A9A, false);
            if (quote != null && quote.hasChange()) {
                String change = ExchangeMovers.percent(quote.change());
                context.method_51433(field_22793, change, WIDTH - 10 - field_22793.method_1727(change),
                        layout.graphTitleY(), ExchangeMovers.colour(quote.change()), false);
            }
        } else if (quote != null && quote.hasChange()) {
            // Без строки заголовка графика процент рисуется поверх самого графика.
            String change = ExchangeMovers.percent(quote.change());
            // Puts the change percentage 3 px inside the graph's corner, on a dark backing box
            // sized to the text.
            int x = GRAPH_X + 3, y = layout.graphY() + 3;
            context.method_25294(x - 1, y - 1, x + field_22793.method_1727(change) + 1, y + 8, 0xD0181818);
            context.method_51433(field_22793, change, x, y, ExchangeMovers.colour(quote.change()), false);
        }
        // The totals row is drawn only when the layout gives it a non-negative y.
        if (layout.totalsY() >= 0) {
            context.method_51439(field_22793, marketLine(), GRAPH_X, layout.totalsY(), 0xFFCCCCCC, false);
        }

        // пока виден статус, подпись инвентаря на его месте не рисуется
        if (statusView() == null) {
            context.method_51439(field_22793, this.field_29347, field_25269, field_25270, 0xFF9A9A9A, false);
        }
        int row = layout.trayY();
        // The right column shows the card when a quote exists, otherwise the city order, otherwise
        // the wrapped put-here hint, 10 px per line.
        if (quote == null) {
            // Товар не выложен — городской приказ, если он есть, иначе подсказка.
            if (!cityOrder(context, row)) {
                for (class_5481 line : field_22793.method_1728(class_2561.method_43471("galaxy.exchange.put_here"), WIDTH - 70)) {
                    context.method_51430(field_22793, line, INFO_X, row, 0xFF8A8A8A, false);
                    row += 10;
                }
            }
        } else {
            card(context, quote, row);
        }
        context.method_51439(field_22793, class_2561.method_43471("galaxy.exchange.buy_label"), 12, layout.buyY() + 5, 0xFF9A9A9A, false);

        // Button state is refreshed here every frame with the same quote and balance used for the
        // text above.
        buttons(quote, balance);
    }

    /** Сводка рынка одной строкой: число товаров и объём. */
    private class_2561 marketLine() {
        // Goods count and volume over the whole board, each in compact form.
        Map<String, ExchangePricesPayload.Quote> board = ExchangeClientState.board();
        return class_2561.method_43469("galaxy.exchange.market_line",
                ExchangeMovers.compact(ExchangeMovers.goods(board)),
                ExchangeMovers.compact(ExchangeMovers.volume(board)));
    }

    /**
     * Правая колонка без выложенного товара: городской приказ или время до следующего. «Моя
     * норма» подсвечена красным, когда она исчерпана. Возвращает false, если предмет приказа
     * неизвестен — тогда колонка остаётся под подсказку.
     */
    private boolean cityOrder(class_332 context, int row) {
        // Returns true whenever it drew something. Idle orders always draw and return true; active
        // orders return false only if their item id cannot be resolved.
        ExchangePricesPayload.Event event = ExchangeClientState.event();
        if (!event.active()) {
            context.method_51439(field_22793, class_2561.method_43471("galaxy.exchange.order.idle")
                    .method_27692(class_124.field_1067), INFO_X, row, 0xFF9A9A9A, false);
            // A non-positive wait shows the soon text instead of a countdown.
            long wait = event.nextAt() - System.currentTimeMillis();
            class_2561 when = wait > 0
                    ? class_2561.method_43469("galaxy.exchange.order.idle_in", timeLeft(event.nextAt()))
                    : class_2561.method_43471("galaxy.exchange.order.idle_soon");
            for (class_5481 line : field_22793.method_1728(when, WIDTH - 70)) {
                // The row advances before each line, so the first wrapped line sits 10 px under
                // the title.
                row += 10;
                context.method_51430(field_22793, line, INFO_X, row, 0xFF8A8A8A, false);
            }
            return true;
        }
        // method_12829 may yield null for an id it cannot parse; that and class_1802.field_8162
        // both leave the column to the hint.
        class_2960 id = class_2960.method_12829(event.itemId());
        class_1792 item = id == null ? null : class_7923.field_41178.method_10223(id);
        if (item == null || item == class_1802.field_8162) {
            return false;
        }
        context.method_51439(field_22793, class_2561.method_43471("galaxy.exchange.order.title")
                .method_27692(class_124.field_1067), INFO_X, row, GOLD, false);

        context.method_51427(new class_1799(item), INFO_X, row + 11);
        String name = Labels.fit(field_22793, ExchangeMovers.name(item), WIDTH - 90);
        context.method_51433(field_22793, name, INFO_X + 20, row + 10, 0xFFFFFFFF, false);

        // The own-share line turns red once mineLeft drops to 0 or below.
        context.method_51439(field_22793, class_2561.method_43469("galaxy.exchange.order.mine",
                        ExchangeMovers.money(event.mineLeft())), INFO_X + 20, row + 20,
                event.mineLeft() <= 0 ? RED : 0xFF8A8A8A, false);
        context.method_51439(field_22793, class_2561.method_43469("galaxy.exchange.order.left",
                        ExchangeMovers.money(event.poolLeft()), timeLeft(event.endsAt())),
                INFO_X, row + 30, 0xFFCCCCCC, false);
        return true;
    }

    /** Сколько осталось до момента — минутами, когда их мало, часами, когда много. */
    private static class_2561 timeLeft(long endsAt) {
        // Remaining whole minutes, floored and never negative. 135 minutes gives the hours form
        // with 2 and 15; 59 minutes 59 seconds gives 59; a past moment gives 0.
        long minutes = Math.max(0, endsAt - System.currentTimeMillis()) / 60_000;
        return minutes >= 60
                ? class_2561.method_43469("galaxy.exchange.order.hm", minutes / 60, minutes % 60)
                : class_2561.method_43469("galaxy.exchange.order.m", minutes);
    }

    /** Карточка выложенного товара справа от слотов продажи. */
    private void card(class_332 context, ExchangePricesPayload.Quote quote, int row) {
        // Reads the shown stack directly; the caller passes a non-null quote, which shownQuote
        // only produces for a non-empty stack.
        class_1799 shown = this.field_2797.shown();
        String name = Labels.fit(field_22793, ExchangeMovers.name(shown.method_7909()), INFO_X2 - INFO_X - 8);
        context.method_51439(field_22793, class_2561.method_43470(name)
                .method_27692(class_124.field_1067), INFO_X, row, 0xFFFFFFFF, false);

        // Пометка городской закупки рядом с именем, если приказ на этот самый товар.
        ExchangePricesPayload.Event event = ExchangeClientState.event();
        // Compares the shown item's registry id string with the event's itemId exactly.
        if (event.active() && class_7923.field_41178.method_10221(shown.method_7909()).toString().equals(event.itemId())) {
            context.method_51439(field_22793, class_2561.method_43471("galaxy.exchange.card.event"),
                    INFO_X + field_22793.method_1727(name) + 6, row, GOLD, false);
        }

        // лимит продажи: сколько ещё осталось из limit
        if (quote.limit() > 0) {
            context.method_51439(field_22793, class_2561.method_43469("galaxy.exchange.card.limit",
                            Math.max(0, quote.left()), quote.limit()), INFO_X2, row,
                    quote.left() == 0 ? RED : 0xFF6E6E7A, false);
        }

        String sell = class_2561.method_43469("galaxy.exchange.tip.sell", ExchangeMovers.money(quote.sell()))
                .getString();
        context.method_51433(field_22793, sell, INFO_X, row + 12, 0xFFAAFFAA, false);
        // The trend arrow follows the sell text 3 px to the right; a zero trend draws no arrow.
        if (quote.trend() != 0) {
            boolean up = quote.trend() > 0;
            context.method_51433(field_22793, up ? "\u2191" : "\u2193",
                    INFO_X + field_22793.method_1727(sell) + 3, row + 12,
                    up ? GREEN : RED, false);
        }
        context.method_51439(field_22793, class_2561.method_43469("galaxy.exchange.tip.buy", ExchangeMovers.money(quote.buy())),
                INFO_X2, row + 12, GOLD, false);

        // Запас: зелёный, когда достигнута насыщенность, иначе красный. Полоса — доля запаса от
        // насыщенности.
        int stockColour = quote.stock() >= quote.saturation() ? GREEN : RED;
        context.method_51439(field_22793, class_2561.method_43469("galaxy.exchange.card.stock",
                ExchangeMovers.compact(quote.stock())), INFO_X, row + 24, stockColour, false);
        int bar = 84;
        int barTop = row + 33;
        context.method_25294(INFO_X, barTop, INFO_X + bar, barTop + 2, 0xFF2A2A30);
        // Fill length: stock 30 with saturation 120 gives 84 × 0.25 = 21 px. Stock above
        // saturation caps at 84, and a saturation of 0 or less is treated as 1.
        int filled = (int) (bar * Math.min(1, quote.stock() / (double) Math.max(1, quote.saturation())));
        context.method_25294(INFO_X, barTop, INFO_X + filled, barTop + 2, stockColour);
        context.method_51439(field_22793, class_2561.method_43469("galaxy.exchange.card.volume",
                ExchangeMovers.compact(quote.volume())), INFO_X2, row + 24, 0xFFBBBBBB, false);
    }

    /** Подписи, доступность и подсказки кнопок продажи и покупки — каждый кадр. */
    private void buttons(ExchangePricesPayload.Quote quote, double balance) {
        // Null until method_25426 has run.
        if (sellButton == null) {
            return;
        }
        // A preview of what the current tray would sell, giving pieces, total, fees and whether a
        // limit applies.
        ExchangeSellPreview tray = new ExchangeSellPreview().tray(this.field_2797.tray());
        boolean anything = !this.field_2797.shown().method_7960();
        // Three cases. An item with pieces to sell gives an enabled count-and-total label. An item
        // whose pieces were all cut by the limit gives a disabled limit-reached label with the
        // reset time. Otherwise the plain label stays disabled.
        if (anything && (tray.pieces() != 0 || tray.limited())) {
            if (tray.pieces() == 0) {
                sellButton.method_25355(class_2561.method_43469("galaxy.exchange.sell_limit_reached",
                        ExchangeMarket.limitResetIn(System.currentTimeMillis())));
                sellButton.field_22763 = false;
            } else {
                sellButton.method_25355(class_2561.method_43469("galaxy.exchange.sell_tray",
                        tray.pieces(), ExchangeMovers.money(tray.total())));
                sellButton.field_22763 = true;
            }
        } else {
            sellButton.method_25355(class_2561.method_43471("galaxy.exchange.sell"));
            sellButton.field_22763 = false;
        }
        // The limit note appears only when some pieces still sell; a fee line is added on a new
        // line when fees are positive, alone or after the note.
        class_2561 sellTipText = tray.limited() && tray.pieces() > 0
                ? class_2561.method_43469("galaxy.exchange.sell_limited",
                ExchangeMarket.limitResetIn(System.currentTimeMillis()))
                : null;
        if (tray.pieces() > 0 && tray.fees() > 0) {
            class_2561 feeLine = feeLine(tray.fees());
            sellTipText = sellTipText == null ? feeLine
                    : sellTipText.method_27661().method_27693("\n").method_10852(feeLine);
        }
        setTip(sellButton, sellTipText, true);
        sellAll(anything);

        // пока город скупает этот товар, покупка у биржи закрыта
        ExchangePricesPayload.Event event = ExchangeClientState.event();
        class_1792 shown = this.field_2797.shown().method_7909();
        // ExchangeMarket.eventCovers decides whether the active city order includes the shown
        // item.
        boolean cityBuying = anything && event.active() && ExchangeMarket.eventCovers(event.itemId(), shown);
        class_2561 closed = null;
        if (cityBuying) {
            // If the event id does not resolve to an item, the closed message names the raw id
            // string instead.
            class_2960 wantedId = class_2960.method_12829(event.itemId());
            class_1792 wanted = wantedId == null ? null : class_7923.field_41178.method_10223(wantedId);
            closed = class_2561.method_43469("galaxy.exchange.event_closed",
                    wanted == null ? class_2561.method_43470(event.itemId())
                            : class_2561.method_43471(wanted.method_7876()));
        }
        boolean sellOnly = shown != null && ExchangePrices.sellOnly(shown);
        // A plan is built only with a quote for an item that is not sell-only. Without one, every
        // buy button below gets its plain label, is disabled, and carries the sell-only tip, or no
        // tip when the item is not sell-only.
        BuyPlan buy = quote != null && !sellOnly ? plan(shown, quote, balance) : null;
        class_2561 sellOnlyTip = sellOnly
                ? class_2561.method_43469("galaxy.exchange.sell_only", class_2561.method_43471(shown.method_7876()))
                : null;
        for (int i = 0; i <= MAX; i++) {
            class_4185 button = buyButtons.get(i);
            if (buy == null) {
                button.method_25355(i == MAX ? class_2561.method_43471("galaxy.exchange.buy_max")
                        : class_2561.method_43470(String.valueOf(BUY_AMOUNTS[i])));
                button.field_22763 = false;
                setBuyTip(i, sellOnlyTip);
                continue;
            }
            // With a plan max of 40, the buttons get 1, 16 and 40, and the 64 button turns yellow
            // with "40 · cost(40)". The max button keeps its plain label whatever count it holds.
            int count = i == MAX ? buy.max() : Math.min(BUY_AMOUNTS[i], buy.max());
            if (i == MAX) {
                button.method_25355(class_2561.method_43471("galaxy.exchange.buy_max"));
            } else if (count > 0 && count != BUY_AMOUNTS[i]) {
                // урезанная партия — жёлтым
                button.method_25355(class_2561.method_43470(count + " \u00b7 "
                        + ExchangeLayout.buttonMoney(buy.cost(count))).method_27692(class_124.field_1054));
            } else {
                int amount = BUY_AMOUNTS[i];
                button.method_25355(class_2561.method_43470(amount + " \u00b7 "
                        + ExchangeLayout.buttonMoney(buy.cost(amount))));
            }
            // Enabled only for a positive count while the city is not buying this item; during a
            // city order the closed message replaces every tooltip.
            button.field_22763 = !cityBuying && count > 0;
            setBuyTip(i, cityBuying ? closed : buyTip(i, count, buy, balance));
        }
    }

    /** Подсказка кнопки покупки: что купится, за сколько и что ограничило партию. */
    private class_2561 buyTip(int index, int count, BuyPlan buy, double balance) {
        // For a zero count the tip blames stock when stock is 0 or less, otherwise money, quoting
        // the price of one piece against the balance.
        if (count <= 0) {
            return buy.stock() <= 0 ? class_2561.method_43471("galaxy.exchange.buy_none_stock")
                    : class_2561.method_43469("galaxy.exchange.buy_none_money",
                    ExchangeMovers.money(buy.cost(1)), ExchangeMovers.money(balance));
        }
        // A full fixed amount needs no reason line.
        if (index < MAX && count == BUY_AMOUNTS[index]) {
            return class_2561.method_43469("galaxy.exchange.buy_tip",
                    count, ExchangeMovers.money(buy.cost(count)));
        }
        class_2561 head = index == MAX
                ? class_2561.method_43469("galaxy.exchange.buy_tip_max",
                count, ExchangeMovers.money(buy.cost(count)))
                : class_2561.method_43469("galaxy.exchange.buy_tip_partial",
                BUY_AMOUNTS[index], count, ExchangeMovers.money(buy.cost(count)));
        // The grey reason line follows the plan's limit; for the max button a stock limit reads as
        // "all stock".
        class_2561 why = switch (buy.limit()) {
            case STOCK -> index == MAX ? class_2561.method_43471("galaxy.exchange.buy_why_all_stock")
                    : class_2561.method_43469("galaxy.exchange.buy_why_stock", buy.stock());
            case MONEY -> class_2561.method_43469("galaxy.exchange.buy_why_money", ExchangeMovers.money(balance));
            case CAP -> class_2561.method_43471("galaxy.exchange.buy_why_cap");
        };
        return head.method_27661().method_27693("\n")
                .method_10852(why.method_27661().method_27692(class_124.field_1080));
    }

    /**
     * Cache for plan(): reused while the item identity, ExchangeClientState.version() and balance
     * all match. Because plan starts null, the first call always computes.
     */
    private BuyPlan plan;
    private class_1792 planItem;
    private int planVersion = -1;
    private double planBalance = Double.NaN;

    /**
     * Сколько реально можно купить и почём. Цена считается для каждого количества кнопок
     * отдельно, а не умножением одной цены.
     */
    @Environment(EnvType.CLIENT)
    private record BuyPlan(class_1792 item, int stock, int max, Limit limit,
                           double[] costs, int[] counts) {
        /** Цена партии: из посчитанных заранее, иначе заново. */
        double cost(int count) {
            // Linear lookup over the precomputed counts; the first match wins. 1 appears twice
            // with the same price, which is harmless. Any other count is priced afresh.
            for (int i = 0; i < counts.length; i++) {
                if (counts[i] == count) {
                    return costs[i];
                }
            }
            return price(item, count);
        }
    }

    /**
     * STOCK when stock is below the cap, CAP when the cap is reached first, MONEY when the balance
     * cut the amount down.
     */
    @Environment(EnvType.CLIENT)
    private enum Limit { STOCK, MONEY, CAP }

    /**
     * Minimum life of a short status before fading starts.
     */
    private static final long STATUS_MS = 5_000L;
    private static final long STATUS_FADE_MS = 1_000L;
    /** Сколько сообщение стоит, прежде чем поедет — чтобы его успели прочитать. */
    private static final long STATUS_HOLD_MS = 1_200L;
    /** Скорость бега, пиксели в миллисекунду. */
    private static final double STATUS_SPEED = 0.04;
    /** Сколько строка ещё стоит, доехав до конца. */
    private static final long STATUS_TAIL_MS = 1_500L;
    /**
     * Same values as GRAPH_X and GRAPH_W, so the status box lines up with the graph.
     */
    private static final int STATUS_X = 10;
    private static final int STATUS_W = 236;
    private static final int GREEN = 0xFF77DD77;
    private static final int RED = 0xFFFF7777;
    private static final int GOLD = 0xFFFFCC66;

    /**
     * Passes the client's sell prices and basket as functions, so client-side totals follow the
     * same formula as ExchangeMarket.buyTotal.
     */
    private static double price(class_1792 item, int count) {
        // та же ExchangeMarket.buyTotal, по клиентским ценам
        return ExchangeMarket.buyTotal(item, count,
                ExchangeClientState::sellPrice, ExchangeClientState::basket);
    }

    private BuyPlan plan(class_1792 item, ExchangePricesPayload.Quote quote, double balance) {
        int version = ExchangeClientState.version();
        // NaN never equals anything, and -1 is the unset version; both only matter once plan is
        // non-null.
        if (plan != null && planItem == item && planVersion == version && planBalance == balance) {
            return plan;
        }
        int cap = item.method_7882() * 36;
        int stock = Math.max(0, quote.stock());
        // The upper bound is the smaller of stock (clamped at 0) and the cap.
        int max = Math.min(stock, cap);
        Limit limit = stock < cap ? Limit.STOCK : Limit.CAP;
        // The search runs only when the whole bound is unaffordable. With max 64 and up to 20
        // affordable, mid goes 32, 16, 24, 20, 22, 21 and ends at 20. If even one piece is
        // unaffordable, max becomes 0 with limit MONEY.
        if (max > 0 && price(item, max) > balance) {
            // цена растёт с количеством нелинейно — наибольшее доступное ищем двоичным поиском
            int low = 0, high = max;
            while (low < high) {
                // Rounding the midpoint up keeps the loop moving when low and high differ by one;
                // with (low + high) / 2 and low = mid the loop would never end.
                int mid = (low + high + 1) / 2;
                if (price(item, mid) <= balance) {
                    low = mid;
                } else {
                    high = mid - 1;
                }
            }
            max = low;
            limit = Limit.MONEY;
        }
        // Layout is {1, 16, 64, max, 1}, matching what cost() looks up: the fixed amounts, the
        // max, and a single piece for the money tip.
        int[] counts = new int[BUY_AMOUNTS.length + 2];
        double[] costs = new double[counts.length];
        for (int i = 0; i < BUY_AMOUNTS.length; i++) {
            counts[i] = BUY_AMOUNTS[i];
        }
        counts[BUY_AMOUNTS.length] = max;
        counts[BUY_AMOUNTS.length + 1] = 1;
        for (int i = 0; i < counts.length; i++) {
            // A count of 0 (max can be 0) is given cost 0 without calling price.
            costs[i] = counts[i] > 0 ? price(item, counts[i]) : 0;
        }
        // Stores the plan along with the key it was built for.
        plan = new BuyPlan(item, stock, max, limit, costs, counts);
        planItem = item;
        planVersion = version;
        planBalance = balance;
        return plan;
    }

    /** Кнопка «Продать всё»: выложенный товар вместе с таким же из инвентаря. */
    private void sellAll(boolean anything) {
        // Null until method_25426 has run.
        if (sellAllButton == null) {
            return;
        }
        // With nothing shown, or no field_22787 or field_1724 to count from, the button is idle
        // and disabled with the hint tip.
        if (!anything || this.field_22787 == null || this.field_22787.field_1724 == null) {
            sellAllButton.method_25355(class_2561.method_43471("galaxy.exchange.sell_all_idle"));
            sellAllButton.field_22763 = false;
            setTip(sellAllButton, class_2561.method_43471("galaxy.exchange.sell_all_hint"), false);
            return;
        }
        class_1792 item = this.field_2797.shown().method_7909();
        ExchangeSellPreview all = new ExchangeSellPreview();
        int have = 0;
        // Sums every count that sellAllCounts yields and feeds each into the preview. have is
        // everything on offer, so have - pieces is what the limit blocks: 200 offered with 150
        // selling leaves 50.
        for (int count : ExchangeSellPreview.sellAllCounts(this.field_22787.field_1724, this.field_2797.tray(), item)) {
            have += count;
            all.sell(item, count);
        }

        class_2561 resetIn = ExchangeMarket.limitResetIn(System.currentTimeMillis());
        // No piece sells. The tip says whether the limit is the cause or nothing is available.
        if (all.pieces() == 0) {
            sellAllButton.method_25355(class_2561.method_43471("galaxy.exchange.sell_all_idle"));
            sellAllButton.field_22763 = false;
            setTip(sellAllButton, all.limited()
                    ? class_2561.method_43469("galaxy.exchange.sell_limit_reached", resetIn)
                    : class_2561.method_43471("galaxy.exchange.sell_all_hint"), false);
            return;
        }
        // The label uses compact counts and short money; the tip gives the item name, exact pieces
        // and full total.
        sellAllButton.method_25355(class_2561.method_43469("galaxy.exchange.sell_all",
                ExchangeMovers.compact(all.pieces()), ExchangeMovers.shortMoney(all.total())));
        sellAllButton.field_22763 = true;
        class_2561 tip = class_2561.method_43469("galaxy.exchange.sell_all_tip",
                class_2561.method_43471(item.method_7876()),
                all.pieces(), ExchangeMovers.money(all.total()));
        if (all.limited()) {
            // сколько не продастся из-за лимита и когда он сбросится
            tip = tip.method_27661().method_27693("\n").method_10852(class_2561.method_43469(
                    "galaxy.exchange.sell_all_limit", have - all.pieces(), resetIn));
        }
        if (all.fees() > 0) {
            // комиссия — сразу в подсказке, до нажатия
            tip = tip.method_27661().method_27693("\n").method_10852(feeLine(all.fees()));
        }
        setTip(sellAllButton, tip, false);
    }

    /**
     * fee() is multiplied by 100. 0.05 prints as "5" and 0.025 as "2.5"; the 1e-9 tolerance lets a
     * product like 7.000000000000001 print as "7". Locale.ROOT keeps the decimal point a dot.
     */
    private static class_2561 feeLine(double fees) {
        // проценты целым, когда они целые
        double percent = ExchangeClientState.fee() * 100;
        String shown = String.format(Locale.ROOT,
                Math.abs(percent - Math.rint(percent)) < 1e-9 ? "%.0f" : "%.1f", percent);
        return class_2561.method_43469("galaxy.exchange.fee_tip", shown, ExchangeMovers.money(fees));
    }

    /**
     * tray picks which cache (sellTip or sellAllTip) to compare against. Comparing rendered
     * strings avoids rebuilding the tooltip every frame, and null removes it.
     */
    private void setTip(class_4185 button, class_2561 text, boolean tray) {
        // подсказку меняем, только когда текст другой
        class_2561 was = tray ? sellTip : sellAllTip;
        String now = text == null ? null : text.getString();
        if (Objects.equals(was == null ? null : was.getString(), now)) {
            return;
        }
        button.method_47400(text == null ? null : class_7919.method_47407(text));
        if (tray) {
            sellTip = text;
        } else {
            sellAllTip = text;
        }
    }

    /**
     * Same string comparison as setTip, with one cached string per buy button index.
     */
    private void setBuyTip(int index, class_2561 text) {
        String now = text == null ? null : text.getString();
        if (Objects.equals(buyTips[index], now)) {
            return;
        }
        buyButtons.get(index).method_47400(text == null ? null : class_7919.method_47407(text));
        buyTips[index] = now;
    }

    /**
     * One frame of the status: alpha 0–255, how many pixels the text is shifted left, and whether
     * it is wider than the box.
     */
    @Environment(EnvType.CLIENT)
    private record StatusView(ExchangeClientState.Status status, int alpha, int offset, boolean scrolling) {}

    /** То, как статус выглядит в этот кадр, или null, если пора убрать его совсем. */
    private StatusView statusView() {
        // Returns null when there is no status, after its fade ends, or once alpha would fall
        // below 8.
        ExchangeClientState.Status status = ExchangeClientState.status();
        if (status == null) {
            return null;
        }
        // A timestamp in the future counts as age 0.
        long age = System.currentTimeMillis() - status.at();
        if (age < 0) {
            age = 0;
        }
        // Длинный статус сначала стоит, потом уезжает влево на overflow пикселей и ещё держится;
        // короткий живёт STATUS_MS. Затем гаснет за STATUS_FADE_MS.
        int overflow = Math.max(0, field_22793.method_27525(status.message()) - STATUS_W);
        // Time to scroll the hidden part at 0.04 px/ms: 100 px over takes 2500 ms. The life is
        // then max(5000, 1200 + 2500 + 1500) = 5200 ms and the fade ends at 6200 ms.
        long scroll = overflow == 0 ? 0 : (long) Math.ceil(overflow / STATUS_SPEED);
        long life = Math.max(STATUS_MS, STATUS_HOLD_MS + scroll + STATUS_TAIL_MS);
        if (age >= life + STATUS_FADE_MS) {
            return null;
        }
        // Linear fade after life: 500 ms into it, alpha is 127.
        int alpha = age <= life ? 255
                : (int) (255 * (1 - (age - life) / (double) STATUS_FADE_MS));
        // Dropped slightly before the fade's end, in about its last 31 ms.
        if (alpha < 8) {
            return null;
        }
        int offset = 0;
        if (overflow != 0) {
            // Scrolling starts after the hold and stops at overflow: at age 2200 ms the offset is
            // 1000 × 0.04 = 40 px.
            offset = (int) Math.min(overflow,
                    Math.max(0, age - STATUS_HOLD_MS) * STATUS_SPEED);
        }
        return new StatusView(status, alpha, offset, overflow > 0);
    }

    private void drawStatus(class_332 context, int x, int y) {
        StatusView view = statusView();
        if (view == null) {
            return;
        }
        // Keeps the RGB of GREEN or RED and replaces the top byte with the frame's alpha.
        int colour = (view.status().ok() ? GREEN : RED) & 0xFFFFFF | (view.alpha() << 24);
        x += STATUS_X;
        y += layout.statusY();
        // The text is drawn between method_44379, called with the status box bounds, and
        // method_44380; the two calls must stay paired, and the offset slides the text left inside
        // them.
        context.method_44379(x, y - 1, x + STATUS_W, y + 9);
        context.method_51439(field_22793, view.status().message(), x - view.offset(), y, colour, false);
        context.method_44380();
    }

    /**
     * Draws the parent screen, then the status, then method_2380, then at most one hover tooltip:
     * the card wins, then the compact-layout graph, then a scrolling status.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        int x = (this.field_22789 - field_2792) / 2;
        int y = (this.field_22790 - field_2779) / 2;
        drawStatus(context, x, y);

        method_2380(context, mouseX, mouseY);
        ExchangePricesPayload.Quote quote = shownQuote();
        // Same rectangle as the card backing painted in method_2389.
        if (quote != null && mouseX >= x + INFO_X - 4 && mouseX < x + WIDTH - 12
                && mouseY >= y + layout.trayY() - 1 && mouseY < y + layout.trayY() - 1 + 4 * 9) {
            context.method_51434(field_22793, ExchangeMovers.tooltip(this.field_2797.shown().method_7909(), quote),
                    mouseX, mouseY);
            return;
        }
        // в компактной раскладке сводка рынка показывается по наведению на график
        int graphTop = y + layout.graphY();
        if (layout.compact() && mouseX >= x + GRAPH_X && mouseX < x + GRAPH_X + GRAPH_W
                && mouseY >= graphTop && mouseY < graphTop + layout.graphH()) {
            context.method_51434(field_22793, List.of(
                    class_2561.method_43471("galaxy.exchange.graph_title").method_27692(class_124.field_1080),
                    marketLine()), mouseX, mouseY);
            return;
        }
        // длинный статус целиком — по наведению
        StatusView view = statusView();
        int statusTop = y + layout.statusY();
        if (view != null && view.scrolling()
                && mouseX >= x + GRAPH_X && mouseX < x + GRAPH_X + GRAPH_W
                && mouseY >= statusTop - 1 && mouseY < statusTop + 9) {
            // Shows the full status message wrapped at 220 px, only for messages wider than the
            // box.
            context.method_51447(field_22793,
                    field_22793.method_1728(view.status().message(), 220), mouseX, mouseY);
        }
    }
}
