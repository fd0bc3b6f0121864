/*
 * Layer on the player renderer that draws the gnome beard through GnomeLook, only for players
 * whose client-side race is Race.GNOME.
 */
package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_591;
import net.minecraft.class_742;

import ru.pelrabex.galaxy.client.ClientRaces;
import ru.pelrabex.galaxy.race.Race;

/** Гномья борода поверх модели игрока. */
@Environment(EnvType.CLIENT)
public final class GnomePlayerFeature
        extends class_3887<class_742, class_591<class_742>> {

    public GnomePlayerFeature(
            class_3883<class_742, class_591<class_742>> context) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light,
                            class_742 entity, float limbSwing, float limbSwingAmount,
                            float tickDelta, float animationProgress, float headYaw, float headPitch) {
        // Players of any other race, and players for which method_5767 is true, return before the
        // matrices are touched.
        if (ClientRaces.of(entity.method_5628()) != Race.GNOME || entity.method_5767()) return;
        // The parent model's field_3398 part is passed, so the beard is posed from that part's
        // current transform.
        GnomeLook.render(matrices, vertexConsumers, light, method_17165().field_3398);
    }
}
