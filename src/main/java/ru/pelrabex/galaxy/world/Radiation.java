package ru.pelrabex.galaxy.world;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.block.bridge.Bridge;
import ru.pelrabex.galaxy.block.reactor.UraniumReactor;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.effect.GalaxyEffects;
import ru.pelrabex.galaxy.prof.ProfessionArmorMechanics;

/**
 * Радиация: после ядерного взрыва вокруг центра остаётся заражённая зона (осадки).
 * Игрок в ней получает эффект радиации и, пока эффект на нём, урон радиацией раз в 5 секунд:
 * тем сильнее, чем ближе к центру и чем свежее осадки, не больше radiationMaxDamage.
 * Урон снижают стойкость расы (проценты) и свинцовая броня (проценты).
 *
 * <p>Осадки живут в памяти и пропадают с перезапуском сервера.
 */
public final class Radiation {

    public static final class_5321<class_8110> RADIATION_DAMAGE =
            class_5321.method_29179(class_7924.field_42534, class_2960.method_60655("galaxy-mod", "radiation"));

    /** Радиус заражения вокруг центра взрыва, блоков. */
    private static final double RADIUS = 48.0;
    /** Сколько держатся осадки. */
    private static final long FALLOUT_MS = 30 * 60_000L;
    /** Урон раз в столько тиков. */
    private static final int DAMAGE_EVERY = 100;

    private record Fallout(class_5321<class_1937> world, class_243 center, long at) {}

    /**
     * This lives in memory only. Overlapping explosions add separate entries, and level takes the
     * strongest one.
     */
    private static final List<Fallout> FALLOUT = new ArrayList<>();
    /** Кого уже предупредили о заражении в этом заходе. */
    private static final Set<UUID> WARNED = new HashSet<>();

    private Radiation() {}

    /** Осадки после взрыва в точке center. */
    public static void addFallout(class_3218 world, class_243 center) {
        // The time is stored as wall-clock milliseconds, so decay continues even if ticks are
        // slow.
        FALLOUT.add(new Fallout(world.method_27983(), center, System.currentTimeMillis()));
    }

    /** Стоит ли плутоний в слоте машины: питание моста или плутониевый слот реактора. */
    public static boolean inMachine(class_1937 level, class_2338 pos) {
        return Bridge.fuelSlot(level, pos) || UraniumReactor.plutoniumSlot(level, pos);
    }

    public static void forgetPlayer(class_3222 player) {
        WARNED.remove(player.method_5667());
    }

    /** Раз в секунду на каждого игрока в сети. */
    public static void tickPlayer(class_3222 player, int tickCounter) {
        GalaxyConfig config = GalaxyConfig.get();
        long now = System.currentTimeMillis();
        // Expired fallout is pruned on every call, even when radiation is disabled or the player
        // is exempt.
        FALLOUT.removeIf(f -> now - f.at() > FALLOUT_MS);
        if (!config.radiationEnabled || player.method_7337() || player.method_7325()) return;
        double level = level(player, now);
        if (level <= 0) {
            // Leaving the zone clears the mark, so coming back shows the warning again.
            WARNED.remove(player.method_5667());
            return;
        }
        // add is true only the first time, so the warning appears once per stay in the zone.
        if (WARNED.add(player.method_5667())) {
            player.method_7353(class_2561.method_43471("galaxy.radiation.warning")
                    .method_27692(class_124.field_1061), true);
        }
        // эффект даёт знать о заражении; таблетка защиты его не пускает, и тогда урона нет
        player.method_6092(new class_1293(GalaxyEffects.RADIATION, 60, 0, true, true));
        if (tickCounter % DAMAGE_EVERY != 0 || !player.method_6059(GalaxyEffects.RADIATION)) return;
        double resist = ((GalaxyPlayerDataHolder) player).galaxy$getState().race().radiationResistance() / 100.0;
        double lead = ProfessionArmorMechanics.leadRadiationShield(player) / 100.0;
        // Example: a max of 6, level 0.5, 20% race resistance and 50% lead give 6 × 0.5 × 0.8 ×
        // 0.5 = 1.2. A resistance of 100% or more clamps to zero damage, never negative.
        float damage = (float) (config.radiationMaxDamage * level
                * Math.max(0.0, 1.0 - resist) * Math.max(0.0, 1.0 - lead));
        // Zero damage skips the damage call entirely.
        if (damage <= 0f) return;
        class_1282 source = player.method_51469().method_48963().method_48795(RADIATION_DAMAGE);
        player.method_5643(source, damage);
    }

    /** Сила заражения в точке игрока, 0..1: сильнейшие из осадок его мира. */
    private static double level(class_3222 player, long now) {
        double best = 0;
        class_5321<class_1937> world = player.method_37908().method_27983();
        class_243 at = player.method_19538();
        for (Fallout f : FALLOUT) {
            if (!f.world().equals(world)) continue;
            double dist = Math.sqrt(f.center().method_1025(at));
            // The edge of the zone and anything beyond it count as zero.
            if (dist >= RADIUS) continue;
            // Distance falloff times age falloff gives a value in 0..1, where 1 is the centre
            // right after the blast. For example, 24 blocks out at 15 minutes old gives 0.5 × 0.5
            // = 0.25.
            double value = (1.0 - dist / RADIUS) * (1.0 - (now - f.at()) / (double) FALLOUT_MS);
            best = Math.max(best, value);
        }
        return best;
    }
}
