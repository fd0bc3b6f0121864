package ru.pelrabex.galaxy.guard;

import net.minecraft.class_3222;

import ru.pelrabex.galaxy.zone.SpawnZone;

/**
 * Администраторы сервера: оператор с уровнем прав 4 или владелец спавна из настройки spawnOwners.
 * Проверяется на каждом запросе, так что снятые права действуют сразу.
 */
public final class Admins {

    private Admins() {}

    public static boolean is(class_3222 player) {
        // A null player is never an admin.
        return player != null && (player.method_5687(4) || SpawnZone.isOwner(player.method_5667()));
    }
}
