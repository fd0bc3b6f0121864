package ru.pelrabex.galaxy.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_490;
import net.minecraft.class_5134;
import net.minecraft.class_746;

import ru.pelrabex.galaxy.client.hud.CaseTimer;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.mixin.HandledScreenAccessor;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.skill.Perk;
import ru.pelrabex.galaxy.skill.SkillType;

/**
 * Информационная панель справа от экрана инвентаря (шириной {@link #WIDTH}): профессия, раса,
 * уровни умений строительства и ломания, здоровье, броня, атака, дальность, скорость, перки,
 * карма, ресурс расы, золото и таймер кейсов.
 */
@Environment(EnvType.CLIENT)
public final class InventoryStatsPanel {

    /** Ширина панели в пикселях. */
    public static final int WIDTH = 118;

    /** Во сколько раз крупнее базового размера шрифта отрисовать золото. */
    private static final float GOLD_SCALE = 1.6f;

    /** Зазор в пикселях. */
    private static final int GAP = 4;

    /** Спрайт-лист иконок строк панели. */
    private static final class_2960 STAT_ICONS =
            class_2960.method_60655("galaxy-mod", "textures/gui/stat_icons.png");

    /** Ключи подписей строк в порядке иконок спрайт-листа. */
    private static final String[] ICON_KEYS = {
            "galaxy.skill.build", "galaxy.skill.destroy",
            "galaxy.stats.health", "galaxy.stats.armor", "galaxy.stats.attack",
            "galaxy.stats.reach", "galaxy.stats.speed",
            "galaxy.stats.perk", "galaxy.stats.karma"
    };

    private InventoryStatsPanel() {}

    /** Индекс иконки в спрайт-листе для строки с такой подписью или {@code -1}, если для неё нет иконки. */
    private static int iconFor(class_2561 label) {
        // Only translatable labels can have an icon; a literal label, or a key not in ICON_KEYS,
        // gives -1 and the text shifts left.
        if (label.method_10851() instanceof class_2588 trs) {
            for (int i = 0; i < ICON_KEYS.length; i++) {
                if (ICON_KEYS[i].equals(trs.method_11022())) return i;
            }
        }
        return -1;
    }

    /** Одна строка панели: подпись, значение и тултип при наведении (у перка — выбранные перки). */
    @Environment(EnvType.CLIENT)
    private record Row(class_2561 label, class_2561 value, List<class_2561> tooltip) {
        /**
         * Rows without a tooltip get an empty list, so the hover check never needs a null test.
         */
        Row(class_2561 label, class_2561 value) {
            this(label, value, List.of());
        }
    }

    public static void register() {
        // Рисуем после самого инвентаря — поверх фона.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // Only the player inventory screen gets the panel; every new init registers its own
            // render hook for that screen instance.
            if (!(screen instanceof class_490 inventory)) return;
            ScreenEvents.afterRender(screen)
                    .register((s, context, mouseX, mouseY, tickDelta) ->
                            draw(context, inventory, mouseX, mouseY));
        });
    }

    private static void draw(class_332 context, class_490 inventory, int mouseX, int mouseY) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        if (player == null || !GalaxyClientState.everSynced()) return; // пока нет данных сервера — не рисуем

        HandledScreenAccessor anchor = (HandledScreenAccessor) inventory;
        // The panel starts 210 pixels right of the inventory's left edge, just beyond the
        // inventory window itself.
        int x = anchor.galaxy$getX() + 210;
        int y = anchor.galaxy$getY();
        int height = anchor.galaxy$getBackgroundHeight();
        // Не влезает на экран — не рисуем вовсе, лучше пустое место, чем панель за краем.
        if (x + WIDTH > client.method_22683().method_4486()) return;

        // Фон и тонкая рамка.
        context.method_25294(x, y, x + WIDTH, y + height, 0xF0121418);
        context.method_49601(x, y, WIDTH, height, 0xFFB8862B);

        GalaxyPlayerState state = GalaxyClientState.state();
        Profession profession = state.profession();

        // Шапка: картинка профессии + название.
        context.method_25293(ProfessionIcons.textureFor(profession), x + 5, y + 5, 16, 16, 0.0F, 0.0F, 32, 32, 32, 32);
        context.method_51439(client.field_1772,
                class_2561.method_43471("galaxy.profession." + profession.id()).method_27661().method_27692(class_124.field_1067),
                x + 25, y + 9, 0xFFFFD700, false);

        // Плашка с расой под шапкой — подложка по ширине надписи.
        int row = y + 26;
        class_2561 race = class_2561.method_43471("galaxy.race." + state.race().id());
        int raceWidth = client.field_1772.method_27525(race) + 6;
        context.method_25294(x + 5, row - 2, x + 5 + raceWidth, row + 9, 0xFF2A2F3A);
        context.method_51439(client.field_1772, race, x + 8, row, 0xFFAEB7C4, false);
        row += 13;

        // Разделитель между шапкой и строками.
        context.method_25294(x + 4, row - 2, x + WIDTH - 4, row - 1, 0xFF2E313A);
        row++;

        // Строки чередуются подложкой; тултип запоминаем, если курсор над строкой с ним.
        int stripe = 0;
        List<class_2561> hovered = null;
        for (Row line : rows(player, state)) {
            int icon = iconFor(line.label());
            // Каждая вторая строка — на подложке.
            if (stripe++ % 2 == 1) {
                context.method_25294(x + 3, row - 1, x + WIDTH - 3, row + 9, 0x10FFFFFF);
            }
            // Иконка — из спрайт-листа, по индексу ключа подписи.
            if (icon >= 0) {
                // Cells in the sheet are 8 pixels wide and the sheet is 72 wide, so its nine cells
                // match the nine ICON_KEYS entries in order. Adding a key needs a wider sheet and
                // a new width here.
                context.method_25293(STAT_ICONS, x + 5, row, 8, 8, icon * 8.0F, 0.0F, 8, 8, 72, 8);
            }
            context.method_51439(client.field_1772, line.label(), x + (icon >= 0 ? 15 : 5), row, 0xFF9AA0A8, false);
            // Значение прижато к правому краю — так колонка выровнена.
            int valueWidth = client.field_1772.method_27525(line.value());
            context.method_51439(client.field_1772, line.value(), x + WIDTH - 5 - valueWidth, row, 0xFFFFFFFF, false);
            // Курсор над строкой с тултипом — запоминаем его, нарисуем последним.
            if (!line.tooltip().isEmpty()
                    && mouseX >= x && mouseX < x + WIDTH && mouseY >= row - 1 && mouseY < row + 10) {
                hovered = line.tooltip();
            }
            row += 11;
            // Rows are 11 pixels apart, so the loop stops once the next row would start within 12
            // pixels of the panel bottom; the remaining rows are simply not drawn.
            if (row > y + height - 12) break; // на крошечном экране не лезем под низ панели
        }

        // Низ панели: золото по центру между последней строкой и таймером кейсов; когда кейс
        // готов, под таймером — ещё строка с подсказкой.
        CaseTimer.Status caseStatus = CaseTimer.status();
        // Space kept for the case timer at the bottom: 4 pixels with no timer, 15 for one line of
        // timer, 26 when the ready hint adds a second line. Gold is centred in what is left above
        // it.
        int footerBottom = y + height - (caseStatus == null ? 4 : caseStatus.ready() ? 26 : 15);
        drawGold(context, client, state, x, row, footerBottom);

        if (caseStatus != null) {
            int width = client.field_1772.method_27525(caseStatus.text());
            context.method_51439(client.field_1772, caseStatus.text(), x + (WIDTH - width) / 2,
                    y + height - (caseStatus.ready() ? 24 : 13), caseStatus.colour(), false);
            if (caseStatus.ready()) {
                class_2561 hint = class_2561.method_43471("galaxy.inventory.case_ready");
                width = client.field_1772.method_27525(hint);
                context.method_51439(client.field_1772, hint, x + (WIDTH - width) / 2, y + height - 13, 0xFFCCCCCC, false);
            }
        }

        // Последним, чтобы плашка тултипа легла поверх всей панели.
        if (hovered != null) {
            context.method_51434(client.field_1772, hovered, mouseX, mouseY);
        }
    }

    /**
     * Золото внизу панели: по центру по горизонтали и между {@code top} и {@code bottom} по
     * вертикали. Крупно ({@link #GOLD_SCALE}), если хватает места, иначе обычным размером.
     */
    private static void drawGold(class_332 context, class_310 client, GalaxyPlayerState state,
                                 int x, int top, int bottom) {
        class_2561 amount = class_2561.method_43469("galaxy.stats.gold", state.goldText());
        // 9 — высота строки шрифта.
        float scale = bottom - top < Math.round(9 * GOLD_SCALE)
                ? 1f : GOLD_SCALE;
        int lineHeight = Math.round(9.0F * scale);
        if (bottom - top < lineHeight) return; // не влезает — не рисуем
        float textWidth = client.field_1772.method_27525(amount) * scale;
        // Coordinates are divided by scale because the matrix is scaled afterwards. Example:
        // x=300, width 60 at scale 1.6 gives (300 + 29) / 1.6 ≈ 205.6, which maps back to screen x
        // 329.
        float drawX = (x + (WIDTH - textWidth) / 2f) / scale;
        float drawY = (top + (bottom - top - lineHeight) / 2f) / scale;

        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_22905(scale, scale, 1f);
        context.method_51439(client.field_1772, amount, Math.round(drawX), Math.round(drawY), 0xFFFFD700, false);
        matrices.method_22909();
    }

    /**
     * Row order here is display order. Rows past the panel height are cut off from the bottom, so
     * the race resource row is the first to go.
     */
    private static List<Row> rows(class_746 player, GalaxyPlayerState state) {
        List<Row> rows = new ArrayList<>();
        rows.add(new Row(class_2561.method_43471("galaxy.skill.build"), class_2561.method_43470(String.valueOf(state.level(SkillType.BUILD)))));
        rows.add(new Row(class_2561.method_43471("galaxy.skill.destroy"), class_2561.method_43470(String.valueOf(state.level(SkillType.DESTROY)))));
        rows.add(new Row(class_2561.method_43471("galaxy.stats.health"),
                class_2561.method_43470(round(player.method_6032()) + "/" + round(player.method_6063()))));
        rows.add(new Row(class_2561.method_43471("galaxy.stats.armor"), class_2561.method_43470(String.valueOf(player.method_6096()))));
        rows.add(new Row(class_2561.method_43471("galaxy.stats.attack"),
                class_2561.method_43470(round((float) player.method_45325(class_5134.field_23721)))));
        rows.add(new Row(class_2561.method_43471("galaxy.stats.reach"),
                class_2561.method_43470(round((float) player.method_45325(class_5134.field_47758)))));
        rows.add(new Row(class_2561.method_43471("galaxy.stats.speed"),
                class_2561.method_43470(percent(player.method_45325(class_5134.field_23719) / 0.10))));

        // Есть свободный слот — зовём выбрать перк; слотов ещё нет — серым уровень открытия;
        // иначе — сколько перков выбрано.
        List<Perk> perks = state.perks();
        int slots = Perk.slots(state.maxLevel());
        class_2561 perkValue;
        // A free slot takes priority: the pick prompt shows whenever fewer perks are chosen than
        // slots are open, even after all slots have opened.
        if (perks.size() < slots) perkValue = class_2561.method_43471("galaxy.stats.perk.pick").method_27661().method_27692(class_124.field_1054);
        else if (slots == 0) perkValue = class_2561.method_43469("galaxy.stats.perk.locked", Perk.SLOT_LEVELS[0])
                .method_27661().method_27692(class_124.field_1080);
        else perkValue = class_2561.method_43470(perks.size() + "/" + Perk.SLOT_LEVELS.length).method_27692(class_124.field_1060);

        // Тултип строки перка — названия выбранных перков.
        List<class_2561> perkNames = new ArrayList<>();
        for (Perk perk : perks) {
            perkNames.add(class_2561.method_43471("galaxy.perk." + perk.id).method_27661().method_27692(class_124.field_1060));
        }
        rows.add(new Row(class_2561.method_43471("galaxy.stats.perk"), perkValue, perkNames));

        class_2561 karma = class_2561.method_43470(String.valueOf(state.karma()));
        // Положительную карму красим красным.
        rows.add(new Row(class_2561.method_43471("galaxy.stats.karma"),
                state.karma() > 0 ? karma.method_27661().method_27692(class_124.field_1061) : karma));

        // Ресурс расы — только у её носителей.
        switch (state.race()) {
            case T800 -> rows.add(new Row(class_2561.method_43471("galaxy.stats.battery"),
                    class_2561.method_43470(state.t800BatteryPercent() + "%")));
            case VAMPIRE -> rows.add(new Row(class_2561.method_43471("galaxy.stats.blood"),
                    class_2561.method_43470(state.vampireBlood() / 2 + "/10")));
            case AMPHIBIAN -> rows.add(new Row(class_2561.method_43471("galaxy.stats.moisture"),
                    class_2561.method_43470(state.amphibianMoisture() + "/20")));
            default -> {}
        }
        return rows;
    }

    /** Целые значения — без хвоста «.0», дробные — с одной цифрой после точки. */
    private static String round(float value) {
        // A whole value prints with no ".0", for example 20.0 gives "20". Locale.ROOT keeps the
        // decimal point as a dot in every language.
        return value == Math.floor(value)
                ? String.valueOf((int) value)
                : String.format(Locale.ROOT, "%.1f", value);
    }

    private static String percent(double fraction) {
        return Math.round(fraction * 100) + "%";
    }
}
