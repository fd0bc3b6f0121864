package ru.pelrabex.galaxy.brew;

import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.screen.BrewingRackScreenHandler;

/**
 * Кнопка «автонабор» в стойке: берёт из инвентаря ровно по 1 каждому компоненту
 * для выбранного эффекта и кладёт в слоты стойки. Что лежало в слотах раньше, возвращается в инвентарь.
 * Если какого-то компонента нет — игрок получает сообщение, а слоты стойки остаются пустыми.
 * Вызывается на сервере, пока у игрока открыт экран стойки.
 */
public final class BrewFiller {
    private BrewFiller() {}

    /**
     * Server-side only; does nothing unless the player's open container is the brewing rack and
     * the effect id is known.
     */
    public static void fill(class_3222 player, String effectId) {
        if (!(player.field_7512 instanceof BrewingRackScreenHandler handler)) return;
        PillEffect effect = PillEffect.byId(effectId);
        if (effect == null) return;
        class_1661 inv = player.method_31548();

        // сначала освободим подготовленное — вернём его в инвентарь
        for (int i = 0; i < 3; i++) {
            class_1799 slot = handler.method_7611(i).method_7677();
            if (!slot.method_7960()) {
                inv.method_7398(slot.method_7972()); // копия: insertStack уменьшает переданный стек
                handler.method_7611(i).method_53512(class_1799.field_8037);
            }
        }

        List<class_1792> need = PillIngredients.ingredientsOf(effect);
        // найти в инвентаре по одному каждого компонента; если чего-то нет — сообщаем и выходим
        int[] found = new int[need.size()];
        for (int i = 0; i < need.size(); i++) {
            int found_at = -1;
            for (int s = 0; s < inv.field_7547.size(); s++) {
                if (inv.field_7547.get(s).method_31574(need.get(i))) { found_at = s; break; }
            }
            // On any missing component nothing is taken from the inventory, but the old slot
            // contents stay returned, so the rack ends up empty.
            if (found_at < 0) {
                player.method_7353(class_2561.method_43469("galaxy.brew.fill.missing", new class_1799(need.get(i)).method_7954()), true);
                handler.method_7623();
                return;
            }
            found[i] = found_at;
        }
        // всё на месте — кладём по одному в слоты стойки, из инвентаря отнимаем 1
        for (int i = 0; i < need.size(); i++) {
            class_1799 src = inv.field_7547.get(found[i]);
            // Splitting 1 off the inventory stack takes one item from it; a stack of 1 becomes
            // empty.
            handler.method_7611(i).method_53512(src.method_7971(1));
        }
        // Sync the rack contents to the client after the slot changes.
        handler.method_7623();
    }
}
