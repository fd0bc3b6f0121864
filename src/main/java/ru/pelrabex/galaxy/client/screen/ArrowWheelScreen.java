/*
 * Builds a radial menu of the distinct arrow kinds the player carries and sends the one under the
 * cursor as an ArrowChoicePayload. The constructor fills options once, with the empty stack at
 * index 0 standing for automatic choice. method_25394 recomputes hovered from the cursor every
 * frame and draws the ring. method_25393 and method_25402 call choose(), which reads that hovered
 * index. The done flag limits this to one choice or one Esc, so ticks after closing send nothing.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1744;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.item.QuiverItem;
import ru.pelrabex.galaxy.net.ArrowChoicePayload;

/**
 * Колесо выбора стрелы. Без паузы.
 *
 * <p>Варианты — все разные стрелы из инвентаря и надетого колчана, плюс «авто»
 * (первый, пустой вариант).
 *
 * <p>Выбор — отпусканием клавиши, открывшей экран, или левой кнопкой мыши.
 */
@Environment(EnvType.CLIENT)
public class ArrowWheelScreen extends class_437 {

    private static final int RADIUS = 58;
    private static final int SLOT = 26;

    /**
     * Мёртвая зона в центре, в пикселях. Пока мышь здесь — ничего не выбрано.
     */
    private static final int DEAD_ZONE = 14;

    /**
     * Index 0 is always the empty stack; later entries are distinct arrow kinds in first-seen
     * order, worn quiver contents before inventory slots.
     */
    private final List<class_1799> options = new ArrayList<>();
    /** Клавиша, открывшая экран. Отпустил — выбрал. */
    private final int keyCode;
    /** Под курсором; -1 — курсор в центре, ничего не выбрано. */
    private int hovered = -1;
    private boolean done;

    public ArrowWheelScreen(class_310 client, int keyCode) {
        super(class_2561.method_43471("galaxy.arrow_wheel.title"));
        this.keyCode = keyCode;
        // первый, пустой — «что придётся»
        this.options.add(class_1799.field_8037);

        class_1661 inv = client.field_1724.method_31548();
        List<class_1799> all = new ArrayList<>();
        // стрелы в колчане не видны из общего инвентаря — добираем отдельно
        if (!QuiverItem.worn(client.field_1724).method_7960()) {
            all.addAll(((GalaxyPlayerDataHolder) client.field_1724).galaxy$getEquipment().quiver().method_54454());
        }
        for (int i = 0; i < inv.method_5439(); i++) {
            all.add(inv.method_5438(i));
        }
        for (class_1799 s : all) {
            // Only non-empty stacks whose item is a class_1744 become options.
            if (s.method_7960() || !(s.method_7909() instanceof class_1744)) {
                continue;
            }
            boolean dup = false;
            // The empty auto entry is skipped, so it never counts as a match; stacks that
            // method_31577 reports equal count as duplicates.
            for (class_1799 o : this.options) {
                if (!o.method_7960() && class_1799.method_31577(o, s)) {
                    dup = true;
                    break;
                }
            }
            if (!dup) {
                this.options.add(s.method_46651(1));
            }
        }
    }

    /** Колесу не из чего выбирать, кроме «авто». */
    public boolean worthOpening() {
        // A size of 1 means only the auto entry exists.
        return options.size() > 1;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Отпустил ту самую клавишу, которой открыл, — выбор сделан.
     */
    @Override
    public void method_25393() {
        if (this.done || this.field_22787 == null) {
            return;
        }
        // Polled each tick: once the opening key is no longer reported down, the current hovered
        // entry is chosen, and done blocks a second choose().
        if (!class_3675.method_15987(this.field_22787.method_22683().method_4490(), this.keyCode)) {
            choose();
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Левая кнопка — выбор.
        if (button == 0 && !this.done) {
            choose();
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Esc — закрыть без выбора.
        if (keyCode == 256) {
            this.done = true;
            this.method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private void choose() {
        this.done = true;
        // hovered comes from the last method_25394 frame; -1 (cursor in the dead zone) closes
        // without sending anything.
        if (this.hovered >= 0) {
            ClientPlayNetworking.send(new ArrowChoicePayload(this.options.get(this.hovered)));
        }
        this.method_25419();
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x50000000);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        int n = this.options.size();

        // курсор от центра: если он в мёртвой зоне, ничего не выбрано,
        // иначе выбран сектор по направлению курсора
        double dx = mouseX - cx;
        double dy = mouseY - cy;
        this.hovered = -1;
        // Squared distances avoid a square root: the cursor must be more than 14 pixels out, that
        // is above 196.
        if (dx * dx + dy * dy > (double) DEAD_ZONE * DEAD_ZONE) {
            // Adding PI/2 makes straight up angle 0, matching slot 0 drawn at the top, and
            // rounding centres each sector on its slot. With 4 options, 40 degrees clockwise from
            // top is 0.44 steps, index 0, and 50 degrees gives index 1. Straight left is 3PI/2,
            // index 3. A point just below the far left gives about -1, which floorMod wraps to 3.
            double angle = Math.atan2(dy, dx) + Math.PI / 2.0;
            double step = Math.PI * 2.0 / n;
            this.hovered = Math.floorMod((int) Math.round(angle / step), n);
        }

        for (int i = 0; i < n; i++) {
            // Slots run clockwise from the top because screen y grows downward; this order must
            // match the angle shift used for hovered.
            double angle = -Math.PI / 2.0 + i * Math.PI * 2.0 / n;
            int sx = cx + (int) Math.round(Math.cos(angle) * RADIUS);
            int sy = cy + (int) Math.round(Math.sin(angle) * RADIUS);
            boolean hot = i == this.hovered;
            context.method_25294(sx - SLOT / 2, sy - SLOT / 2, sx + SLOT / 2, sy + SLOT / 2,
                    hot ? 0xE0D8B04A : 0xB0101318);
            context.method_49601(sx - SLOT / 2, sy - SLOT / 2, SLOT, SLOT, hot ? 0xFFFFE08A : 0xFF1C1B20);
            // The auto entry has nothing to show, so it is drawn with the fixed
            // class_1802.field_8102 icon.
            class_1799 shown = this.options.get(i).method_7960() ? new class_1799(class_1802.field_8102) : this.options.get(i);
            context.method_51427(shown, sx - 8, sy - 8);
        }
        // Centre text shows a hint in the dead zone, the auto label for index 0, otherwise the
        // item's name.
        class_2561 name = this.hovered < 0
                ? class_2561.method_43471("galaxy.arrow_wheel.hint")
                : this.options.get(this.hovered).method_7960()
                ? class_2561.method_43471("galaxy.arrow_wheel.auto")
                : this.options.get(this.hovered).method_7964();
        context.method_27534(this.field_22793, name, cx, cy - 4, 0xFFFFFFFF);
    }
}
