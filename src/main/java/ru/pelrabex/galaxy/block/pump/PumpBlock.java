/*
 * Block shell for the pump: it creates a PumpBlockEntity, gives it a server-only ticker and opens
 * its screen on a server-side click, while the block entity does the actual work.
 */
package ru.pelrabex.galaxy.block.pump;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

/**
 * Насос. Вся работа — в {@link PumpBlockEntity}: блок создаёт его, тикает на сервере
 * и по клику открывает пульт (пуск, режим).
 */
public class PumpBlock extends class_2248 implements class_2343 {

    public PumpBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new PumpBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // Null for client worlds and other entity types means the pump ticks only on the server;
        // the cast relies on the type check.
        return !world.method_8608() && type == PumpBlockEntity.TYPE
                ? (tickWorld, pos, tickState, entity) -> PumpBlockEntity.tick(tickWorld, pos, (PumpBlockEntity) entity)
                : null;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // A client click only reports success; the server opens the screen when a pump entity sits
        // at the position.
        if (world.method_8608()) {
            return class_1269.field_5812;
        }
        if (world.method_8321(pos) instanceof PumpBlockEntity pump) {
            player.method_17355(pump);
        }
        return class_1269.field_21466;
    }
}
