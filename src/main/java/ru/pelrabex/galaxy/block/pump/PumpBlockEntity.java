package ru.pelrabex.galaxy.block.pump;

import java.util.Set;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3908;
import net.minecraft.class_3913;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.item.CanisterItem;
import ru.pelrabex.galaxy.screen.PumpScreenHandler;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneProtection;

// The pump scans its structure every STEP_TICKS ticks and, while running, moves one
// layer of water between the world and the canisters in its fluid distributors:
// IN takes water into canisters, OUT pours it back out.
public class PumpBlockEntity extends class_2586 implements class_3908 {
    public static class_2591<PumpBlockEntity> TYPE;

    public enum Mode {IN, OUT}

    /**
     * One scan, and at most one layer of water, every 10 ticks.
     */
    private static final int STEP_TICKS = 10;

    private boolean running;
    private Mode mode = Mode.IN;
    /**
     * Blocks moved since the last start or mode change. It is saved, while timer, percent and
     * problem are not.
     */
    private int moved;
    private int timer;

    private boolean powered;
    private boolean reservoirReady;

    // Progress for the gui, in percent.
    private int percent;

    // Problem code shown in the gui:
    // 0 — fine, 1 — pipe, 2 — distributors, 3 — other structure problem,
    // 4 — no usable canister, 5 — fork, 6 — nothing left to do.
    private int problem;

    /**
     * Entries 0 to 6 are the order the screen reads; the count below must match.
     */
    private final class_3913 properties = new class_3913() {
        @Override
        public int method_17390(int index) {
            return switch (index) {
                case 0 -> running ? 1 : 0;
                case 1 -> mode == Mode.OUT ? 1 : 0;
                case 2 -> powered ? 1 : 0;
                case 3 -> reservoirReady ? 1 : 0;
                case 4 -> percent;
                case 5 -> moved;
                case 6 -> problem;
                default -> 0;
            };
        }

        // The values are set by the server only.
        @Override
        public void method_17391(int index, int value) {
        }

        @Override
        public int method_17389() {
            return 7;
        }
    };

    public PumpBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    public static void register() {
        TYPE = class_2378.method_10230(class_7923.field_41181, class_2960.method_60655("galaxy-mod", "pump"),
                class_2591.class_2592.method_20528(PumpBlockEntity::new, GalaxyBlocks.PUMP)
                        .method_11034(null));
    }

    public boolean running() {
        return running;
    }

    public void toggle() {
        setRunning(!running);
    }

    public void setRunning(boolean on) {
        // Returns early so the sound plays only on a real change. `moved` is reset only on start,
        // so stopping keeps the count.
        if (running == on) {
            return;
        }

        running = on;

        if (on) {
            moved = 0;
        }

        // The world can be null before the entity is placed; the state still changes, only the
        // sound is skipped.
        if (field_11863 != null) {
            field_11863.method_8396(null, field_11867,
                    on ? class_3417.field_15134 : class_3417.field_15228,
                    class_3419.field_15245, 0.6f, on ? 1.2f : 0.8f);
        }

        method_5431();
    }

    // Switches between pumping in and pouring out.
    public void toggleMode() {
        mode = mode == Mode.IN ? Mode.OUT : Mode.IN;
        moved = 0;
        method_5431();
    }

    public static void tick(class_1937 world, class_2338 pos, PumpBlockEntity pump) {
        // Runs on the server only; clients get the values through the properties.
        if (world.method_8608()) {
            return;
        }

        // The timer is not saved, so after loading it counts from 0 again.
        if (++pump.timer < STEP_TICKS) {
            return;
        }

        pump.timer = 0;

        PumpStructure.Layout layout = PumpStructure.scan(world, pos);
        pump.powered = layout.powered();
        // Percent stays 0 whenever the pump does not pump this step.
        pump.percent = 0;

        // The reservoir counts as ready only for a complete structure with a canister that suits
        // the current mode.
        pump.reservoirReady = layout.complete() && pump.hasRoom(world, layout);
        pump.problem = code(PumpStructure.problem(world, pos, layout), pump.reservoirReady,
                pump.nothingToDo(world, layout));

        // A stopped or blocked pump only refreshes its shown state and moves nothing.
        if (!pump.running || pump.problem != 0) {
            pump.method_5431();
            return;
        }

        int done = pump.pumpLayer(world, layout);
        // Passes no structure problem when recomputing, because the layout was just found fine.
        pump.reservoirReady = pump.hasRoom(world, layout);

        // The canisters have just changed, so the problem code is worked out again.
        pump.problem = code(null, pump.reservoirReady, pump.nothingToDo(world, layout));
        pump.percent = pump.progress(world, layout);

        // Marked dirty only when something moved.
        if (done > 0) {
            pump.moved += done;
            pump.method_5431();
        }
    }

    /**
     * Structure problems come first, then a missing canister, then nothing to do. An unknown
     * problem key maps to 3.
     */
    private static int code(String problem, boolean reservoir, boolean empty) {
        if (problem != null) {
            return switch (problem) {
                case "galaxy.pump.problem.pipe" -> 1;
                case "galaxy.pump.problem.distributors" -> 2;
                case "galaxy.pump.problem.fork" -> 5;
                default -> 3;
            };
        }

        if (!reservoir) {
            return 4;
        }

        return empty ? 6 : 0;
    }

    // True when the structure is complete but the working end reaches no water (IN) or no space (OUT).
    private boolean nothingToDo(class_1937 world, PumpStructure.Layout layout) {
        // An incomplete structure reports false here, so its structure code is the one shown.
        if (!layout.complete()) {
            return false;
        }

        return (mode == Mode.IN ? PumpStructure.reachableWater(world, layout.workingEnd())
                : PumpStructure.reachableSpace(world, layout.workingEnd())).isEmpty();
    }

    private int pumpLayer(class_1937 world, PumpStructure.Layout layout) {
        class_2338 end = layout.workingEnd();
        int moved = 0;

        if (mode == Mode.IN) {
            // Water is taken from the highest reachable layer first.
            Set<class_2338> water = PumpStructure.reachableWater(world, end);
            int layer = PumpStructure.highestLayer(water);
            // MIN_VALUE marks an empty set: nothing is reachable.
            if (layer == Integer.MIN_VALUE) {
                return 0;
            }

            // Only the chosen layer is touched this step. Each block is re-checked in the world
            // and against zones before it is used.
            for (class_2338 at : water) {
                if (at.method_10264() != layer || !PumpStructure.isWater(world, at) || !sameLand(world, at)) {
                    continue;
                }

                // Flowing water is removed without filling a canister.
                if (!PumpStructure.isWaterSource(world, at)) {
                    PumpStructure.takeWater(world, at);
                    continue;
                }

                class_1799 canister = canister(world, layout, true);
                if (canister.method_7960()) {
                    // Stops once no canister has room; the rest of the layer waits for a later
                    // step.
                    break;
                }

                PumpStructure.takeWater(world, at);
                // Each source block adds 1 to a canister.
                CanisterItem.fill(canister, 1);
                moved++;
            }

            return moved;
        }

        // Pouring out fills the lowest reachable layer first.
        Set<class_2338> space = PumpStructure.reachableSpace(world, end);
        int layer = PumpStructure.lowestLayer(space);
        if (layer == Integer.MIN_VALUE) {
            return 0;
        }

        for (class_2338 at : space) {
            if (at.method_10264() != layer || !PumpStructure.fillable(world, at) || !sameLand(world, at)) {
                continue;
            }

            class_1799 canister = canister(world, layout, false);
            if (canister.method_7960()) {
                break;
            }

            CanisterItem.drain(canister, 1);
            // Flag 3 notifies both neighbours and clients of the new water.
            world.method_8652(at, class_2246.field_10382.method_9564(), 3);
            moved++;
        }

        return moved;
    }

    // A block outside any zone is always allowed; a block inside a zone only when the
    // pump stands in the same zone.
    private boolean sameLand(class_1937 world, class_2338 at) {
        Zone there = ZoneProtection.zoneAt(world, at);

        if (there == null) {
            return true;
        }

        Zone here = ZoneProtection.zoneAt(world, method_11016());
        // A pump outside any zone can never touch zoned blocks. Zones are matched by id.
        return here != null && here.id() == there.id();
    }

    // First canister in the distributors that can be filled (or drained), or an empty stack.
    private class_1799 canister(class_1937 world, PumpStructure.Layout layout, boolean fillable) {
        for (class_2338 at : layout.distributors()) {
            // Positions whose block entity is not a distributor are skipped.
            if (!(world.method_8321(at) instanceof FluidDistributorBlockEntity distributor)) {
                continue;
            }

            class_1799 stack = fillable ? distributor.firstFillable() : distributor.firstDrainable();
            if (!stack.method_7960()) {
                // Marked dirty here because the caller is about to change the returned stack in
                // place.
                distributor.method_5431();
                return stack;
            }
        }

        return class_1799.field_8037;
    }

    // Whether a canister suits the current mode: not full for pumping in, not empty for pouring out.
    private boolean hasRoom(class_1937 world, PumpStructure.Layout layout) {
        return !canister(world, layout, mode == Mode.IN).method_7960();
    }

    // Percent of work done: filled share of all canisters when pumping in, emptied share when pouring out.
    private int progress(class_1937 world, PumpStructure.Layout layout) {
        int total = 0;
        int filled = 0;

        for (class_2338 at : layout.distributors()) {
            if (!(world.method_8321(at) instanceof FluidDistributorBlockEntity distributor)) {
                continue;
            }

            for (int slot = 0; slot < distributor.method_5439(); slot++) {
                class_1799 stack = distributor.method_5438(slot);
                if (!CanisterItem.isCanister(stack)) {
                    continue;
                }

                total += 100;
                filled += CanisterItem.water(stack);
            }
        }

        if (total == 0) {
            return 0;
        }

        int done = mode == Mode.IN ? filled : total - filled;
        return Math.min(100, done * 100 / total);
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("block.galaxy-mod.pump");
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return new PumpScreenHandler(syncId, playerInventory, properties, field_11867);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);

        // Only running, mode and moved are stored; everything else is recomputed on the next step.
        running = nbt.method_10577("running");
        mode = nbt.method_10577("out") ? Mode.OUT : Mode.IN;
        moved = nbt.method_10550("moved");
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);

        nbt.method_10556("running", running);
        nbt.method_10556("out", mode == Mode.OUT);
        nbt.method_10569("moved", moved);
    }
}
