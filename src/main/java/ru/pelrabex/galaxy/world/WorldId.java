/*
 * Gives each world a persistent random identifier. of() fetches or creates a State from the
 * overworld's persistent state storage under the key "galaxy_world_id". A newly created State
 * carries a fresh random UUID string, method_75 stores it and read restores it, so the same string
 * comes back after a restart.
 */
package ru.pelrabex.galaxy.world;

import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * Постоянный UUID мира, хранимый в сохранённых данных оверворлда.
 */
public final class WorldId {

    private WorldId() {}

    /** UUID мира из данных оверворлда; при первом обращении создаётся новый. */
    public static String of(MinecraftServer server) {
        return State.of(server.method_30002()).id;
    }

    /** Состояние мировой памяти, переживает перезагрузку. */
    public static class State extends class_18 {
        /**
         * This random default survives only for a brand-new state; read overwrites it when the
         * saved data has an "id" key.
         */
        private String id = UUID.randomUUID().toString();

        public static State of(class_3218 world) {
            State state = world.method_17983().method_17924(
                new class_18.class_8645<>(State::new, State::read, null), "galaxy_world_id");
            // The state is marked dirty on every lookup, so a freshly generated id gets saved.
            state.method_80();
            return state;
        }

        private static State read(class_2487 nbt, class_7225.class_7874 lookup) {
            State state = new State();
            // Saved data without an "id" key keeps the new random id from the constructor.
            if (nbt.method_10545("id")) state.id = nbt.method_10558("id");
            return state;
        }

        public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
            nbt.method_10582("id", this.id);
            return nbt;
        }
    }
}
