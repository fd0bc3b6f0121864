package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_591;

import ru.pelrabex.galaxy.entity.RaceBotEntity;
import ru.pelrabex.galaxy.race.Race;

/**
 * Draws the gnome look on the head of a {@link RaceBotEntity}, only when the bot
 * is a gnome ({@code race() == GNOME}) and not invisible.
 */
@Environment(EnvType.CLIENT)
public final class GnomeHatFeature extends class_3887<RaceBotEntity, class_591<RaceBotEntity>> {
    public GnomeHatFeature(class_3883<RaceBotEntity, class_591<RaceBotEntity>> context) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, RaceBotEntity bot,
                            float limbAngle, float limbDistance, float tickDelta, float animationProgress,
                            float headYaw, float headPitch) {
        // Nothing is drawn for other races or for invisible bots.
        if (bot.race() != Race.GNOME || bot.method_5767()) {
            return;
        }
        // The look is attached to the model's head part, so it follows head rotation.
        GnomeLook.render(matrices, vertexConsumers, light, method_17165().field_3398);
    }
}
