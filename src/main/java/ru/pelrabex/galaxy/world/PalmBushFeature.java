/*
 * Builds a small bush out of leaf-layer blocks. It only does so when the block under origin is one
 * of three accepted ground blocks and origin itself is air. A tall centre layer is placed first;
 * then the horizontal sides are visited in turn, and each one that is chosen and free gets a
 * shorter layer, sometimes with a low tip one step further out. It returns false only when the
 * site is rejected.
 */
package ru.pelrabex.galaxy.world;

import com.mojang.serialization.Codec;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_5281;
import net.minecraft.class_5819;
import net.minecraft.class_5821;

import ru.pelrabex.galaxy.block.PalmLeafLayerBlock;
import ru.pelrabex.galaxy.block.PalmWood;

/**
 * Пальмовый куст: высокий слой листвы в центре и пониженные слои по сторонам.
 */
public class PalmBushFeature extends class_3031<class_3111> {

    public PalmBushFeature(Codec<class_3111> codec) {
        super(codec);
    }

    @Override
    public boolean method_13151(class_5821<class_3111> context) {
        class_5281 world = context.method_33652();
        class_5819 random = context.method_33654();
        class_2338 origin = context.method_33655();

        class_2680 ground = world.method_8320(origin.method_10074());
        if (!ground.method_27852(class_2246.field_10102) && !ground.method_27852(class_2246.field_10219)
                && !ground.method_27852(class_2246.field_10566)) {
            return false;
        }
        if (!world.method_8320(origin).method_26215()) {
            return false;
        }

        // The centre gets 6 or 7 layers, which is within the cap of 7 that setLayer applies.
        setLayer(world, origin, 6 + random.method_43048(2));

        // The budget of 2 to 4 limits the branches. There are only four sides and a 1-in-4 skip on
        // each, so fewer branches often appear.
        int budget = 2 + random.method_43048(3);
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            if (budget <= 0) {
                return true;
            }
            /** Не каждая сторона получает ветку. */
            if (random.method_43048(4) == 0) {
                continue;
            }
            class_2338 side = origin.method_10093(direction);
            // An occupied side is skipped without spending budget.
            if (!world.method_8320(side).method_26215()) {
                continue;
            }
            setLayer(world, side, 3 + random.method_43048(2));
            budget--;

            /** Иногда ветка тянется ещё на шаг, если там есть опора. */
            class_2338 tip = side.method_10093(direction);
            // The tip needs air at its cell and a non-air block under it. It does not count
            // against the budget.
            if (random.method_43056() && world.method_8320(tip).method_26215()
                    && !world.method_8320(tip.method_10074()).method_26215()) {
                setLayer(world, tip, 2);
            }
        }
        return true;
    }

    private static void setLayer(class_5281 world, class_2338 pos, int layers) {
        // Layer counts are capped at 7. Flag 3 updates neighbours and sends the change to clients.
        world.method_8652(pos, PalmWood.LEAF_LAYER.method_9564()
                .method_11657(PalmLeafLayerBlock.LAYERS, Math.min(layers, 7)), 3);
    }
}
