/*
 * Lists every pill effect in a clickable column and shows the selected pill's name, duration,
 * description and ingredient grid to its right. selected indexes PillEffect.values() and changes
 * only through a click on the list. A click on the row that is already selected, or the fill
 * button, sends that effect's id as a BrewFillPayload and returns to the parent screen. All list
 * and detail positions are computed from x and y on each frame, so only the two buttons are
 * widgets.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.brew.PillEffect;
import ru.pelrabex.galaxy.brew.PillIngredients;
import ru.pelrabex.galaxy.net.BrewFillPayload;

/**
 * Рецепты пилюль: список слева, справа эффект, длительность и ингредиенты выбранной пилюли.
 */
@Environment(EnvType.CLIENT)
public class PillRecipesScreen extends class_437 {
    private static final int WIDTH = 320;
    private static final int HEIGHT = 236;
    private static final int PANEL_COLOR = 0xF0121418;
    private static final int BORDER_COLOR = 0xFFB8862B;

    private static final int LIST_X = 8;
    private static final int LIST_Y = 22;
    private static final int LIST_WIDTH = 118;
    private static final int ROW = 9;
    private static final int CELL = 18;

    private final class_437 parent;
    /**
     * Index into PillEffect.values(). It starts at 0, so effect() needs at least one effect.
     */
    private int selected;
    private int x;
    private int y;

    public PillRecipesScreen(class_437 parent) {
        super(class_2561.method_43471("galaxy.brew.recipes.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Recomputed on every method_25426 so the panel stays centred after a resize.
        this.x = (this.field_22789 - WIDTH) / 2;
        this.y = (this.field_22790 - HEIGHT) / 2;

        // Кнопка заполнения по выбранному рецепту и кнопка возврата.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.brew.fill"), b -> fill())
                .method_46434(this.x + LIST_X, this.y + HEIGHT - 24, 80, 18)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.crafts.back"), b -> this.method_25419())
                .method_46434(this.x + WIDTH - 68, this.y + HEIGHT - 24, 60, 18)
                .method_46431());
    }

    private PillEffect effect() {
        return PillEffect.values()[this.selected];
    }

    /** Отправляет выбранный рецепт на сервер и закрывает окно. */
    private void fill() {
        // With no client instance nothing is sent and the screen stays open.
        if (this.field_22787 == null) {
            return;
        }
        ClientPlayNetworking.send(new BrewFillPayload(effect().id));
        this.method_25419();
    }

    /** Ингредиенты пилюли. */
    private static List<class_1792> ingredientsOf(PillEffect effect) {
        return PillIngredients.ingredientsOf(effect);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_51439(this.field_22793, this.field_22785, this.x + LIST_X, this.y + 7, 0xFFFFD700, false);

        // Список пилюль слева, по строке на каждую.
        PillEffect[] effects = PillEffect.values();
        for (int i = 0; i < effects.length; i++) {
            // One row per effect, 9 pixels apart, starting 22 pixels below the panel top.
            int rowY = this.y + LIST_Y + i * ROW;
            boolean over = mouseX >= this.x + LIST_X && mouseX < this.x + LIST_X + LIST_WIDTH
                    && mouseY >= rowY && mouseY < rowY + ROW;
            // The selected row gets the lighter fill, and a hovered row that is not selected gets
            // the darker one.
            if (i == this.selected || over) {
                context.method_25294(this.x + LIST_X - 2, rowY - 1, this.x + LIST_X + LIST_WIDTH, rowY + ROW - 1,
                        i == this.selected ? 0xFF3A3A48 : 0xFF2A2A32);
            }
            // ORing in 0xFF000000 forces full alpha, so the colour swatch is opaque.
            context.method_25294(this.x + LIST_X, rowY + 1, this.x + LIST_X + 5, rowY + ROW - 3,
                    0xFF000000 | effects[i].colour);
            context.method_51439(this.field_22793, class_2561.method_43471(effects[i].nameKey()),
                    this.x + LIST_X + 8, rowY, i == this.selected ? 0xFFFFFFFF : 0xFFAAAAAA, false);
        }

        // The details column starts at 8 + 118 + 12 = 138 from the panel's left edge and spans 320
        // - 8 - 138 = 174 pixels.
        int right = this.x + LIST_X + LIST_WIDTH + 12;
        int rightWidth = this.x + WIDTH - LIST_X - right;
        PillEffect effect = this.effect();
        context.method_51439(this.field_22793, class_2561.method_43471(effect.nameKey()), right, this.y + LIST_Y,
                0xFF000000 | effect.colour, false);
        // Durations are in ticks, 20 per second, so 1200 ticks make a minute. Integer division
        // drops the rest: 1800 ticks shows 1 minute and 600 shows 30 seconds.
        class_2561 time = effect.duration >= 1200
                ? class_2561.method_43469("galaxy.pill.minutes", effect.duration / 1200)
                : class_2561.method_43469("galaxy.pill.seconds", effect.duration / 20);
        // The duration is right-aligned to the column edge on the same line as the name.
        context.method_51439(this.field_22793, time,
                right + rightWidth - this.field_22793.method_27525(time), this.y + LIST_Y, 0xFF888888, false);

        int row = this.y + LIST_Y + 12;
        for (class_5481 line : this.field_22793.method_1728(
                class_2561.method_43471("galaxy.pill.effect." + effect.id), rightWidth)) {
            context.method_51430(this.field_22793, line, right, row, 0xFFB9B9C2, false);
            row += ROW;
        }

        // Ингредиенты сеткой; при наведении — пилюли, в которые идёт предмет.
        row += 4;
        context.method_51439(this.field_22793, class_2561.method_43471("galaxy.brew.ingredients"), right, row,
                0xFF888888, false);
        row += 11;
        class_1792 hovered = null;
        List<class_1792> items = ingredientsOf(effect);
        // 174 / 18 gives 9 cells per row. The max keeps the divisor at least 1 if the column is
        // narrower than one cell.
        int perRow = Math.max(1, rightWidth / CELL);
        for (int i = 0; i < items.size(); i++) {
            int slotX = right + (i % perRow) * CELL;
            int slotY = row + (i / perRow) * CELL;
            context.method_25294(slotX, slotY, slotX + CELL - 1, slotY + CELL - 1, 0xFF2A2A32);
            context.method_51427(new class_1799(items.get(i)), slotX + 1, slotY + 1);
            // The hover test uses the full 18-pixel cell, including the 1-pixel gap left unfilled.
            if (mouseX >= slotX && mouseX < slotX + CELL && mouseY >= slotY && mouseY < slotY + CELL) {
                hovered = items.get(i);
            }
        }
        // Rounds the row count up; for example, 10 items with 9 per row take (10 + 8) / 9 = 2
        // rows, so the hint starts 36 + 6 pixels lower.
        row = row + ((items.size() + perRow - 1) / perRow) * CELL + 6;

        for (class_5481 line : this.field_22793.method_1728(class_2561.method_43471("galaxy.brew.recipes.hint"),
                rightWidth)) {
            context.method_51430(this.field_22793, line, right, row, 0xFF666666, false);
            row += ROW;
        }

        if (hovered != null) {
            // The tooltip shows the item's name, then every pill it goes into, each in that pill's
            // colour.
            List<class_2561> lines = new ArrayList<>();
            lines.add(new class_1799(hovered).method_7964());
            for (PillEffect other : PillIngredients.of(hovered)) {
                lines.add(class_2561.method_43471(other.nameKey()).method_27661().method_54663(other.colour));
            }
            context.method_51434(this.field_22793, lines, mouseX, mouseY);
        }
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        context.method_25294(this.x, this.y, this.x + WIDTH, this.y + HEIGHT, PANEL_COLOR);
        context.method_49601(this.x, this.y, WIDTH, HEIGHT, BORDER_COLOR);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only left clicks inside the list column are handled here; everything else goes to the
        // default handling.
        if (button != 0 || mouseX < this.x + LIST_X || mouseX >= this.x + LIST_X + LIST_WIDTH) {
            return super.method_25402(mouseX, mouseY, button);
        }
        // The cast truncates toward zero, so a click 5 pixels above the list gives -5 / 9, which
        // becomes 0. That is why the explicit mouseY check follows.
        int index = (int) ((mouseY - (this.y + LIST_Y)) / ROW);
        if (index < 0 || index >= PillEffect.values().length || mouseY < this.y + LIST_Y) {
            return super.method_25402(mouseX, mouseY, button);
        }
        // Clicking the row that is already selected fills immediately; any other row only changes
        // the selection.
        if (index == this.selected) {
            fill();
        } else {
            this.selected = index;
        }
        return true;
    }

    @Override
    public void method_25419() {
        // Closing returns to the parent screen.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while recipes are open.
        return false;
    }
}
