package ru.pelrabex.galaxy.guard;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.mixin.EntityListAccessor;
import ru.pelrabex.galaxy.mixin.ServerWorldEntityListAccessor;

/**
 * Подчистка списка обхода сущностей каждого мира: раз в {@link #EVERY_TICKS} тиков выкидываем из него
 * удалённые сущности и ужимаем его таблицы через {@code trim()}. Пока по списку идёт обход, его не трогаем.
 */
public final class EntityTableTrim {

    private EntityTableTrim() {}

    /** Каждые 6000 тиков (5 минут). */
    private static final int EVERY_TICKS = 6000;
    /** Сжатие, занявшее не меньше стольких миллисекунд, пишем в лог. */
    private static final long LOUD_MS = 5;

    private static int tick;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(EntityTableTrim::onTick);
    }

    private static void onTick(MinecraftServer server) {
        // Runs once per 6000 server ticks; the counter is shared across all worlds.
        if (++tick < EVERY_TICKS) return;
        tick = 0;
        for (class_3218 world : server.method_3738()) trim(world);
    }

    private static void trim(class_3218 world) {
        // Reaches the world's entity traversal list through mixin accessors; the casts assume both
        // mixins are applied.
        EntityListAccessor list = (EntityListAccessor) ((ServerWorldEntityListAccessor) world).galaxy$entityList();

        // пока по списку идёт обход, его не трогаем
        if (list.galaxy$iterating() != null) return;

        long startedNs = System.nanoTime();
        int before = list.galaxy$entities().size();

        // выкидываем удалённые сущности
        list.galaxy$entities().values().removeIf(class_1297::method_31481);
        int after = list.galaxy$entities().size();

        // ужимаем обе таблицы; побитовое | вызывает trim у обеих
        boolean grew = trim(list.galaxy$entities()) | trim(list.galaxy$temp());

        long ms = (System.nanoTime() - startedNs) / 1_000_000;
        // A removal is always logged; a trim alone is logged only when it succeeded and took at
        // least LOUD_MS.
        if (before != after) {
            GalaxyMod.LOGGER.warn("[сущности] {}: из списка обхода убрано {} удалённых, осталось {} ({} мс)",
                    world.method_27983().method_29177(), before - after, after, ms);
        } else if (grew && ms >= LOUD_MS) {
            GalaxyMod.LOGGER.info("[сущности] {}: таблица сжата под {} шт. за {} мс",
                    world.method_27983().method_29177(), after, ms);
        }
    }

    private static boolean trim(Int2ObjectMap<class_1297> map) {
        // Only the linked fastutil map has trim(); any other map type counts as not trimmed.
        if (map instanceof Int2ObjectLinkedOpenHashMap<class_1297> linked) return linked.trim();
        return false;
    }
}
