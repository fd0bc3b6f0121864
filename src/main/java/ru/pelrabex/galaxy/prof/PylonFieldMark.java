/*
 * Called per tick with a player's state, it keeps the PYLON_FIELD effect on a non-spectator
 * Builder standing inside a pylon field and removes it in every other case.
 */
package ru.pelrabex.galaxy.prof;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_3222;
import net.minecraft.class_6880;

import ru.pelrabex.galaxy.block.pylon.PylonField;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.effect.GalaxyEffects;

/**
 * Отметка поля пилона: строитель (не наблюдатель) внутри поля получает бесконечный эффект-иконку,
 * вне поля эффект снимается.
 */
public final class PylonFieldMark {

    private PylonFieldMark() {}

    public static void tick(class_3222 player, GalaxyPlayerState state) {
        class_6880<class_1291> field = GalaxyEffects.PYLON_FIELD;
        // Does nothing at all while the effect holder is null.
        if (field == null) return;
        boolean inField = state.profession() == Profession.BUILDER
                && !player.method_7325()
                && PylonField.covered(player.method_51469(), player.method_24515());

        class_1293 cur = player.method_6112(field);
        if (inField) {
            // Re-adds the effect only when it is absent or not infinite, so an infinite one
            // already present is not replaced every tick.
            if (cur == null || !cur.method_48559()) {
                // duration -1 = бесконечный эффект; без частиц, с иконкой
                player.method_6092(new class_1293(field, -1, 0, true, false, true));
            }
        } else if (cur != null) {
            // Removes the effect from any player outside the condition, whatever granted it.
            player.method_6016(field);
        }
    }
}
