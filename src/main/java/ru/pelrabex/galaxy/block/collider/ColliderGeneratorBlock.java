/*
 * Block that owns a ColliderGeneratorBlockEntity and routes player interaction to it. On the
 * server, using a charged accumulator on it moves energy into the generator, capped at the free
 * space. An empty-handed use shows the charge and opens the block entity's menu. Ticking runs only
 * server-side, and removing the block drops whatever its slots hold.
 */
package ru.pelrabex.galaxy.block.collider;

import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_9062;

import ru.pelrabex.galaxy.item.AccumulatorItem;

public class ColliderGeneratorBlock extends class_2248 implements class_2343 {
    public ColliderGeneratorBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ColliderGeneratorBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // Clients get no ticker, and the lambda is built only for the generator's own block entity
        // type, which makes the cast below valid.
        if (world.method_8608() || type != GalaxyBlockEntities.COLLIDER_GENERATOR) return null;
        return (w, pos, st, be) -> ColliderGeneratorBlockEntity.tick(w, pos, st, (ColliderGeneratorBlockEntity) be);
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // При замене/удалении блока из мира выпадает всё, что было вставлено
        if (!state.method_27852(newState.method_26204())
                && world.method_8321(pos) instanceof ColliderGeneratorBlockEntity generator) {
            // Drops the live slot list from contents(). A state change that keeps the same block
            // skips this, so items are not duplicated.
            class_1264.method_17349(world, pos, generator.contents());
        }
        // Runs after the drop so the block entity can still be read from the world above.
        super.method_9536(state, world, pos, newState, moved);
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // The client returns at once; all charge changes and messages happen on the server.
        if (world.method_8608()) return class_9062.field_47728;
        // A non-accumulator or an empty accumulator returns field_47731 instead of the field_47729
        // used when the block acts, so the stack is not consumed.
        if (!AccumulatorItem.isAccumulator(stack) || AccumulatorItem.charge(stack) <= 0) {
            return class_9062.field_47731;
        }
        if (world.method_8321(pos) instanceof ColliderGeneratorBlockEntity generator) {
            if (!generator.hasSpace()) {
                player.method_7353(class_2561.method_43471("galaxy.collider.generator.full"), true);
                return class_9062.field_47729;
            }
            // At most space() is requested from the accumulator, and pourIn clamps again at
            // CAPACITY. At charge 1300 only 100 is asked for, whatever the accumulator holds.
            generator.pourIn(AccumulatorItem.drain(stack, generator.space()));
            world.method_8396(null, pos, class_3417.field_14891, class_3419.field_15245, 0.5F, 1.5F);
            player.method_7353(class_2561.method_43469(
                    "galaxy.collider.generator.charged", generator.charge(), ColliderGeneratorBlockEntity.CAPACITY
            ), true);
            return class_9062.field_47729;
        }
        return class_9062.field_47731;
    }

    /**
     * Reached for empty-hand use. It reports the charge, then passes the block entity to the
     * player as the menu factory; its createMenu builds the GeneratorScreenHandler.
     */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8608()) return class_1269.field_5812;
        if (world.method_8321(pos) instanceof ColliderGeneratorBlockEntity generator) {
            player.method_7353(class_2561.method_43469(
                    "galaxy.collider.generator.charged", generator.charge(), ColliderGeneratorBlockEntity.CAPACITY
            ), true);
            player.method_17355(generator);
        }
        return class_1269.field_5812;
    }
}
