package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_572;

import ru.pelrabex.galaxy.entity.UnionBotEntity;
import ru.pelrabex.galaxy.prof.EngineerBarrier;
import ru.pelrabex.galaxy.prof.Profession;

/**
 * Renders the engineer's barrier shell over the wearer's biped model: on engineer
 * Union bots with a live barrier chest, and on players whose barrier is up. A
 * player's shell colour follows {@link EngineerBarrier#fullness}; bots always show
 * a full shell. On the amphibian model the legs are left out and the shell is
 * drawn over the tail instead.
 */
@Environment(EnvType.CLIENT)
public class BarrierFeatureRenderer<T extends class_1309, M extends class_572<T>> extends class_3887<T, M> {

    /**
     * Cast through the raw type because build() is typed for any living entity; each renderer owns
     * its own copy, separate from BarrierShell.hand().
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private final class_572<T> shell = (class_572<T>) (class_572) BarrierShell.build();

    public BarrierFeatureRenderer(class_3883<T, M> context) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, T entity,
                            float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
        class_1799 chest = entity.method_6118(class_1304.field_6174);
        boolean roster = entity instanceof UnionBotEntity bot
                && bot.profession() == Profession.ENGINEER
                && EngineerBarrier.isLive(chest);
        // Players need a full Engineer set with a live barrier chest.
        boolean ironMan = entity instanceof class_1657 player && BarrierShell.up(player);
        // Invisible entities never show the shell; otherwise a bot or player condition must hold.
        if (entity.method_5767() || !roster && !ironMan) {
            return;
        }
        // Age plus tick delta keeps the texture scroll smooth between ticks.
        class_4588 vertices = vertexConsumers.getBuffer(BarrierShell.layer(entity.field_6012 + tickDelta));
        // Order matters: copy the parent's state, hide the part below, then animate and pose the
        // shell.
        method_17165().method_2818(shell);
        shell.field_3394.field_3665 = false;
        shell.method_17086(entity, limbAngle, limbDistance, tickDelta);
        shell.method_17087(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
        // Identity check against the single amphibian model instance.
        boolean scaled = method_17165() == AmphibianPlayerModel.INSTANCE;
        // Both parts are set every frame because the shell is reused; set only when hidden, they
        // would stay hidden on later entities.
        shell.field_3392.field_3665 = !scaled;
        shell.field_3397.field_3665 = !scaled;
        // Bots always get the full-charge colour; players get their chest's fullness.
        int colour = roster ? BarrierShell.colour(1f) : BarrierShell.colour(chest);
        shell.method_2828(matrices, vertices, light, class_4608.field_21444, colour);
        if (scaled) {
            // Tail shell uses the same buffer and colour as the body shell.
            AmphibianTailArmor.renderShell(method_17165(), matrices, vertices, light, colour);
        }
    }
}
