package ru.pelrabex.galaxy.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.guard.XrayGuard;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.stats.PlayerStats;

/**
 * «Радар» — прибор профессии «Шахтёр»: осматривает блоки на 15 в каждую сторону и показывает,
 * какой руды поблизости нет, а какая есть и где ближайшая.
 */
public class RadarItem extends class_1792 {

    /** Радиус осмотра в каждую сторону. */
    public static final int REACH = 15;

    /** Руды, которые ищет радар. */
    private static final List<String> ORES = List.of("iron_ore", "copper_ore", "gold_ore", "lapis_ore", "diamond_ore");

    /** Стороны относительно взгляда игрока, по часовой от направления «вперёд». */
    private static final String[] RELATIVE = {"ahead", "ahead_right", "right", "behind_right", "behind",
            "behind_left", "left", "ahead_left"};

    /** Стороны света по часовой, начиная с юга. */
    private static final String[] COMPASS = {"s", "sw", "w", "nw", "n", "ne", "e", "se"};

    /** Находки по одному типу руды: сколько их и где ближайшая. */
    private record Found(int count, int dx, int dy, int dz) {
        int distanceSq() {
            // Squared distance is enough to compare nearness and needs no square root.
            return dx * dx + dy * dy + dz * dz;
        }
    }

    public RadarItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The client only reports success; the scan, sound and durability loss all happen on the
        // server.
        if (world.method_8608()) return class_1271.method_29237(stack, true);

        // Only miners may use it, and a refusal costs no durability.
        if (((GalaxyPlayerDataHolder) user).galaxy$getState().profession() != Profession.MINER) {
            user.method_7353(class_2561.method_43471("galaxy.radar.not_miner"), true);
            return class_1271.method_22431(stack);
        }

        class_2338 centre = user.method_24515();
        // Порядок строк задаётся списком ORES, а не обходом блоков.
        Map<String, Found> found = new LinkedHashMap<>();
        // The scan covers a 31 by 31 by 31 cube around the player, which is 29,791 blocks per use.
        for (class_2338 pos : class_2338.method_10097(
                centre.method_10069(-REACH, -REACH, -REACH),
                centre.method_10069(REACH, REACH, REACH))) {
            class_2680 state = world.method_8320(pos);
            String ore = ore(state.method_26204());
            if (ore == null) continue;
            Found here = new Found(1, pos.method_10263() - centre.method_10263(),
                    pos.method_10264() - centre.method_10264(), pos.method_10260() - centre.method_10260());
            // Every ore block adds one to the count. The stored offset changes only when the new
            // block is strictly closer, so on a tie the block found first stays.
            Found before = found.get(ore);
            if (before == null) {
                found.put(ore, here);
            } else if (here.distanceSq() < before.distanceSq()) {
                found.put(ore, new Found(before.count() + 1, here.dx(), here.dy(), here.dz()));
            } else {
                found.put(ore, new Found(before.count() + 1, before.dx(), before.dy(), before.dz()));
            }
        }

        user.method_7353(class_2561.method_43471("galaxy.radar.header")
                .method_27692(class_124.field_1065), false);
        // When nothing is found, only this line is shown, and the missing-ores line below is
        // skipped.
        if (found.isEmpty()) {
            user.method_7353(class_2561.method_43471("galaxy.radar.none")
                    .method_27692(class_124.field_1080), false);
        }

        // Отсутствующие руды — списком одной строкой.
        class_5250 missing = null;
        // Output follows the order of ORES, so ores that were never found are still listed as
        // missing.
        for (String ore : ORES) {
            class_5250 name = class_2561.method_43471("galaxy.radar.ore." + ore);
            Found f = found.get(ore);
            if (f == null) {
                missing = missing == null ? name : missing.method_27693(", ").method_10852(name);
                continue;
            }
            user.method_7353(class_2561.method_43469("galaxy.radar.line", name.method_27692(class_124.field_1068),
                    number(f.count()), where(user.method_36454(), f))
                    .method_27692(class_124.field_1080), false);
        }
        if (missing != null && !found.isEmpty()) {
            user.method_7353(class_2561.method_43469("galaxy.radar.missing", missing)
                    .method_27692(class_124.field_1063), false);
        }

        // Statistics, the xray-guard report, sound and wear apply on every server use, even when
        // nothing is found.
        PlayerStats.bump(((GalaxyPlayerDataHolder) user).galaxy$getState(),
                GalaxyPlayerState.Stat.RADAR_USED, 1L);
        // Сообщаем XrayGuard о скане.
        if (user instanceof class_3222 player) {
            XrayGuard.radarScanned(player, centre);
        }
        world.method_8396(null, user.method_24515(), class_3417.field_15045, class_3419.field_15248, 0.5f, 1.5f);
        // Wear goes to the slot of the hand that used the item.
        stack.method_7970(1, user, hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
        return class_1271.method_29237(stack, false);
    }

    /**
     * К какой отслеживаемой руде относится блок, или {@code null}.
     *
     * <p>Глубинные ({@code deepslate_}) варианты считаются той же рудой.
     */
    private static String ore(class_2248 block) {
        // Ores are matched only by registry path, so any namespace with these paths counts.
        String path = class_7923.field_41175.method_10221(block).method_12832();
        // Only this one prefix is stripped: "deepslate_iron_ore" becomes "iron_ore".
        if (path.startsWith("deepslate_")) path = path.substring("deepslate_".length());
        return ORES.contains(path) ? path : null;
    }

    /** Находит ли радар этот блок. */
    public static boolean detects(class_2248 block) {
        return ore(block) != null;
    }

    /**
     * Куда копать относительно игрока: расстояние по горизонтали, сторона и высота.
     * Если руда ровно над или под игроком — только высота.
     */
    private static class_5250 where(float yaw, Found f) {
        // Directly above or below, there is no horizontal direction to compute, so only the height
        // is reported.
        if (f.dx() == 0 && f.dz() == 0) {
            return class_2561.method_43469(f.dy() < 0 ? "galaxy.radar.where_below" : "galaxy.radar.where_above",
                    number(Math.abs(f.dy())));
        }
        // The horizontal distance is rounded; for example dx=3, dz=4 gives 5.
        long flat = Math.round(Math.sqrt((double) f.dx() * f.dx() + (double) f.dz() * f.dz()));
        class_5250 direction = class_2561.method_43469("galaxy.radar.dir",
                class_2561.method_43471("galaxy.radar.dir." + RELATIVE[relativeSector(yaw, f.dx(), f.dz())]),
                class_2561.method_43471("galaxy.radar.compass." + COMPASS[compassSector(f.dx(), f.dz())]))
                .method_27692(class_124.field_1054);
        class_5250 height = f.dy() == 0 ? class_2561.method_43471("galaxy.radar.height.same")
                : class_2561.method_43469(f.dy() < 0 ? "galaxy.radar.height.below" : "galaxy.radar.height.above",
                number(Math.abs(f.dy())));
        return class_2561.method_43469("galaxy.radar.where", number(flat), direction, height);
    }

    private static class_5250 number(long n) {
        return class_2561.method_43470(Long.toString(n)).method_27692(class_124.field_1060);
    }

    /**
     * Сторона цели относительно взгляда: 0 — ровно по курсу, растёт по часовой — вправо.
     * Minecraft-yaw здесь таков, что смещение {@code +x} даёт взгляд на восток (−90°), а
     * {@code +z} — на юг (0°).
     */
    static int relativeSector(float yaw, int dx, int dz) {
        // atan2(-dx, dz) matches Minecraft yaw: dz>0 gives 0 (south) and dx>0 gives -90 (east).
        double towards = Math.toDegrees(Math.atan2(-dx, dz));
        // This normalises the angle to [-180, 180) even when yaw is negative or beyond ±360. For
        // example, yaw 0 and target east: -90 gives relative -90.
        double relative = ((towards - yaw) % 360.0 + 540.0) % 360.0 - 180.0;
        // A half-sector shift of 22.5 puts each direction at the centre of its 45-degree sector.
        // Continuing the example, floor(-67.5/45) = -2, and floorMod gives 6, which is "left".
        return Math.floorMod((int) Math.floor((relative + 22.5) / 45.0), 8);
    }

    /** Сторона света цели: 0 — юг, далее по часовой (индекс в {@link #COMPASS}). */
    static int compassSector(int dx, int dz) {
        double towards = Math.toDegrees(Math.atan2(-dx, dz));
        // For example dx=5, dz=0: floor((-90+22.5)/45) = -2, and floorMod gives 6, which is "e".
        return Math.floorMod((int) Math.floor((towards + 22.5) / 45.0), 8);
    }
}
