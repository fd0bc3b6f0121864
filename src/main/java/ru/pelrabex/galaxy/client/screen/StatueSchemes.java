/*
 * Draws a fixed table of statue recipes: a header of material names, then for each statue its name
 * and, per material, a 3×3 grid of required item stacks taken from Statue.recipe. Everything is
 * laid out at a natural size and scaled down through the matrix stack to fit the given width.
 * height applies the same scale, so callers can reserve space first. draw records the stack under
 * the cursor in a static field, and a caller reads it through hovered afterwards to show a
 * tooltip.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

import ru.pelrabex.galaxy.block.builder.Statue;
import ru.pelrabex.galaxy.block.builder.StatueMaterial;

/**
 * Схемы крафтов статуй.
 *
 * <p>Источник — {@link Statue#recipe}: одна строка на статую, в ней по мини-сетке верстака
 * 3&times;3 на каждый материал. Если доступная ширина меньше натуральной, всё масштабируется.
 */
@Environment(EnvType.CLIENT)
public final class StatueSchemes {

    private static final int CELL = 18;
    /** 3 ячейки. */
    private static final int GRID = CELL * 3;
    /** шаг колонки материала: сетка + зазор. */
    private static final int COLUMN = GRID + 12;
    /** строка статуи: имя над сеткой + сетка. */
    private static final int ROW = GRID + 18;
    /** заголовок колонок материалов. */
    private static final int HEADER = 14;

    /** натуральная ширина схем. */
    private static final int FULL_WIDTH = 186;

    /**
     * Reset to the empty stack at the start of each draw, so a stale item does not outlive a frame
     * in which nothing is hovered.
     */
    private static class_1799 hovered = class_1799.field_8037;

    private StatueSchemes() {}

    /**
     * Scale never exceeds 1, and a maxWidth of 0 or less means no limit: 93 px gives 0.5, and 300
     * px gives 1.
     */
    private static float scale(int maxWidth) {
        return maxWidth <= 0 ? 1.0F : Math.min(1.0F, maxWidth / (float) FULL_WIDTH);
    }

    /** суммарная высота схем при данной ширине доступной зоны. */
    public static int height(int maxWidth) {
        return Math.round((HEADER + Statue.values().length * ROW) * scale(maxWidth));
    }

    /** предмет крафта под курсором с последнего {@link #draw} (для тултипа снаружи). */
    public static class_1799 hovered() {
        return hovered;
    }

    /** рисует схемы с (x, y), масштабируя под {@code maxWidth}; {@code mouseX < 0} — без ховера. */
    public static void draw(class_332 ctx, class_327 tr, int x, int y, int maxWidth, int mouseX, int mouseY) {
        hovered = class_1799.field_8037;
        float scale = scale(maxWidth);
        // The mouse is mapped into the unscaled local space of the grids. A negative mouse becomes
        // -1, which lies left of every cell and so disables hover.
        float mx = mouseX < 0 ? -1F : (mouseX - x) / scale;
        float my = mouseY < 0 ? -1F : (mouseY - y) / scale;
        // Translate, then scale; the pop at the end must stay paired with this push.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x, y, 0);
        ctx.method_51448().method_22905(scale, scale, 1F);

        StatueMaterial[] materials = StatueMaterial.values();
        for (int m = 0; m < materials.length; m++) {
            int colX = m * COLUMN;
            class_2561 name = class_2561.method_43471("galaxy.statue.material." + materials[m].id());
            ctx.method_51439(tr, name, colX, 0, 0xFFAAAAAA, false);
        }

        int yOffset = HEADER;
        for (Statue statue : Statue.values()) {
            ctx.method_51439(tr, class_2561.method_43471("galaxy.statue." + statue.id()).method_27661()
                    .method_27692(class_124.field_1067), 0, yOffset, 0xFFFFD700, false);
            for (int m = 0; m < materials.length; m++) {
                int colX = m * COLUMN;
                Statue.Need[] needs = Statue.recipe(statue, materials[m]);
                int yGrid = yOffset + 10;
                for (int i = 0; i < 9; i++) {
                    int cx = colX + (i % 3) * CELL;
                    int cy = yGrid + (i / 3) * CELL;
                    // A missing recipe darkens all nine cells and adds the none label. A null
                    // entry inside a recipe leaves just that cell empty.
                    boolean filled = needs != null && needs[i] != null;
                    ctx.method_25294(cx, cy, cx + CELL, cy + CELL, needs == null ? 0xFF1A1A1E : 0xFF2B2B33);
                    ctx.method_49601(cx, cy, CELL, CELL, 0xFF44444E);
                    if (!filled) continue;
                    class_1799 stack = new class_1799(needs[i].item(), needs[i].count());
                    ctx.method_51427(stack, cx + 1, cy + 1);
                    ctx.method_51431(tr, stack, cx + 1, cy + 1);
                    if (mx >= cx && mx < cx + CELL && my >= cy && my < cy + CELL) hovered = stack;
                }
                if (needs == null) {
                    class_2561 unknown = class_2561.method_43471("galaxy.statue.scheme.none");
                    int tx = colX + (GRID - tr.method_27525(unknown)) / 2;
                    ctx.method_51439(tr, unknown, tx, yGrid + 22, 0xFF66666E, false);
                }
            }
            yOffset += ROW;
        }
        ctx.method_51448().method_22909();
    }
}
