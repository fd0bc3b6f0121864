/*
 * Lays out and draws a two-column clan tab from the client-side ClanClientState. init clears the
 * per-instance lists of widgets, text lines, member faces, header rules, click regions, icon cells
 * and swatches, then fills them again. The left column shows the player's own clan, or a creation
 * form when the player has none. The right column shows one of three things: an open clan card,
 * the leader tools (icon editor or invite list), or pending invites followed by a scrollable
 * rating. render only draws these cached lists, and mouseClicked and mouseScrolled hit-test the
 * same positions. Typed text, scroll offsets, the open card, the tool mode, the war arming and the
 * icon draft are static, so they outlast rebuilds until reset; buttons either send a
 * ClanActionPayload or change that state and call refresh.
 */
package ru.pelrabex.galaxy.client.screen;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_339;
import net.minecraft.class_8685;

import ru.pelrabex.galaxy.client.ClanClientState;
import ru.pelrabex.galaxy.net.ClanActionPayload;

/**
 * Вкладка «Клан». Слева - свой клан или форма создания, справа - рейтинг, карточка выбранного клана
 * или инструменты лидера (иконка и приглашения). Пока состояние клана не пришло, показывается только
 * надпись о загрузке.
 */
@Environment(EnvType.CLIENT)
public final class ClanTab {

    /**
     * Vertical step of one list row; click regions, hover highlights and the line() budget are all
     * measured in units of ROW.
     */
    private static final int ROW = 12;      // шаг строки списка
    private static final int SMALL = 20;    // малая кнопка
    private static final int TINY = 12;     // крошечная кнопка
    /**
     * GREEN and RED carry no alpha byte; they are only passed as label colours to buttons and
     * styles, and solid masks colours to their low 24 bits anyway.
     */
    private static final int GREEN = 0x55FF55;
    private static final int RED = 0xFF5555;
    /**
     * These colours include a full alpha byte because they are drawn directly as Line colours or
     * outlines in render.
     */
    private static final int GOLD = 0xFFFFD700;
    private static final int GREY = 0xFF777777;
    private static final int LIGHT = 0xFFCCCCCC;
    private static final int LABEL = 0xFF8C93A0;
    // внутренний отступ от края карточки до контента
    private static final int PAD = 6;
    // толщина цветной полосы слева у карточки
    private static final int STRIPE = 2;
    // подложка карточки
    private static final int CARD = 0xF0181A20;
    // контур карточки и линейки заголовков
    private static final int CARD_EDGE = 0xFF2E313A;

    /**
     * Static, so typed values survive each rebuild and any new ClanTab instance until reset clears
     * them; the text-field responders write into them on every edit.
     */
    private static String nameText = "";
    private static String tagText = "";
    private static String inviteText = "";
    // поле приглашения теряет фокус при пересборке экрана - после ввода возвращаем его
    private static boolean refocusInvite = false;
    // прокрутка списка участников
    private static int scroll = 0;
    // локальный черновик иконки и последние пиксели, пришедшие с сервера
    private static int[] draftPixels = null;
    /**
     * Server pixels seen when the draft was last seeded; initIcon compares them with the current
     * server pixels to decide whether local edits must be discarded.
     */
    private static int[] lastServerPixels = null;
    // цвет кисти редактора иконки
    private static int brush = 0xFFAA00;

    /**
     * Edge of one icon-editor cell in pixels; eight cells make the 72 px grid, which is why the
     * preview column starts at rightX + 72 + PAD.
     */
    private static final int CELL = 9;
    // id клана, чья карточка открыта; 0 - карточка закрыта
    private static int viewing = 0;
    // открытые инструменты лидера: 0 - нет
    private static int tools = 0;
    /**
     * Any non-zero tools value other than TOOLS_ICON falls into the invite branch of initRight.
     */
    private static final int TOOLS_ICON = 1;
    private static final int TOOLS_INVITE = 2;
    // прокрутка таблицы рейтинга
    private static int ratingScroll = 0;
    /**
     * Instance fields set by initRight and read by mouseScrolled to hit-test the rating area and
     * clamp its scroll; ratingRows starts at 1 so the clamp stays valid before the first layout.
     */
    private int ratingRows = 1;
    private int ratingTop;
    private int ratingBottom;
    // id клана, которому объявление войны ждёт подтверждения вторым нажатием
    private static int armedWar = 0;
    /**
     * Day, month and four-digit year joined by dots, used for the "since" lines.
     */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private final net.minecraft.class_327 textRenderer;
    /**
     * Content box of the left column: inset by the stripe plus PAD on the left and by PAD
     * elsewhere, while the card bounds below keep the raw area for backgrounds.
     */
    private final int x, y, width, bottom;
    /**
     * Column split at half the content width with a 3 px gap on each side of the middle before
     * each card's stripe and padding.
     */
    private final int rightX, leftWidth;
    // границы обеих карточек
    private final int cardsX, cardsY, cardsWidth, cardsBottom;
    /**
     * Widgets are kept here as well as handed to the screen, because render draws them itself in a
     * fixed order among the other layers.
     */
    private final List<class_339> widgets = new ArrayList<>();
    @Environment(EnvType.CLIENT)
    private record Face(class_8685 skin, int x, int y, boolean dim) {
    }

    /**
     * Member heads queued by initMine; dim marks offline members, for whom render lays a dark
     * overlay over the head.
     */
    private final List<Face> faces = new ArrayList<>();
    // линейки заголовков секций: x начала, y, x конца
    private final List<int[]> rules = new ArrayList<>();
    // верх строки своего клана в рейтинге; -1 - её нет на экране
    private int mineRow = -1;
    @Environment(EnvType.CLIENT)
    private record Line(class_2561 text, int x, int y, int color) {
    }

    /**
     * Styled text queued during init; render draws each entry without a shadow, in insertion
     * order.
     */
    private final List<Line> lines = new ArrayList<>();
    // область списка участников, в которой крутится колесо
    private int membersTop, membersBottom;

    /**
     * Worked example with contentX=10, contentY=20, contentWidth=300 and contentBottom=200: x=18,
     * y=26, width=286, bottom=194, leftWidth=150-3-2-12=133 and rightX=10+150+3+2+6=171. The right
     * column width computed in initRight, x+width-rightX, is then also 133, so both columns are
     * equally wide.
     */
    public ClanTab(net.minecraft.class_327 textRenderer, int contentX, int contentY, int contentWidth, int contentBottom) {
        this.textRenderer = textRenderer;
        this.cardsX = contentX;
        this.cardsY = contentY;
        this.cardsWidth = contentWidth;
        this.cardsBottom = contentBottom;
        this.x = contentX + STRIPE + PAD;
        this.y = contentY + PAD;
        this.width = contentWidth - STRIPE - PAD * 2;
        this.bottom = contentBottom - PAD;
        this.leftWidth = contentWidth / 2 - 3 - STRIPE - PAD * 2;
        this.rightX = contentX + contentWidth / 2 + 3 + STRIPE + PAD;
    }

    /**
     * Сбрасывает введённые данные и состояние вкладки.
     */
    public static void reset() {
        // Only static state is cleared here; the per-instance layout lists are emptied by init on
        // each rebuild instead.
        nameText = "";
        tagText = "";
        inviteText = "";
        refocusInvite = false;
        scroll = 0;
        draftPixels = null;
        brush = 0xFFAA00;
        viewing = 0;
        armedWar = 0;
        tools = 0;
        ratingScroll = 0;
    }

    /**
     * Режет строку до {@code room} пикселей, добавляя многоточие.
     */
    private String fit(String text, int room) {
        // Text that already fits is returned unchanged. Otherwise it is trimmed to room minus the
        // ellipsis width, never below zero, and the ellipsis is appended; when room is narrower
        // than the ellipsis, the result is the ellipsis alone.
        if (textRenderer.method_1727(text) <= room)
            return text;
        return textRenderer.method_27523(text, Math.max(0, room - textRenderer.method_1727("…"))) + "…";
    }

    /**
     * Must run before render or the mouse handlers, since those only read what it produces. Called
     * again on every rebuild, it starts from empty lists so nothing is drawn or clicked twice.
     */
    public void init(Consumer<class_339> screenAdd) {
        widgets.clear();
        faces.clear();
        rules.clear();
        mineRow = -1;
        // виджеты добавляются и на экран, и в свой список для отрисовки
        Consumer<class_339> add = b -> {
            screenAdd.accept(b);
            widgets.add(b);
        };
        lines.clear();
        wrappedLines.clear();
        preview = null;
        swatches.clear();
        cells.clear();
        rowHits.clear();

        // Until the first state arrives, only the loading line is queued and the right column is
        // skipped entirely, so no buttons or click regions exist.
        if (!ClanClientState.received()) {
            lines.add(new Line(net.minecraft.class_2561.method_43471("galaxy.clan.loading"), x, y, GREY));
            return;
        }

        // Own-clan and create layouts are exclusive; the right column is built afterwards in both
        // cases and uses the same lists.
        if (ClanClientState.inClan())
            initMine(add);
        else
            initCreate(add);
        initRight(add);
    }

    /**
     * Builds the own-clan column top-down with clanRow as the cursor; the fixed steps (14 after
     * the title, ROW after each info line) decide where the offers, member list and exit button
     * land.
     */
    private void initMine(Consumer<class_339> add) {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        // Leadership is false when there is no local player, which hides offers, kick buttons and
        // turns the bottom button into "leave".
        boolean iLead = client.field_1724 != null && ClanClientState.isLeader(client.field_1724.method_5667());

        int clanRow = y;
        // Title combines the clan icon, the tag in brackets and the name, each styled separately.
        net.minecraft.class_2561 clanTag = ru.pelrabex.galaxy.clan.ClanRoster
                .icon(ClanClientState.icon(), ClanClientState.custom(), ClanClientState.pixels(), ClanClientState.colour())
                .method_10852(net.minecraft.class_2561
                        .method_43470(" [" + ClanClientState.tag() + "] ")
                        .method_27692(net.minecraft.class_124.field_1065))
                .method_10852(net.minecraft.class_2561
                        .method_43470(ClanClientState.name())
                        .method_27695(net.minecraft.class_124.field_1068,
                                net.minecraft.class_124.field_1067));
        lines.add(new Line(clanTag, x, clanRow, GOLD));

        clanRow += 14;
        // Leader name is the first member flagged as leader, or "?" when the member list has none.
        String leaderName = ClanClientState.members().stream().filter(ClanClientState.Member::leader)
                .map(ClanClientState.Member::name).findFirst().orElse("?");
        lines.add(new Line(kv(net.minecraft.class_2561.method_43469("galaxy.clan.leader_line", leaderName)), x, clanRow, LIGHT));

        clanRow += ROW;
        lines.add(new Line(kv(net.minecraft.class_2561.method_43469("galaxy.clan.members_line", ClanClientState.members().size(), ClanClientState.max())),
                x, clanRow, LIGHT));

        clanRow += ROW;
        // Place and wealth lines are shown only for a positive place. The step after this block
        // advances past the wealth line; when place is not positive it leaves one empty row
        // instead.
        if (ClanClientState.place() > 0) {
            lines.add(new Line(kv(net.minecraft.class_2561.method_43469("galaxy.clan.place_kv", ClanClientState.place(), ClanClientState.clans())),
                    x, clanRow, LIGHT));
            clanRow += ROW;
            lines.add(new Line(kv(net.minecraft.class_2561.method_43469("galaxy.clan.wealth_kv", money(ClanClientState.myTotal()))),
                    x, clanRow, LIGHT));
        }
        clanRow += ROW;

        // since is epoch milliseconds; zero or negative hides the line and saves its row.
        if (ClanClientState.since() > 0) {
            lines.add(new Line(kv(net.minecraft.class_2561.method_43469("galaxy.clan.since_line", date(ClanClientState.since()))),
                    x, clanRow, LIGHT));
            clanRow += ROW;
        }

        // Ally and war chips are capped to the left column width, so long lists collapse into a
        // "+N" tail.
        lines.add(new Line(chips(net.minecraft.class_2561.method_43471("galaxy.clan.allies"), ClanClientState.allies(), false, this.leftWidth), x, clanRow, LIGHT));
        clanRow += ROW;
        lines.add(new Line(chips(net.minecraft.class_2561.method_43471("galaxy.clan.wars"), ClanClientState.wars(), true, this.leftWidth), x, clanRow, LIGHT));
        clanRow += ROW;

        // входящие предложения союза и мира: на низком экране одно, иначе два, остальные - «ещё N»
        if (iLead) {
            java.util.List<ClanClientState.Offer> offers = ClanClientState.offersIn();
            // Screens whose content height bottom - y is at least 250 px show two offers,
            // otherwise one. Example: with y=26 and bottom=194 the height is 168, so one slot.
            int offerSlots = bottom - y >= 250 ? 2 : 1;
            // subList caps the loop at the slot count and also handles an empty offer list.
            for (ClanClientState.Offer o : offers.subList(0, Math.min(offerSlots, offers.size()))) {
                boolean ally = "ally".equals(o.kind());
                net.minecraft.class_2561 text = net.minecraft.class_2561
                        .method_43469(ally ? "galaxy.clan.offer.ally" : "galaxy.clan.offer.peace",
                                net.minecraft.class_2561.method_43470("[" + o.tag() + "]")
                                        .method_27694(s -> s.method_36139(o.colour())));
                lines.add(new Line(text, x + 2, clanRow + 2, ally ? 0xFF88DD88 : 0xFF88CCEE));
                // клик по тексту предложения открывает карточку клана
                rowHits.add(new int[] { x, clanRow + 1, leftWidth - 24 - 4, o.id() });
                // Accepting sends "ally" or "peace" depending on the offer kind, with the offering
                // clan's id as the value; refusing sends "refuse" with the same id.
                add.accept(tinyButton("✔", GREEN, x + leftWidth - 24 - 2, clanRow,
                        () -> send(ally ? "ally" : "peace", String.valueOf(o.id()))));
                add.accept(tinyButton("✘", RED, x + leftWidth - 12, clanRow,
                        () -> send("refuse", String.valueOf(o.id()))));
                // Offer rows are ROW+2 = 14 px tall so the 12 px buttons fit with room to spare.
                clanRow += ROW + 2;
            }
            // Surplus offers are summarised as a count. Example: 5 offers with 1 slot show one row
            // plus "more 4".
            if (offers.size() > offerSlots) {
                lines.add(new Line(net.minecraft.class_2561.method_43469("galaxy.clan.offers_more",
                        offers.size() - offerSlots), x + 2, clanRow, GREY));
                clanRow += ROW;
            }
        }
        // A 4 px gap separates the relations block from the members header and its rule.
        clanRow += 4;
        header(net.minecraft.class_2561.method_43471("galaxy.clan.members"), x, clanRow, this.leftWidth);
        clanRow += ROW;

        // список участников занимает место до кнопки выхода и прокручивается колесом
        membersTop = clanRow;
        // Members area ends above the exit button: SMALL for the button, PAD, and 2 px more.
        // Example: bottom=194 gives membersBottom=166.
        membersBottom = bottom - SMALL - PAD - 2;
        // At least one row is always allotted. Example: membersTop=130, membersBottom=166 gives
        // 36/12 = 3 rows; with 5 members, more is true and 2 rows hold names while the third
        // carries the scroll hint.
        int rows = Math.max(1, (membersBottom - membersTop) / ROW);
        java.util.List<ClanClientState.Member> members = ClanClientState.members();
        // With only one row available, no hint is shown, so at least one member name always stays
        // visible.
        boolean more = members.size() > rows && rows > 1;
        if (more)
            rows--; // последняя строка уходит под подсказку о прокрутке
        // mouseScrolled only bounds the lower end, so this clamp keeps the offset at most
        // members.size() - rows. Example: 5 members and 2 rows allow offsets 0 to 3.
        scroll = Math.clamp(scroll, 0, Math.max(0, members.size() - rows));
        for (int i = scroll; i < members.size() && i < scroll + rows; i++) {
            ClanClientState.Member m = members.get(i);
            net.minecraft.class_2561 line = m.leader()
                    ? net.minecraft.class_2561.method_43469("galaxy.clan.leader_name", m.name())
                    : net.minecraft.class_2561.method_43470(m.name());
            // Head drawn 8 px wide at x+1, name at x+13; offline members get a dimmed head and
            // grey text.
            faces.add(new Face(skinOf(m.uuid()), x + 1, clanRow + 1, !m.online()));
            lines.add(new Line(line, x + 13, clanRow + 2, m.online() ? LIGHT : GREY));
            // Kick buttons appear only for a leading player and never on the leader's own row;
            // they send the member name, not an id.
            if (iLead && !m.leader())
                add.accept(tinyButton("−", RED, x + leftWidth - 12, clanRow,
                        () -> send("kick", m.name())));
            clanRow += ROW;
        }
        // The hint sits in the row freed from the list, one ROW above membersBottom.
        if (more)
            lines.add(new Line(net.minecraft.class_2561.method_43471("galaxy.clan.scroll_hint"),
                    x + 2, membersBottom - ROW + 2, GREY));

        // Bottom button spans the column; a leader gets "disband" and anyone else "leave", both
        // sent with an empty value.
        add.accept(solid(net.minecraft.class_2561.method_43471(iLead ? "galaxy.clan.disband" : "galaxy.clan.leave"), RED,
                x, bottom - SMALL + 2, leftWidth, SMALL - 2,
                () -> send(iLead ? "disband" : "leave", "")));
    }

    /**
     * Title, then a wrapped explanation and perks, then the name and tag fields with the create
     * button, whose position is fixed relative to the bottom edge.
     */
    private void initCreate(Consumer<class_339> add) {
        int clanRow = y;
        lines.add(new Line(net.minecraft.class_2561.method_43471("galaxy.clan.title").method_27661().method_27692(net.minecraft.class_124.field_1067),
                x, clanRow, GOLD));
        clanRow += ROW + 2;

        // подсказка переносится по ширине колонки и обрывается, если не влезает над формой
        int need = bottom - 68;
        // need = bottom - 68 is the highest row at which the form may start: name label 12 + field
        // 20 + gap 4 + tag label 12 + field 20 = 68 px, so the tag row ends exactly at bottom. The
        // label lets the inner break end the outer loop too, dropping every remaining paragraph
        // once one line no longer fits.
        hint:
        for (net.minecraft.class_2561 src : new net.minecraft.class_2561[] {
                net.minecraft.class_2561.method_43469("galaxy.clan.none_hint", ClanClientState.cost(), ClanClientState.max()),
                net.minecraft.class_2561.method_43471("galaxy.clan.perk.tag"),
                net.minecraft.class_2561.method_43471("galaxy.clan.perk.chat"),
                net.minecraft.class_2561.method_43471("galaxy.clan.perk.rating") }) {
            // Each paragraph is wrapped to the column width; wrapped lines are 10 px apart and
            // paragraphs get 3 more px between them.
            for (net.minecraft.class_5481 part : textRenderer.method_1728(src, leftWidth)) {
                // Stops when the next line's bottom, clanRow + 10, would pass 4 px above the form.
                if (clanRow + ROW - 2 > need - 4)
                    break hint;
                wrappedLines.add(new Wrapped(part, x, clanRow, LIGHT));
                clanRow += 10;
            }
            clanRow += 3;
        }

        // The form starts 4 px below the text but never lower than need, so a short hint leaves
        // the form high and a long one is cut rather than pushing the form off the card.
        clanRow = Math.min(clanRow + 4, need);

        lines.add(new Line(net.minecraft.class_2561.method_43471("galaxy.clan.name_label"), x, clanRow, 0xFFAAAAAA));
        clanRow += ROW;
        var nameField = new net.minecraft.class_342(textRenderer, x, clanRow, leftWidth, SMALL,
                net.minecraft.class_2561.method_43471("galaxy.clan.name_label"));
        // Name is capped at 16 characters and the tag, below, at 4.
        nameField.method_1880(16);
        nameField.method_1852(nameText);
        // The responder mirrors each edit into the static field, which both refills the field
        // after a rebuild and supplies the create payload.
        nameField.method_1863(s -> nameText = s);
        add.accept(nameField);

        clanRow += SMALL + 4;
        lines.add(new Line(net.minecraft.class_2561.method_43471("galaxy.clan.tag_label"), x, clanRow, 0xFFAAAAAA));
        clanRow += ROW;
        // The 36 px tag field shares its row with the create button, which starts 4 px after it at
        // x+40.
        var tagField = new net.minecraft.class_342(textRenderer, x, clanRow, 36, SMALL,
                net.minecraft.class_2561.method_43471("galaxy.clan.tag_label"));
        tagField.method_1880(4);
        tagField.method_1852(tagText);
        tagField.method_1863(s -> tagText = s);
        add.accept(tagField);

        // Payload is the trimmed tag and name joined by "|". Example: tag " AB " and name "Stars"
        // send "AB|Stars".
        add.accept(solid(net.minecraft.class_2561.method_43469("galaxy.clan.create", ClanClientState.cost()), GREEN, x + 40, clanRow,
                leftWidth - 40, SMALL,
                () -> send("create", tagText.trim() + "|" + nameText.trim())));
    }

    /**
     * Уже перенесённая строка текста.
     */
    @Environment(EnvType.CLIENT)
    private record Wrapped(net.minecraft.class_5481 text, int x, int y, int color) {
    }

    // кликабельные строки: x, y, ширина, id клана
    private final List<int[]> rowHits = new ArrayList<>();

    /**
     * Converts epoch milliseconds to the system default time zone before formatting, so the shown
     * day follows the local zone.
     */
    private static String date(long since) {
        return DATE.format(java.time.Instant.ofEpochMilli(since).atZone(java.time.ZoneId.systemDefault()));
    }

    /**
     * Строка чипов отношений: тег каждого клана его цветом, у войн - счёт убийств. Что не влезает в
     * {@code maxWidth}, сворачивается в «+N».
     */
    private net.minecraft.class_2561 chips(net.minecraft.class_2561 label, java.util.List<ClanClientState.Rel> list, boolean war, int maxWidth) {
        // подпись без своего цвета красится в цвет подписей
        net.minecraft.class_5250 line = (label.method_10866().method_10973() == null
                ? label.method_27661().method_27694(s -> s.method_36139(0x8C93A0))
                : label.method_27661()).method_27693(" ");
        // An empty relation list yields the label followed by the "none" word instead of chips.
        if (list.isEmpty())
            return line.method_10852(net.minecraft.class_2561.method_43471("galaxy.clan.none_word").method_27661().method_27692(net.minecraft.class_124.field_1063));
        // Counts chips already appended; it decides both when the width test starts and the number
        // in the "+N" tail.
        int shown = 0;
        for (ClanClientState.Rel r : list) {
            // Each chip is the tag in brackets in the clan colour; war chips add kills:deaths.
            net.minecraft.class_5250 chip = net.minecraft.class_2561.method_43470("[" + r.tag() + "]").method_27694(s -> s.method_36139(r.colour()));
            if (war)
                chip.method_10852(net.minecraft.class_2561.method_43470(" " + r.kills() + ":" + r.deaths()).method_27692(net.minecraft.class_124.field_1061));
            chip.method_27693(" ");
            // первый чип показывается всегда, остальные - пока остаётся место под «+N»
            if (shown > 0 && textRenderer.method_27525(line.method_27661().method_10852(chip)) > maxWidth - 16)
                return line.method_10852(net.minecraft.class_2561.method_43470("+" + (list.size() - shown)).method_27692(net.minecraft.class_124.field_1080));
            // Reached when this is the first chip, or when a copy of the line plus the chip still
            // fits within maxWidth minus 16 px kept for "+N". The test measures a copy, so a
            // rejected chip is never appended. Example: 5 wars where the third chip fails the test
            // end as two chips and "+3".
            line.method_10852(chip);
            shown++;
        }
        return line;
    }

    /**
     * Text already wrapped elsewhere, drawn by render with a separate call from lines.
     */
    private final List<Wrapped> wrappedLines = new ArrayList<>();
    /**
     * Icon preview row, set only by initIcon and reset to null on each init.
     */
    private Line preview;

    /**
     * Образцы палитры: x, y, цвет, выбран ли (1/0).
     */
    private final List<int[]> swatches = new ArrayList<>();

    /**
     * Закрашенные клетки редактора: x, y, цвет.
     */
    private final List<int[]> cells = new ArrayList<>();
    /**
     * Sixteen brush colours, laid out by initIcon as two rows of eight swatches.
     */
    private static final int[] PALETTE = {
            0xFFAA00, 0xFFFF55, 0xFF5555, 0xAA0000,
            0xFF55FF, 0xAA00AA, 0x5555FF, 0x0000AA,
            0x55FFFF, 0x00AAAA, 0x55FF55, 0x00AA00,
            0xFFFFFF, 0xAAAAAA, 0x555555, 0x000000
    };

    /**
     * Правая колонка: карточка клана, инструменты лидера или приглашения и рейтинг.
     */
    private void initRight(Consumer<class_339> add) {
        // Fills the right column in priority order: an open clan card, then leader tools, then
        // invites and the rating; the first two return early.
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        boolean iLead = ClanClientState.inClan() && client.field_1724 != null
                && ClanClientState.isLeader(client.field_1724.method_5667());

        int rightRow = y;

        // Right column width runs from rightX to the left column's right content edge; see the
        // constructor example for 133 px.
        int rwidth = x + width - rightX;

        // A card is shown only while its clan id still resolves to a rating row; otherwise viewing
        // is cleared on the next line.
        ClanClientState.Row card = viewing == 0 ? null : ClanClientState.row(viewing);
        if (card != null) {
            initCard(add, card, iLead, rwidth);
            return;
        }
        // клана больше нет в рейтинге - карточку закрываем
        viewing = 0;

        // Tools open only for a leader; a non-leader with a stale tools value falls through to the
        // rating. The back button clears tools and refreshes.
        if (iLead && tools != 0) {
            add.accept(solid(net.minecraft.class_2561.method_43471("galaxy.clan.card.back"), 0xE2E4E8, rightX, rightRow,
                    80, SMALL - 4, () -> {
                        tools = 0;
                        refresh();
                    }));
            if (tools == TOOLS_ICON) {
                // Tool content starts below the 16 px back button plus a 4 px gap.
                initIcon(add, rightRow + SMALL - 4 + 4, rwidth);
            } else {
                initInvite(add, rightRow + SMALL - 4 + 4, rwidth);
            }
            return;
        }

        java.util.List<ClanClientState.Invite> invites = ClanClientState.invites();
        // Invites appear only for a player without a clan, at most two rows, with any extra
        // counted in a "more" line.
        if (!ClanClientState.inClan() && !invites.isEmpty()) {
            header(net.minecraft.class_2561.method_43471("galaxy.clan.invites"), rightX, rightRow, rwidth);
            rightRow += ROW;
            // The name gets whatever remains after the two 20 px buttons, 10 px of spacing and the
            // measured icon-and-tag prefix, and fit trims it with an ellipsis if needed.
            for (ClanClientState.Invite inv : invites.subList(0, Math.min(2, invites.size()))) {
                net.minecraft.class_2561 icon = ru.pelrabex.galaxy.clan.ClanRoster
                        .icon(inv.icon(), inv.custom(), inv.pixels(), inv.colour())
                        .method_27693(" [" + inv.tag() + "] ");
                // имя клана сжимается так, чтобы не заезжать на кнопки
                int nameRoom = rwidth - SMALL * 2 - 10 - textRenderer.method_27525(icon);
                net.minecraft.class_2561 line = icon.method_27661().method_10852(
                        net.minecraft.class_2561.method_43470(fit(inv.name(), nameRoom))
                                .method_27692(net.minecraft.class_124.field_1068));
                lines.add(new Line(line, rightX + 2, rightRow + 6, LIGHT));
                // Accept sits 44 px and decline 20 px from the right edge, both 20 px square,
                // leaving a 4 px gap; both send the invite id.
                add.accept(smallButton("galaxy.clan.accept", GREEN,
                        rightX + rwidth - SMALL * 2 - 4, rightRow,
                        () -> send("accept", String.valueOf(inv.id()))));
                add.accept(smallButton("galaxy.clan.decline", RED,
                        rightX + rwidth - SMALL, rightRow,
                        () -> send("decline", String.valueOf(inv.id()))));
                rightRow += SMALL + 2;
            }
            if (invites.size() > 2) {
                lines.add(new Line(net.minecraft.class_2561.method_43469("galaxy.clan.offers_more",
                        invites.size() - 2), rightX + 2, rightRow, GREY));
                rightRow += ROW;
            }
            rightRow += PAD;
        }

        // Rating header is drawn even when the list is empty.
        header(net.minecraft.class_2561.method_43471("galaxy.clan.rating"), rightX, rightRow, rwidth);
        rightRow += ROW;

        java.util.List<ClanClientState.Row> top = ClanClientState.top();
        if (top.isEmpty()) {
            lines.add(new Line(net.minecraft.class_2561.method_43471("galaxy.clan.rating_empty"), rightX + 2, rightRow, GREY));
            rightRow += ROW;
        }
        // снизу остаётся место под подсказку и, у лидера, под кнопки инструментов
        int room = 24 + (iLead ? 26 : 0);
        // room keeps 24 px for the hint and another 26 px for a leader's tool buttons. Example:
        // bottom=194, rightRow=38 gives (194-38-24)/12 = 11 rows, or (194-38-50)/12 = 8 rows for a
        // leader.
        ratingRows = Math.max(1, (bottom - rightRow - room) / ROW);
        // Re-clamped on every rebuild, so a shrinking rating never leaves the offset past its last
        // full page.
        ratingScroll = Math.clamp(ratingScroll, 0, Math.max(0, top.size() - ratingRows));
        ratingTop = rightRow;
        // The rank printed is i+1 from the absolute index, so scrolled rows keep their real place.
        for (int i = ratingScroll; i < top.size() && i < ratingScroll + ratingRows; i++) {
            ClanClientState.Row row = top.get(i);
            // The player's own clan row uses a different format for tag and name and draws its sum
            // in GOLD.
            net.minecraft.class_124 colour = row.me() ? net.minecraft.class_124.field_1065 : net.minecraft.class_124.field_1068;
            net.minecraft.class_2561 money = net.minecraft.class_2561.method_43470(money(row.total()));
            net.minecraft.class_2561 prefix = net.minecraft.class_2561.method_43470((i + 1) + ". ").method_27692(net.minecraft.class_124.field_1080)
                    .method_10852(ru.pelrabex.galaxy.clan.ClanRoster.icon(row.icon(), row.custom(), row.pixels(), row.colour()))
                    .method_10852(net.minecraft.class_2561.method_43470(" [" + row.tag() + "] ").method_27692(colour));
            // имя сжимается до места между префиксом и суммой
            int nameRoom = rwidth - 2 - textRenderer.method_27525(money) - PAD
                    - textRenderer.method_27525(prefix);
            // The name gets the width left after the prefix, the right-aligned sum and PAD, and is
            // trimmed with an ellipsis when needed.
            net.minecraft.class_2561 line = prefix.method_27661().method_10852(net.minecraft.class_2561.method_43470(fit(row.name(), nameRoom)).method_27692(colour));
            // The sum is aligned so that it ends at the right edge of the column.
            lines.add(new Line(line, rightX + 2, rightRow, LIGHT));
            // сумма выровнена по правому краю
            lines.add(new Line(money, rightX + rwidth - textRenderer.method_27525(money), rightRow, row.me() ? GOLD : LIGHT));
            // Click region starts 1 px above the text and covers the full column width for ROW
            // pixels; mouseClicked opens the card with this id.
            rowHits.add(new int[] { rightX, rightRow - 1, rwidth, row.id() });
            // Stored so render can paint the own-clan highlight behind this row; it stays -1 when
            // the row is scrolled out.
            if (row.me())
                mineRow = rightRow - 1;
            rightRow += ROW;
        }
        // Lower edge of the listed rows, used by mouseScrolled as the bottom of the scroll area.
        ratingBottom = rightRow;

        if (!top.isEmpty()) {
            rightRow += 2;
            // The hint mentions scrolling only when more clans exist than fit.
            net.minecraft.class_2561 hint = top.size() > ratingRows
                    ? net.minecraft.class_2561.method_43471("galaxy.clan.rating_hint_scroll")
                    : net.minecraft.class_2561.method_43471("galaxy.clan.rating_hint");
            // Hint lines step by 10 px through text(), which drops any line that would pass
            // bottom.
            for (net.minecraft.class_5481 src : textRenderer.method_1728(hint, rwidth)) {
                rightRow = text(src, rightX + 2, rightRow, GREY);
            }
        }
        rightRow += PAD;

        if (iLead) {
            // Two equal buttons with a 2 px gap. Example: rwidth=133 gives halfWidth=65, the
            // second button at rightX+67.
            int halfWidth = (rwidth - 2) / 2;
            // Buttons are pinned no lower than bottom - SMALL so they stay inside the card even
            // when the rating is long.
            rightRow = Math.min(rightRow, bottom - SMALL);
            add.accept(wideButton("galaxy.clan.tools", GOLD, rightX, rightRow,
                    halfWidth, () -> {
                        tools = TOOLS_ICON;
                        refresh();
                    }));
            add.accept(wideButton("galaxy.clan.invite_open", GREEN, rightX + halfWidth + 2, rightRow,
                    halfWidth, () -> {
                        tools = TOOLS_INVITE;
                        refresh();
                    }));
        }
    }

    /**
     * Редактор иконки клана: готовые значки, палитра, сетка 8×8 и превью.
     */
    private void initIcon(Consumer<class_339> add, int rightRow, int rwidth) {
        // Sixteen preset icons in two rows of eight 16 px buttons at a 17 px pitch; each sends its
        // index as the "icon" value.
        var icons = 8;
        int scale = 16;
        for (int i = 0; i < 16; i++) {
            int n = i;
            int bx = rightX + i % icons * (scale + 1);
            int by = rightRow + i / icons * (scale + 1);
            // A preset counts as chosen only when no custom mask and no pixel icon override it;
            // the chosen one is drawn in the clan colour and the rest in grey.
            boolean chosen = n == ClanClientState.icon() && ClanClientState.custom() == 0 && ClanClientState.pixels() == null;
            net.minecraft.class_2561 glyph = ru.pelrabex.galaxy.clan.ClanRoster.icon(i, 0, null,
                    chosen ? ClanClientState.colour() : 0xAAAAAA);
            add.accept(net.minecraft.class_4185.method_46430(glyph, b -> send("icon", String.valueOf(n)))
                    .method_46434(bx, by, scale, scale)
                    .method_46431());
        }

        // Moves past the two icon rows (2 × 17 px) plus a 4 px gap.
        rightRow += 2 * (scale + 1) + 4;

        int perRow = 8;
        for (int i = 0; i < PALETTE.length; i++) {
            int colour = PALETTE[i];
            // Swatch buttons are 16×12 px at a 17 px horizontal and 13 px vertical pitch; render
            // paints the colour inset inside each button.
            int bx = rightX + i % perRow * (perRow + 9);
            int by = rightRow + i / perRow * (perRow + 5);
            // The last entry is 1 when this swatch equals the current brush, which render outlines
            // in GOLD.
            swatches.add(new int[] { bx, by, colour, colour == brush ? 1 : 0 });
            add.accept(net.minecraft.class_4185.method_46430(net.minecraft.class_2561.method_43473(), b -> {
                // A swatch both sets the local brush and sends the colour as unpadded lowercase
                // hex, so 0x0000AA is sent as "aa".
                brush = colour;
                send("icon_colour", Integer.toHexString(colour));
            }).method_46434(bx, by, perRow + 8, perRow + 4).method_46431());
        }
        // Skips the two swatch rows (13 + 12 px) plus a gap before the grid.
        rightRow += 30;

        // черновик пересоздаётся, когда пиксели на сервере поменялись
        if (draftPixels == null || !java.util.Arrays.equals(lastServerPixels, ClanClientState.pixels())) {
            // The draft is re-seeded when none exists or the server pixels differ from those last
            // seen (Arrays.equals treats two nulls as equal); otherwise local edits survive
            // rebuilds. Without server pixels, it is expanded from the 64-bit custom mask in the
            // clan colour.
            lastServerPixels = ClanClientState.pixels();
            draftPixels = ClanClientState.pixels() != null ? ClanClientState.pixels().clone()
                    : fromMask(ClanClientState.custom(), ClanClientState.colour());
        }
        // сетка: каждая клетка - кнопка; повторное нажатие тем же цветом стирает клетку
        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 8; row++) {
                // Column-major index col*8+row, the same layout fromMask and downsample produce.
                int i = col * 8 + row;
                int bx = this.rightX + col * CELL;
                int by = rightRow + row * CELL;
                // Only cells with non-zero alpha are recorded for render, which fills them over
                // the grid buttons.
                if (draftPixels[i] >>> 24 != 0)
                    cells.add(new int[] {
                            bx, by, draftPixels[i] & 0xFFFFFF
                    });
                add.accept(net.minecraft.class_4185.method_46430(net.minecraft.class_2561.method_43473(), b -> {
                    // Painting forces full alpha; clicking a cell that already has the brush
                    // colour clears it to 0. The edit stays local until the save button sends it.
                    int painted = 0xFF000000 | brush;
                    draftPixels[i] = draftPixels[i] == painted ? 0 : painted;
                    refresh();
                }).method_46434(bx, by, CELL, CELL).method_46431());
            }
        }
        // Preview column starts after the 72 px grid plus PAD and takes the rest of the width.
        int px = rightX + 72 + PAD;
        int pw = rightX + rwidth - px;
        boolean any = false;
        // any becomes true if at least one draft pixel has non-zero alpha; an empty draft previews
        // the preset icon instead.
        for (int argb : draftPixels)
            any |= argb >>> 24 != 0;
        // превью рисуется из черновика, пустой черновик - обычная иконка
        preview = new Line(ru.pelrabex.galaxy.clan.ClanRoster.icon(ClanClientState.icon(), 0, any ? draftPixels : null,
                ClanClientState.colour())
                        .method_10852(net.minecraft.class_2561.method_43470(" [" + ClanClientState.tag() + "]")
                                .method_27692(net.minecraft.class_124.field_1065)), px, rightRow + 2, GOLD);

        // Save sends the whole draft as 64 comma-separated hex values.
        var up = net.minecraft.class_4185.method_46430(
                net.minecraft.class_2561.method_43471("galaxy.clan.custom_save").method_27661()
                        .method_27694(s -> s.method_36139(GREEN)),
                        b -> send("icon_pixels", hex(draftPixels)))
                .method_46434(px, rightRow + 12 + 2, pw, SMALL)
                .method_46431();
        add.accept(up);
        // Clear replaces the draft with 64 transparent pixels and sends them at once, without
        // asking for confirmation.
        var reset = net.minecraft.class_4185.method_46430(
                net.minecraft.class_2561.method_43471("galaxy.clan.custom_clear").method_27661()
                        .method_27694(s -> s.method_36139(RED)),
                b -> {
                    draftPixels = new int[64];
                    send("icon_pixels", hex(draftPixels));
                }).method_46434(px, rightRow + 12 + 2 + SMALL + 2, pw, SMALL).method_46431();
        add.accept(reset);

        // Skips the 72 px grid plus 4 px before the drag-and-drop hint.
        rightRow += 76;
        for (net.minecraft.class_5481 src : textRenderer.method_1728(
                net.minecraft.class_2561.method_43471("galaxy.clan.drop_hint"), rwidth)) {
            // Hint lines that would end below bottom are dropped, including the rest of the hint.
            if (rightRow + ROW - 2 > bottom)
                break;
            wrappedLines.add(new Wrapped(src, rightX, rightRow, GREY));
            rightRow += 10;
        }
    }

    /**
     * Приглашение в клан: поле ника и список игроков онлайн, отфильтрованный по введённому тексту.
     */
    private void initInvite(Consumer<class_339> add, int rightRow, int rwidth) {
        // Label, nick field with an add button, then online players matching the field, each with
        // its own add button.
        lines.add(new Line(net.minecraft.class_2561.method_43471("galaxy.clan.invite_label"),
                rightX, rightRow, 0xFFAAAAAA));
        rightRow += ROW;

        // The field leaves SMALL + 4 px on its right for the square add button.
        var field = new net.minecraft.class_342(textRenderer, rightX, rightRow,
                rwidth - SMALL - 4, SMALL,
                net.minecraft.class_2561.method_43471("galaxy.clan.invite_hint"));
        field.method_1880(16);
        field.method_47404(net.minecraft.class_2561.method_43471("galaxy.clan.invite_hint").method_27661()
                .method_27692(net.minecraft.class_124.field_1063));
        field.method_1852(inviteText);
        add.accept(field);
        // Rebuilding creates a new field, so after a typed edit the flag makes this one take focus
        // and tells the host through focusOn; the flag is cleared first so later rebuilds don't
        // steal focus.
        if (refocusInvite) {
            refocusInvite = false;
            field.method_25365(true);
            field.method_1872(false);
            if (net.minecraft.class_310.method_1551().field_1755 instanceof GalaxyScreen host)
                host.focusOn(field);
        }
        // каждое изменение текста пересобирает экран, чтобы обновить список игроков
        field.method_1863(text -> {
            // Only a real change rebuilds; the flag is set only when the host is a GalaxyScreen,
            // since only then does a rebuild happen.
            if (!text.equals(inviteText)) {
                inviteText = text;
                if (net.minecraft.class_310.method_1551().field_1755 instanceof GalaxyScreen host) {
                    refocusInvite = true;
                    host.refresh();
                }
            }
        });
        // Add sends the field text exactly as typed, untrimmed.
        add.accept(smallButton("galaxy.clan.add", GREEN, rightX + rwidth - SMALL, rightRow,
                () -> send("invite", inviteText)));

        rightRow += SMALL + 4;
        // Each listed name is ROW+2 px tall; the loop stops before a row whose bottom would pass
        // bottom.
        for (String name : online()) {
            if (rightRow + ROW > bottom)
                break;
            lines.add(new Line(net.minecraft.class_2561.method_43470(name),
                    rightX + 2, rightRow + 2, LIGHT));
            add.accept(tinyButton("+", GREEN, rightX + rwidth - TINY, rightRow,
                    () -> send("invite", name)));
            rightRow += ROW + 2;
        }
    }

    /**
     * Карточка клана из рейтинга: дипломатия, отношения и сведения о клане.
     */
    private void initCard(Consumer<class_339> add, ClanClientState.Row card, boolean iLead, int rwidth) {
        // Layout: back button, the leader's diplomacy buttons, a relation status, then clan
        // details and relation chips, each line dropped if it passes bottom.
        int rightRow = y;

        // Back closes the card and disarms any pending war declaration.
        add.accept(solid(net.minecraft.class_2561.method_43471("galaxy.clan.card.back"), 0xE2E4E8, rightX, rightRow, 80, SMALL - 4, () -> {
            viewing = 0;
            armedWar = 0;
            refresh();
        }));
        rightRow += SMALL;

        // Own-clan cards, and any card seen by a player without a clan, show neither diplomacy nor
        // status.
        boolean mine = card.me() || !ClanClientState.inClan();
        boolean ally = "ally".equals(card.rel());
        boolean war = "war".equals(card.rel());
        // in - предложения от этого клана нам, out - наши ему
        boolean offeredAlly = card.in().contains("ally");
        // in holds offer kinds this clan sent us and out those we sent it; each is checked for
        // "ally" and "peace".
        boolean offeredPeace = card.in().contains("peace");
        boolean sentAlly = card.out().contains("ally");
        boolean sentPeace = card.out().contains("peace");

        // Only a leader gets buttons; diplomacyButtons returns the row below whatever it added.
        if (!mine && iLead) {
            rightRow = diplomacyButtons(add, card, rightRow, rwidth, ally, war,
                    offeredAlly, offeredPeace, sentAlly, sentPeace);
        }
        if (!mine) {
            // Status priority: alliance, war with peace offered to us, war with peace we offered,
            // plain war with score, ally offered to us, ally we offered; otherwise no status line.
            net.minecraft.class_2561 status = null;
            if (ally)
                status = net.minecraft.class_2561.method_43471("galaxy.clan.card.rel_ally");
            else if (war && offeredPeace)
                status = net.minecraft.class_2561.method_43471("galaxy.clan.card.offers_peace");
            else if (war && sentPeace)
                status = net.minecraft.class_2561.method_43471("galaxy.clan.card.waiting_peace");
            else if (war) {
                // War score comes from our own war list matched by clan id, shown as 0:0 when
                // absent.
                ClanClientState.Rel w = ClanClientState.wars().stream()
                        .filter(r -> r.id() == card.id()).findFirst().orElse(null);
                status = net.minecraft.class_2561.method_43469("galaxy.clan.card.rel_war",
                        w == null ? 0 : w.kills(), w == null ? 0 : w.deaths());
            } else if (offeredAlly)
                status = net.minecraft.class_2561.method_43471("galaxy.clan.card.offers_ally");
            else if (sentAlly)
                status = net.minecraft.class_2561.method_43471("galaxy.clan.card.waiting_ally");
            if (status != null) {
                // Wrapped status lines are reddish for war and greenish otherwise, with 2 px after
                // the block.
                for (net.minecraft.class_5481 w : textRenderer.method_1728(status, rwidth))
                    rightRow = text(w, rightX, rightRow, war ? 0xFFFF9999 : 0xFF99DD99);
                rightRow += 2;
            }
        }

        net.minecraft.class_2561 head = ru.pelrabex.galaxy.clan.ClanRoster
                .icon(card.icon(), card.custom(), card.pixels(), card.colour())
                .method_10852(net.minecraft.class_2561.method_43470(" [" + card.tag() + "] ")
                        .method_27694(s -> s.method_36139(card.colour())))
                .method_10852(net.minecraft.class_2561.method_43470(card.name())
                        .method_27695(net.minecraft.class_124.field_1068, net.minecraft.class_124.field_1067));
        // line() keeps advancing even when it drops a row, so later rows stay consistently placed.
        rightRow = line(head, rightX, rightRow, GOLD) + 2;
        rightRow = line(kv(net.minecraft.class_2561.method_43469("galaxy.clan.card.leader", card.leader())),
                rightX, rightRow, LIGHT);
        rightRow = line(kv(net.minecraft.class_2561.method_43469("galaxy.clan.card.members", card.members())),
                rightX, rightRow, LIGHT);
        if (card.since() > 0)
            rightRow = line(kv(net.minecraft.class_2561.method_43469("galaxy.clan.since_line", date(card.since()))),
                    rightX, rightRow, LIGHT);
        // Place is the card's index in the rating plus one; indexOf gives -1 when the row isn't
        // found, which shows as place 0.
        int place = ClanClientState.top().indexOf(card) + 1;
        rightRow = line(net.minecraft.class_2561.method_43469("galaxy.clan.card.place",
                        place, money(card.total())),
                rightX, rightRow, LIGHT) + 2;

        rightRow = line(chips(net.minecraft.class_2561.method_43471("galaxy.clan.card.allies").method_27661()
                .method_27692(net.minecraft.class_124.field_1060), card.allies(), false, rwidth),
                rightX, rightRow, LIGHT);
        // Last line of the card, so its returned row is not needed.
        line(chips(net.minecraft.class_2561.method_43471("galaxy.clan.card.wars").method_27661()
                        .method_27692(net.minecraft.class_124.field_1061), card.wars(), true, rwidth),
                rightX, rightRow, LIGHT);
    }

    /**
     * Кнопки дипломатии лидера на карточке чужого клана. Война объявляется только вторым нажатием.
     *
     * <p>Возвращает строку под кнопками.
     */
    private int diplomacyButtons(Consumer<class_339> add, ClanClientState.Row card, int rightRow,
                                 int rwidth, boolean ally, boolean war, boolean offeredAlly,
                                 boolean offeredPeace, boolean sentAlly, boolean sentPeace) {
        // Every diplomacy action sends this clan id as its value.
        String target = String.valueOf(card.id());

        int halfWidth = (rwidth - 2) / 2;
        // Allies get only the break-alliance button across the full width.
        if (ally) {
            add.accept(wideButton("galaxy.clan.btn.unally", RED, rightX, rightRow, rwidth, () -> send("unally", target)));
            return rightRow + SMALL + 4;
        }
        // At war: accept or refuse an incoming peace offer, nothing while our own offer waits, or
        // a full-width peace button otherwise.
        if (war) {
            if (offeredPeace) {
                add.accept(wideButton("galaxy.clan.btn.accept_peace", GREEN, rightX, rightRow, halfWidth, () -> send("peace", target)));
                add.accept(wideButton("galaxy.clan.btn.refuse", RED, rightX + halfWidth + 2, rightRow, halfWidth, () -> send("refuse", target)));
                return rightRow + SMALL + 4;
            }
            // Returning the row unchanged adds no space when no button is drawn.
            if (sentPeace)
                return rightRow; // мир уже предложен - ждём ответа
            add.accept(wideButton("galaxy.clan.btn.peace", 0x55FFFF, rightX, rightRow, rwidth, () -> send("peace", target)));
            return rightRow + SMALL + 4;
        }
        // Without alliance or war: accept/refuse for an incoming alliance, an alliance button
        // unless we already sent one, and the war button in every case.
        if (offeredAlly) {
            add.accept(wideButton("galaxy.clan.btn.accept_ally", GREEN, rightX, rightRow, halfWidth, () -> send("ally", target)));
            add.accept(wideButton("galaxy.clan.btn.refuse", RED, rightX + halfWidth + 2, rightRow, halfWidth, () -> send("refuse", target)));
            rightRow += SMALL + 2;
        } else if (!sentAlly) {
            add.accept(wideButton("galaxy.clan.btn.ally", GREEN, rightX, rightRow, rwidth, () -> send("ally", target)));
            rightRow += SMALL + 2;
        }
        // первое нажатие взводит, второе объявляет войну
        boolean armed = armedWar == card.id();
        // First press stores this clan id in armedWar and refreshes so the label becomes the
        // confirm text; a second press with the same id clears it and sends "war". Opening another
        // card or going back resets armedWar, so arming never carries over to another clan.
        add.accept(wideButton(armed ? "galaxy.clan.btn.war_confirm" : "galaxy.clan.btn.war", RED, rightX, rightRow, rwidth, () -> {
            if (armedWar == card.id()) {
                armedWar = 0;
                send("war", target);
            } else {
                armedWar = card.id();
                refresh();
            }
        }));
        return rightRow + SMALL + 4;
    }

    /** Добавляет строку, если она влезает над нижним краем; возвращает следующую строку. */
    private int line(net.minecraft.class_2561 text, int lx, int row, int color) {
        // A row is queued only if its text bottom, row + 10, is within bottom; the returned row
        // always advances by ROW.
        if (row + ROW - 2 <= bottom)
            lines.add(new Line(text, lx, row, color));
        return row + ROW;
    }

    /**
     * Same bottom test as line() but for wrapped text, advancing by 10 px instead of 12.
     */
    private int text(net.minecraft.class_5481 text, int lx, int row, int color) {
        if (row + ROW - 2 <= bottom)
            wrappedLines.add(new Wrapped(text, lx, row, color));
        return row + ROW - 2;
    }

    /**
     * Full-height (SMALL) button with its label taken from a translation key.
     */
    private class_339 wideButton(String key, int color, int bx, int by, int bw, Runnable action) {
        return solid(net.minecraft.class_2561.method_43471(key), color, bx, by, bw, SMALL, action);
    }

    /**
     * Colour is reduced to its RGB part for the label style; the button is built in the SOLID
     * style.
     */
    private static class_339 solid(net.minecraft.class_2561 label, int color, int bx, int by,
                                   int bw, int bh, Runnable action) {
        return new FlatButton(bx, by, bw, bh, label.method_27661().method_27694(s -> s.method_36139(color & 0xFFFFFF)),
                null, FlatButton.Style.SOLID, false, action);
    }

    /** Красит подпись до «: » и значение после неё разными цветами. */
    private static net.minecraft.class_2561 kv(net.minecraft.class_2561 line) {
        // Works on the flattened string, so any original styling is dropped. It splits at the
        // first ": " and keeps the colon with the label. Example: "Leader: Steve" becomes
        // "Leader:" in the label colour and " Steve" in the light colour; text without ": " is
        // returned unchanged.
        String s = line.getString();
        int cut = s.indexOf(": ");
        if (cut < 0)
            return line;
        return net.minecraft.class_2561.method_43470(s.substring(0, cut + 1))
                .method_27694(t -> t.method_36139(0x8C93A0))
                .method_10852(net.minecraft.class_2561.method_43470(s.substring(cut + 1))
                        .method_27694(t -> t.method_36139(0xE2E4E8)));
    }

    /** Заголовок секции заглавными буквами и линейка после него до конца колонки. */
    private void header(net.minecraft.class_2561 label, int hx, int row, int room) {
        // Upper-cases with the root locale so case mapping doesn't depend on the system language,
        // then trims the label to the column width.
        String text = fit(label.getString().toUpperCase(java.util.Locale.ROOT), room);
        lines.add(new Line(net.minecraft.class_2561.method_43470(text), hx, row, LABEL));
        // линейка начинается после фактически нарисованной подписи
        int after = hx + textRenderer.method_1727(text) + 4;
        // The rule runs from 4 px after the drawn label to the column end, 4 px below the row top;
        // a label that fills the column gets no rule.
        if (after < hx + room)
            rules.add(new int[] { after, row + 4, hx + room });
    }

    /**
     * Uses the player list entry for this uuid when connected and listed; otherwise falls back to
     * class_1068.method_4648 for the uuid.
     */
    private static class_8685 skinOf(UUID uuid) {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        net.minecraft.class_640 entry = client.method_1562() == null ? null
                : client.method_1562().method_2871(uuid);
        return entry != null ? entry.method_52810() : net.minecraft.class_1068.method_4648(uuid);
    }

    /** Пересобирает экран, если открыт GalaxyScreen. */
    private static void refresh() {
        // Does nothing when the current screen is not a GalaxyScreen, so state changes then show
        // only on the next rebuild.
        if (net.minecraft.class_310.method_1551().field_1755 instanceof GalaxyScreen host)
            host.refresh();
    }

    /**
     * Клик левой кнопкой по строке с кланом открывает его карточку.
     */
    public boolean mouseClicked(double mx, double my, int button) {
        // Only button 0 is handled. Regions are tested in insertion order, offers before rating
        // rows, and the first match opens that clan's card and disarms war.
        if (button != 0)
            return false;
        for (int[] hit : rowHits) {
            if (mx >= hit[0] && mx < hit[0] + hit[2] && my >= hit[1] && my < hit[1] + ROW) {
                viewing = hit[3];
                armedWar = 0;
                refresh();
                return true;
            }
        }
        return false;
    }

    /**
     * Игроки онлайн, кроме себя и участников клана, отфильтрованные по тексту поля и отсортированные
     * по алфавиту.
     */
    private static java.util.List<String> online() {
        // Without a connection or local player the list is empty.
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        if (client.method_1562() == null || client.field_1724 == null)
            return java.util.List.of();
        // Filter is the trimmed, lower-cased field text matched as a substring; an empty filter
        // lists everyone.
        String filter = inviteText.trim().toLowerCase(java.util.Locale.ROOT);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (net.minecraft.class_640 entry : client.method_1562().method_2880()) {
            String name = entry.method_2966().getName();
            // Skips the local player by profile name and clan members by case-insensitive name.
            if (name.equals(client.field_1724.method_7334().getName()))
                continue;
            if (ClanClientState.members().stream().anyMatch(m -> m.name().equalsIgnoreCase(name)))
                continue;
            if (!filter.isEmpty() && !name.toLowerCase(java.util.Locale.ROOT).contains(filter))
                continue;
            names.add(name);
        }
        // Case-insensitive alphabetical order.
        names.sort(String.CASE_INSENSITIVE_ORDER);
        return names;
    }


    /**
     * Превращает 64-битную маску иконки в пиксели одного цвета.
     */
    private static int[] fromMask(long icon, int colour) {
        // Bit i of the mask becomes pixel i: opaque in the clan colour when set, 0 otherwise.
        // Example: mask 0b101 makes pixels 0 and 2 opaque.
        int[] pixels = new int[64];
        for (int i = 0; i < 64; i++)
            pixels[i] = (icon >>> i & 1L) == 1 ? 0xFF000000 | (colour & 0xFFFFFF) : 0;
        return pixels;
    }

    /**
     * 64 пикселя в hex через запятую.
     */
    private static String hex(int[] pixels) {
        // Expects at least 64 entries and writes exactly 64 unpadded lowercase hex values; a
        // transparent pixel becomes "0" and opaque white "ffffffff".
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 64; i++) {
            if (i > 0)
                out.append(',');
            out.append(Integer.toHexString(pixels[i]));
        }
        return out.toString();
    }

    /** Короткая запись суммы: 1.2M, 68.5k, меньшие - целым числом. */
    static String money(double sum) {
        // Locale.ROOT keeps a dot as the decimal separator. Examples: 1_234_567 gives "1.2M",
        // 68_500 gives "68.5k", 9_999 gives "9999"; sums below 10_000 are never abbreviated.
        if (sum >= 1_000_000)
            return String.format(java.util.Locale.ROOT, "%.1fM", sum / 1_000_000);
        if (sum >= 10_000)
            return String.format(java.util.Locale.ROOT, "%.1fk", sum / 1_000);
        return String.format(java.util.Locale.ROOT, "%.0f", sum);
    }

    /**
     * Square SMALL button labelled from a translation key.
     */
    private net.minecraft.class_339 smallButton(String label, int color, int bx, int by, Runnable action) {
        return solid(net.minecraft.class_2561.method_43471(label), color, bx, by, SMALL, SMALL, action);
    }

    /**
     * Square TINY button with a literal symbol as its label.
     */
    private net.minecraft.class_339 tinyButton(String label, int color, int bx, int by, Runnable action) {
        return solid(net.minecraft.class_2561.method_43470(label), color, bx, by, TINY, TINY, action);
    }

    /**
     * Every server action passes through here as an action name plus a string value.
     */
    private void send(String action, String value) {
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
                .send(ClanActionPayload.of(action, value));
    }

    /**
     * Перетащенная PNG становится иконкой клана - только у лидера. Берётся первый PNG из списка.
     */
    public void filesDragged(java.util.List<java.nio.file.Path> paths) {
        // Non-leaders and players without a clan are ignored without any message.
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        if (!ClanClientState.inClan() || client.field_1724 == null
                || !ClanClientState.isLeader(client.field_1724.method_5667()))
            return;
        for (java.nio.file.Path path : paths) {
            // Only the extension is checked, case-insensitively; other files are skipped.
            if (!path.toString().toLowerCase(java.util.Locale.ROOT).endsWith(".png"))
                continue;
            // Both the stream and the decoded image are closed when this block exits, whether it
            // succeeds or fails.
            try (java.io.InputStream in = java.nio.file.Files.newInputStream(path);
                    net.minecraft.class_1011 image = net.minecraft.class_1011.method_4309(in)) {
                int[] pixels = downsample(image);
                // Same 64-value comma-separated hex encoding as hex().
                StringBuilder out = new StringBuilder();
                for (int i = 0; i < 64; i++) {
                    if (i > 0)
                        out.append(',');
                    out.append(Integer.toHexString(pixels[i]));
                }
                send("icon_pixels", out.toString());
                return;
            } catch (Exception e) {
                // Any read or decode failure shows an error and stops, without trying later PNG
                // paths.
                client.field_1724.method_7353(net.minecraft.class_2561.method_43471("galaxy.clan.error.bad_image"),
                        false);
                return;
            }
        }
        // Reached when no path ends in .png, including an empty list.
        client.field_1724.method_7353(net.minecraft.class_2561.method_43471("galaxy.clan.error.bad_image"), false);
    }

    /**
     * Уменьшает картинку до 8×8 (по столбцам): цвет каждой клетки - среднее, взвешенное по альфе;
     * почти прозрачные клетки остаются пустыми.
     */
    private static int[] downsample(net.minecraft.class_1011 image) {
        // Splits the image into an 8×8 grid of source rectangles and averages each one.
        int w = image.method_4307();
        int h = image.method_4323();
        int[] out = new int[64];
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                // каждая клетка захватывает хотя бы один пиксель исходника
                int xs = x * w / 8;
                // Cell edges use integer division; the max keeps at least one source pixel per
                // cell. Example: width 20 gives x-ranges 0–2 … 17–20; width 4 makes neighbouring
                // cells reuse the same pixel.
                int xe = Math.max(xs + 1, (x + 1) * w / 8);
                int ys = y * h / 8;
                int ye = Math.max(ys + 1, (y + 1) * h / 8);

                long r = 0;
                long g = 0;
                long b = 0;
                long a = 0;
                int n = 0;
                // The extra bound checks keep the forced one-pixel range inside the image.
                for (int yy = ys; yy < ye && yy < h; yy++) {
                    for (int xx = xs; xx < xe && xx < w; xx++) {
                        // пиксели картинки в порядке ABGR
                        int argb = image.method_4315(xx, yy);
                        // Following the ABGR order, the low byte is taken as red and bits 16–23 as
                        // blue; each channel is weighted by its alpha.
                        long alpha = argb >>> 24 & 0xFF;
                        a += alpha;
                        r += (argb & 0xFF) * alpha;
                        g += (argb >>> 8 & 0xFF) * alpha;
                        b += (argb >>> 16 & 0xFF) * alpha;
                        n++;
                    }
                }
                // A cell stays empty when its average alpha is below 0x60 (96). Example: four
                // pixels with alpha 255, 0, 0, 0 average 63, so the cell is cleared.
                if (n == 0 || a == 0 || a / n < 0x60) {
                    out[x * 8 + y] = 0;
                    continue;
                }
                // Dividing by total alpha gives the alpha-weighted mean, so transparent pixels add
                // no colour.
                int ri = (int) (r / a);
                int gi = (int) (g / a);
                int bi = (int) (b / a);
                // Stored column-major as x*8+y with full alpha, matching the editor grid.
                out[x * 8 + y] = 0xFF000000 | ri << 16 | gi << 8 | bi;
            }
        }
        return out;
    }

    /**
     * Карточка-подложка колонки: фон, контур и цветная полоса слева.
     */
    private void card(net.minecraft.class_332 context, int left, int right, int color) {
        // Fill, then outline, then the coloured stripe on the left edge, all spanning the full
        // card height.
        context.method_25294(left, cardsY, right, cardsBottom, CARD);
        context.method_49601(left, cardsY, right - left, cardsBottom - cardsY, CARD_EDGE);
        context.method_25294(left, cardsY, left + STRIPE, cardsBottom, color);
    }

    /**
     * Колесо над рейтингом крутит рейтинг, над списком участников - участников.
     */
    public boolean mouseScrolled(double mx, double my, double amount) {
        // The rating scrolls only when no card or tools are open and the cursor is inside the
        // right column between ratingTop and ratingBottom.
        if (viewing == 0 && tools == 0 && mx >= rightX && mx <= x + width
                && my >= ratingTop && my <= ratingBottom) {
            int before = ratingScroll;
            // One row per event using the sign of amount, bounded by 0 and size - ratingRows; the
            // event is consumed even when the offset doesn't change.
            ratingScroll = Math.max(0, Math.min(ratingScroll - (int) Math.signum(amount),
                    Math.max(0, ClanClientState.top().size() - ratingRows)));
            if (ratingScroll != before)
                refresh();
            return true;
        }
        // The member list scrolls only for a player in a clan, with the cursor inside the left
        // column's members area.
        if (!ClanClientState.inClan() || mx < x || mx > x + leftWidth || my < membersTop || my > membersBottom)
            return false;
        int before = scroll;
        // Only the lower bound is enforced here; init clamps the upper end on the rebuild.
        scroll = Math.max(0, scroll - (int) Math.signum(amount));
        if (scroll != before && net.minecraft.class_310.method_1551().field_1755 instanceof GalaxyScreen host)
            host.refresh();
        return true;
    }

    public void render(net.minecraft.class_332 context, int mouseX, int mouseY, float delta) {
        // Draw order: card backgrounds, highlights, widgets, rules, faces, text, preview, then
        // icon cells and swatches over their buttons.
        int mid = cardsX + cardsWidth / 2;
        // полоса левой карточки - цвет своего клана, правой - цвет открытого клана
        int leftAccent = ClanClientState.inClan() ? 0xFF000000 | ClanClientState.colour() : 0xFFE3B21C;
        // The left stripe is the clan colour forced opaque, or a fixed gold tone when the player
        // has no clan.
        card(context, cardsX, mid - STRIPE - 1, leftAccent);
        // The right stripe takes the open clan's colour, or a fixed blue tone when no card is
        // open.
        ClanClientState.Row open = viewing == 0 ? null : ClanClientState.row(viewing);
        card(context, mid + STRIPE + 1, cardsX + cardsWidth, open != null ? 0xFF000000 | open.colour() : 0xFF8FA8C8);

        // подсветка строки своего клана в рейтинге
        if (mineRow >= 0) {
            // Own-clan row gets a dark band across the column plus a 1 px gold marker at its left
            // edge.
            context.method_25294(rightX - 3, mineRow, x + width + 2, mineRow + ROW, 0xFF2A2F3A);
            context.method_25294(rightX - 3, mineRow, rightX - 2, mineRow + ROW, 0xFFE3B21C);
        }
        // подсветка строки под курсором
        for (int[] hit : rowHits) {
            // Hover highlight uses the same bounds as mouseClicked and is drawn before widgets so
            // buttons stay on top.
            if (mouseX >= hit[0] && mouseX < hit[0] + hit[2]
                    && mouseY >= hit[1] && mouseY < hit[1] + ROW)
                context.method_25294(hit[0] - 3, hit[1], hit[0] + hit[2] + 2, hit[1] + ROW, 0xFF22252C);
        }
        for (class_339 widget : this.widgets)
            widget.method_25394(context, mouseX, mouseY, delta);
        for (int[] rule : rules)
            context.method_25294(rule[0], rule[1], rule[2], rule[1] + 1, CARD_EDGE);
        for (Face face : faces) {
            // Heads are drawn 8 px; offline heads get a translucent dark overlay.
            net.minecraft.class_7532.method_52722(context, face.skin(), face.x(), face.y(), 8);
            if (face.dim())
                context.method_25294(face.x(), face.y(), face.x() + 8, face.y() + 8, 0x99101216);
        }
        for (Line line : this.lines)
            context.method_51439(textRenderer, line.text(), line.x(), line.y(), line.color(), false);
        for (Wrapped wrapped : this.wrappedLines)
            context.method_51430(textRenderer, wrapped.text(), wrapped.x(), wrapped.y(), wrapped.color(), false);
        if (preview != null)
            context.method_51439(textRenderer, preview.text(), preview.x(), preview.y(), preview.color(), false);
        // закрашенные клетки поверх кнопок сетки, с отступом от краёв
        for (int[] c : cells) {
            // Painted cells are inset 2 px on each side, a 5×5 fill inside each 9 px button.
            context.method_25294(c[0] + 2, c[1] + 2, c[0] + CELL - 2, c[1] + CELL - 2, 0xFF000000 | c[2]);
        }
        for (int[] s : swatches) {
            // The swatch colour fills a 10×6 px area inside its 16×12 button; the selected one
            // gets a 14×10 GOLD outline.
            context.method_25294(s[0] + 3, s[1] + 3, s[0] + 13, s[1] + 9, 0xFF000000 | s[2]);
            if (s[3] == 1) // выбранный цвет обводится
                context.method_49601(s[0] + 1, s[1] + 1, 14, 10, GOLD);
        }
    }
}
