/*
 * Client screen for a seasonal pass: it asks the server for pass state when opened, keeps the
 * latest reply in one static field and draws everything from that snapshot. When a reply arrives,
 * receive() rebuilds any open copy of the screen. Each rebuild re-runs method_25426, which creates
 * the scroll arrows, the close button and, only while phase is 1 and the pass is unpaid, a
 * two-click buy button. Rendering draws a header with an XP bar, then a scrollable two-row track
 * of 20 reward steps. Below it come either the daily XP sources and tasks or, when phase is 2, a
 * season summary. Phase 0 is treated as not yet started.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.halloween.PassCosmetics;
import ru.pelrabex.galaxy.halloween.SeasonPass;
import ru.pelrabex.galaxy.halloween.SeasonPassRewards;
import ru.pelrabex.galaxy.net.SeasonPassPayload;
import ru.pelrabex.galaxy.net.SeasonPassRequestPayload;
import ru.pelrabex.galaxy.net.ShopBuyPayload;
import ru.pelrabex.galaxy.shop.ShopOffer;

/**
 * Экран сезонного пропуска: шкала опыта, дорожка наград двух треков
 * и источники опыта за день.
 */
@Environment(EnvType.CLIENT)
public class SeasonPassScreen extends class_437 {

    /* — раскладка — */

    private static final int WIDTH = 344;
    private static final int HEIGHT = 228;

    /**
     * Colours are ARGB ints with alpha in the high byte; they are passed straight to the fill and
     * text calls.
     */
    private static final int PANEL = 0xF0121418;
    private static final int BORDER = 0xFFB8862B;
    private static final int GOLD = 0xFFFFD700;
    private static final int WHITE = 0xFFE6E6E6;
    private static final int GRAY = 0xFF9A9A9A;
    private static final int DARK = 0xFF5A5A5A;
    private static final int GREEN = 0xFF6FCF7F;
    private static final int PURPLE = 0xFFC08CFF;
    private static final int ORANGE = 0xFFFF9A3C;
    private static final int BAR_BACK = 0xFF2A2A32;

    /** Шаг столбца дорожки. */
    private static final int COLUMN = 26;
    /** Сколько ступеней видно сразу; больше листается стрелками. */
    private static final int VISIBLE = 10;
    /**
     * Reward cell size. COLUMN is 26, so cells have a 4 px gap, and ten columns end at TRACK_LEFT
     * + 9*26 + 22 = 330, inside the 344-wide panel.
     */
    private static final int SLOT = 22;

    /** Левый край дорожки — после подписей треков. */
    private static final int TRACK_LEFT = 74;

    /**
     * 32x32 texture that drawReward scales down to a 16x16 cell icon for gold rewards.
     */
    private static final class_2960 GOLD_ICON =
        class_2960.method_60655("galaxy-mod", "textures/gui/gold.png");

    /** Последнее состояние из пакета; общее для всех открытий экрана. */
    private static SeasonPassPayload state = SeasonPassPayload.empty();

    /**
     * Screen that method_25419 returns to.
     */
    private final class_437 parent;
    private int x;
    private int y;
    /**
     * Zero-based offset of the first visible step, so steps scroll+1 through scroll+VISIBLE are
     * shown. -1 means "not placed yet", which lets method_25426 pick a start only on the first
     * init; later rebuilds keep the user's position.
     */
    private int scroll = -1;
    /**
     * True between the first and second click on the buy button; it changes only the button label,
     * and receive() clears it once buying is no longer possible.
     */
    private boolean confirming;

    /**
     * The request is sent from the constructor, so every new instance triggers exactly one state
     * request.
     */
    public SeasonPassScreen(class_437 parent) {
        super(class_2561.method_43471("galaxy.pass.title"));
        this.parent = parent;
        /* Состояние приходит пакетом — запрашиваем его при открытии. */
        ClientPlayNetworking.send(new SeasonPassRequestPayload());
    }

    /** Зовётся на пакет от сервера; открытый экран перестраивается сразу. */
    public static void receive(SeasonPassPayload payload) {
        // The state is stored even when no pass screen is open, so the next open draws it at once.
        state = payload;
        class_310 client = class_310.method_1551();
        if (client.field_1755 instanceof SeasonPassScreen open) {
            // Once the pass is paid or the phase leaves 1, the buy button is no longer created, so
            // a pending confirmation is dropped and a later purchase window starts from the plain
            // label.
            if (payload.paid() || payload.phase() != 1) {
                open.confirming = false;
            }
            // Rebuilds the widgets so button visibility, label and enabled state follow the new
            // payload.
            open.method_41843();
        }
    }

    public static void registerClient() {
        // The networking callback may run off the client thread; execute() hands the update to the
        // client thread before screen fields are touched.
        ClientPlayNetworking.registerGlobalReceiver(SeasonPassPayload.ID,
            (payload, context) -> context.client().execute(() -> receive(payload)));
    }

    /**
     * Level is derived from XP through the shared reward table, not sent by the server, so header,
     * track and tooltips agree.
     */
    private static int level() {
        return SeasonPassRewards.level(state.xp());
    }

    @Override
    protected void method_25426() {
        // Centres the fixed-size panel; x and y are the origin for every later coordinate.
        x = (this.field_22789 - WIDTH) / 2;
        y = (this.field_22790 - HEIGHT) / 2;
        /* открываем дорожку около текущего уровня, а не с первой ступени */
        if (scroll < 0) scroll = Math.max(0, Math.min(
            20 - VISIBLE, level() - 3));
        // Arrow buttons page by five steps; the wheel in method_25401 moves by one.
        this.method_37063(new FlatButton(x + 8, y + 42, 18, 12,
            class_2561.method_43470("◀").method_27694(s -> s.method_36139(0xE2E4E8)), null,
            FlatButton.Style.SOLID, false, () -> scrollBy(-5)));
        this.method_37063(new FlatButton(x + 28, y + 42, 18, 12,
            class_2561.method_43470("▶").method_27694(s -> s.method_36139(0xE2E4E8)), null,
            FlatButton.Style.SOLID, false, () -> scrollBy(5)));

        if (state.phase() == 1 && !state.paid()) {
            // A price of 0 or less in the payload falls back to the shop offer's price.
            int price = state.price() > 0 ? state.price() : ShopOffer.HALLOWEEN_PASS.price();
            class_2561 label = confirming
                ? class_2561.method_43469("galaxy.pass.buy_sure", price)
                : class_2561.method_43469("galaxy.pass.buy", price);
            FlatButton buy = new FlatButton(x + 8, y + HEIGHT - 24, 150, 18,
                label.method_27661().method_27694(s -> s.method_36139(0xFFD700)), null,
                FlatButton.Style.SOLID, false, this::buy);
            // Disabled when the player's gold is below the price. The label still reflects
            // confirming, so a disabled button can show the confirm text.
            buy.field_22763 = GalaxyClientState.state().gold() >= price;
            this.method_37063(buy);
        }
        this.method_37063(new FlatButton(x + WIDTH - 68, y + HEIGHT - 24, 60, 18,
            class_2561.method_43471("galaxy.pass.close").method_27661()
                .method_27694(s -> s.method_36139(0xE2E4E8)),
            null, FlatButton.Style.SOLID, false, this::method_25419));
    }

    /**
     * Clamps the offset to 0..20-VISIBLE. For example, scroll 8 plus 5 gives 13, which is clamped
     * to 10, keeping the last page full instead of leaving empty columns.
     */
    private void scrollBy(int columns) {
        scroll = Math.max(0, Math.min(20 - VISIBLE, scroll + columns));
    }

    /** Первый клик просит подтверждения, второй отправляет покупку. */
    private void buy() {
        // The first click only flips the flag and rebuilds, so the button comes back with the
        // confirm label.
        if (!confirming) {
            confirming = true;
            method_41843();
            return;
        }
        // Confirmation is reset before sending. The screen does not change the pass state locally;
        // it waits for the server's SeasonPassPayload.
        confirming = false;
        ClientPlayNetworking.send(new ShopBuyPayload(ShopOffer.HALLOWEEN_PASS.id()));
        /* состояние обновится пакетом от сервера */
        method_41843();
    }

    @Override
    public void method_25419() {
        // Returns to the screen that opened this one instead of closing to the game.
        if (this.field_22787 != null) this.field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        // The game is not paused while the pass screen is open.
        return false;
    }

    /**
     * Empty override, so the base class's background blur is skipped for this screen.
     */
    @Override
    protected void method_57734(float delta) {}

    @Override
    public boolean method_25401(double mouseX, double mouseY,
                                double horizontalAmount, double verticalAmount) {
        /* колесо листает дорожку там, где она нарисована */
        if (mouseY >= y + 40 && mouseY < y + 106) {
            scrollBy(verticalAmount > 0 ? -1 : 1);
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        // Panel and cards are drawn in the background pass so the widgets added in method_25426
        // render on top of them.
        context.method_25294(x, y, x + WIDTH, y + HEIGHT, PANEL);
        context.method_49601(x, y, WIDTH, HEIGHT, BORDER);
        /* подложка дорожки, а до конца сезона ещё две колонки источников опыта */
        card(context, x + 4, y + 40, x + WIDTH - 4, y + 107,
            state.paid() ? 0xFFE3B21C : ORANGE);
        // The two source columns exist for phases 0 and 1; in phase 2 their area is used by
        // drawSummary.
        if (state.phase() != 2) {
            card(context, x + 4, y + 108, x + WIDTH / 2 - 1, y + 170, 0xFF4FB3D9);
            card(context, x + WIDTH / 2 + 1, y + 108, x + WIDTH - 4, y + 170, PURPLE);
        }
    }

    /** Подложка с тонкой обводкой и цветной полосой слева. */
    private static void card(class_332 context, int left, int top, int right, int bottom,
                             int accent) {
        // Fills the card, outlines it, then overdraws a 2 px accent strip on the left edge.
        context.method_25294(left, top, right, bottom, 0xF0181A20);
        context.method_49601(left, top, right - left, bottom - top, 0xFF2E313A);
        context.method_25294(left, top, left + 2, bottom, accent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        drawHeader(context);
        // A tooltip from a hovered reward cell wins; source and task hovers are used only when no
        // cell is hovered.
        var tooltip = drawTrack(context, mouseX, mouseY);

        List<List<class_2561>> hover = new ArrayList<>();
        if (state.phase() != 2) {
            // drawSources returns the lowest row used by either column, so the note starts below
            // whichever column is taller.
            int bottom = drawSources(context, mouseX, mouseY, hover);
            class_2561 note = class_2561.method_43471(state.phase() == 0
                ? "galaxy.pass.note_soon" : "galaxy.pass.note");
            // The note starts at least at y+174 and lines are dropped past y+194, so at most three
            // wrapped lines fit above the bottom buttons at y+204.
            int row = Math.max(bottom + 5, y + 174);
            for (class_5481 line : this.field_22793.method_1728(note, WIDTH - 16)) {
                if (row > y + HEIGHT - 34) break;
                context.method_51430(this.field_22793, line, x + 8, row, GRAY, false);
                row += 10;
            }
        } else {
            drawSummary(context);
        }

        // Only the first collected hover is used, although the lists of separate rows do not
        // overlap.
        if (tooltip == null && !hover.isEmpty()) tooltip = hover.get(0);

        // The badge at x+166 sits just right of the buy button, which spans x+8 to x+158. It shows
        // the paid badge or, before purchase, the gold balance.
        if (state.phase() == 1) {
            class_2561 right = state.paid()
                ? class_2561.method_43471("galaxy.pass.paid_badge")
                : class_2561.method_43469("galaxy.pass.balance",
                    GalaxyClientState.state().goldText());
            context.method_51439(this.field_22793, right,
                x + 166, y + HEIGHT - 19, state.paid() ? GREEN : GOLD, false);
        }
        // Drawn last so the tooltip covers the track and every label.
        if (tooltip != null) context.method_51434(this.field_22793, tooltip, mouseX, mouseY);
    }

    private void drawHeader(class_332 context) {
        context.method_51439(this.field_22793,
            this.field_22785.method_27661().method_27692(class_124.field_1067), x + 8, y + 8, GOLD, false);

        class_2561 status = switch (state.phase()) {
            case 2 -> class_2561.method_43471("galaxy.pass.over");
            // In phase 1 a positive daysLeft shows a countdown; zero or less picks the
            // galaxy.pass.forced text instead.
            case 1 -> state.daysLeft() > 0
                ? class_2561.method_43469("galaxy.pass.days_left", state.daysLeft())
                : class_2561.method_43471("galaxy.pass.forced");
            // The start countdown is computed from the local clock against the server's startsAt.
            // A startsAt of 0 or less shows a generic "soon" text.
            default -> state.startsAt() > 0L
                ? class_2561.method_43469("galaxy.pass.starts_in",
                    days(state.startsAt() - System.currentTimeMillis()))
                : class_2561.method_43471("galaxy.pass.soon");
        };
        // Right-aligned: its x is the panel's right inner edge minus the text width.
        context.method_51439(this.field_22793, status,
            x + WIDTH - 8 - this.field_22793.method_27525(status), y + 8, GRAY, false);

        /* Уровень считается клиентом по таблице из XP пакета. */
        int level = level();
        // Level 20 is the top of the table and gets the max-level text.
        class_2561 levelText = level >= 20
            ? class_2561.method_43469("galaxy.pass.level_max", level, 20)
            : class_2561.method_43469("galaxy.pass.level", level, 20);
        context.method_51439(this.field_22793, levelText, x + 8, y + 22, WHITE, false);

        // XP thresholds of the current and next level; progress is shown relative to them. At
        // level 20 both are xpFor(20), so that case uses the separate branches below.
        int from = SeasonPassRewards.xpFor(level);
        int to = SeasonPassRewards.xpFor(Math.min(20, level + 1));
        String xpText = level >= 20
            ? state.xp() + " / 7850"
            : (state.xp() - from) + " / " + (to - from);
        class_2561 xp = class_2561.method_43469("galaxy.pass.xp_line", xpText);
        context.method_51439(this.field_22793, xp,
            x + WIDTH - 8 - this.field_22793.method_27525(xp), y + 22, GRAY, false);

        int barWidth = WIDTH - 16;
        // Share of the current level. Math.max(1, …) guards a zero-width level. For example, from
        // 100 and to 250 with 175 XP give 0.5, so the fill covers 164 of the 328 px bar.
        double share = level >= 20 ? 1.0
            : (double) (state.xp() - from) / Math.max(1, to - from);
        context.method_25294(x + 8, y + 32, x + 8 + barWidth, y + 37, BAR_BACK);
        context.method_25294(x + 8, y + 32, x + 8 + (int) (barWidth * share), y + 37,
            level >= 20 ? GREEN : ORANGE);
        // A 1 px lighter strip over the top row of the fill gives the bar a highlight.
        context.method_25294(x + 8, y + 32, x + 8 + (int) (barWidth * share), y + 33,
            level >= 20 ? 0xFF9BE8A8 : 0xFFFFC27A);
    }

    private List<class_2561> drawTrack(class_332 context, int mouseX, int mouseY) {
        int top = y + 42;
        // Free row starts 14 px below the number row; the paid row follows after one cell plus a 4
        // px gap.
        int freeY = top + 14;
        int paidY = freeY + SLOT + 4;

        context.method_51439(this.field_22793,
            class_2561.method_43471("galaxy.pass.track.free"), x + 10, freeY + 7, WHITE, false);
        class_2561 paid = class_2561.method_43471("galaxy.pass.track.paid");
        int chipWidth = this.field_22793.method_27525(paid) + 6;
        // Chip behind the paid-track label is sized to the text plus 6 px and changes colour once
        // the pass is bought.
        context.method_25294(x + 8, paidY + 5, x + 8 + chipWidth, paidY + 16,
            state.paid() ? 0xFF4A3A10 : 0xFF2E2440);
        context.method_51439(this.field_22793, paid, x + 11, paidY + 7,
            state.paid() ? GOLD : PURPLE, false);

        /* линия между ступенями: пройденные отрезки подсвечены */
        int level = level();
        // VISIBLE-1 connectors join neighbouring cells centre to centre. Segment i starts at step
        // n = scroll+i+1 and is lit when step n+1 is reached. The loop stops at n = 20 because the
        // last step has no right neighbour.
        for (int i = 0; i < VISIBLE - 1; i++) {
            int n = scroll + i + 1;
            if (n >= 20) break;
            int from = x + TRACK_LEFT + i * COLUMN + SLOT / 2;
            context.method_25294(from, top + 11, from + COLUMN, top + 12,
                n + 1 <= level ? 0xFF3E7A4E : 0xFF2E313A);
        }

        List<class_2561> tooltip = null;
        for (int i = 0; i < VISIBLE; i++) {
            int n = scroll + i + 1;
            if (n > 20) break;
            int cx = x + TRACK_LEFT + i * COLUMN;
            // reached covers every step up to the level; next marks only the single step after it,
            // which gets gold number and border.
            boolean reached = n <= level;
            boolean next = n == level + 1;

            String number = String.valueOf(n);
            context.method_51433(this.field_22793, number,
                cx + (SLOT - this.field_22793.method_1727(number)) / 2, top + 2,
                reached ? GREEN : next ? GOLD : GRAY, false);

            /* сверху бесплатная, снизу платная */
            for (int track = 0; track < 2; track++) {
                boolean paidTrack = track == 1;
                int sy = paidTrack ? paidY : freeY;
                // Given masks store step n in bit n-1, so step 1 is bit 0 and step 20 is bit 19.
                boolean given = paidTrack
                    ? (state.paidGiven() & (1 << (n - 1))) != 0
                    : (state.freeGiven() & (1 << (n - 1))) != 0;
                /* платную видно и без билета, но она затемнена */
                boolean locked = paidTrack && !state.paid();

                // Colour priority is given, then reached and usable, then next, then the default;
                // a locked paid cell never gets the reached colour.
                int fill = given ? 0xFF1E3A26
                    : reached && !locked ? 0xFF3A3220
                    : next ? 0xFF262A33 : 0xFF1B1E24;
                context.method_25294(cx, sy, cx + SLOT, sy + SLOT, fill);
                context.method_49601(cx, sy, SLOT, SLOT, next ? GOLD
                    : (given ? 0xFF3E7A4E : reached && !locked ? 0xFF6A5420 : 0xFF2E313A));

                // The reward is drawn before the overlays, so the dim layer and check mark can
                // cover it.
                drawReward(context, SeasonPassRewards.reward(paidTrack, n), cx + 3, sy + 3);

                if (locked) {
                    // The dim layer is pushed forward on z so it draws over the item icon; the
                    // matrix push/pop keeps the shift from leaking into later drawing.
                    context.method_51448().method_22903();
                    context.method_51448().method_46416(0.0F, 0.0F, 260.0F);
                    context.method_25294(cx + 1, sy + 1, cx + SLOT - 1, sy + SLOT - 1, 0x99000000);
                    context.method_51448().method_22909();
                }
                if (given) {
                    context.method_51448().method_22903();
                    // Higher z than the lock overlay, so the check mark stays visible on a dimmed
                    // cell.
                    context.method_51448().method_46416(0.0F, 0.0F, 300.0F);
                    context.method_51433(this.field_22793, "✔", cx + SLOT - 8, sy + 1,
                        GREEN, true);
                    context.method_51448().method_22909();
                }
                // Each hit overwrites tooltip; cells do not overlap, so at most one matches.
                if (mouseX >= cx && mouseX < cx + SLOT && mouseY >= sy
                        && mouseY < sy + SLOT) {
                    tooltip = tooltip(n, paidTrack, given, locked, level);
                }
            }
        }
        return tooltip;
    }

    private void drawReward(class_332 context, SeasonPassRewards.Reward reward, int sx, int sy) {
        // Only the first part is drawn in the cell; the rest are marked with "+" and listed in the
        // tooltip.
        SeasonPassRewards.Part part = reward.parts().get(0);
        if (part instanceof SeasonPassRewards.Stack stack) {
            class_1799 shown = stack.stack().get();
            context.method_51427(shown, sx, sy);
            // Draws the item's own overlay, such as its stack count, over the icon.
            context.method_51431(this.field_22793, shown, sx, sy);
        } else if (part instanceof SeasonPassRewards.Money money) {
            context.method_51448().method_22903();
            // Moves to the cell and scales 1.5x, so "$" at 0,0 lands about four px in and one px
            // down at a larger size.
            context.method_51448().method_46416(sx + 4, sy + 1, 0.0F);
            context.method_51448().method_22905(1.5F, 1.5F, 1.0F);
            context.method_51433(this.field_22793, "$", 0, 0, GREEN, true);
            context.method_51448().method_22909();
            drawCount(context, String.valueOf(money.dollars()), sx, sy);
        } else if (part instanceof SeasonPassRewards.Gold gold) {
            context.method_25293(GOLD_ICON, sx, sy, 16, 16, 0.0F, 0.0F, 32, 32, 32, 32);
            drawCount(context, String.valueOf(gold.gold()), sx, sy);
        } else if (part instanceof SeasonPassRewards.Cosmetic cosmetic) {
            class_1799 linked = PassCosmetics.stack(cosmetic.id());
            // Uses the stack PassCosmetics links to this id and falls back to the reward's own
            // icon when that stack is empty.
            class_1799 shown = linked.method_7960() ? cosmetic.icon().get() : linked;
            context.method_51427(shown, sx, sy);
            /* звезда отличает косметику от обычных предметов */
            context.method_51448().method_22903();
            context.method_51448().method_46416(0.0F, 0.0F, 250.0F);
            context.method_51433(this.field_22793, "✦", sx - 2, sy - 2, PURPLE, true);
            context.method_51448().method_22909();
        }
        if (reward.parts().size() > 1) {
            context.method_51448().method_22903();
            context.method_51448().method_46416(0.0F, 0.0F, 250.0F);
            /* плюс — в награде несколько частей, полный список в подсказке */
            context.method_51433(this.field_22793, "+", sx - 2, sy + 9, WHITE, true);
            context.method_51448().method_22909();
        }
    }

    /** Количество в правом нижнем углу ячейки. */
    private void drawCount(class_332 context, String count, int sx, int sy) {
        context.method_51448().method_22903();
        context.method_51448().method_46416(0.0F, 0.0F, 200.0F);
        // Right-aligns the number so it ends 17 px right of the cell origin; z 200 keeps it over
        // the icon.
        context.method_51433(this.field_22793, count,
            sx + 17 - this.field_22793.method_1727(count), sy + 9, WHITE, true);
        context.method_51448().method_22909();
    }

    private List<class_2561> tooltip(int n, boolean paid, boolean given, boolean locked, int level) {
        List<class_2561> lines = new ArrayList<>();
        // First line names the step and track. Every reward part is then listed, and one status
        // line follows.
        lines.add(class_2561.method_43469("galaxy.pass.tip.level", n,
            class_2561.method_43471(paid ? "galaxy.pass.track.paid" : "galaxy.pass.track.free"))
            .method_27692(class_124.field_1065));

        // Looked up again rather than passed in, so the tooltip always lists all parts of the same
        // reward the cell shows.
        SeasonPassRewards.Reward reward = SeasonPassRewards.reward(paid, n);
        for (SeasonPassRewards.Part part : reward.parts()) {
            if (part instanceof SeasonPassRewards.Stack stack) {
                class_1799 shown = stack.stack().get();
                /* количество перед названием, если предметов больше одного */
                class_5250 name = shown.method_7947() > 1
                    ? class_2561.method_43470(shown.method_7947() + " x ").method_10852(shown.method_7964())
                    : shown.method_7964().method_27661();
                lines.add(name.method_27692(class_124.field_1068));
            } else if (part instanceof SeasonPassRewards.Money money) {
                lines.add(class_2561.method_43469("galaxy.pass.tip.money", money.dollars())
                    .method_27692(class_124.field_1060));
            } else if (part instanceof SeasonPassRewards.Gold gold) {
                lines.add(class_2561.method_43469("galaxy.pass.tip.gold", gold.gold())
                    .method_27692(class_124.field_1065));
            } else if (part instanceof SeasonPassRewards.Cosmetic cosmetic) {
                lines.add(class_2561.method_43471("galaxy.pass.cosmetic." + cosmetic.id())
                    .method_27692(class_124.field_1076));
                /* назначение — отдельной строкой под названием */
                lines.add(class_2561.method_43471("galaxy.pass.cosmetic." + cosmetic.id() + ".desc")
                    .method_27692(class_124.field_1080));
                // A negative index means the cosmetic has no bit, and neither fallback note is
                // shown.
                int bit = SeasonPassRewards.cosmeticIndex(cosmetic.id());
                class_1799 fallback = cosmetic.fallback().get();
                class_2561 fallbackName = class_2561.method_43470(fallback.method_7947() + " x ")
                    .method_10852(fallback.method_7964());
                /* уже выдано заменой — показываем, что выпало на самом деле */
                if (given && bit >= 0
                        && (state.fallbacks() & (1 << bit)) != 0) {
                    lines.add(class_2561.method_43469(
                        "galaxy.pass.tip.cosmetic_fallback", fallbackName)
                        .method_27692(class_124.field_1080));
                } else if (!given && bit >= 0
                        && (state.cosmetics() & (1 << bit)) == 0) {
                    /* ещё не выдано — предупреждаем о возможной замене */
                    lines.add(class_2561.method_43469(
                        "galaxy.pass.tip.cosmetic_missing", fallbackName)
                        .method_27692(class_124.field_1080));
                }
            }
        }

        // Status priority: already given, then level not reached (with XP still needed), then paid
        // track locked, else reached but not yet delivered. For example, step 7 at 300 XP shows
        // xpFor(7) minus 300.
        if (given) {
            lines.add(class_2561.method_43471("galaxy.pass.tip.given").method_27692(class_124.field_1060));
        } else if (n > level) {
            lines.add(class_2561.method_43469("galaxy.pass.tip.locked_level", n,
                SeasonPassRewards.xpFor(n) - state.xp()).method_27692(class_124.field_1080));
            // A step that is both too high and on a locked paid track gets both lines.
            if (locked) {
                lines.add(class_2561.method_43471("galaxy.pass.tip.locked_paid")
                    .method_27692(class_124.field_1063));
            }
        } else if (locked) {
            lines.add(class_2561.method_43471("galaxy.pass.tip.locked_paid")
                .method_27692(class_124.field_1054));
        } else {
            lines.add(class_2561.method_43471("galaxy.pass.tip.pending")
                .method_27692(class_124.field_1054));
        }
        return lines;
    }

    private int drawSources(class_332 context, int mouseX, int mouseY, List<List<class_2561>> hover) {
        // Left column lists the daily XP sources, and the right column starting at half lists the
        // tasks. Both begin at top+12 and advance 11 or 12 px per row.
        int top = y + 110;
        int half = x + WIDTH / 2 + 8;

        context.method_51433(this.field_22793,
            class_2561.method_43471("galaxy.pass.today").getString().toUpperCase(Locale.ROOT), x + 10, top,
            0xFFFFD27A, false);
        context.method_51433(this.field_22793,
            class_2561.method_43471("galaxy.pass.tasks").getString().toUpperCase(Locale.ROOT), half, top,
            0xFFFFD27A, false);

        int row = top + 12;
        // Each source gets a label with the current value and daily cap, a hint and a progress
        // bar. The numbers in the hint keys are fixed here and passed only as text arguments.
        row = source(context, row, mouseX, mouseY, hover,
            class_2561.method_43469("galaxy.pass.today.kills", state.killXp(), 300),
            class_2561.method_43469("galaxy.pass.today.kills.hint", 10, 15, 40),
            state.killXp(), 300);
        row = source(context, row, mouseX, mouseY, hover,
            class_2561.method_43469("galaxy.pass.today.coins", state.coinXp(), 120),
            class_2561.method_43469("galaxy.pass.today.coins.hint", 4),
            state.coinXp(), 120);
        row = source(context, row, mouseX, mouseY, hover,
            class_2561.method_43469("galaxy.pass.today.contracts", state.contractXp(), 150),
            class_2561.method_43469("galaxy.pass.today.contracts.hint", 30),
            state.contractXp(), 150);

        /* подпись о сбросе — под источниками левой колонки */
        context.method_51439(this.field_22793,
            trim(class_2561.method_43471("galaxy.pass.today.reset"), WIDTH / 2 - 16),
            x + 10, row, 0xFF6E7480, false);
        // After three 12 px source rows and this reset line, the left column ends at top+59.
        row += 11;

        int taskRow = top + 12;
        for (SeasonPass.Task task : SeasonPass.Task.values()) {
            boolean done = (state.tasks() & task.bit()) != 0;
            class_5250 name = class_2561.method_43471("galaxy.pass.task." + task.name().toLowerCase(Locale.ROOT));
            /* рядом с недоделанным «все типы» — сколько уже перепробовано */
            class_2561 progress = task == SeasonPass.Task.ALL_KINDS && !done
                ? class_2561.method_43470(Integer.bitCount(state.kinds() & SeasonPass.Kind.all())
                    + "/" + SeasonPass.Kind.values().length)
                : null;
            class_2561 line = class_2561.method_43470(done ? "✔ " : "• ").method_10852(name);
            class_2561 xp = class_2561.method_43470("+" + task.xp);
            /* опыт и прогресс прижаты вправо, название обрезается
               в оставшееся между ними место */
            int xpLeft = x + WIDTH - 8 - this.field_22793.method_27525(xp);
            int progressLeft = progress == null ? xpLeft
                : xpLeft - 6 - this.field_22793.method_27525(progress);
            int room = progressLeft - half - 4;
            context.method_51439(this.field_22793, trim(line, room), half, taskRow,
                done ? GREEN : WHITE, false);
            if (progress != null) {
                context.method_51439(this.field_22793, progress, progressLeft, taskRow,
                    WHITE, false);
            }
            context.method_51439(this.field_22793, xp, xpLeft, taskRow,
                done ? GREEN : PURPLE, false);
            // Hover spans the whole row of the right column, not just the text.
            if (mouseX >= half && mouseX < x + WIDTH - 8
                    && mouseY >= taskRow - 1 && mouseY < taskRow + 10) {
                hover.add(List.of(
                    class_2561.method_43471("galaxy.pass.task." + task.name().toLowerCase(Locale.ROOT))
                        .method_27692(class_124.field_1065),
                    class_2561.method_43471("galaxy.pass.task." + task.name().toLowerCase(Locale.ROOT) + ".hint")
                        .method_27692(class_124.field_1080)));
            }
            taskRow += 11;
        }
        // Lowest row reached by either column, so the caller can place the note below both.
        return Math.max(row, taskRow);
    }

    /** Строка источника: подпись, счётчик и полоса до дневного потолка. */
    private int source(class_332 context, int row, int mouseX, int mouseY,
                       List<List<class_2561>> hover, class_2561 line, class_2561 hint, int have, int cap) {
        boolean full = have >= cap;
        context.method_51439(this.field_22793, line, x + 10, row,
            full ? GREEN : WHITE, false);
        int barLeft = x + 10;
        int barRight = x + WIDTH / 2 - 8;
        // Bar is 154 px wide (x+10 to x+164). The ratio is capped at 1 and the divisor kept at
        // least 1. For example, 150 of 300 fills 77 px, and anything over the cap fills the bar.
        int filled = (int) Math.round((barRight - barLeft)
            * Math.min(1.0, (double) have / Math.max(1, cap)));
        context.method_25294(barLeft, row + 9, barRight, row + 10, BAR_BACK);
        context.method_25294(barLeft, row + 9, barLeft + filled, row + 10,
            full ? GREEN : ORANGE);
        if (mouseX >= x + 8 && mouseX < x + WIDTH / 2
                && mouseY >= row - 1 && mouseY < row + 10) {
            // Copies of the label and hint with tooltip formatting, so the text drawn in the row
            // is not restyled.
            hover.add(List.of(line.method_27661().method_27692(class_124.field_1065),
                hint.method_27661().method_27692(class_124.field_1080)));
        }
        // Each source uses 12 px: the text, then a 1 px bar at row+9.
        return row + 12;
    }

    private int drawSummary(class_332 context) {
        // Drawn in the area the source columns use while the season is running.
        int row = y + 112;
        int level = level();

        // Zero or negative XP shows one line and skips the level and reward counts.
        if (state.xp() <= 0) {
            context.method_51439(this.field_22793,
                class_2561.method_43471("galaxy.pass.summary.none"), x + 8, row, WHITE, false);
            return row + 12;
        }
        context.method_51439(this.field_22793,
            class_2561.method_43469("galaxy.pass.summary", level, 20)
                .method_27692(class_124.field_1067), x + 8, row, GOLD, false);
        row += 13;
        context.method_51439(this.field_22793,
            class_2561.method_43469("galaxy.pass.summary.given",
                Integer.bitCount(state.freeGiven()), Integer.bitCount(state.paidGiven())),
            x + 8, row, WHITE, false);
        row += 12;
        context.method_51439(this.field_22793,
            class_2561.method_43471(state.paid() ? "galaxy.pass.summary.paid"
                : "galaxy.pass.summary.free"), x + 8, row,
            state.paid() ? GREEN : GRAY, false);
        row += 12;
        // The mail text is wrapped to panel width with no row limit, unlike the note in
        // method_25394.
        for (class_5481 line : this.field_22793.method_1728(
                class_2561.method_43471("galaxy.pass.summary.mail"), WIDTH - 16)) {
            context.method_51430(this.field_22793, line, x + 8, row, GRAY, false);
            row += 10;
        }
        return row;
    }

    /**
     * Обрезает текст под ширину поля, заменяя хвост на «…»; стиль сохраняется.
     */
    private class_2561 trim(class_2561 text, int width) {
        // Text that already fits is returned as is, keeping its full structure.
        if (this.field_22793.method_27525(text) <= width) return text;
        String plain = text.getString();
        // Removes one character at a time until text plus "…" fits. The isEmpty check stops the
        // loop at a bare "…" when even that is too wide.
        while (!plain.isEmpty() && this.field_22793.method_1727(plain + "…") > width) {
            plain = plain.substring(0, plain.length() - 1);
        }
        // The result is a flat string with the outer text's style, so it replaces the original
        // component in the layout.
        return class_2561.method_43470(plain + "…").method_10862(text.method_10866());
    }

    private static class_2561 days(long ms) {
        // Negative spans count as zero, and hours are whole hours rounded down.
        long hours = Math.max(0L, ms) / 3_600_000L;
        // Days round up: 24 h gives 1, 25 h gives (25+23)/24 = 2, and 47 h also gives 2.
        if (hours >= 24L) return class_2561.method_43469("galaxy.pass.in_days", (hours + 23L) / 24L);
        /* меньше часа до старта показывается как один час, а не ноль */
        return class_2561.method_43469("galaxy.pass.in_hours", Math.max(1L, hours));
    }
}
