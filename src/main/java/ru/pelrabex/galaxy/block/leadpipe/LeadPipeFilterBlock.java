/*
 * Adds a block entity and a screen to LeadPipeBlock: shape and connections are inherited, the
 * entity holds the filter samples, a server-side click opens them, and removing the block drops
 * them. The codec is rebuilt from this class's constructor, so the block serialises as this type
 * rather than as a plain pipe.
 */
package ru.pelrabex.galaxy.block.leadpipe;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1264;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2429;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * Свинцовая труба с фильтром: соединяется и проводит как обычная, но пускает дальше только
 * то, что совпадает с образцами в её 3x3 (см. {@link LeadPipeFilterBlockEntity}).
 */
public class LeadPipeFilterBlock extends LeadPipeBlock implements class_2343 {
    public static final MapCodec<LeadPipeFilterBlock> CODEC = method_54094(LeadPipeFilterBlock::new);

    public LeadPipeFilterBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends class_2429> method_53969() {
        return CODEC;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Each filter pipe gets its own LeadPipeFilterBlockEntity; the matching against the
        // samples is done in that class.
        return new LeadPipeFilterBlockEntity(pos, state);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // On the client the click returns at once; the server opens the screen only when it finds
        // the expected entity at the position.
        if (world.method_8608()) {
            return class_1269.field_5812;
        }
        if (world.method_8321(pos) instanceof LeadPipeFilterBlockEntity filter) {
            player.method_17355(filter);
        }
        return class_1269.field_21466;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Образцы выпадают, когда сам фильтр убран; смена сторон соединения их не трогает.
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof LeadPipeFilterBlockEntity filter) {
            // The samples are dropped as an inventory before the superclass call.
            class_1264.method_5451(world, pos, filter);
        }
        super.method_9536(state, world, pos, newState, moved);
    }
}
