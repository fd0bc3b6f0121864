package ru.pelrabex.galaxy.guard;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1540;
import net.minecraft.class_1541;
import net.minecraft.class_1542;
import net.minecraft.class_1923;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Потолок сущностей в чанке: падающие блоки, TNT, предметы и ванильные мобы
 * без имени.
 *
 * <b>Что режем.</b> Сущность, появившуюся поверх потолка, убираем сразу при
 * загрузке: удалять каждый тик не нужно.
 */
public final class EntityCap {

    /** Падающие блоки в чанке. */
    public static final int FALLING_PER_CHUNK = 150;

    /** Предметы в чанке. */
    public static final int ITEMS_PER_CHUNK = 300;

    /** TNT в чанке. */
    public static final int TNT_PER_CHUNK = 60;

    /** Ванильные мобы без имени, считаются по каждому типу отдельно. */
    public static final int MOBS_PER_CHUNK = 40;

    /** Время последней записи в лог: пишем не чаще раза в 10 секунд. */
    private static long lastLog;

    private EntityCap() {
    }

    public static void register() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            final int cap;
            final Class<? extends class_1297> kind;
            // Each kind has its own cap; all other entities go to the unnamed vanilla-mob check
            // below.
            if (entity instanceof class_1540) {
                cap = FALLING_PER_CHUNK;
                kind = class_1540.class;
            } else if (entity instanceof class_1542) {
                cap = ITEMS_PER_CHUNK;
                kind = class_1542.class;
            } else if (entity instanceof class_1541) {
                cap = TNT_PER_CHUNK;
                kind = class_1541.class;
            } else {
                // Остальных ограничиваем, только если это ванильные мобы без имени.
                if (livestock(entity)) {
                    if (crowdedByType(world, entity, MOBS_PER_CHUNK)) {
                        // A mob over the cap is removed the moment it loads; mobs already present
                        // are not touched.
                        entity.method_31472();
                        note(entity, MOBS_PER_CHUNK,
                                entity.method_5864().method_35050());
                    }
                }
                return;
            }

            if (crowded(world, entity, kind, cap)) {
                entity.method_31472();
                long now = System.currentTimeMillis();
                // The log timestamp is shared with note(), so at most one line every 10 seconds
                // comes from either kind.
                if (now - lastLog > 10000) {
                    lastLog = now;
                    GalaxyMod.LOGGER.warn(
                            "[сторож] в чанке {} больше {} сущностей {} - лишние убираю",
                            new class_1923(entity.method_24515()), cap, kind.getSimpleName());
                }
            }
        });
    }

    /**
     * Моб из ванильного набора и без собственного имени.
     */
    private static boolean livestock(class_1297 entity) {
        if (!(entity instanceof class_1308)) {
            return false;
        }
        // Названных не трогаем.
        if (entity.method_16914()) {
            return false;
        }
        // Only entity types in the "minecraft" namespace count; mod-added types are never capped.
        return class_7923.field_41177.method_10221(entity.method_5864())
                .method_12836().equals("minecraft");
    }

    /** Как {@link #crowded}, но считаем сущностей того же типа. */
    private static boolean crowdedByType(class_3218 world,
                                         class_1297 self, int cap) {
        class_1923 chunk = new class_1923(self.method_24515());
        // The box covers the whole chunk column from the world's bottom to its top height.
        class_238 box = new class_238(chunk.method_8326(), world.method_31607(), chunk.method_8328(),
                chunk.method_8327() + 1, world.method_31600(), chunk.method_8329() + 1);
        // Counts entities of the exact same type, except self; with 40 already there, the 41st is
        // removed.
        return world.method_18023(self.method_5864(), box, e -> e != self).size() >= cap;
    }

    private static void note(class_1297 self, int cap, String kind) {
        long now = System.currentTimeMillis();
        if (now - lastLog > 10000) {
            lastLog = now;
            GalaxyMod.LOGGER.warn(
                    "[сторож] в чанке {} больше {} - {}, лишних убираю",
                    new class_1923(self.method_24515()), cap, kind);
        }
    }

    /**
     * В чанке уже не меньше лимита таких же.
     *
     * Считаем остальных, не считая саму сущность.
     */
    private static boolean crowded(class_3218 world,
                                   class_1297 self,
                                   Class<? extends class_1297> kind, int cap) {
        class_1923 chunk = new class_1923(self.method_24515());
        class_238 box = new class_238(chunk.method_8326(), world.method_31607(), chunk.method_8328(),
                chunk.method_8327() + 1, world.method_31600(), chunk.method_8329() + 1);

        // Matches by class, so subclasses of the kind count too; self is excluded, so the cap-th
        // existing one blocks the next.
        java.util.List<?> all = world.method_8390(kind, box, other -> other != self);
        return all.size() >= cap;
    }
}
