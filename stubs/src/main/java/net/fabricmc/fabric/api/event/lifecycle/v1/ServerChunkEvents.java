// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_2818;
import net.minecraft.class_3218;

public final class ServerChunkEvents {
    private ServerChunkEvents() {}

    public static final Event<Load> CHUNK_LOAD = EventFactory.createArrayBacked(Load.class, callbacks -> (world, chunk) -> {
        for (Load callback : callbacks) {
            callback.onChunkLoad(world, chunk);
        }
    });

    public static final Event<Generate> CHUNK_GENERATE = EventFactory.createArrayBacked(Generate.class, callbacks -> (world, chunk) -> {
        for (Generate callback : callbacks) {
            callback.onChunkGenerate(world, chunk);
        }
    });

    @FunctionalInterface
    public interface Load {
        void onChunkLoad(class_3218 world, class_2818 chunk);
    }

    @FunctionalInterface
    public interface Generate {
        void onChunkGenerate(class_3218 world, class_2818 chunk);
    }
}
