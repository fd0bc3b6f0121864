package ru.pelrabex.galaxy.block.factory;

import net.minecraft.class_1264;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * Сборщик урана под синтезатором: работу ведёт фабрика сверху, блок лишь открывает свой инвентарь и роняет его при сломе.
 */
public class UraniumCollectorBlock extends class_2248 implements class_2343 {

    public UraniumCollectorBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new UraniumCollectorBlockEntity(pos, state);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8608()) {
            return class_1269.field_5812;
        }
        if (world.method_8321(pos) instanceof UraniumCollectorBlockEntity entity) {
            // The block entity is the menu factory. If it is missing, nothing opens.
            player.method_17355(entity);
        }
        return class_1269.field_21466;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Contents drop only when the block itself goes, not on a state change of the same block.
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof UraniumCollectorBlockEntity entity) {
            class_1264.method_5451(world, pos, entity);
            // Comparators nearby are updated after the drop, so they stop reading the emptied
            // collector.
            world.method_8455(pos, this);
        }
        // super runs after the drop, so the block entity is still there while its items are taken
        // out.
        super.method_9536(state, world, pos, newState, moved);
    }
}
