package ru.pelrabex.galaxy.block.builder;

import net.minecraft.class_1264;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

/**
 * Builder block: holds the 3x3x3 grid of {@link BuilderBlockEntity}, ticks it on the server and
 * opens its screen, where a Builder presses start. While a build runs the grid stays closed.
 */
public class BuilderBlock extends class_2248 implements class_2343 {

    public BuilderBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new BuilderBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // The ticker exists only on the server and only for this block entity type; the cast
        // depends on that type check.
        return !world.method_8608() && type == BuilderBlockEntity.TYPE
                ? (tickWorld, pos, tickState, entity) -> BuilderBlockEntity.tick(tickWorld, pos, (BuilderBlockEntity) entity)
                : null;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8608()) {
            return class_1269.field_5812;
        }
        if (world.method_8321(pos) instanceof BuilderBlockEntity builder) {
            // The grid is not edited while the blocks are being laid out.
            if (builder.building()) {
                // The second argument is true, so the busy message goes to the action bar instead
                // of chat.
                player.method_7353(class_2561.method_43471("galaxy.builder_block.busy"), true);
            } else {
                // The block entity is the menu factory; the grid opens only when no build is
                // running.
                player.method_17355(builder);
            }
        }
        return class_1269.field_21466;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // A finished build has already dropped and cleared the slots, so nothing doubles here.
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof BuilderBlockEntity builder) {
            // The items in contents() drop at the block's position; nothing is dropped on a state
            // change of the same block.
            class_1264.method_17349(world, pos, builder.contents());
        }
        // super runs after the drop, so the block entity still exists while its contents are read.
        super.method_9536(state, world, pos, newState, moved);
    }
}
