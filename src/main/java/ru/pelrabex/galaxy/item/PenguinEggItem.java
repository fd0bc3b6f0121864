/*
 * Item used on a block that spawns a baby penguin next to the clicked face, centred on that block
 * and facing a random way. It then plays a sound and takes one egg. Only a class_3218 world does
 * this work; any other world returns field_5812 at once.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.entity.PenguinEntity;

/** Яйцо пингвина: выпускает птенца рядом с блоком, по которому кликнули. */
public class PenguinEggItem extends class_1792 {
    public PenguinEggItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        if (!(context.method_8045() instanceof class_3218 world)) {
            return class_1269.field_5812;
        }
        // Both branches of the ternary pass the clicked face, so the spawn block is one step from
        // the clicked position toward that face.
        class_2338 above = context.method_8037().method_10093(
                context.method_8038() == class_2350.field_11036 ? class_2350.field_11036 : context.method_8038());
        PenguinEntity penguin = GalaxyEntities.PENGUIN.method_5883(world);
        // If the entity can't be created, nothing spawns and the egg is kept.
        if (penguin == null) {
            return class_1269.field_5811;
        }
        penguin.method_7217(true);
        // +0.5 on x and z centres the penguin on the block; the yaw is a random value scaled by
        // 360.
        penguin.method_5808(
                above.method_10263() + 0.5, above.method_10264(), above.method_10260() + 0.5,
                world.method_8409().method_43057() * 360.0F, 0.0F);
        world.method_8649(penguin);
        world.method_8396(null, above, class_3417.field_15219, class_3419.field_15254, 1.0F, 1.2F);
        // Takes one egg from the stack, with the acting player passed along.
        context.method_8041().method_57008(1, context.method_8036());
        return class_1269.field_21466;
    }
}
