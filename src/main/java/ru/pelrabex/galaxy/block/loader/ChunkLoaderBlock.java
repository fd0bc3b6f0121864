/*
 * Block whose placing, clicking and removal drive the shared ChunkLoaders list. When a player
 * places it on the server, an entry is added under that player, and the returned status string
 * becomes the suffix of a translation key shown on the action bar. A server-side click looks the
 * entry up by world and position and reports its current status. Replacing it with a different
 * block removes the entry, and that removal re-syncs chunk tickets at once.
 */
package ru.pelrabex.galaxy.block.loader;

import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * Загрузчик чанков: поставил игрок — попадает в {@link ChunkLoaders} на его имя,
 * сломали — выбывает. Клик показывает, работает ли он.
 */
public class ChunkLoaderBlock extends class_2248 {

    public ChunkLoaderBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        super.method_9567(world, pos, state, placer, stack);
        // Only the server side with a real player as placer registers the block, so neither the
        // client copy of the call nor placement by anything else records an owner.
        if (world.method_8608() || !(placer instanceof class_3222 player)) return;
        // add reconciles tickets before it returns the status, so the message already tells
        // whether this new loader works or is over the owner's limit.
        String status = ChunkLoaders.get(player.method_5682()).add(player.method_5682(), world.method_27983(), pos, player);
        player.method_7353(class_2561.method_43471("galaxy.chunk_loader." + status), true);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // The client answers success with no side effects; the server does the lookup and consumes
        // the click.
        if (world.method_8608()) {
            return class_1269.field_5812;
        }
        ChunkLoaders loaders = ChunkLoaders.get(world.method_8503());
        ChunkLoaders.Loader loader = loaders.find(world.method_27983(), pos);
        // Блок, поставленный не игроком (командой, структурой), в списке не числится.
        player.method_7353(class_2561.method_43471(loader == null ? "galaxy.chunk_loader.unowned"
                : "galaxy.chunk_loader." + loaders.status(world.method_8503(), loader)), true);
        return class_1269.field_21466;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // State changes of the same block keep the entry, and the server check skips worlds with
        // no server attached.
        if (!state.method_27852(newState.method_26204()) && !world.method_8608() && world.method_8503() != null) {
            ChunkLoaders.get(world.method_8503()).remove(world.method_8503(), world.method_27983(), pos);
        }
        super.method_9536(state, world, pos, newState, moved);
    }
}
