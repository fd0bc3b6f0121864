/*
 * Lays out and draws the professions tab: init reads the player's state from GalaxyClientState,
 * adds one icon button per profession and item icon buttons through the screen's add callback, and
 * records each drawing step as a deferred lambda in one of three lists, with every body position
 * already offset by the current scroll. render replays the pinned list, then card backgrounds,
 * buttons and text, clipping the scrolled parts to the band between viewTop and viewBottom. init
 * must run before render, since it sets that band and contentHeight. Because positions are fixed
 * at build time, selecting a profession or scrolling changes the static selected or scroll and
 * asks the open GalaxyScreen to refresh, which lays the tab out again.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_5244;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_5481;
import net.minecraft.class_7919;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.prof.ProfessionCraftGate;
import ru.pelrabex.galaxy.prof.ProfessionGear;
import ru.pelrabex.galaxy.quest.QuestTask;
import ru.pelrabex.galaxy.quest.QuestText;
import ru.pelrabex.galaxy.quest.Quests;
import ru.pelrabex.galaxy.skill.SkillType;

/**
 * "Professions" tab: a row of profession icons and a scrolled body of cards describing the selected one.
 *
 * <p>Only the selection and the scroll position are kept between rebuilds.
 */
@Environment(EnvType.CLIENT)
public final class ProfessionsTab {
    /** The number of perk lines each profession has. */
    public static int perkCount(Profession profession) { return PERKS[profession.ordinal()]; }

    /** The requirement chip text for a profession. */
    public static class_2561 requirement(Profession profession, boolean current) {
        // The player's own profession shows the current chip whatever its requirements; otherwise
        // the key depends on which required levels are above zero, e.g. build 10 and destroy 0
        // gives the build-only key with 10.
        if (current) return class_2561.method_43471("galaxy.profession.req.current");
        int build = profession.requiredLevel(SkillType.BUILD);
        int destroy = profession.requiredLevel(SkillType.DESTROY);
        if (build > 0 && destroy > 0) return class_2561.method_43469("galaxy.profession.req.both", build, destroy);
        if (build > 0) return class_2561.method_43469("galaxy.profession.req.build", build);
        if (destroy > 0) return class_2561.method_43469("galaxy.profession.req.destroy", destroy);
        return class_2561.method_43471("galaxy.profession.req.none");
    }
    /**
     * Indexed by Profession.ordinal(), so it needs an entry for every profession; perkCount and
     * the perk loop in init both read it as the number of numbered plus keys to look up.
     */
    private static final int[] PERKS = {1, 10, 9, 8, 7, 17, 9};

    /**
     * Pixel spacing: LINE is one text row, STRIPE the accent bar width; PAD and GAP are both 6,
     * which lets the contentHeight formula in init drop the gap after the last card.
     */
    private static final int LINE = 10, PAD = 6, GAP = 6, STRIPE = 2, INDENT = 8, ITEM_GAP = 5;

    /**
     * Colours are packed ARGB ints; NUMBER is masked to its RGB part where styled uses it.
     */
    private static final int CARD          = -266855904;
    private static final int CARD_EDGE     = -13749958;
    private static final int LABEL         = -7564384;
    private static final int TEXT          = -1907480;
    private static final int MUTED         = -6643544;
    private static final int NUMBER        = -8526936;
    private static final int RULE          = -14473683;
    private static final int BAR_TRACK     = -14012614;
    private static final int ACCENT_LEVELS = -11553831;
    private static final int ACCENT_SKILLS = -10497142;
    private static final int ACCENT_ARMOUR = -7362360;
    private static final int ACCENT_CRAFTS = -1854948;
    private static final int ACCENT_PATH   = -2065862;
    private static final int ACCENT_GEAR   = -5210904;
    private static final int DONE          = -11141291;

    /**
     * Static, so the selection outlives each instance rebuilt on refresh; null until the first
     * init sets it to the player's profession, and reset clears it again.
     */
    private static Profession selected = null;

    /** How far the body is scrolled, kept across rebuilds. */
    private static int scroll = 0;
    /** The visible band of the scrolled body. */
    private int viewTop, viewBottom;
    /** The body's full height, set in {@code init}. */
    private int contentHeight;

    private final class_327 textRenderer;
    private final List<Consumer<class_332>> fixed  = new ArrayList<>(); // pinned: name, requirement chip, footer
    private final List<Consumer<class_332>> under  = new ArrayList<>(); // scrolled: card backgrounds
    private final List<Consumer<class_332>> over   = new ArrayList<>(); // scrolled: text and bars
    private final List<class_339> widgets = new ArrayList<>();              // every button added to the screen

    /**
     * Content area bounds from the screen; the scroll bar is drawn just past x + width.
     */
    private final int x, y, width, bottom;

    public ProfessionsTab(class_327 textRenderer, int contentX, int contentY, int contentWidth, int contentBottom) {
        this.textRenderer = textRenderer;
        x = contentX; y = contentY; width = contentWidth; bottom = contentBottom;
    }

    /**
     * Makes the next init start on the player's own profession at the top of the body.
     */
    public static void reset() { selected = null; scroll = 0; }

    public void init(Consumer<class_339> screenAdd) {
        // Every list is emptied first so a rebuild never draws or registers anything twice.
        fixed.clear(); under.clear(); over.clear(); widgets.clear();
        // Each button goes to the screen and is also remembered so render can draw it between the
        // two scrolled layers.
        Consumer<class_339> add = b -> { screenAdd.accept(b); widgets.add(b); };
        ru.pelrabex.galaxy.data.GalaxyPlayerState galaxyState = GalaxyClientState.state();
        Profession current = galaxyState.profession();
        // Only the first build picks the player's profession; later builds keep what select chose.
        if (selected == null) selected = current;
        int build = galaxyState.level(SkillType.BUILD);
        int destroy = galaxyState.level(SkillType.DESTROY);

        // Icon row, one button per profession.
        int step = width / Profession.values().length;
        int c = 0;
        for (Profession p : Profession.values()) {
            Profession target = p;
            // Buttons are spaced evenly: a width of 210 over 7 professions gives a step of 30,
            // with any remainder left at the right.
            ProfessionIconButton b = new ProfessionIconButton(x + c * step, y, p, p == selected, p == current,
                    () -> select(target));
            // The player's current profession is never shown locked, even when their levels no
            // longer meet its requirement.
            b.locked(p != current && !p.meetsRequirement(build, destroy));
            add.accept(b);
            c++;
        }

        // Header: the selected profession's name and its requirement chip.
        boolean own = selected == current;
        boolean unlocked = selected.meetsRequirement(build, destroy);
        // The header sits PAD below a 30-pixel band taken by the icon row; the scrolled band and
        // footer are placed from here.
        final int head = y + 30 + PAD;
        class_2561 title = class_2561.method_43471("galaxy.profession." + selected.id())
                .method_27661().method_27692(class_124.field_1067);
        // The player's own profession is titled in the DONE colour, any other in a fixed
        // highlight.
        int titleColour = own ? DONE : 0xFFFFD866;
        fixed.add(c0 -> c0.method_51439(textRenderer, title, x, head + 2, titleColour, false));
        class_2561 gate = requirement(selected, own);
        // The chip is the text width plus PAD, right-aligned to the content edge, with its text
        // inset 3 pixels.
        int gateWidth = textRenderer.method_27525(gate) + PAD;
        // Fill and text colour mark one of three states: own profession, reachable with current
        // levels, or still out of reach.
        int gateFill = own ? 0xFF2E7D4F : (unlocked ? 0xFF2A2F3A : 0xFF5A2A2A);
        int gateText = own ? 0xFFFFFFFF : (unlocked ? 0xFFAEB7C4 : 0xFFF0B0B0);
        fixed.add(c0 -> {
            c0.method_25294(x + width - gateWidth, head, x + width, head + 11, gateFill);
            c0.method_51439(textRenderer, gate, x + width - gateWidth + 3, head + 2, gateText, false);
        });

        // Footer bar, pinned above the bottom edge.
        class_2561 footer = class_2561.method_43471(current != Profession.LABORER
                ? "galaxy.profession.at_union_reset" : "galaxy.profession.at_union");
        final int footTop = bottom - 20;
        fixed.add(c0 -> {
            c0.method_25294(x, footTop, x + width, bottom, 0xFF1B1E24);
            c0.method_49601(x, footTop, width, 20, CARD_EDGE);
            c0.method_25294(x, footTop, x + 2, bottom, ACCENT_CRAFTS);
            // Fitting runs each frame inside the lambda; the result is then centred, e.g. width
            // 300 and text 200 wide start it 50 pixels in.
            String fit = Labels.fit(textRenderer, footer.getString(), width - PAD * 2);
            int footX = x + (width - textRenderer.method_1727(fit)) / 2;
            c0.method_51433(textRenderer, fit, footX, footTop + 6, 0xFFAEB7C4, false);
        });

        // Scrolled body: each card is sealed into `under` once its height is known.
        viewTop = head + 16;
        // The scrolled band runs from 16 below the header to PAD above the 20-pixel footer.
        viewBottom = footTop - PAD;
        // L is the text left edge past the stripe and padding; tw is the width left after the
        // stripe and padding on both sides.
        final int L = x + STRIPE + PAD, tw = width - STRIPE - PAD * 2;
        // Starting at viewTop minus scroll gives every body element its scrolled screen position
        // directly, so render applies no offset.
        int cy = viewTop - scroll;
        int top = cy;

        // Levels card: current levels, progress toward the selected profession, and the next gate.
        cy = label(class_2561.method_43471("galaxy.profession.section.levels"), L, cy + PAD);
        int chipX = L;
        // chip returns its right edge, so the second chip starts 4 pixels after the first.
        chipX = chip(levelText(SkillType.BUILD, build), chipX, cy);
        chip(levelText(SkillType.DESTROY, destroy), chipX + 4, cy);
        cy += 15;
        // Progress bars appear only for another profession, and only for skills it requires above
        // zero.
        if (!own) {
            for (SkillType need : new SkillType[]{SkillType.BUILD, SkillType.DESTROY}) {
                int wanted = selected.requiredLevel(need);
                if (wanted <= 0) continue;
                int have = need == SkillType.BUILD ? build : destroy;
                cy = bar(need, have, wanted, L, tw, cy);
            }
        }
        // The next gate is chosen from the higher of the two levels.
        cy = wrapped(nextGate(Math.max(build, destroy)), L, cy, tw, MUTED);

        // Each card ends PAD - STRIPE below its content, and card returns that bottom plus GAP,
        // where the next card begins.
        cy = card(top, cy + PAD - STRIPE, ACCENT_LEVELS);

        // Quest path card.
        cy = path(galaxyState, L, tw, cy);

        // Perk lines, split by their text into armour lines and the rest.
        List<class_2561> skills = new ArrayList<>(), armour = new ArrayList<>();
        // Each line's resolved text is lowercased and tested against three fixed substrings;
        // matching lines go to the armour card, and both groups keep their order.
        for (int i = 0; i < PERKS[selected.ordinal()]; i++) {
            class_2561 line = class_2561.method_43471("galaxy.profession." + selected.id() + ".plus." + i);
            String text = line.getString().toLowerCase(Locale.ROOT);
            (text.contains("брон") || text.contains("armor") || text.contains("armour") ? armour : skills).add(line);
        }
        // An empty group produces no card, so a profession whose perks are all one kind shows a
        // single perk card.
        if (!skills.isEmpty()) {
            cy = perks(class_2561.method_43471("galaxy.profession.section.skills"), skills, ACCENT_SKILLS, L, tw, cy);
        }
        if (!armour.isEmpty()) {
            cy = perks(class_2561.method_43471("galaxy.profession.section.armour"), armour, ACCENT_ARMOUR, L, tw, cy);
        }

        cy = gear(add, L, tw, cy);

        // One icon per item the profession unlocks to craft; only this mod's items open a wiki entry.
        List<class_1792> crafts = ProfessionCraftGate.itemsFor(selected);
        if (!crafts.isEmpty()) {
            int sectionTop = cy;
            String noColon = class_2561.method_43471("galaxy.profession.crafts").getString();
            // A trailing colon in the translation is dropped so the item count can follow in
            // parentheses.
            if (noColon.endsWith(":")) noColon = noColon.substring(0, noColon.length() - 1);
            cy = label(class_2561.method_43470(noColon + " (" + crafts.size() + ")"), L, cy + PAD);
            // Icons sit in 22-pixel cells, at least one per row; tw 200 gives 9 per row, and item
            // 10 lands in column 1 of row 1.
            int cell = 22, perRow = Math.max(1, tw / cell);
            for (int i = 0; i < crafts.size(); i++) {
                int cx = L + (i % perRow) * cell, rowY = cy + (i / perRow) * cell;
                class_1792 crafted = crafts.get(i);
                boolean openable = class_7923.field_41178.method_10221(crafted).method_12836().equals("galaxy-mod");
                ItemIconButton icon = new ItemIconButton(cx, rowY, new class_1799(crafted), false,
                        openable ? () -> WikiTab.openItem(crafted) : () -> {});
                // Hide icons outside the visible band so they neither draw nor take clicks.
                icon.field_22764 = rowY >= viewTop && rowY + 20 <= viewBottom;
                add.accept(icon);
            }
            // The row count is rounded up: 20 items at 9 per row take 3 rows, 66 pixels.
            cy += ((crafts.size() + perRow - 1) / perRow) * cell;
            cy = card(sectionTop, cy + PAD - STRIPE, ACCENT_CRAFTS);
        }

        // cy began at viewTop - scroll, so adding scroll back and subtracting viewTop gives the
        // body height; subtracting PAD drops the GAP left by the last card.
        contentHeight = cy - PAD + scroll - viewTop;
        // A stored scroll that a shorter body can't reach is clamped, e.g. height 500 in a
        // 300-pixel band allows at most 200.
        scroll = Math.min(scroll, Math.max(0, contentHeight - (viewBottom - viewTop)));
    }

    /** A skill name and level, the level in bold white. */
    private class_2561 levelText(SkillType skill, int level) {
        // The skill name is drawn grey, followed by a space and the level in bold white.
        class_2561 key = class_2561.method_43471(skill == SkillType.BUILD ? "galaxy.skill.build" : "galaxy.skill.destroy");
        return key.method_27661()
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xAEB7C4)))
                .method_10852(class_2561.method_43470(" " + level).method_10862(
                        class_2583.field_24360.method_27703(class_5251.method_27717(0xFFFFFF)).method_10982(true)));
    }

    /** A caption and progress bar toward a required level. */
    private int bar(SkillType skill, int have, int needed, int L, int tw, int cy) {
        class_2561 skillName = class_2561.method_43471(
                skill == SkillType.BUILD ? "galaxy.skill.build" : "galaxy.skill.destroy");
        class_2561 line = class_2561.method_43469("galaxy.profession.need_bar", skillName, have, needed);
        // Caption tone and fill colour switch once have reaches needed.
        boolean done = have >= needed;
        int fill = done ? ACCENT_SKILLS : ACCENT_CRAFTS;
        int label = cy;
        // The fill is capped at the full width: tw 200, have 3, needed 5 gives 120 pixels, have 7
        // gives 200; max(1, needed) avoids dividing by zero.
        int filled = tw * Math.min(have, needed) / Math.max(1, needed);
        over.add(c -> {
            c.method_51439(textRenderer, line, L, label, done ? TEXT : MUTED, false);
            c.method_25294(L, label + LINE, L + tw, label + LINE + 3, BAR_TRACK);
            c.method_25294(L, label + LINE, L + filled, label + LINE + 3, fill);
        });
        // The caption row, the 3-pixel bar below it and GAP + 1 of spacing.
        return cy + LINE + GAP + 1;
    }

    /** The label of the first gate above {@code player}, or of there being none left. */
    private static class_2561 nextGate(int player) {
        // GATES is ascending, so the first larger value is the nearest: a player at 8 gets 9, one
        // at 21 or above gets the none key.
        for (int gate : GATES) {
            if (gate > player) {
                class_2561 level = class_2561.method_43471("galaxy.gate." + gate);
                return class_2561.method_43469("galaxy.profession.next", gate, level);
            }
        }
        return class_2561.method_43471("galaxy.profession.next.none");
    }

    /**
     * Must stay sorted ascending for nextGate to find the nearest gate.
     */
    private static final int[] GATES = {5, 7, 9, 10, 13, 17, 20, 21};

    /**
     * Builds one perk card: an uppercased title, then each line with a small accent marker and its
     * text wrapped INDENT pixels in.
     */
    private int perks(class_2561 title, List<class_2561> lines, int accent, int L, int tw, int cy) {
        int cardTop = cy;
        cy = label(title, L, cy + PAD);
        boolean first = true;
        for (class_2561 line : lines) {
            if (!first) {
                // A thin rule between lines, indented past the marker.
                int rule = cy + 2;
                over.add(c -> c.method_25294(L + INDENT, rule, L + tw, rule + 1, RULE));
                // Between lines cy advances only 5 pixels, leaving room under the rule drawn 2
                // below the previous line.
                cy += LINE - 5;
            }
            first = false;
            int marker = cy;
            // A 3-pixel square marker beside the first row of the line.
            over.add(c -> c.method_25294(L + 1, marker + 3, L + 4, marker + 6, accent));
            cy = wrapped(styled(line), L + INDENT, cy, tw - INDENT, TEXT);
        }
        return card(cardTop, cy + PAD - STRIPE, accent);
    }

    /** A perk line with its numbers highlighted and a leading "+ " removed. */
    private static class_2561 styled(class_2561 line) {
        String text = line.getString();
        if (text.startsWith("+ ")) text = text.substring(2);
        class_5250 out = class_2561.method_43473();
        Matcher number = NUMBER_PATTERN.matcher(text);
        // at marks the end of the last match, so text between matches is appended plain and none
        // is lost or doubled: "Speed +15% for 2–4 s" yields "Speed ", "+15%", " for ", "2–4", "
        // s", with the two numbers coloured.
        int at = 0;
        while (number.find()) {
            if (number.start() > at) out.method_10852(class_2561.method_43470(text.substring(at, number.start())));
            out.method_10852(class_2561.method_43470(number.group())
                    .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(NUMBER & 0xFFFFFF))));
            at = number.end();
        }
        if (at < text.length()) out.method_10852(class_2561.method_43470(text.substring(at)));
        return out;
    }

    /**
     * A number not preceded by a letter or digit, with an optional plus or minus sign, an optional
     * decimal part after a point or comma, an optional range after a dash, and an optional percent
     * sign.
     */
    private static final Pattern NUMBER_PATTERN =
            Pattern.compile("(?<![\\p{L}\\d])[+−]?\\d+(?:[.,]\\d+)?(?:[–-]\\d+)?%?");

    /** The quest path card: current step, goals, and whom to report to. */
    private int path(GalaxyPlayerState state, int L, int tw, int cy) {
        String qp = state.questProfession();
        // No quest profession means no path card and no height used.
        if (qp.isEmpty()) return cy;
        int cardTop = cy;
        class_2561 name = class_2561.method_43471("galaxy.profession." + qp);
        cy = label(class_2561.method_43469("galaxy.profession.section.path", name), L, cy + PAD);

        QuestTask task = Quests.at(state);
        // A null task counts as the path being finished, and the card holds only that line.
        if (task == null) {
            cy = wrapped(class_2561.method_43471("galaxy.profession.path.finished"), L, cy, tw, DONE);
            return card(cardTop, cy + PAD - STRIPE, ACCENT_PATH);
        }

        // Without a title for this step the plain step line is shown.
        int[] pos = Quests.position(state);
        class_2561 steer = QuestText.title(qp, state.questVersion(), state.questStep());
        cy = steer == null
                ? wrapped(class_2561.method_43469("galaxy.profession.path.step_plain", pos[0], pos[1]), L, cy, tw, TEXT)
                : wrapped(class_2561.method_43469("galaxy.profession.path.step", pos[0], pos[1], steer), L, cy, tw, TEXT);
        // Goal text is filled with the player's counts through state::questCount.
        cy = wrapped(QuestText.full(task, state::questCount, qp), L, cy, tw, MUTED);
        class_2561 reportTo = class_2561.method_43471("galaxy.profession." + task.reportTo(qp));
        // Finished goals switch both the message key and its colour.
        boolean done = Quests.goalsDone(state, task);
        cy = wrapped(class_2561.method_43469(done ? "galaxy.profession.path.go" : "galaxy.profession.path.report", reportTo),
                L, cy, tw, done ? DONE : MUTED);

        return card(cardTop, cy + PAD - STRIPE, ACCENT_PATH);
    }

    /**
     * The gear card: one icon per item, each opening its wiki entry. The tooltip adds which profession
     * crafts the item and whether it is the better choice for the selected profession.
     */
    private int gear(Consumer<class_339> add, int L, int tw, int cy) {
        List<class_1792> gear = ProfessionGear.of(selected);
        // Nothing to show means no gear card and no height used.
        if (gear.isEmpty()) return cy;
        int cardTop = cy;
        cy = label(class_2561.method_43469("galaxy.profession.section.gear", gear.size()), L, cy + PAD);
        // The extra 2 pixels separate the hint from the icon grid.
        cy = wrapped(class_2561.method_43471("galaxy.profession.gear.hint"), L, cy, tw, MUTED) + 2;

        int cell = 22, perRow = Math.max(1, tw / cell);
        for (int i = 0; i < gear.size(); i++) {
            int cx = L + (i % perRow) * cell, rowY = cy + (i / perRow) * cell;
            class_1792 worn = gear.get(i);
            ItemIconButton icon = new ItemIconButton(cx, rowY, new class_1799(worn), false,
                    () -> WikiTab.openItem(worn));
            // The tooltip starts from the item's name; the crafting profession and the better note
            // are only appended when they apply.
            class_5250 tip = new class_1799(worn).method_7964().method_27661();
            Profession maker = ProfessionCraftGate.requiredProfession(worn);
            if (maker != null) {
                class_2561 makerName = class_2561.method_43471("galaxy.profession." + maker.id());
                tip.method_10852(class_5244.field_33849)
                        .method_10852(class_2561.method_43469("galaxy.profession.gear.made_by", makerName)
                                .method_27692(class_124.field_1080));
            }
            if (ProfessionGear.owners(worn).get(selected) == ProfessionGear.Kind.BETTER) {
                tip.method_10852(class_5244.field_33849)
                        .method_10852(class_2561.method_43471("galaxy.profession.gear.better")
                                .method_27692(class_124.field_1080));
            }
            icon.method_47400(class_7919.method_47407(tip));
            // Same visibility rule as the craft icons, since every position is fixed at build
            // time.
            icon.field_22764 = rowY >= viewTop && rowY + 20 <= viewBottom;
            add.accept(icon);
        }
        cy += ((gear.size() + perRow - 1) / perRow) * cell;
        return card(cardTop, cy + PAD - STRIPE, ACCENT_GEAR);
    }

    /** The finished card: called once its bottom is known, and drawn before all the text. */
    private int card(int cardTop, int cardBottom, int accent) {
        // Appended to under after the card's contents went into over, so render still draws the
        // background first: fill, then CARD_EDGE around it, then the accent stripe at the left.
        under.add(c -> {
            c.method_25294(x, cardTop, x + width, cardBottom, CARD);
            c.method_49601(x, cardTop, width, cardBottom - cardTop, CARD_EDGE);
            c.method_25294(x, cardTop, x + STRIPE, cardBottom, accent);
        });
        return cardBottom + GAP;
    }

    private int label(class_2561 line, int L, int cy) {
        // Section titles are drawn uppercased.
        String shout = line.getString().toUpperCase(Locale.ROOT);
        over.add(c -> c.method_51433(textRenderer, shout, L, cy, LABEL, false));
        // A label takes LINE plus 2 pixels.
        return cy + LINE + 2;
    }

    private int chip(class_2561 line, int L, int cy) {
        // The chip is the text plus 3 pixels on each side; callers chain chips by passing back the
        // returned right edge.
        int w = textRenderer.method_27525(line) + 6;
        over.add(c -> {
            c.method_25294(L, cy, L + w, cy + 11, BAR_TRACK);
            c.method_51439(textRenderer, line, L + 3, cy + 2, TEXT, false);
        });
        return L + w;
    }

    /** Wraps text to the given width, one draw per line; returns the row below the last line. */
    private int wrapped(class_2561 text, int L, int cy, int tw, int colour) {
        // An empty wrap list draws nothing and returns cy unchanged; otherwise each line costs
        // LINE pixels.
        for (class_5481 wrap : textRenderer.method_1728(text, tw)) {
            int pin = cy;
            over.add(c -> c.method_51430(textRenderer, wrap, L, pin, colour, false));
            cy += LINE;
        }
        return cy;
    }

    private static void select(Profession target) {
        // The old scroll position means nothing for the new body, so it restarts at the top.
        selected = target;
        scroll = 0;
        // Rebuild the screen so the tab is laid out for the new selection.
        if (class_310.method_1551().field_1755 instanceof GalaxyScreen galaxy) galaxy.refresh();
    }

    public void render(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Pinned parts first, then the scrolled body clipped to its band, with the buttons drawn
        // between the card backgrounds and the text.
        for (Consumer<class_332> paint : fixed) paint.accept(ctx);
        ctx.method_44379(x, viewTop, x + width, viewBottom);

        for (Consumer<class_332> paint : under) paint.accept(ctx);
        ctx.method_44380();
        // Clipping is off while buttons draw; icons outside the band are kept from drawing by the
        // visibility flag set in init.
        for (class_339 button : widgets) button.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_44379(x, viewTop, x + width, viewBottom);
        for (Consumer<class_332> paint : over) paint.accept(ctx);
        ctx.method_44380();

        // Scroll bar to the right of the body.
        int view = viewBottom - viewTop;
        // No bar when the body fits. The grip shows the visible share, at least 12 pixels: view
        // 300 and content 600 give 150, and scroll 150 of 300 puts it 75 down.
        if (contentHeight > view) {
            int barX = x + width + 2;
            int gripHeight = Math.max(12, view * view / contentHeight);
            int travel = view - gripHeight;
            int gripTop = scroll * travel / Math.max(1, contentHeight - view);
            ctx.method_25294(barX, viewTop, barX + 2, viewBottom, 0xFF23232A);
            ctx.method_25294(barX, viewTop + gripTop, barX + 2, viewTop + gripTop + gripHeight, 0xFF6E6E7A);
        }
    }

    /**
     * Scrolls the body when the cursor is over it; the band is widened by a strip so a wheel over the
     * scroll bar counts too.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        if (mouseX < x || mouseX > x + width + 6 || mouseY < viewTop || mouseY > viewBottom) return false;
        int view = viewBottom - viewTop;
        // When the body fits, the event is left for others.
        if (contentHeight <= view) return false;
        // Each wheel unit moves 12 pixels, positive amounts scrolling up: amount 1 at scroll 30
        // gives 18, clamped to 0 through contentHeight - view.
        int next = Math.clamp(scroll - (int) Math.round(amount * 12), 0, contentHeight - view);
        // At a limit the event is still consumed but no rebuild happens.
        if (next == scroll) return true;
        scroll = next;
        // Positions were computed with the old scroll, so the screen is rebuilt to apply the new
        // one.
        if (class_310.method_1551().field_1755 instanceof GalaxyScreen galaxy) galaxy.refresh();
        return true;
    }
}
