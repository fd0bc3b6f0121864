package ru.pelrabex.galaxy.world;

import net.minecraft.class_1308;
import net.minecraft.class_1569;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3730;
import net.minecraft.class_5425;

import ru.pelrabex.galaxy.enigma.Enigma;
import ru.pelrabex.galaxy.entity.OgreEntity;
import ru.pelrabex.galaxy.zone.SpawnZone;

public final class MobSpawnRule {

    private MobSpawnRule() {
    }

    /**
     * Решает, может ли моб появиться в своей точке по этой причине спавна.
     */
    public static boolean allows(class_1308 mob, class_1936 world, class_3730 reason) {
        /** Убранные из игры мобы не появляются никогда. */
        if (RemovedContent.bannedMob(mob)) {
            // This check runs before the reason switch, so banned mobs are refused for every spawn
            // reason.
            return false;
        }

        /** Эти причины спавна пропускаем без дальнейших проверок. */
        switch (reason) {
            // Spawns from these reasons skip the station, zone and arena rules below.
            case field_16465, field_16462, field_16473, field_16466, field_16470 -> {
                return true;
            }
            default -> {
            }
        }

        /** Во время генерации приходит не сам мир, а доступ к нему — мир достаём через него. */
        class_1937 actual = world instanceof class_1937 server ? server
                : world instanceof class_5425 access ? access.method_8410() : null;
        if (actual == null) {
            // A world that cannot be resolved to a real level is allowed through unchecked.
            return true;
        }

        // During generation the accessor differs from the resolved level, which is how generation
        // is detected.
        boolean generating = actual != world;
        class_2338 at = mob.method_24515();

        if (Enigma.isEnigma(actual)) {
            /** У станции мобы не появляются. */
            if (Enigma.nearStation(at)) {
                return false;
            }

            /** Естественный спавн и спавн при генерации на Энигме режем вдвое. */
            if ((reason == class_3730.field_16459 || reason == class_3730.field_16472)
                    && mob.method_59922().method_43057() >= 0.5f) {
                // A random float of 0.5 or more rejects the spawn, so about half pass.
                return false;
            }
        }

        /** Огра на арене логова разрешаем явно. */
        if (!generating && reason == class_3730.field_16471 && mob instanceof OgreEntity
                && OgreLair.insideArena(actual, at)) {
            // This check comes before the SpawnZone checks, so an ogre spawned this way on the
            // arena is allowed even inside a zone.
            return true;
        }

        if (SpawnZone.inside(actual, at)) {
            return false;
        }

        // The buffer applies only to class_1569 mobs.
        if (mob instanceof class_1569 && SpawnZone.inBuffer(actual, at.method_10263(), at.method_10260())) {
            return false;
        }

        /** Вне генерации на арене логова огров прочие мобы не появляются. */
        return generating || !OgreLair.insideArena(actual, at);
    }
}
