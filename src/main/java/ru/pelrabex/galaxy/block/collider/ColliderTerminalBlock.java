/*
 * Places the collider terminal in the world: the block creates a ColliderTerminalBlockEntity for
 * its position and gives the game a ticker that forwards to that entity's static tick. On use it
 * either clears the terminal's blocks and reports its lap count, or opens a
 * ColliderTerminalScreenHandler fed with the entity's readout and its onButton callback.
 */
package ru.pelrabex.galaxy.block.collider;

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
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_747;
import net.minecraft.class_9062;

import ru.pelrabex.galaxy.screen.ColliderTerminalScreenHandler;

/**
 * The collider's terminal block: ticks its block entity on the server and
 * opens the terminal screen when used.
 */
public class ColliderTerminalBlock extends class_2248 implements class_2343 {

    public ColliderTerminalBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ColliderTerminalBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state,
                                                             class_2591<T> type) {
        // No ticker is returned on the client or for any other block entity type, so the cast
        // below only ever sees a terminal's entity.
        if (world.method_8608() || type != GalaxyBlockEntities.COLLIDER_TERMINAL) {
            return null;
        }
        return (w, pos, s, blockEntity) -> ColliderTerminalBlockEntity.tick(w, pos, s,
                (ColliderTerminalBlockEntity) blockEntity);
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        // Item use is not handled here; this result passes the interaction on to the empty-hand
        // handler below, so holding an item still opens the terminal.
        return class_9062.field_47731;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        // The client returns the same result without acting, leaving the clearing and the screen
        // opening to the server.
        if (world.method_8608()) {
            return class_1269.field_5812;
        }
        // A missing block entity, or one of another type, skips both branches and falls through to
        // the result at the end.
        if (world.method_8321(pos) instanceof ColliderTerminalBlockEntity terminal) {
            if (player.method_5715()) {
                // Sneak-use clears the terminal's blocks and shows the lap count in the action bar.
                terminal.clearBlocks();
                player.method_7353(class_2561.method_43469(
                        "galaxy.collider.terminal.laps", terminal.laps()), true);
                return class_1269.field_5812;
            }
            // The handler factory reads the readout when the screen opens and sends button presses
            // back to this terminal.
            player.method_17355(new class_747(
                    (syncId, inventory, screenPlayer) -> new ColliderTerminalScreenHandler(syncId,
                            terminal.readout(), terminal::onButton),
                    class_2561.method_43471("block.galaxy-mod.collider_terminal")));
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }
}
