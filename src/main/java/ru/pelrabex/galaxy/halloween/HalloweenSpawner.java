package ru.pelrabex.galaxy.halloween;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1267;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_1944;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.entity.HalloweenPumpkinEntity;
import ru.pelrabex.galaxy.entity.ReaperEntity;
import ru.pelrabex.galaxy.world.Arena;
import ru.pelrabex.galaxy.world.MobSpawnRule;
import ru.pelrabex.galaxy.world.OgreLair;
import ru.pelrabex.galaxy.zone.SpawnZone;
import ru.pelrabex.galaxy.zone.ZoneProtection;

/**
 * Сезонный спавн хэллоуинских мобов ({@link FestiveMobEntity}) ночью вокруг
 * игроков в верхнем мире. В кровавую луну лимиты и число попыток умножаются
 * на {@value #BLOOD_MOON_FACTOR}.
 *
 * CPU-защита: предел {@value #SPOTS_PER_ATTEMPT} попыток найти валидную точку
 * на попытку спавна, потолок числа сущностей в мире, глобальный потолок
 * сезонных мобов ({@code halloweenMobsMax}) и отбор по дистанции через
 * {@code class_238}.
 */
public final class HalloweenSpawner {

    /** Интервал спавна — раз в 10 секунд. */
    public static final int EVERY_TICKS = 200;
    /** Вероятность попытки спавна на игрока. */
    public static final float ATTEMPT_CHANCE = 0.9F;
    /** Кольцо спавн-точки вокруг игрока. */
    public static final int MIN_DISTANCE = 24;
    public static final int MAX_DISTANCE = 40;
    /** Радиус выборки для лимита сезонных мобов рядом. */
    public static final double NEAR_RADIUS = 48.0;
    /** Радиус, в котором уже живой реапер запрещает выбор ещё одного. */
    public static final double REAPER_RADIUS = 64.0;
    /** Попыток найти валидную точку за одну попытку спавна (CPU-защита). */
    private static final int SPOTS_PER_ATTEMPT = 4;
    /** Потолок сезонных мобов в мире на одного игрока. */
    public static final int PER_PLAYER = 10;
    /** Множитель лимитов и попыток в кровавую луну. */
    public static final int BLOOD_MOON_FACTOR = 3;
    /** Пропорции типов (из 100). */
    public static final int GHOST_WEIGHT = 55;
    public static final int PUMPKIN_WEIGHT = 35;
    public static final int REAPER_WEIGHT = 10;
    /** Предел освещённости от блоков в точке спавна. */
    public static final int MAX_BLOCK_LIGHT = 7;

    /** Объявление о кровавой луне уже разослано этой ночью. */
    private static boolean bloodMoonAnnounced;

    private HalloweenSpawner() {}

    public static void tick(MinecraftServer server) {
        if (!HalloweenSeason.active() || !server.method_3783()) {
            return;
        }
        class_3218 world = server.method_30002();
        if (!world.method_23886()
            || world.method_8407() == class_1267.field_5801
            || !world.method_8450().method_8355(class_1928.field_19390)) {
            // Whenever the night ends, difficulty is peaceful or the game rule is off, the flag is
            // cleared so the next blood moon is announced again.
            bloodMoonAnnounced = false;
            return;
        }
        boolean bloodMoon = bloodMoon(world);
        // Кровавую луну объявляем один раз за ночь.
        if (bloodMoon && !bloodMoonAnnounced) {
            bloodMoonAnnounced = true;
            server.method_3760().method_43514(
                class_2561.method_43471("galaxy.halloween.blood_moon").method_27695(class_124.field_1079, class_124.field_1067),
                false
            );
        }
        List<class_3222> players = world.method_18766(p -> p.method_5805() && !p.method_7325());
        if (players.isEmpty()) {
            return;
        }
        Census census = census(world);
        // Once the world already holds 20000 entities of any kind, the whole pass is skipped, so
        // the census cost is paid but no spawn work follows.
        if (census.total() >= 20000) {
            return;
        }
        int maintained = census.festive();
        int cap = worldCap(world, players.size());
        int attempts = bloodMoon ? BLOOD_MOON_FACTOR : 1;
        // Players are visited from a random offset and wrap around the list, so when the cap runs
        // out part way through, it is not always the same players who miss out.
        int start = world.field_9229.method_43048(players.size());
        for (int i = 0; i < players.size() && maintained < cap; i++) {
            class_3222 player = players.get((start + i) % players.size());
            for (int a = 0; a < attempts && maintained < cap; a++) {
                // Each attempt goes ahead with chance 0.9; in a blood moon a player gets 3
                // attempts, so about 2.7 tries per player per pass.
                if (world.field_9229.method_43057() >= ATTEMPT_CHANCE) continue;
                if (spawnAround(world, player.method_19538()) != null) {
                    maintained++;
                }
            }
        }
    }

    /** Кровавая луна по игровому времени суток. */
    public static boolean bloodMoon(class_1937 world) {
        return HalloweenSeason.bloodMoonAt(world.method_8532());
    }

    /**
     * Глобальный потолок сезонных мобов: меньшее из значения конфига и
     * {@value #PER_PLAYER} на игрока, в кровавую луну — умноженное на
     * {@value #BLOOD_MOON_FACTOR}.
     */
    public static int worldCap(class_1937 world, int players) {
        int bloodFactor = bloodMoon(world) ? BLOOD_MOON_FACTOR : 1;
        // Both limits scale by the blood moon factor. With config 30, 2 players and a blood moon
        // this gives min(90, 60) = 60. A negative config value clamps to 0.
        return Math.max(0, Math.min(GalaxyConfig.get().halloweenMobsMax * bloodFactor, PER_PLAYER * players * bloodFactor));
    }

    /**
     * Пробует заспавнить сезонного моба в кольце вокруг точки — {@code null},
     * если в радиусе {@value #NEAR_RADIUS} уже хватает сезонных мобов или не
     * нашлось валидной точки.
     */
    public static FestiveMobEntity spawnAround(class_3218 world, class_243 center) {
        // A negative config value gives a cap of 0, so the check below then always returns null.
        int cap = Math.max(0, GalaxyConfig.get().halloweenMobsNearPlayer) * (bloodMoon(world) ? BLOOD_MOON_FACTOR : 1);
        if (around(world, center, NEAR_RADIUS, FestiveMobEntity.class) >= cap) {
            return null;
        }
        for (int attempt = 0; attempt < SPOTS_PER_ATTEMPT; attempt++) {
            class_2338 pos = pickSpot(world, center);
            if (pos == null) continue;
            class_1299<? extends FestiveMobEntity> type = pickType(world, pos, center);
            FestiveMobEntity mob = type.method_5883(world);
            // If the entity cannot be created, the method gives up at once instead of trying the
            // remaining spots.
            if (mob == null) return null;
            mob.method_5808(
                pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                world.field_9229.method_43057() * 360.0F, 0.0F
            );
            // Collision, the mob's own spawn checks and the shared rule are all run against the
            // placed position, so the position must be set before they are called.
            if (!world.method_17892(mob) || !mob.method_5957(world) || !mob.method_5979(world, class_3730.field_16459) || !MobSpawnRule.allows(mob, world, class_3730.field_16459)) {
                continue;
            }
            // The mob is initialised and marked as season-spawned before it is added to the world,
            // so it is already set up on its first tick.
            mob.method_5943(world, world.method_8404(pos), class_3730.field_16459, null);
            mob.markSeasonSpawned();
            world.method_30771(mob);
            return mob;
        }
        return null;
    }

    /** Случайная точка в кольце на поверхности; {@code null}, если чанк не загружен или точка не подходит. */
    private static class_2338 pickSpot(class_3218 world, class_243 center) {
        double angle = world.field_9229.method_43058() * Math.PI * 2.0;
        // dist is uniform in [24, 40). The angle is uniform too, so spots are denser near the
        // inner edge of the ring than per-area uniform.
        double dist = MIN_DISTANCE + world.field_9229.method_43058() * (MAX_DISTANCE - MIN_DISTANCE);
        int x = class_3532.method_15357(center.field_1352 + Math.cos(angle) * dist);
        int z = class_3532.method_15357(center.field_1350 + Math.sin(angle) * dist);
        // The chunk coordinate is x >> 4, a 16-block chunk. Checking it first keeps the heightmap
        // lookup from running on chunks that are not loaded.
        if (!world.method_14178().method_12123(x >> 4, z >> 4)) {
            return null;
        }
        // The heightmap gives the first air block above the surface, so pos is where the mob's
        // feet go and the block below is its support.
        class_2338 pos = new class_2338(x, world.method_8624(class_2902.class_2903.field_13203, x, z), z);
        if (!world.method_37118(pos)) return null;
        return allowedAt(world, pos) ? pos : null;
    }

    /**
     * Проверяет, годится ли точка под спавн: вне спавн-зоны и её буфера, арен,
     * логова огра и защищённых зон; без жидкости в точке и под ней; на твёрдой
     * верхней грани опоры и с освещённостью от блоков не выше
     * {@value #MAX_BLOCK_LIGHT}.
     */
    public static boolean allowedAt(class_3218 world, class_2338 pos) {
        if (SpawnZone.inside(world, pos) || SpawnZone.inBuffer(world, pos.method_10263(), pos.method_10260())
            || Arena.insideGrounds(world, pos)
            || OgreLair.insideArena(world, pos) || ZoneProtection.zoneAt(world, pos) != null) {
            return false;
        }
        class_2338 below = pos.method_10074();
        if (!world.method_8316(pos).method_15769() || !world.method_8316(below).method_15769()) return false;
        // The block below must have a full solid upper face, so slabs and similar partial tops are
        // rejected.
        if (!world.method_8320(below).method_26206(world, below, class_2350.field_11036)) return false;
        return world.method_8314(class_1944.field_9282, pos) <= MAX_BLOCK_LIGHT;
    }

    /** Взвешенный выбор типа: тыква — только в подходящем биоме, реапер — только если рядом нет другого. */
    private static class_1299<? extends FestiveMobEntity> pickType(class_3218 world, class_2338 pos, class_243 center) {
        int ghost = GHOST_WEIGHT;
        int pumpkin = HalloweenPumpkinEntity.livesIn(world.method_23753(pos)) ? PUMPKIN_WEIGHT : 0;
        // The reaper search is centred on the player, not on the chosen spot, so one reaper within
        // 64 blocks of the player removes reapers from every pick for that player.
        int reaper = around(world, center, REAPER_RADIUS, ReaperEntity.class) == 0 ? REAPER_WEIGHT : 0;
        // The ghost weight is always 55, so the total is never zero. Without pumpkins and reapers
        // every pick is a ghost.
        int roll = world.field_9229.method_43048(ghost + pumpkin + reaper);
        if (roll < ghost) return GalaxyEntities.GHOST;
        if (roll < ghost + pumpkin) return GalaxyEntities.HALLOWEEN_PUMPKIN;
        return GalaxyEntities.REAPER;
    }

    /** Сколько живых сущностей этого класса в радиусе. */
    public static int around(class_3218 world, class_243 center, double radius, Class<? extends class_1297> type) {
        class_238 box = new class_238(center, center).method_1014(radius);
        // The box is only a coarse first filter. The squared-distance test then keeps only
        // entities inside the true sphere.
        return world.method_8390(type, box, e -> e.method_5805() && e.method_5707(center) <= radius * radius).size();
    }

    /**
     * @param total всего сущностей в мире
     * @param festive живых сезонных мобов среди них
     */
    public record Census(int total, int festive) {}

    public static Census census(class_3218 world) {
        int total = 0;
        int festive = 0;
        for (class_1297 e : world.method_27909()) {
            total++;
            // total counts every entity, dead or alive, while festive counts only live seasonal
            // mobs.
            if (e instanceof FestiveMobEntity && e.method_5805()) festive++;
        }
        return new Census(total, festive);
    }
}
