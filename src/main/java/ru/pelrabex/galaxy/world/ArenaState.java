/*
 * Persists the arena centre as saved data under the key galaxy_arena in the world from
 * server.method_30002(). of() gets or creates the instance, remember() stores a centre and marks
 * it for saving, and read and method_75 convert it to and from three int tags.
 */
package ru.pelrabex.galaxy.world;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * Saved centre of the built arena; {@code null} until the arena has been built.
 */
public final class ArenaState extends class_18 {

    class_2338 centre;

    public static ArenaState of(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(
                new class_18.class_8645<>(ArenaState::new, ArenaState::read, null), "galaxy_arena");
    }

    public void remember(class_2338 where) {
        this.centre = where;
        method_80();
    }

    private static ArenaState read(class_2487 nbt, class_7225.class_7874 registries) {
        ArenaState state = new ArenaState();
        // Without an x tag the centre stays null, which Arena treats as not built.
        if (nbt.method_10545("x")) {
            state.centre = new class_2338(nbt.method_10550("x"), nbt.method_10550("y"), nbt.method_10550("z"));
        }
        return state;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        // A null centre writes no tags, so it reads back as null.
        if (this.centre != null) {
            nbt.method_10569("x", this.centre.method_10263());
            nbt.method_10569("y", this.centre.method_10264());
            nbt.method_10569("z", this.centre.method_10260());
        }
        return nbt;
    }
}
