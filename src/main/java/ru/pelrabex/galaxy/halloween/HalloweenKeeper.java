package ru.pelrabex.galaxy.halloween;

import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.entity.YanaKeeper;

/**
 * Во время сезона держит хранителя у точки спавна: если его нигде нет,
 * ставит на первое подходящее место рядом, иначе прямо на точку спавна.
 */
public final class HalloweenKeeper {

    public static final int EVERY_TICKS = 600;

    /** Смещения от точки спавна, проверяемые по порядку. */
    private static final int[][] SPOTS = {{-4, 4}, {4, -4}, {-4, -4}, {4, 4}, {-6, 2}, {2, -6}};

    private HalloweenKeeper() {
    }

    public static void tick(MinecraftServer server) {
        if (!HalloweenSeason.active()) {
            return;
        }
        class_3218 world = server.method_30002();
        class_2338 spawn = world.method_43126();
        // Avoids both loading chunks and placing a duplicate when the existing keeper cannot be
        // found.
        if (!world.method_37118(spawn)) {
            return; // точка спавна не загружена - ничего не ставим
        }
        if (YanaKeeper.find(server, GalaxyEntities.HELSING) != null) {
            return;
        }
        for (int[] offset : SPOTS) {
            int x = spawn.method_10263() + offset[0];
            int z = spawn.method_10260() + offset[1];
            class_2338 pos = new class_2338(x, world.method_8624(class_2902.class_2903.field_13203, x, z), z);
            // A spot is skipped if unloaded, if the block below holds fluid, or if that block
            // fails the method_26212 check.
            if (!world.method_37118(pos) || !world.method_8316(pos.method_10074()).method_15769()
                    || !world.method_8320(pos.method_10074()).method_26212(world, pos.method_10074())) {
                continue;
            }
            YanaKeeper.place(world, GalaxyEntities.HELSING, pos);
            return;
        }
        // Fallback ignores the checks above; the keeper is placed somewhere each time.
        YanaKeeper.place(world, GalaxyEntities.HELSING, new class_2338(spawn.method_10263(),
                world.method_8624(class_2902.class_2903.field_13203, spawn.method_10263(), spawn.method_10260()), spawn.method_10260()));
    }
}
