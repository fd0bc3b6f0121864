package ru.pelrabex.galaxy.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.item.Sharpening;
import ru.pelrabex.galaxy.prof.EngineerBarrier;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.prof.ProfessionGear;

/**
 * Описания предметов из ресурсного пака добавляются в подсказку сами — не нужно
 * писать их в каждом месте, где предмет упомянут.
 *
 * <p>Ключ берётся по {@code registry id}: предмет {@code galaxy-mod:x} → перевод
 * {@code item.galaxy-mod.x.tooltip}. Предметы других модов не трогаем.
 */
@Environment(EnvType.CLIENT)
public final class GalaxyItemTooltips {

    /** Максимальная длина строки описания в символах. */
    private static final int LINE_LENGTH = 48;

    /** Цвет имени предмета. */
    private static final int NAME_COLOR = 0xFFD966;

    private GalaxyItemTooltips() {}

    /** Бьёт длинное описание на строки по границам слов. */
    private static List<String> wrap(String text) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            // A word goes to a new line only if the current line is not empty, so a single word
            // longer than 48 characters stays whole on its own line. For example, 45 characters
            // plus a space plus a 3-letter word makes 49, which is over the limit, so the word
            // wraps.
            if (line.length() > 0 && line.length() + 1 + word.length() > LINE_LENGTH) {
                lines.add(line.toString());
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
        }
        if (line.length() > 0) lines.add(line.toString());
        return lines;
    }

    public static void register() {
        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> {
            // Sharpening runs before the namespace check, so it shows on items from other mods
            // too.
            int sharpen = Sharpening.level(stack);
            if (sharpen > 0) {
                // Ключ выбираем по тому, на что заточка влияет у этого предмета.
                String effect = Sharpening.shotApplies(stack) ? "galaxy.sharpen.tooltip.shot"
                        : Sharpening.damageApplies(stack)
                                ? (Sharpening.speedApplies(stack) ? "galaxy.sharpen.tooltip.both"
                                        : "galaxy.sharpen.tooltip.damage")
                                : "galaxy.sharpen.tooltip.speed";
                // Сразу под именем, а не в хвосте.
                lines.add(Math.min(1, lines.size()), class_2561.method_43469(effect,
                        Sharpening.label(sharpen), sharpen * Sharpening.percent(stack))
                        .method_27692(class_124.field_1075));
            }

            class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
            if (!id.method_12836().equals("galaxy-mod")) return;

            // Имя выделяем цветом, описание — серым.
            if (!lines.isEmpty()) {
                // A copy is styled so the shared name text of the item is left unchanged.
                lines.set(0, lines.get(0).method_27661().method_27694(s -> s.method_36139(NAME_COLOR)));
            }

            String key = "item.galaxy-mod." + id.method_12832() + ".tooltip";
            // Only keys present in the current language get a description, so a raw key is never
            // shown.
            if (class_2477.method_10517().method_4678(key)) {
                for (String line : wrap(class_2561.method_43471(key).getString())) {
                    lines.add(class_2561.method_43470(line).method_27692(class_124.field_1068));
                }
            }

            // Профессии, которым предмет доступен только им или подходит лучше.
            Map<Profession, ProfessionGear.Kind> owners = ProfessionGear.owners(stack.method_7909());
            if (!owners.isEmpty()) {
                class_5250 only = class_2561.method_43473();
                class_5250 better = class_2561.method_43473();
                for (var entry : owners.entrySet()) {
                    // Несколько профессий на предмет — копим в один список через запятую.
                    class_5250 list = entry.getValue() == ProfessionGear.Kind.ONLY ? only : better;
                    // The separator goes in only once the list already holds a name, so there is
                    // never a leading comma.
                    if (!list.method_10855().isEmpty()) list.method_27693(", ");
                    list.method_10852(class_2561.method_43471("galaxy.profession." + entry.getKey().id()));
                }
                if (!only.method_10855().isEmpty()) {
                    lines.add(class_2561.method_43469("galaxy.gear.tooltip.only", only)
                            .method_27692(class_124.field_1065));
                }
                if (!better.method_10855().isEmpty()) {
                    lines.add(class_2561.method_43469("galaxy.gear.tooltip.better", better)
                            .method_27692(class_124.field_1065));
                }
            }

            // Число ячеек и заряд сундука-завесы.
            if (EngineerBarrier.isBarrierChest(stack)) {
                // Only the count of cells is shown; the cells themselves are not listed.
                List<class_1799> cells = EngineerBarrier.cells(stack);
                lines.add(class_2561.method_43469("galaxy.barrier.cells",
                        cells.size(), EngineerBarrier.charge(stack))
                        .method_27692(class_124.field_1075));
            }
        });
    }
}
