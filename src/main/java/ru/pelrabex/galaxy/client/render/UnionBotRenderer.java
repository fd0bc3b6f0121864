/*
 * Draws a Union bot with the vanilla player model and an armour layer, then adds the profession
 * features on top of it. The texture comes from the bot's profession id. The coin feature draws
 * nothing unless the bot's profession is HUNTER.
 */
package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_927;
import net.minecraft.class_970;

import ru.pelrabex.galaxy.entity.UnionBotEntity;

/**
 * Draws a Union bot as a player model with armour and the profession features,
 * in a skin chosen by its profession.
 */
@Environment(EnvType.CLIENT)
public class UnionBotRenderer extends class_927<UnionBotEntity, class_591<UnionBotEntity>> {
    public UnionBotRenderer(class_5617.class_5618 ctx) {
        super(ctx, new class_591<>(ctx.method_32167(class_5602.field_27577), false), 0.5f);
        // The armour layer gets two biped models, one for each of the two armour model layers
        // passed here.
        method_4046(new class_970<>(this,
                new class_572<>(ctx.method_32167(class_5602.field_27579)),
                new class_572<>(ctx.method_32167(class_5602.field_27580)),
                ctx.method_48481()));
        // Features are added one after another, so each of these draws after the armour layer.
        method_4046(new EngineerMechanismFeature<>(this));
        method_4046(new ThiefCoinFeature<>(this));
        method_4046(new BlacksmithIngotFeature<>(this));
        method_4046(new BarrierFeatureRenderer<>(this));
    }

    @Override
    public class_2960 method_3931(UnionBotEntity entity) {
        // The file name is built from the profession id, so an id of hunter would give
        // textures/entity/union_hunter.png in the galaxy-mod namespace. Each profession needs a
        // texture at that path.
        return class_2960.method_60655("galaxy-mod",
                "textures/entity/union_" + entity.profession().id() + ".png");
    }
}
