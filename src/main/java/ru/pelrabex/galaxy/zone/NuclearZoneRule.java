package ru.pelrabex.galaxy.zone;

import java.util.Set;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.bridge.Bridge;
import ru.pelrabex.galaxy.block.reactor.UraniumReactor;
import ru.pelrabex.galaxy.prof.HunterDisguise;
import ru.pelrabex.galaxy.world.Radiation;

/**
 * Где можно ставить ядерные блоки.
 *
 * Колайдер, реактор, РИТЭГ, уран и плутониевый блок ставятся <b>только в городе или в доме</b>.
 *
 * Один блок делает исключение: плутониевый можно поставить и снаружи, <b>если это слот машины</b>:
 * слот питания моста или плутониевый слот уранового реактора.
 */
public final class NuclearZoneRule {

    private NuclearZoneRule() {
    }

    private static Set<class_2248> nuclear() {
        return Set.of(
            GalaxyBlocks.COLLIDER_RING,
            GalaxyBlocks.SUPERCONDUCTOR_RING,
            GalaxyBlocks.PARTICLE_SOURCE,
            GalaxyBlocks.SYNTHESIS_CHAMBER,
            GalaxyBlocks.COLLIDER_TERMINAL,
            GalaxyBlocks.URANIUM,
            GalaxyBlocks.RTG,
            GalaxyBlocks.PLUTONIUM_BLOCK);
    }

    /**
     * Причина, по которой здесь это ставить нельзя, или {@code null}, если можно.
     */
    @Nullable
    public static class_2561 refusal(@Nullable class_1657 player, class_1937 level, class_2338 pos, class_2248 block) {
        if (!nuclear().contains(block)) {
            return null;
        }
        // Permission level 2 or higher skips every zone rule; a null player, such as a machine
        // placing, is never exempt.
        if (player != null && player.method_5687(2)) {
            return null;                                  // администратор строит где захочет
        }
        MinecraftServer server = level.method_8503();
        // Without a server there is no zone list to consult, so placement is allowed.
        if (server == null) {
            return null;
        }
        if (insideCity(server, level.method_27983(), pos) || insideHome(server, level.method_27983(), pos)) {
            return null;
        }
        // Only the plutonium block gets the machine-slot exception; every other nuclear block
        // outside a city or home is refused.
        if (block == GalaxyBlocks.PLUTONIUM_BLOCK) {
            // Вне города плутоний допустим только в слоте моста или реактора.
            return Bridge.fuelSlot(level, pos) || UraniumReactor.plutoniumSlot(level, pos)
                ? null : class_2561.method_43471("galaxy.zone.plutonium_machine_only");
        }
        return class_2561.method_43471("galaxy.zone.nuclear_city_only");
    }

    /** Ломает плутониевые блоки вокруг машины в радиусе 2. */
    public static void releasePlutonium(class_1937 level, class_2338 synthesizer) {
        releasePlutonium(level, synthesizer, 2);
    }

    /**
     * Ломает с выпадением предметов плутониевые блоки в радиусе {@code reach} от машины, кроме тех,
     * что стоят в городе, в доме, в машине или удерживаются маскировкой охотника.
     */
    public static void releasePlutonium(class_1937 level, class_2338 machine, int reach) {
        MinecraftServer server = level.method_8503();
        if (server == null) {
            return;
        }
        // The cube spans 2*reach+1 blocks per side, so reach 2 checks 5*5*5 = 125 positions; a
        // negative reach yields no positions.
        for (class_2338 at : class_2338.method_10097(machine.method_10069(-reach, -reach, -reach), machine.method_10069(reach, reach, reach))) {
            // Unloaded positions are skipped before reading the block state, so releasing never
            // loads chunks.
            if (!level.method_22340(at) || !level.method_8320(at).method_27852(GalaxyBlocks.PLUTONIUM_BLOCK)) {
                continue;
            }
            // The iterator reuses one mutable position, so the immutable copy is what gets passed
            // on to the zone and machine checks.
            class_2338 pos = at.method_10062();
            if (insideCity(server, level.method_27983(), pos) || insideHome(server, level.method_27983(), pos)
                || Radiation.inMachine(level, pos) || HunterDisguise.holds(level, pos)) {
                continue;
            }
            // The true flag drops the block as an item instead of deleting it.
            level.method_22352(pos, true);
        }
    }

    public static boolean insideCity(MinecraftServer server, class_5321<class_1937> dimension, class_2338 pos) {
        return inside(server, dimension, pos, ZoneType.CITY);
    }

    public static boolean insideHome(MinecraftServer server, class_5321<class_1937> dimension, class_2338 pos) {
        return inside(server, dimension, pos, ZoneType.HOME);
    }

    private static boolean inside(MinecraftServer server, class_5321<class_1937> dimension, class_2338 pos, ZoneType type) {
        // The zone reported at the position may be of another type while a city or home overlaps
        // it, so all zones are then scanned for one of the wanted type.
        Zone zone = ZoneManager.get(server).zoneAt(dimension, pos);
        if (zone != null && zone.type() == type) {
            return true;
        }
        for (Zone candidate : ZoneManager.get(server).zones()) {
            if (candidate.type() == type && candidate.contains(dimension, pos)) {
                return true;
            }
        }
        return false;
    }
}
