/*
 * Builds the statistics tab: a left column with a table of counters and skill levels that ends in
 * a case-progress row, a USDT line with two buttons, and on the right a clipped, scrollable list
 * of achievement cards. The constructor fixes the whole layout once from the given area, so init,
 * render and the mouse handlers all use the same row step and y positions. init creates the case
 * and USDT buttons and hands them to the caller's consumer, with their enabled flags read from
 * GalaxyClientState at that moment. render reads the same state again every frame. Scroll sits in
 * a static field that render, mouseClicked and mouseScrolled share across instances until reset
 * clears it.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_746;
import net.minecraft.class_7919;

import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.CaseOpenPayload;
import ru.pelrabex.galaxy.net.ChoosePayload;
import ru.pelrabex.galaxy.skill.SkillType;
import ru.pelrabex.galaxy.stats.Achievement;
import ru.pelrabex.galaxy.stats.AchievementProgress;

/**
 * Вкладка «статистика»: слева таблица счётчиков {@link GalaxyPlayerState.Stat} и уровней скиллов,
 * прогресс кейса (4 часа) и строка USDT с кнопками, справа — прокручиваемый список ачивок.
 *
 * <p>Кнопки (кейс, USDT) — {@link FlatButton}'ы, создаются в {@link #init} и отдаются экрану
 * через переданный {@code Consumer}; остальное рисуется в {@link #render}.</p>
 */
@Environment(EnvType.CLIENT)
public final class StatsTab {

    private static final int ROW = 12;
    private static final int ROW_MIN = 8;
    /** высота, которую в тесной раскладке занимает всё, кроме строк таблицы. */
    private static final int COMPACT_FIXED = 83;
    /** прокрутка списка ачивок, общая для всех экземпляров вкладки. */
    private static int scroll = 0;
    private final class_327 textRenderer;
    private final int x;
    private final int y;
    private final int width;
    private final int bottom;
    /**
     * The achievement list starts 150 px right of x, so the left column is 150 px wide including a
     * 10 px gap, and listWidth works out to width - 150.
     */
    private int listX;
    private int listWidth;
    /** шаг строки таблицы: 12 px, а в тесной области сжимается до 8. */
    private final int rowStep;
    /** y строки USDT под таблицей. */
    private final int usdtTextY;
    /** y кнопок USDT. */
    private final int usdtButtonsY;
    /** y кнопки открытия кейса. */
    private final int caseButtonY;

    /**
     * Expects a width above 150 so that listWidth stays positive.
     */
    public StatsTab(class_327 textRenderer, int x, int y, int width, int bottom) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.bottom = bottom;
        this.listX = x + 150;
        this.listWidth = x + width - listX;
        // Areas shorter than 276 px use the compact layout, which has tighter gaps around the USDT
        // row and a case button closer to the bottom.
        boolean compact = bottom - y < 276;
        // Compact step example: a height of 200 gives (200 - 83) / 14 = 8, and a height of 250
        // gives 167 / 14 = 11. The result is held between 8 and 12, and from 251 px up it already
        // reaches 12.
        this.rowStep = compact ? Math.max(ROW_MIN, Math.min(ROW, ((bottom - y) - COMPACT_FIXED) / COUNTER_ROWS)) : ROW;
        // Table rows start 16 px below the title. With step 12 they end at y + 16 + 168 = y + 184,
        // which anchors the USDT text and buttons below.
        int rowsEnd = y + 16 + COUNTER_ROWS * rowStep;
        this.usdtTextY = rowsEnd + (compact ? 2 : 4);
        // With step 12 the buttons sit at y + 212 normally or y + 197 when compact, leaving room
        // for the USDT text line above them.
        this.usdtButtonsY = rowsEnd + (compact ? 12 + 1 : 12 + 16);
        // The case button is placed up from the bottom, beside the 32 px case icon drawn at bottom
        // - 32, not measured from the table.
        this.caseButtonY = compact ? (bottom - 18 - 8) : (bottom - 18 - 26);
    }

    /** сбрасывает прокрутку списка ачивок. */
    public static void reset() {
        scroll = 0;
    }

    /**
     * Кнопки кейса и USDT; доступность считается по текущему состоянию игрока.
     */
    public void init(Consumer<class_339> add) {
        // Enabled flags are read once here. render re-reads state every frame, but the buttons
        // keep these values until init runs again.
        GalaxyPlayerState state = GalaxyClientState.state();
        // The case becomes openable after 14400 accumulated seconds, the 4 hours shown in the
        // table, provided it has not been opened yet.
        boolean ready = !state.caseOpened() && state.caseSeconds() >= 14400;
        // Starts at x + 36 to clear the 32 px icon; with the 150 px left column its width is 150 -
        // 46 = 104. Clicking sends CaseOpenPayload, and the label switches to the done key once
        // the case is opened.
        FlatButton caseButton = new FlatButton(x + 36, caseButtonY, listX - x - 46, 20,
                class_2561.method_43471(state.caseOpened() ? "galaxy.case.button_done" : "galaxy.case.button")
                        .method_27661().method_27694(s -> s.method_36139(0x55FF55)),
                null, FlatButton.Style.SOLID, false, () -> ClientPlayNetworking.send(CaseOpenPayload.of()));
        caseButton.field_22763 = ready;
        add.accept(caseButton);
        class_746 player = class_310.method_1551().field_1724;
        // Balance adds the stored USDT to the tickets in the local player's inventory, the same
        // sum the render row gets through usdtInInventory.
        int balance = state.usdtBalance() + (player == null ? 0 : ru.pelrabex.galaxy.cases.UsdtTicket.inventoryTotal(player.method_31548()));
        int requested = state.usdtRequested();
        int rowY = usdtButtonsY;
        // Both USDT buttons share the left column less its 10 px gap, 140 px. It is split 3/5 to
        // withdraw (84 px), and the rest minus a 4 px gap goes to the gold button (52 px at x +
        // 88).
        int halfWidth = (listX - x - 10);
        int wideWidth = halfWidth * 3 / 5;
        FlatButton withdraw = new FlatButton(x, rowY, wideWidth, 20,
                class_2561.method_43471("galaxy.usdt.withdraw").method_27661()
                        .method_27694(s -> s.method_36139(0x7FDBFF)),
                null, FlatButton.Style.SOLID, false, () -> ClientPlayNetworking.send(new ChoosePayload("usdt_withdraw", "")));
        // Withdraw needs a positive balance and no request already pending.
        withdraw.field_22763 = balance > 0 && requested == 0;
        add.accept(withdraw);
        int total = balance + requested;
        FlatButton toGold = new FlatButton(x + wideWidth + 4, rowY, halfWidth - wideWidth - 4, 20,
                class_2561.method_43471("galaxy.usdt.to_gold").method_27661()
                        .method_27694(s -> s.method_36139(0xFFD700)),
                null, FlatButton.Style.SOLID, false, () -> ClientPlayNetworking.send(new ChoosePayload("usdt_gold", "")));
        // Conversion to gold counts the pending request as well, so it stays enabled while a
        // withdrawal is waiting.
        toGold.field_22763 = total > 0;
        // The hint receives the total, total times 12, and 12 as format arguments for the
        // translation.
        toGold.method_47400(class_7919.method_47407(
                class_2561.method_43469("galaxy.usdt.to_gold_hint", total, total * 12, 12)));
        add.accept(toGold);
    }

    /** центы → целые $ (округлённо). */
    private static String dollars(long cents) {
        // Rounds cents to whole dollars before grouping: 1234567 cents becomes 12346 and prints as
        // 12 346$. Locale.ROOT fixes the grouping character as a comma, so the replace finds it.
        return String.format(java.util.Locale.ROOT, "%,d", Math.round(cents / 100.0)).replace(',', ' ') + "$";
    }

    /** число с разделителем тысяч — единый формат счётчиков таба. */
    private static String grouped(long value) {
        return String.format(java.util.Locale.ROOT, "%,d", value).replace(',', ' ');
    }

    /** секунды → {@code ч:мм} в таблицу и лейблы ачивок. */
    private static String hours(long seconds) {
        // Hours do not wrap at 24 and minutes are zero-padded: 3725 s gives 1:02, and 90000 s
        // gives 25:00.
        long h = seconds / 3600;
        long min = (seconds % 3600) / 60;
        return h + ":" + (min < 10 ? "0" : "") + min;
    }

    /** иконка кейса в левом нижнем углу вкладки (32 px). */
    private static final class_2960 CASE_ICON = class_2960.method_60655("galaxy-mod", "textures/gui/case.png");

    /**
     * Height of one achievement card including a 2 px gap below it. render, maxScroll and
     * mouseClicked all use it to map between index and y.
     */
    private static final int ACHIEVEMENT_ROW = 27;
    /** строк в таблице статистики. */
    private static final int COUNTER_ROWS = 14;

    /**
     * Builds the table from current state, then draws the achievement list inside a clip region,
     * and draws the tooltip last so it lies outside the clip.
     */
    public void render(class_332 context, int mouseX, int mouseY) {
        GalaxyPlayerState state = GalaxyClientState.state();
        // ---- левая колонка: таблица счётчиков и уровней скиллов, последняя строка — кейс.
        context.method_51439(textRenderer,
                class_2561.method_43471("galaxy.stats.title").method_27661().method_27692(class_124.field_1067), x, y, 0xFFFFD700, false);
        // Baseline y of the current table row, advanced by rowStep for each row.
        int row = y + 16;
        List<class_2561[]> rows = new ArrayList<>();
        rows.add(new class_2561[]{class_2561.method_43471("galaxy.stats.row.time"),
                class_2561.method_43470(hours(state.stat(GalaxyPlayerState.Stat.SECONDS)))});
        rows.add(new class_2561[]{class_2561.method_43471("galaxy.stats.row.alive"),
                class_2561.method_43470(hours(state.stat(GalaxyPlayerState.Stat.SECONDS_ALIVE)))});
        rows.add(new class_2561[]{class_2561.method_43471("galaxy.skill.build"),
                class_2561.method_43470(String.valueOf(state.level(SkillType.BUILD)))});
        rows.add(new class_2561[]{class_2561.method_43471("galaxy.skill.destroy"),
                class_2561.method_43470(String.valueOf(state.level(SkillType.DESTROY)))});
        rows.add(new class_2561[]{class_2561.method_43471("galaxy.stats.row.broken"),
                class_2561.method_43470(grouped(state.stat(GalaxyPlayerState.Stat.BROKEN)))});
        rows.add(new class_2561[]{class_2561.method_43471("galaxy.stats.row.placed"),
                class_2561.method_43470(grouped(state.stat(GalaxyPlayerState.Stat.PLACED)))});
        rows.add(new class_2561[]{class_2561.method_43471("galaxy.stats.row.kills"),
                class_2561.method_43470(grouped(state.stat(GalaxyPlayerState.Stat.KILLS)))});
        rows.add(new class_2561[]{class_2561.method_43471("galaxy.stats.row.player_kills"),
                class_2561.method_43470(String.valueOf(state.stat(GalaxyPlayerState.Stat.PLAYER_KILLS)))});
        rows.add(new class_2561[]{class_2561.method_43471("galaxy.stats.row.deaths"),
                class_2561.method_43470(String.valueOf(state.stat(GalaxyPlayerState.Stat.DEATHS)))});
        // K/D falls back to the raw kill count when there are no deaths, which avoids a division
        // by zero. Otherwise it shows one decimal, so 7 kills and 2 deaths give 3.5.
        long deaths = state.stat(GalaxyPlayerState.Stat.DEATHS);
        String kd = deaths == 0
                ? String.valueOf(state.stat(GalaxyPlayerState.Stat.KILLS))
                : String.format(java.util.Locale.ROOT, "%.1f", state.stat(GalaxyPlayerState.Stat.KILLS) / (double) deaths);
        rows.add(new class_2561[]{class_2561.method_43471("galaxy.stats.row.kd"), class_2561.method_43470(kd)});
        rows.add(new class_2561[]{class_2561.method_43471("galaxy.stats.row.pills"),
                class_2561.method_43470(String.valueOf(state.stat(GalaxyPlayerState.Stat.PILLS)))});
        rows.add(new class_2561[]{class_2561.method_43471("galaxy.stats.row.exchange_sold"),
                class_2561.method_43470(dollars(state.stat(GalaxyPlayerState.Stat.EXCHANGE_SOLD_CENTS)))});
        rows.add(new class_2561[]{class_2561.method_43471("galaxy.stats.row.exchange_bought"),
                class_2561.method_43470(dollars(state.stat(GalaxyPlayerState.Stat.EXCHANGE_BOUGHT_CENTS)))});
        // Case progress is capped at the goal, so the row and the bar stop at 4:00 / 4:00.
        int caseGoal = 14400;
        int caseVal = Math.min(caseGoal, state.caseSeconds());
        rows.add(new class_2561[]{class_2561.method_43471("galaxy.case.row"),
                class_2561.method_43470(state.caseOpened() ? "✔" : hours(caseVal) + " / " + hours(caseGoal))});
        // The row count has to match COUNTER_ROWS, which the constructor used to place the USDT
        // lines. A row added here without raising that constant pushes the table into them.
        int maxRows = rows.size();
        int leftWidth = listX - x - 10;
        for (int i = 0; i < maxRows; i++) {
            class_2561[] r = rows.get(i);
            // The background top sits a little above the text baseline: 2 px up at step 12, and 1
            // px at step 8, where (8 - 8) / 2 would be 0.
            int top = row - Math.max(1, (rowStep - 8) / 2);
            // Odd rows get a faint stripe that reaches 3 px past the text column on each side.
            if (i % 2 == 1) context.method_25294(x - 3, top, x + leftWidth + 3, top + rowStep, 0x10FFFFFF);
            // The case row is the last index because it is added last. Its bar is drawn before the
            // text so the labels stay on top.
            if (i == maxRows - 1 && !state.caseOpened()) {
                // прогресс-бар кейса встроен в саму строку (той же высоты, фоном) —
                // полоса на 4 часа заполняется по накопленным секундам.
                int barWidth = (int) Math.round((leftWidth + 6) * ((double) caseVal / caseGoal));
                // The bar spans the striped width leftWidth + 6 scaled by progress: 7200 of 14400
                // s over 146 px fills 73 px. A full bar uses a brighter green.
                context.method_25294(x - 3, top, x - 3 + barWidth, top + rowStep,
                        caseVal >= caseGoal ? 0x4055FF55 : 0x2855CC55);
            }
            context.method_51439(textRenderer, r[0], x, row, 0xFF9AA0A8, false);
            // Values are right-aligned to the column edge by subtracting their rendered width.
            context.method_51439(textRenderer, r[1], x + leftWidth - textRenderer.method_27525(r[1]), row, 0xFFFFFFFF, false);
            row += rowStep;
        }
        // USDT — строка под таблицей: баланс или сумма заявки на вывод.
        int usdtY = usdtTextY;
        int requested = state.usdtRequested();
        // A pending request replaces the balance line and is shown in gold instead of light blue.
        class_2561 usdtText = requested > 0
                ? class_2561.method_43469("galaxy.usdt.row_pending", requested)
                : class_2561.method_43469("galaxy.usdt.row", state.usdtBalance() + usdtInInventory());
        context.method_51439(textRenderer, usdtText, x, usdtY, requested > 0 ? 0xFFFFD700 : 0xFF7FDBFF, false);
        // The 64×64 case texture is drawn whole into a 32×32 square at the bottom-left corner.
        context.method_25293(CASE_ICON, x, bottom - 32, 32, 32, 0.0F, 0.0F, 64, 64, 64, 64);
        // ---- правая колонка: ачивки (заголовок неподвижен, список прокручивается)
        int doneCount = 0;
        // The header counts unlocked achievements out of all defined ones.
        for (Achievement achievement : Achievement.values()) if (state.hasAchievement(achievement)) doneCount++;
        context.method_51439(textRenderer,
                class_2561.method_43469("galaxy.stats.achievements", doneCount, Achievement.values().length)
                        .method_27661().method_27692(class_124.field_1067), listX, y, 0xFFFFD700, false);
        int listTop = y + 16;
        // Clips drawing to the list area, 4 px wider than the cards, until the disable call after
        // the loop. Cards scrolled above listTop are cut off instead of covering the header.
        context.method_44379(listX, listTop, listX + listWidth + 4, bottom);
        // cursor is each card's top in screen space; scroll moves every card up by the same
        // amount.
        int cursor = listTop - scroll;
        Achievement hovered = null;
        String pinned = ru.pelrabex.galaxy.client.hud.HudOptions.get().pinnedAchievement;
        for (Achievement achievement : Achievement.values()) {
            boolean has = state.hasAchievement(achievement);
            // The hover test is bounded by the visible list area and excludes the 2 px gap, so a
            // card partly scrolled away can only be hovered on its visible part. It runs before
            // drawing, so this card's background and border already reflect the hover.
            if (mouseX >= listX && mouseX <= listX + listWidth && mouseY >= Math.max(listTop, cursor)
                    && mouseY < Math.min(bottom, cursor + ACHIEVEMENT_ROW - 2)) {
                hovered = achievement;
            }
            // рисуются только карточки, попадающие в видимую зону
            if (cursor + ACHIEVEMENT_ROW >= listTop && cursor <= bottom) {
                // Pin state comes from HUD options and shows as a diamond prefix, a brown border
                // and a gold name.
                boolean isPinned = achievement.id.equals(pinned);
                AchievementProgress.Progress progress = AchievementProgress.of(achievement, state);
                // A card counts as started when it is not unlocked yet but has some progress. That
                // selects the blue accent stripe and a brighter name.
                boolean started = !has && progress.ratio() > 0;
                int bg = hovered == achievement ? 0xF0202430 : 0xF0181A20;
                int aBottom = cursor + ACHIEVEMENT_ROW - 2;
                context.method_25294(listX, cursor, listX + listWidth, aBottom, bg);
                context.method_49601(listX, cursor, listWidth, aBottom - cursor, isPinned ? 0xFF6A5420 : hovered == achievement ? 0xFF4A505C : 0xFF2E313A);
                context.method_25294(listX, cursor, listX + 2, aBottom, has ? 0xFFE3B21C : started ? 0xFF4FB3D9 : 0xFF4A505C);
                class_2561 badge = class_2561.method_43470(isPinned ? "◆ " : has ? "✔ " : "").method_10852(class_2561.method_43471(achievement.nameKey()));
                class_2561 reward = class_2561.method_43469("galaxy.stats.xp", achievement.xp);
                // Space left for the name is the card width minus 12 px of padding and the width
                // of the reward text in the top-right corner.
                int headRight = listWidth - 12 - textRenderer.method_27525(reward);
                if (textRenderer.method_27525(badge) > headRight) {
                    // имя не влезает — укорачиваем награду до «+N».
                    reward = class_2561.method_43470("+" + achievement.xp);
                    headRight = listWidth - 12 - textRenderer.method_27525(reward);
                }
                int nameColor = has || isPinned ? 0xFFFFD866 : started ? 0xFFE2E4E8 : 0xFF9AA0A8;
                // If even the short reward leaves too little room, the name string is cut by pixel
                // width to leave space for the ellipsis.
                if (textRenderer.method_27525(badge) > headRight) {
                    String cut = textRenderer.method_27523(badge.getString(), headRight - textRenderer.method_1727("…")).stripTrailing() + "…";
                    context.method_51433(textRenderer, cut, listX + 6, cursor + 3, nameColor, false);
                } else {
                    context.method_51439(textRenderer, badge, listX + 6, cursor + 3, nameColor, false);
                }
                class_2561 descText = class_2561.method_43471(achievement.descKey());
                // справа — лейбл прогресса (его ширина сужает описание); если описание
                // всё равно не влезает в строку — обрезаем «…».
                String label = progressLabel(progress, has);
                // The progress label reserves its own width plus 6 px on the right; with no label,
                // the description gets the whole line.
                int labelW = label.isEmpty() ? 0 : textRenderer.method_1727(label) + 6;
                int descWidth = listWidth - 9 - labelW;
                // Wrapping is used to detect overflow. More than one wrapped line means the
                // description is cut to one line with an ellipsis, a single line is drawn as is,
                // and an empty result draws nothing.
                java.util.List<net.minecraft.class_5481> desc = textRenderer.method_1728(descText, descWidth);
                if (desc.size() > 1) {
                    String cut = textRenderer.method_27523(descText.getString(), descWidth - textRenderer.method_1727("…")).stripTrailing() + "…";
                    context.method_51433(textRenderer, cut, listX + 6, cursor + 12, 0xFF8C93A0, false);
                } else if (!desc.isEmpty()) {
                    context.method_51430(textRenderer, desc.get(0), listX + 6, cursor + 12, 0xFF8C93A0, false);
                }
                if (!label.isEmpty()) context.method_51433(textRenderer, label,
                        listX + listWidth - 4 - textRenderer.method_1727(label), cursor + 12, has ? 0xFFB89520 : 0xFFE2E4E8, false);
                // полоса прогресса — под текстом, на всю ширину, снизу карточки.
                int barY = cursor + 21;
                // The bar spans the card width less 10 px. Unlocked cards are filled fully
                // whatever the ratio, and a zero fill skips the second rectangle.
                int barWidth = listWidth - 10;
                context.method_25294(listX + 6, barY, listX + 6 + barWidth, barY + 2, 0xFF2A2F3A);
                int fill = (int) Math.round(barWidth * (has ? 1.0 : progress.ratio()));
                if (fill > 0) context.method_25294(listX + 6, barY, listX + 6 + fill, barY + 2, has ? 0xFFB89520 : 0xFF4FB3D9);
                // XP-награда — в правом верхнем углу карточки.
                context.method_51439(textRenderer, reward, listX + listWidth - 4 - textRenderer.method_27525(reward),
                        cursor + 3, has ? 0xFF6FCF7F : 0xFF6E7480, false);
            }
            cursor += ACHIEVEMENT_ROW;
        }
        // Clipping ends before the tooltip so the tooltip can extend past the list area.
        context.method_44380();
        if (hovered != null) tooltip(context, hovered, state, mouseX, mouseY);
    }

    /** тултип ачивки: имя, описание, прогресс (для взятых — полная цель), xp, подсказка закрепления. */
    private void tooltip(class_332 context, Achievement achievement, GalaxyPlayerState state, int mouseX, int mouseY) {
        // Lines are wrapped to 180 px each and stacked in this order: name, description, progress
        // label if there is one, XP reward, pin hint. Colours switch between unlocked and locked.
        boolean has = state.hasAchievement(achievement);
        java.util.List<net.minecraft.class_5481> lines = new java.util.ArrayList<>();
        lines.addAll(textRenderer.method_1728(class_2561.method_43471(achievement.nameKey())
                .method_27661().method_27692(has ? class_124.field_1065 : class_124.field_1068), 180));
        lines.addAll(textRenderer.method_1728(class_2561.method_43471(achievement.descKey())
                .method_27661().method_27692(class_124.field_1080), 180));
        var progress = AchievementProgress.of(achievement, state);
        String label = progressLabel(progress, has);
        if (!label.isEmpty()) lines.addAll(textRenderer.method_1728(
                class_2561.method_43470(label).method_27692(has ? class_124.field_1065 : class_124.field_1054), 180));
        lines.addAll(textRenderer.method_1728(class_2561.method_43469("galaxy.stats.xp", achievement.xp)
                .method_27661().method_27692(has ? class_124.field_1060 : class_124.field_1063), 180));
        boolean isPinned = achievement.id.equals(ru.pelrabex.galaxy.client.hud.HudOptions.get().pinnedAchievement);
        lines.addAll(textRenderer.method_1728(
                class_2561.method_43471(isPinned ? "galaxy.stats.unpin_hint" : "galaxy.stats.pin_hint")
                        .method_27661().method_27692(class_124.field_1063), 180));
        context.method_51447(textRenderer, lines, mouseX, mouseY);
    }

    /**
     * Короткий лейбл прогресса ачивки. У взятых показывается полная цель; у флаговых лейбла нет.
     */
    public static String progressLabel(AchievementProgress.Progress progress, boolean has) {
        // Unlocked achievements show the full goal. Others clamp have to the goal, so 150 of 100
        // shows 100/100.
        long val = has ? progress.goal() : Math.min(progress.have(), progress.goal());
        // The switch covers every kind. FLAG yields an empty string, which the callers here treat
        // as no label.
        return switch (progress.kind()) {
            // HOURS values are seconds, so 5400 of 36000 gives 1:30/10:00.
            case HOURS -> hours(val) + "/" + hours(progress.goal());
            case COUNT -> val + "/" + progress.goal();
            case MONEY -> val + "$/" + progress.goal() + "$";
            case LEVEL -> class_2561.method_43469("galaxy.stats.progress.level", val, progress.goal()).getString();
            case FLAG -> "";
        };
    }

    private int maxScroll() {
        // Total card height minus the visible list height below the header. For example, 20 cards
        // of 27 px in a 200 px list give 540 - 200 = 340, and the result is 0 when all cards fit.
        return Math.max(0, Achievement.values().length * ACHIEVEMENT_ROW - (bottom - y - 16));
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button inside the list area below the header is handled; a click there
        // that falls past the last card returns false.
        if (button == 0 && mouseX >= listX && mouseX <= listX + listWidth && mouseY >= y + 16 && mouseY <= bottom) {
            // Maps the click to a card index with the same 27 px step and scroll as render: 40 px
            // below the header with scroll 0 gives index 1.
            int index = (int) ((mouseY - (y + 16) + scroll) / (double) ACHIEVEMENT_ROW);
            Achievement[] all = Achievement.values();
            if (index >= 0 && index < all.length) {
                // клик по ачивке — закрепить/снять её в HUD.
                ru.pelrabex.galaxy.client.hud.HudOptions.get().togglePinnedAchievement(all[index].id);
                return true;
            }
            return false;
        }
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        if (mouseX >= listX && mouseX <= listX + listWidth && mouseY >= y && mouseY <= bottom) {
            // Each wheel unit moves one card height, and a positive amount scrolls up; the result
            // is clamped to 0..maxScroll. This test includes the header band from y, unlike the
            // click test.
            scroll = Math.clamp(scroll - (int) (amount * ACHIEVEMENT_ROW), 0, maxScroll());
            return true;
        }
        return false;
    }

    /**
     * Сумма USDT-билетов в инвентаре локального игрока (0, если игрока нет).
     */
    private static int usdtInInventory() {
        // Returns 0 when there is no local player.
        class_746 player = class_310.method_1551().field_1724;
        return player == null ? 0 : ru.pelrabex.galaxy.cases.UsdtTicket.inventoryTotal(player.method_31548());
    }
}
