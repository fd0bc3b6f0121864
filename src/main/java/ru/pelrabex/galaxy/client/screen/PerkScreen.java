/*
 * Shows the perks of one category at a time from the client copy of the player state, and sends a
 * confirmed choice to the server. method_25426 builds the tabs, pick buttons and close button from
 * three fields: the current category, the pending perk and the scroll row. Every change to one of
 * them calls method_41843, so the buttons are rebuilt to match. method_25420 draws the card
 * backgrounds and method_25394 draws text, slot pips, scrollbar and tooltip. Both walk the same
 * shown() window from 42 pixels below the panel top in steps of CARD_HEIGHT + 2, which keeps
 * buttons, cards and text aligned.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.PerkChoicePayload;
import ru.pelrabex.galaxy.skill.Perk;
import ru.pelrabex.galaxy.skill.PerkNotes;

/**
 * Список перков по категориям: в каждой категории берётся один перк, число ячеек растёт с уровнем.
 * Выбор нужно подтвердить повторным нажатием. Заметки по расам — короткой отметкой и подсказкой.
 */
@Environment(EnvType.CLIENT)
public class PerkScreen extends class_437 {
    private static final int WIDTH = 300;
    private static final int HEIGHT = 228;
    private static final int PANEL_COLOR = 0xF0121418;
    private static final int BORDER_COLOR = 0xFFB8862B;
    private static final int CARD = 0xF0181A20;
    private static final int CARD_HOVER = 0xF0202430;
    private static final int CARD_EDGE = 0xFF2E313A;

    /**
     * Cards are spaced CARD_HEIGHT + 2 apart in method_25426, method_25394 and method_25420. A
     * change here must stay consistent in all three places.
     */
    private static final int CARD_HEIGHT = 40;
    /** Сколько перков видно сразу — остальные за прокруткой. */
    private static final int VISIBLE = 4;

    /** Отступ карточек слева. */
    private static final int CARD_LEFT = 8;
    /** Отступ справа под полосу прокрутки. */
    private static final int CARD_RIGHT = 12;

    private static final int BUTTON_W = 60;

    private final class_437 parent;
    private Perk.Category category = Perk.Category.BODY;
    /**
     * The perk marked by a first press on its pick button, or null. Switching tabs clears it.
     */
    private Perk pending;
    /** Первая видимая строка списка. */
    private int scroll;
    /**
     * The panel's top-left corner, recomputed on every method_25426 so it follows the window size.
     */
    private int x;
    private int y;

    public PerkScreen(class_437 parent) {
        super(class_2561.method_43471("galaxy.perk.title"));
        this.parent = parent;
    }

    private static GalaxyPlayerState state() {
        return GalaxyClientState.state();
    }

    /** Есть ли незанятая ячейка перка. */
    private static boolean freeSlot() {
        GalaxyPlayerState state = state();
        // A slot is free while the number of owned perks is below the slot count that Perk.slots
        // gives for the player's max level.
        return state.perks().size() < Perk.slots(state.maxLevel());
    }

    @Override
    protected void method_25426() {
        // Centres the panel; for example, a window 854 wide gives (854 - 300) / 2 = 277.
        this.x = (this.field_22789 - WIDTH) / 2;
        this.y = (this.field_22790 - HEIGHT) / 2;
        GalaxyPlayerState state = state();

        // Вкладки категорий; категория, в которой уже есть перк, подсвечена своим цветом.
        int tabWidth = (WIDTH - 2 * CARD_LEFT) / Perk.Category.values().length;
        int i = 0;
        for (Perk.Category tab : Perk.Category.values()) {
            class_2561 label = class_2561.method_43471("galaxy.perk.category." + tab.id);
            if (state.hasPerkCategory(tab)) {
                label = label.method_27661().method_27694(s -> s.method_36139(0x6FCF7F));
            }
            this.method_37063(new FlatButton(this.x + CARD_LEFT + i * tabWidth, this.y + 22, tabWidth, 15, label,
                    null, FlatButton.Style.TAB, tab == this.category, () -> {
                this.category = tab;
                this.pending = null;
                this.scroll = 0;
                this.method_41843();
            }));
            i++;
        }

        // Кнопки выбора — только пока в категории ничего не взято и есть свободная ячейка.
        if (!state.hasPerkCategory(this.category) && freeSlot()) {
            int row = this.y + 42;
            // The button list is taken from shown() at build time, so it matches only the current
            // scroll; this is why scrolling also triggers a rebuild.
            for (Perk perk : shown()) {
                boolean sure = this.pending == perk;
                class_2561 label = class_2561.method_43471(sure ? "galaxy.perk.sure" : "galaxy.perk.pick")
                        .method_27661().method_27694(s -> s.method_36139(sure ? 0xFFD700 : 0x55FF55));
                // The 18-high button sits 11 pixels below the card top, centring it in the 40-high
                // card (11 + 18 + 11 = 40).
                this.method_37063(new FlatButton(this.buttonX(), row + 11, BUTTON_W, 18, label,
                        null, FlatButton.Style.SOLID, false, () -> pick(perk)));
                row += CARD_HEIGHT + 2;
            }
        }
        this.method_37063(new FlatButton(this.x + WIDTH - BUTTON_W - 10, this.y + HEIGHT - 18,
                BUTTON_W, 14, class_2561.method_43471("galaxy.perk.close").method_27661()
                .method_27694(s -> s.method_36139(0xE2E4E8)),
                null, FlatButton.Style.SOLID, false, this::method_25419));
    }

    /** X столбца кнопок у правого края карточек. */
    private int buttonX() {
        // Places the button column 6 pixels left of the scrollbar gap: 300 - 12 - 6 - 60 = 222
        // from the panel's left edge.
        return this.x + WIDTH - CARD_RIGHT - 6 - BUTTON_W;
    }

    /** Первое нажатие помечает перк, второе отправляет выбор. */
    private void pick(Perk perk) {
        // Pressing a perk that is not pending only marks it, which moves the mark if another perk
        // was pending. The rebuild relabels that button as the confirm text.
        if (this.pending != perk) {
            this.pending = perk;
            this.method_41843();
            return;
        }
        // A second press on the same perk sends its id and goes back to the parent screen at once,
        // without waiting for a reply.
        ClientPlayNetworking.send(new PerkChoicePayload(perk.id));
        this.method_25419();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        GalaxyPlayerState state = state();
        // taken and open drive the header count, the slot pips and the footer line together.
        int taken = state.perks().size();
        int open = Perk.slots(state.maxLevel());

        context.method_51439(this.field_22793, this.field_22785.method_27661().method_27692(class_124.field_1067),
                this.x + CARD_LEFT, this.y + 8, 0xFFFFD700, false);
        class_2561 hint = class_2561.method_43469("galaxy.perk.once", taken, open);
        context.method_51439(this.field_22793, hint,
                this.x + WIDTH - 8 - this.field_22793.method_27525(hint), this.y + 8, 0xFF8C93A0, false);

        boolean categoryTaken = state.hasPerkCategory(this.category);
        int row = this.y + 42;
        Perk hovered = null;
        for (Perk perk : shown()) {
            boolean mine = state.hasPerk(perk);
            // Other perks in a category that already has a perk are drawn dimmed.
            boolean dim = categoryTaken && !mine;
            class_2561 name = class_2561.method_43471("galaxy.perk." + perk.id);
            int nameWidth = this.field_22793.method_27525(name);
            int left = this.x + CARD_LEFT;
            context.method_51439(this.field_22793, name, left + 7, row + 3,
                    mine ? 0xFF6FCF7F : this.pending == perk ? 0xFFFFD866 : dim ? 0xFF8C93A0 : 0xFFFFFFFF, false);
            // Короткая отметка для расы игрока — рядом с названием, если помещается до кнопок.
            PerkNotes.Note note = PerkNotes.forRace(perk, state.race());
            // Text stops 6 pixels before the button column, at 216 from the panel's left edge.
            int textRight = this.buttonX() - 6;
            if (note != null) {
                class_2561 raceNote = class_2561.method_43471("galaxy.perk.note." + note.key());
                int hintX = left + 7 + nameWidth + 6;
                int hintWidth = this.field_22793.method_27525(raceNote) + 6;
                // The race badge is drawn only if it fits before textRight; otherwise it is
                // skipped, and the hover tooltip still shows the notes.
                if (hintX + hintWidth <= textRight) {
                    context.method_25294(hintX, row + 2, hintX + hintWidth, row + 12, 0xFF4A3A10);
                    context.method_51439(this.field_22793, raceNote, hintX + 3, row + 3, 0xFFFFAA00, false);
                }
            }
            // Подсказка с заметками по расам — при наведении на карточку.
            if (mouseX >= this.x + CARD_LEFT && mouseX < this.x + WIDTH - CARD_RIGHT
                    && mouseY >= row && mouseY < row + CARD_HEIGHT
                    && !PerkNotes.of(perk).isEmpty()) {
                hovered = perk;
            }
            // The description wraps to 216 - 15 = 201 pixels, and at most three lines are drawn.
            // The third line starts at row + 31 and its 9-pixel line ends at row + 40, the card's
            // bottom.
            List<class_5481> lines = new ArrayList<>(this.field_22793.method_1728(
                    class_2561.method_43471("galaxy.perk." + perk.id + ".desc"), textRight - (left + 7)));
            for (int line = 0; line < Math.min(3, lines.size()); line++) {
                context.method_51430(this.field_22793, lines.get(line), left + 7, row + 13 + line * 9,
                        dim ? 0xFF6E7480 : 0xFF9AA0A8, false);
            }
            if (mine) {
                class_2561 mark = class_2561.method_43471("galaxy.perk.mine");
                int markWidth = this.field_22793.method_27525(mark) + 8;
                // Centres the owned mark inside the button column where the pick button would
                // otherwise be.
                int markX = this.buttonX() + (BUTTON_W - markWidth) / 2;
                int markY = row + 14;
                context.method_25294(markX, markY, markX + markWidth, markY + 12, 0xFF1F3A2A);
                context.method_51439(this.field_22793, mark, markX + 4, markY + 2, 0xFF6FCF7F, false);
            }
            row += CARD_HEIGHT + 2;
        }

        // Ячейки перков внизу слева: занятые, свободные и ещё закрытые.
        int pipX = this.x + CARD_LEFT;
        int pipY = this.y + HEIGHT - 14;
        // One pip per entry in Perk.SLOT_LEVELS, 9 pixels apart. Indices below taken are filled
        // green, those below open are outlined as free, and the rest are dark.
        for (int slot = 0; slot < Perk.SLOT_LEVELS.length; slot++) {
            int px = pipX + slot * 9;
            if (slot < taken) {
                context.method_25294(px, pipY, px + 6, pipY + 6, 0xFF5FD38A);
            } else if (slot < open) {
                context.method_49601(px, pipY, 6, 6, 0xFFE3B21C);
            } else {
                context.method_25294(px, pipY, px + 6, pipY + 6, 0xFF2A2F3A);
            }
        }
        class_2561 foot;
        int footColor;
        if (taken < open) {
            foot = class_2561.method_43469("galaxy.perk.free", open - taken);
            footColor = 0xFF55FF55;
        } else if (Perk.nextSlotLevel(taken) > 0) {
            foot = class_2561.method_43469("galaxy.perk.next", Perk.nextSlotLevel(taken));
            footColor = 0xFF9AA0A8;
        } else {
            foot = class_2561.method_43471("galaxy.perk.full");
            footColor = 0xFF9AA0A8;
        }
        context.method_51439(this.field_22793, foot, pipX + Perk.SLOT_LEVELS.length * 9 + 4, this.y + HEIGHT - 15,
                footColor, false);

        // The scrollbar is drawn after the cards and before the tooltip, so the tooltip stays on
        // top.
        scrollbar(context);

        if (hovered != null) {
            // The tooltip starts with a grey notes heading, then adds one wrapped line per race
            // note, each 220 pixels wide.
            List<class_5481> lines = new ArrayList<>(this.field_22793.method_1728(
                    class_2561.method_43471("galaxy.perk.notes").method_27692(class_124.field_1080), 220));
            for (PerkNotes.Note note : PerkNotes.of(hovered)) {
                class_2561 line = class_2561.method_43471("galaxy.race." + note.race().id())
                        .method_27692(class_124.field_1054)
                        .method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1080))
                        .method_10852(class_2561.method_43471("galaxy.perk.note." + note.key() + ".long")
                                .method_27692(class_124.field_1080));
                lines.addAll(this.field_22793.method_1728(line, 220));
            }
            context.method_51447(this.field_22793, lines, mouseX, mouseY);
        }
    }

    /** Список перков категории: сперва полученные, потом остальные. */
    private List<Perk> all() {
        List<Perk> list = new ArrayList<>();
        GalaxyPlayerState state = state();
        // Two passes put owned perks first, while keeping the Perk.values() order within each
        // group.
        for (Perk perk : Perk.values()) {
            if (perk.category == this.category && state.hasPerk(perk)) {
                list.add(perk);
            }
        }
        for (Perk perk : Perk.values()) {
            if (perk.category == this.category && !state.hasPerk(perk)) {
                list.add(perk);
            }
        }
        return list;
    }

    /** Видимое окно списка. */
    private List<Perk> shown() {
        List<Perk> list = all();
        // Clamps scroll to the current list; for example, 6 perks with scroll 5 give from = min(5,
        // 2) = 2, which shows perks 2 to 5. An empty list gives an empty window.
        int from = Math.min(this.scroll, Math.max(0, list.size() - VISIBLE));
        return list.subList(from, Math.min(from + VISIBLE, list.size()));
    }

    /** Полоса прокрутки; только показывает положение, мышью не двигается. */
    private void scrollbar(class_332 context) {
        int total = all().size();
        if (total <= VISIBLE) {
            return;
        }
        int top = this.y + 42;
        // The track runs from 42 pixels below the panel top down to 20 pixels above its bottom:
        // 228 - 62 = 166 pixels.
        int height = HEIGHT - 62;
        int barX = this.x + WIDTH - CARD_RIGHT + 3;
        context.method_25294(barX, top, barX + 2, top + height, 0xFF2A2A32);
        // The thumb is proportional but at least 12 pixels high. With 6 perks it is 166 * 4 / 6 =
        // 110, and scroll 1 offsets it by (166 - 110) * 1 / 2 = 28.
        int thumb = Math.max(12, height * VISIBLE / total);
        int offset = (height - thumb) * this.scroll / Math.max(1, total - VISIBLE);
        context.method_25294(barX, top + offset, barX + 2, top + offset + thumb, BORDER_COLOR);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int max = Math.max(0, all().size() - VISIBLE);
        // Wheel up (positive amount) moves one row toward the top. The result is clamped to
        // 0..max, where max is the row that shows the last perk at the bottom.
        int next = Math.max(0, Math.min(max, this.scroll - (int) Math.signum(verticalAmount)));
        if (next != this.scroll) {
            this.scroll = next;
            this.method_41843();
            return true;
        }
        // The event is consumed only when the scroll row actually changed; otherwise it is passed
        // on.
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    // Панель и карточки перков рисуются под виджетами.
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        context.method_25294(this.x, this.y, this.x + WIDTH, this.y + HEIGHT, PANEL_COLOR);
        context.method_49601(this.x, this.y, WIDTH, HEIGHT, BORDER_COLOR);

        // Подсветка наведения — только пока в категории ничего не взято.
        GalaxyPlayerState state = state();
        // The hover highlight is suppressed once the category has a perk, because nothing there
        // can be picked.
        boolean categoryTaken = state.hasPerkCategory(this.category);
        int row = this.y + 42;
        for (Perk perk : shown()) {
            boolean mine = state.hasPerk(perk);
            boolean hover = mouseX >= this.x + CARD_LEFT && mouseX < this.x + WIDTH - CARD_RIGHT
                    && mouseY >= row && mouseY < row + CARD_HEIGHT;
            int left = this.x + CARD_LEFT;
            int right = this.x + WIDTH - CARD_RIGHT;
            context.method_25294(left, row, right, row + CARD_HEIGHT, hover && !categoryTaken ? CARD_HOVER : CARD);
            context.method_49601(left, row, right - left, CARD_HEIGHT,
                    this.pending == perk ? 0xFF6A5420 : CARD_EDGE);
            // Цветная полоса слева показывает состояние перка.
            int accent = mine ? 0xFF5FD38A : this.pending == perk ? 0xFFE3B21C
                    : categoryTaken ? 0xFF3A3F4A : 0xFF4FB3D9;
            context.method_25294(left, row, left + 2, row + CARD_HEIGHT, accent);
            row += CARD_HEIGHT + 2;
        }
    }

    @Override
    public void method_25419() {
        // Closing returns to the parent screen instead of leaving the game view.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }
}
