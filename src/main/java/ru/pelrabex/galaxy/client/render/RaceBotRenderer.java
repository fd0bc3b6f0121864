/*
 * Renders race bots with one shared renderer that swaps the model it draws before each frame. T800
 * and amphibian bots get their own models, and every other race keeps the one built in the
 * constructor. Scale comes from the entity's race scale, and gnomes are drawn wider. Textures are
 * looked up per race id. Humans use the vanilla Steve skin, and races without a texture fall back
 * to a shared one.
 */
package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_927;

import ru.pelrabex.galaxy.entity.RaceBotEntity;
import ru.pelrabex.galaxy.race.Race;

/**
 * One renderer for every race of bot: the humanoid model (or the race's own), the race's own
 * texture and its scale. A race without its own texture falls back to a shared one.
 */
@Environment(EnvType.CLIENT)
public class RaceBotRenderer extends class_927<RaceBotEntity,
        class_591<RaceBotEntity>> {

    private static final class_2960 FALLBACK = class_2960.method_60655(
            "galaxy-mod", "textures/entity/vera.png");

    private static final class_2960 STEVE =
            class_2960.method_60656("textures/entity/player/wide/steve.png");

    /**
     * Field initializers run after super(...), so field_4737 already holds the model passed to the
     * superclass here.
     */
    private final class_591<RaceBotEntity> ordinary = field_4737;
    /** The T800 and the amphibian have models of their own. */
    private final class_591<RaceBotEntity> machine = borrow(T800PlayerModel.create());
    private final class_591<RaceBotEntity> amphibian = borrow(AmphibianPlayerModel.INSTANCE);

    public RaceBotRenderer(class_5617.class_5618 ctx) {
        super(ctx, new class_591<>(ctx.method_32167(class_5602.field_27577), false), 0.5f);
        method_4046(new GnomeHatFeature(this));
    }

    /**
     * Only the generic argument is unchecked; the cast to class_591 itself is still checked at
     * runtime.
     */
    @SuppressWarnings("unchecked")
    private static class_591<RaceBotEntity> borrow(Object model) {
        return (class_591<RaceBotEntity>) model;
    }

    @Override
    public void method_4054(RaceBotEntity entity, float yaw, float partialTick, class_4587 poseStack,
                       class_4597 buffer, int packedLight) {
        // Reassigned before every render because one instance serves all races; without it a bot
        // would be drawn with whatever model the previous bot left in the field.
        field_4737 = switch (entity.race()) {
            case T800 -> machine;
            case AMPHIBIAN -> amphibian;
            default -> ordinary;
        };
        super.method_4054(entity, yaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    protected void method_4042(RaceBotEntity entity, class_4587 poseStack, float partialTick) {
        // The race's size
        float s = entity.raceScale();
        // Applied before the superclass adds its own transforms; a gnome with raceScale s ends up
        // s × 1.25 wide and s tall.
        poseStack.method_22905(s, s, s);
        // Gnomes are drawn wider
        if (entity.race() == Race.GNOME) poseStack.method_22905(1.25f, 1f, 1.25f);
        super.method_4042(entity, poseStack, partialTick);
    }

    @Override
    public class_2960 method_3931(RaceBotEntity entity) {
        if (entity.race() == Race.HUMAN) return STEVE;
        class_2960 own = class_2960.method_60655(
                "galaxy-mod", "textures/entity/race_" + entity.race().id() + ".png");
        // Looked up in the resource manager on every call; a race with no race_<id>.png resource
        // gets FALLBACK.
        return class_310.method_1551().method_1478().method_14486(own).isPresent() ? own : FALLBACK;
    }
}
