/*
 * Defines a directional synthesizer block that registers its position in FactoryRegistry when
 * placed. On removal it unregisters itself, drops any barrier and bridge its
 * SynthesizerBlockEntity holds, and releases plutonium through NuclearZoneRule. Ticking goes
 * through a ticker handed out only for the SYNTHESIZER block-entity type when world.method_8608()
 * is false. Using the block sends status lines to the player. The Pylon, Barrier, Bridge and
 * Terraformer shapes are tested in that order, and the first whose looksLike matches gets its own
 * report. Otherwise the block reports as a uranium factory, checking validity, FactoryLimits,
 * uncollected uranium and then progress.
 */
package ru.pelrabex.galaxy.block.factory;

import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2382;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2753;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5250;
import net.minecraft.class_5558;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.barrier.Barrier;
import ru.pelrabex.galaxy.block.barrier.UraniumTankBlockEntity;
import ru.pelrabex.galaxy.block.bridge.Bridge;
import ru.pelrabex.galaxy.block.collider.ColliderGeneratorBlockEntity;
import ru.pelrabex.galaxy.block.pylon.Pylon;
import ru.pelrabex.galaxy.block.terraformer.Terraformer;
import ru.pelrabex.galaxy.zone.NuclearZoneRule;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneManager;
import ru.pelrabex.galaxy.zone.ZoneRent;
import ru.pelrabex.galaxy.zone.ZoneType;

public class SynthesizerBlock extends class_2248 implements class_2343 {
    /**
     * Only block-state property; the constructor, placement, rotation and mirroring all read or
     * rewrite it.
     */
    public static final class_2753 FACING = class_2383.field_11177;

    public SynthesizerBlock(class_4970.class_2251 settings) {
        super(settings);
        // Default state must carry FACING, since method_9515 declares it and every other method
        // reads it from the state.
        method_9590(method_9564().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Declaring FACING here is what makes the method_11657 and method_11654 calls on FACING
        // valid for this block's states.
        builder.method_11667(new class_2769[]{FACING});
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // The stored facing is the opposite (method_10153) of the direction the placement context
        // reports, not that direction itself.
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Maps the current FACING through the rotation; no other state changes.
        return state.method_11657(FACING,
                rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // The mirror is first turned into a rotation for the current FACING, which method_26186
        // then applies, so mirroring goes through the rotation path above.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Each placed synthesizer gets its own SynthesizerBlockEntity; all of its per-block state
        // (barrier, bridge, terraform and progress counters) lives there.
        return new SynthesizerBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // No ticker when method_8608 is true or the type differs, which also guarantees the cast
        // in the lambda below only ever sees a SynthesizerBlockEntity.
        if (world.method_8608() || type != GalaxyFactoryBlockEntities.SYNTHESIZER) {
            return null;
        }
        return (tickWorld, pos, tickState, blockEntity) -> {
            SynthesizerBlockEntity.tick(tickWorld, pos, tickState, (SynthesizerBlockEntity) blockEntity);
        };
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        super.method_9567(world, pos, state, placer, stack);
        // Registry writes happen only when method_8608 is false and a server is present, so
        // FactoryRegistry.get is never reached without one.
        if (!world.method_8608() && world.method_8503() != null) {
            FactoryRegistry.get(world).add(pos);
        }
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // When the new state is still this block, such as a FACING change, none of the cleanup
        // runs, so the position stays registered and barrier and bridge stay in place.
        if (!state.method_27852(newState.method_26204()) && !world.method_8608() && world.method_8503() != null) {
            FactoryRegistry.get(world).remove(pos);
            // The block entity is read here before the super call at the end, so its barrier and
            // bridge can still be dropped.
            if (world.method_8321(pos) instanceof SynthesizerBlockEntity synthesizer) {
                synthesizer.dropBarrier(world);
                synthesizer.dropBridge(world);
            }
            // Plutonium is released for this position whether or not a synthesizer block entity
            // was found.
            NuclearZoneRule.releasePlutonium(world, pos);
        }
        super.method_9536(state, world, pos, newState, moved);
    }

    @Override
    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
        super.method_9612(state, world, pos, sourceBlock, sourcePos, notify);
        // Runs only when method_8608 is false and the position still holds a
        // SynthesizerBlockEntity.
        if (!world.method_8608() && world.method_8321(pos) instanceof SynthesizerBlockEntity synthesizer) {
            // Let the bridge react to the changed neighbour.
            synthesizer.bridgeNudge(sourcePos);
        }
    }

    /** Reports the status of the structure this synthesizer belongs to, or of the uranium factory. */
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // With method_8608 true it returns field_5812 at once; a missing block entity yields
        // field_5811 instead.
        if (world.method_8608()) return class_1269.field_5812;
        if (!(world.method_8321(pos) instanceof SynthesizerBlockEntity synthesizer)) return class_1269.field_5811;

        // Order matters: if a position matched more than one structure, only the earliest check in
        // this chain is reported.
        if (Pylon.looksLike(world, pos)) {
            reportPylon(world, pos, player);
            return class_1269.field_5812;
        }
        if (Barrier.looksLike(world, pos)) {
            reportBarrier(world, pos, player, synthesizer);
            return class_1269.field_5812;
        }
        if (Bridge.looksLike(world, pos)) {
            reportBridge(world, pos, player, synthesizer);
            return class_1269.field_5812;
        }
        if (Terraformer.looksLike(world, pos)) {
            reportTerraformer(world, pos, player, synthesizer);
            return class_1269.field_5812;
        }

        // No special structure matched, so the synthesizer is reported as part of a uranium
        // factory.
        player.method_7353(class_2561.method_43471("galaxy.factory.header").method_27692(class_124.field_1065), false);

        // A fresh scan on each use; when invalid, its errorKey is used directly as a translation
        // key.
        UraniumFactory factory = synthesizer.scan();
        if (!factory.valid()) {
            player.method_7353(class_2561.method_43471("galaxy.factory.inactive").method_27692(class_124.field_1061), false);
            player.method_7353(class_2561.method_43471(factory.errorKey()).method_27692(class_124.field_1061), false);
            // Shown as a count out of 8; for example 5 powered points produces the arguments 5 and
            // 8.
            int power = UraniumFactory.poweredPoints(world, pos);
            player.method_7353(class_2561.method_43469("galaxy.factory.power_count", power, 8)
                    .method_27692(class_124.field_1080), false);
            return class_1269.field_5812;
        }

        // A valid factory that FactoryLimits does not allow to work gets a single reason line from
        // idle.
        if (!FactoryLimits.working(world, pos)) {
            player.method_7353(idle(world, pos), false);
            return class_1269.field_5812;
        }
        // Progress is not shown while finished uranium is still waiting to be collected.
        if (factory.hasUncollectedUranium(world)) {
            player.method_7353(class_2561.method_43471("galaxy.factory.waiting").method_27692(class_124.field_1054), false);
            return class_1269.field_5812;
        }

        // Rounded percentage of progress over target; for example 597 of 600 gives 99.5, which
        // rounds to 100 and is then capped to 99 below.
        int percent = (int) Math.round(100.0 * synthesizer.progress() / synthesizer.target());
        player.method_7353(class_2561.method_43471("galaxy.factory.active").method_27692(class_124.field_1060), false);
        // Progress is shown capped at 99%.
        player.method_7353(class_2561.method_43469("galaxy.factory.progress", Math.min(99, percent)), false);
        return class_1269.field_5812;
    }

    private static void reportPylon(class_1937 world, class_2338 pos, class_1657 player) {
        player.method_7353(class_2561.method_43471("galaxy.pylon.header").method_27692(class_124.field_1065), false);
        // Null means no superconductor is missing; otherwise the vector's three components say
        // where it is missing.
        class_2382 missing = Pylon.missingSuperconductor(world, pos);
        if (missing != null) {
            player.method_7353(class_2561.method_43471("galaxy.pylon.inactive").method_27692(class_124.field_1061), false);
            // Each axis becomes one side text; for example an x of -3 uses the west key with 3,
            // and an x of 0 uses the literal from side.
            player.method_7353(class_2561.method_43469("galaxy.pylon.missing_superconductor",
                    side(missing.method_10263(), "galaxy.pylon.east", "galaxy.pylon.west"),
                    side(missing.method_10260(), "galaxy.pylon.south", "galaxy.pylon.north"),
                    side(missing.method_10264(), "galaxy.pylon.up", "galaxy.pylon.down")).method_27692(class_124.field_1061), false);
            return;
        }
        // The generator position comes from Pylon.generatorPos and must hold COLLIDER_GENERATOR
        // before the location or charge is checked.
        if (!world.method_8320(Pylon.generatorPos(pos)).method_27852(GalaxyBlocks.COLLIDER_GENERATOR)) {
            player.method_7353(class_2561.method_43471("galaxy.pylon.inactive").method_27692(class_124.field_1061), false);
            player.method_7353(class_2561.method_43471("galaxy.pylon.missing_generator").method_27692(class_124.field_1061), false);
            return;
        }
        // Pylons accept city or spawn locations; barriers below use the stricter inCity check.
        if (!FactoryLimits.inCityOrSpawn(world, pos)) {
            player.method_7353(class_2561.method_43471("galaxy.pylon.inactive").method_27692(class_124.field_1061), false);
            player.method_7353(class_2561.method_43471("galaxy.pylon.outside_city").method_27692(class_124.field_1061), false);
            return;
        }
        // Charge falls back to 0 when the generator position has no ColliderGeneratorBlockEntity,
        // so that case is reported as no charge.
        int charge = world.method_8321(Pylon.generatorPos(pos)) instanceof ColliderGeneratorBlockEntity generator
                ? generator.batteryCharge() : 0;
        if (charge <= 0) {
            player.method_7353(class_2561.method_43471("galaxy.pylon.inactive").method_27692(class_124.field_1061), false);
            player.method_7353(class_2561.method_43471("galaxy.pylon.no_charge").method_27692(class_124.field_1061), false);
            return;
        }
        player.method_7353(class_2561.method_43471("galaxy.pylon.active").method_27692(class_124.field_1060), false);
        player.method_7353(class_2561.method_43469("galaxy.pylon.charge", charge), false);
    }

    /**
     * Sign picks the key and the magnitude is its argument; for example 2 with the south and north
     * keys yields the south key with 2.
     */
    private static class_2561 side(int offset, String positiveKey, String negativeKey) {
        if (offset == 0) {
            return class_2561.method_43470("");
        }
        return class_2561.method_43469(offset > 0 ? positiveKey : negativeKey, Math.abs(offset));
    }

    private static class_5250 idle(class_1937 world, class_2338 pos) {
        // Without a server there is no ZoneManager to ask, so the reason falls back to
        // outside_zone.
        if (world.method_8503() == null) {
            return class_2561.method_43471("galaxy.factory.outside_zone").method_27692(class_124.field_1061);
        }
        // The zone is looked up by this world's method_27983 key together with the position; null
        // means no zone covers it.
        Zone zone = ZoneManager.get(world.method_8503()).zoneAt(world.method_27983(), pos);
        // Inside a non-spawn zone the reason is, in order: expired rent, unpaid tax,
        // or too many factories for the zone.
        if (zone != null && zone.type() != ZoneType.SPAWN) {
            if (ZoneRent.expired(zone)) {
                return class_2561.method_43469("galaxy.factory.unpaid",
                        FactoryLimits.allowed(world.method_8503(), zone)).method_27692(class_124.field_1061);
            }
            if (ZoneRent.taxUnpaid(world.method_8503(), zone)) {
                // Besides the allowed and current factory counts, the message carries the tax per
                // period and the configured rent period length in days.
                return class_2561.method_43469("galaxy.factory.tax_unpaid",
                        FactoryLimits.allowed(world.method_8503(), zone),
                        FactoryLimits.count(world.method_8503(), zone),
                        ZoneRent.taxPerPeriod(world.method_8503(), zone),
                        GalaxyConfig.get().zoneRentPeriodDays)
                        .method_27692(class_124.field_1061);
            }
            // Reached with rent current and tax paid, so over_limit is the only remaining reason
            // in this branch.
            return class_2561.method_43469("galaxy.factory.over_limit",
                    FactoryLimits.allowed(world.method_8503(), zone),
                    FactoryLimits.count(world.method_8503(), zone));
        }
        // Both a null zone and a spawn zone end here.
        return class_2561.method_43471("galaxy.factory.outside_zone").method_27692(class_124.field_1061);
    }

    /** Reports a found barrier: why it is inactive, or its reach and remaining fuel. */
    private static void reportBarrier(class_1937 world, class_2338 pos, class_1657 player, SynthesizerBlockEntity synthesizer) {
        player.method_7353(class_2561.method_43471("galaxy.barrier.header").method_27692(class_124.field_1065), false);
        String problem = Barrier.problem(world, pos);
        // Any non-null problem string is used directly as a translation key.
        if (problem != null) {
            player.method_7353(class_2561.method_43471("galaxy.barrier.inactive").method_27692(class_124.field_1061), false);
            player.method_7353(class_2561.method_43471(problem).method_27692(class_124.field_1061), false);
            return;
        }
        if (!FactoryLimits.inCity(world, pos)) {
            player.method_7353(class_2561.method_43471("galaxy.barrier.inactive").method_27692(class_124.field_1061), false);
            player.method_7353(class_2561.method_43471("galaxy.barrier.outside_city").method_27692(class_124.field_1061), false);
            return;
        }
        // The layout supplies the fuel side, used to find the tank and test power, and the beam
        // side, used for reach.
        Barrier.Layout layout = Barrier.layout(world, pos);
        // Fuel is the uranium in the tank plus the ticks the synthesizer has left.
        int uranium = world.method_8321(pos.method_10093(layout.fuel())) instanceof UraniumTankBlockEntity tank
                ? tank.uranium() : 0;
        // Each uranium unit counts as 54000 ticks, and the long literal keeps the product from
        // overflowing int; for example 2 uranium with 0 ticks left gives 108000 ticks, or 1.5 days
        // at 72000 ticks per day.
        long ticks = uranium * 54000L + synthesizer.barrierTicksLeft();
        double days = ticks / 72000.0;
        // Locale.ROOT fixes the decimal point and the one-digit format, so 1.5 days always prints
        // as 1.5.
        class_2561 fuel = class_2561.method_43469("galaxy.barrier.fuel", uranium, String.format(Locale.ROOT, "%.1f", days));
        // An unpowered barrier still shows its fuel line, but an empty one below does not.
        if (!Barrier.powered(world, pos, layout.fuel())) {
            player.method_7353(class_2561.method_43471("galaxy.barrier.inactive").method_27692(class_124.field_1061), false);
            player.method_7353(class_2561.method_43471("galaxy.barrier.no_power").method_27692(class_124.field_1061), false);
            player.method_7353(fuel, false);
            return;
        }
        if (ticks <= 0) {
            player.method_7353(class_2561.method_43471("galaxy.barrier.inactive").method_27692(class_124.field_1061), false);
            player.method_7353(class_2561.method_43471("galaxy.barrier.empty").method_27692(class_124.field_1061), false);
            return;
        }
        player.method_7353(class_2561.method_43471("galaxy.barrier.active").method_27692(class_124.field_1060), false);
        player.method_7353(class_2561.method_43469("galaxy.barrier.reach",
                Barrier.reach(world, pos, layout.beam()), 20), false);
        player.method_7353(fuel, false);
    }

    /** Reports a found bridge: why it is inactive, its synthesis time left, or its reach at three levels. */
    private static void reportBridge(class_1937 world, class_2338 pos, class_1657 player, SynthesizerBlockEntity synthesizer) {
        player.method_7353(class_2561.method_43471("galaxy.bridge.header").method_27692(class_124.field_1065), false);
        // Checks run in this order: structure problem, then an obstruction in front, then whether
        // the bridge is up.
        String problem = Bridge.problem(world, pos);
        if (problem != null) {
            player.method_7353(class_2561.method_43471("galaxy.bridge.inactive").method_27692(class_124.field_1061), false);
            player.method_7353(class_2561.method_43471(problem).method_27692(class_124.field_1061), false);
            return;
        }
        Bridge.Layout layout = Bridge.layout(world, pos);
        if (Bridge.blockedInFront(world, pos, layout)) {
            player.method_7353(class_2561.method_43471("galaxy.bridge.inactive").method_27692(class_124.field_1061), false);
            player.method_7353(class_2561.method_43471("galaxy.bridge.blocked").method_27692(class_124.field_1061), false);
            return;
        }
        // While the bridge is not yet up, the seconds remaining are shown in place of reach.
        if (!synthesizer.bridgeUp()) {
            player.method_7353(class_2561.method_43469("galaxy.bridge.synthesizing",
                    synthesizer.bridgeSecondsLeft()).method_27692(class_124.field_1054), false);
            return;
        }
        player.method_7353(class_2561.method_43471("galaxy.bridge.active").method_27692(class_124.field_1060), false);
        // Reach is computed at offsets -1, 0 and 1 through the same layout and sent with the
        // constant 10.
        player.method_7353(class_2561.method_43469("galaxy.bridge.reach",
                Bridge.reach(world, pos, layout, -1),
                Bridge.reach(world, pos, layout, 0),
                Bridge.reach(world, pos, layout, 1),
                10), false);
    }

    /** Reports a found terraformer: why it is inactive, or its time left and a warning. */
    private static void reportTerraformer(class_1937 world, class_2338 pos, class_1657 player, SynthesizerBlockEntity synthesizer) {
        player.method_7353(class_2561.method_43471("galaxy.terraformer.header").method_27692(class_124.field_1065), false);
        String problem = Terraformer.problem(world, pos);
        // Problems are gathered in priority order, with each later check run only while none has
        // been found yet.
        if (problem == null && !Terraformer.powered(world, pos)) {
            problem = "galaxy.terraformer.no_power";
        }
        // The city check needs a class_3218 world; in any other world it is skipped and cannot
        // produce a problem.
        if (problem == null && world instanceof class_3218 serverWorld
                && !Terraformer.chunkInCity(serverWorld, pos)) {
            problem = "galaxy.terraformer.outside_city";
        }
        if (problem != null) {
            player.method_7353(class_2561.method_43471("galaxy.terraformer.inactive").method_27692(class_124.field_1061), false);
            player.method_7353(class_2561.method_43471(problem).method_27692(class_124.field_1061), false);
            return;
        }
        int seconds = synthesizer.terraformSecondsLeft();
        // A negative remainder is shown as 0 seconds, and the warning line always follows the
        // active line.
        player.method_7353(class_2561.method_43469("galaxy.terraformer.active", Math.max(0, seconds)).method_27692(class_124.field_1060), false);
        player.method_7353(class_2561.method_43471("galaxy.terraformer.warning").method_27692(class_124.field_1061), false);
    }
}
