/*
 * Runs a collider terminal: it caches a ColliderStructure scan for SCAN_CACHE_TICKS and exposes 15
 * readout values, and button presses adjust the lap count (configuredBlocks plus one) and the
 * focus percentage. The static tick advances any particle flight every tick, sparks status
 * particles every TICKS_PER_GLOW ticks, and fires run() once per tier().ticksPerRun() ticks. A run
 * draws CHARGE_PER_RUN from generators reached through superconductor wiring and consumes both
 * holders. It may burn out uncooled sections and picks a product by the focused energy band. The
 * product is then delivered when the display entity finishes its flight around the ring. The
 * static LIVE_FLYERS set is shared between spawnFlyer, endFlight and the ENTITY_LOAD sweep, so
 * only flyers owned by this session survive loading.
 */
package ru.pelrabex.galaxy.block.collider;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1263;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2494;
import net.minecraft.class_2499;
import net.minecraft.class_2586;
import net.minecraft.class_2614;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3913;
import net.minecraft.class_5321;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_8113;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.guard.HeightLimits;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.zone.NuclearZoneRule;

public class ColliderTerminalBlockEntity extends class_2586 {

    public static final double BASE_CHANCE = 0.08;

    public static final double BAND_CHANCE = 0.4;

    /**
     * Multiplies the yield chance when the product is PLUTONIUM, so plutonium is half as likely as
     * lead at the same settings.
     */
    public static final double PLUTONIUM_CHANCE = 0.5;

    /**
     * Energy bands are half-open [min, max); the shared 1600 boundary belongs to plutonium, both
     * in productFor and in tune.
     */
    public static final int LEAD_MIN_ENERGY = 1300;

    public static final int LEAD_MAX_ENERGY = 1600;

    public static final int PLUTONIUM_MIN_ENERGY = 1600;

    public static final int PLUTONIUM_MAX_ENERGY = 1900;

    /**
     * Charge requested per run; the run aborts unless drawPower covers all of it.
     */
    public static final int CHARGE_PER_RUN = 20;

    /**
     * Bounds the wiring walk in generators(): polling stops once more than this many
     * superconductors were queued, and one poll can add up to six, so the count may slightly
     * overshoot.
     */
    public static final int WIRE_LIMIT = 256;

    private static final int TICKS_PER_GLOW = 10;

    /**
     * Equal to the glow period, so each glow sees a scan at most ten ticks old.
     */
    private static final int SCAN_CACHE_TICKS = TICKS_PER_GLOW;

    /**
     * Flight speed is in ring blocks per tick: MIN_SPEED plus SPEED_PER_ACCELERATOR per
     * accelerator, capped at MAX_SPEED, e.g. 10 accelerators give 0.35 + 0.8 = 1.15.
     */
    private static final double MIN_SPEED = 0.35;

    private static final double MAX_SPEED = 2.0;

    private static final double SPEED_PER_ACCELERATOR = 0.08;

    private static final float FLYER_SCALE = 1.5F;

    private static final int TELEPORT_DURATION = 2;

    /**
     * Upper bound on full laps the flyer visibly travels before the tail to the chamber.
     */
    private static final int VISUAL_LAPS = 2;

    private static final double FLIGHT_HEIGHT = 1.1;

    private static final double BURNOUT_CHANCE = 0.04;

    private static final Vector3f RED = new Vector3f(0.9F, 0.15F, 0.12F);

    private static final Vector3f GREEN = new Vector3f(0.25F, 0.9F, 0.3F);

    private static final Vector3f CYAN = new Vector3f(0.35F, 0.85F, 0.95F);

    private static final Vector3f AMBER = new Vector3f(0.95F, 0.75F, 0.15F);

    /**
     * Extra laps beyond the first; the decrement buttons keep it at zero or above, but the
     * increments have no upper bound.
     */
    private int configuredBlocks;

    /**
     * Percentage from MIN_FOCUS to MAX_FOCUS in FOCUS_STEP steps that scales the output energy.
     */
    private int focus = 100;

    public static final int MIN_FOCUS = 10;

    public static final int MAX_FOCUS = 100;

    public static final int FOCUS_STEP = 5;

    private int runTimer;

    private int glowTimer;

    /**
     * A non-null flightRing means a flight is in progress; flightFrom is its starting ring index,
     * and flightPos and flightLength are measured in ring blocks.
     */
    private List<class_2338> flightRing;

    private int flightFrom;

    private double flightPos;

    private double flightLength;

    private double flightSpeed;

    /**
     * Chamber and yield are held until the flight ends, then passed to deliver.
     */
    private class_2338 flightChamber;

    private class_1792 flightYield;

    private class_1297 flyer;

    private ColliderStructure cachedScan;

    public ColliderTerminalBlockEntity(class_2338 pos, class_2680 state) {
        super(GalaxyBlockEntities.COLLIDER_TERMINAL, pos, state);
    }

    public int configuredBlocks() {
        return configuredBlocks;
    }

    public int laps() {
        return configuredBlocks + 1;
    }

    public int focus() {
        return focus;
    }

    public double energyOut(ColliderStructure s) {
        // Energy after laps() laps scaled by focus, e.g. 2000 at focus 75 gives 1500, inside the
        // lead band.
        return s.energyAfter(laps()) * focus / 100.0;
    }

    // Picks the smallest lap count whose rounded focus lands the output energy inside [lo, hi).
    private void tune(int lo, int hi) {
        ColliderStructure s = scanCached();
        // An invalid structure or a non-positive per-lap gain leaves the settings untouched.
        double epl = s.valid() ? s.energyPerLap() : 0;
        if (epl <= 0) return;
        // Aims at the band midpoint, e.g. 1450 for lead, estimating output as energyPerLap times
        // L.
        double targetEnergy = (lo + hi) / 2.0;
        for (int L = 1; L <= 1000; L++) {
            // Needed focus rounded to the nearest step, e.g. epl 500 and L 3: 1450 / 1500 * 100 =
            // 96.7, /5 = 19.3, rounded 19, giving 95.
            int f = (int) Math.round((targetEnergy / (epl * L)) * 100.0 / FOCUS_STEP) * FOCUS_STEP;
            // Too few laps would need more than full focus, so more laps are tried.
            if (f > MAX_FOCUS) continue;
            // The needed focus only falls as L grows, so once it drops below the minimum no later
            // L can fit.
            if (f < MIN_FOCUS) return;
            double actualEnergy = epl * L * f / 100.0;
            // Rounding can push the result out of the band, in which case the next L is tried; in
            // the example 500 * 3 * 0.95 = 1425 fits, so configuredBlocks becomes 2 and focus 95.
            if (actualEnergy >= lo && actualEnergy < hi) {
                configuredBlocks = L - 1;
                focus = f;
                method_5431();
                return;
            }
        }
    }

    public void addBlock() {
        configuredBlocks++;
        method_5431();
    }

    public void clearBlocks() {
        configuredBlocks = 0;
        method_5431();
    }

    public ColliderStructure scan() {
        return ColliderStructure.scan(field_11863, field_11867);
    }

    private long cachedScanTime = Long.MIN_VALUE;

    private ColliderStructure scanCached() {
        long now = field_11863 == null ? 0L : field_11863.method_8510();
        // Rescans when nothing is cached, the interval has passed, or the clock went backwards
        // since the last scan.
        if (cachedScan == null || now - cachedScanTime >= SCAN_CACHE_TICKS || now < cachedScanTime) {
            cachedScan = scan();
            cachedScanTime = now;
        }
        return cachedScan;
    }

    /**
     * Slots 6 and 7 are always filled; an invalid structure or a zone error zeroes every other
     * slot except 9, which carries the error code, and slot 0 reads 1 only when both checks pass.
     */
    public class_3913 readout() {
        return new class_3913() {
            @Override
            public int method_17390(int index) {
                if (index == 6) return laps();
                if (index == 7) return powerPercent();
                ColliderStructure s = scanCached();
                if (!s.valid()) return index == 9 ? s.errorCode() : 0;
                String zoneErr = zoneError();
                if (zoneErr != null) return index == 9 ? ColliderStructure.errorCode(zoneErr) : 0;
                return switch (index) {
                    case 0 -> 1;
                    case 1 -> s.length();
                    case 2 -> s.accelerators();
                    case 3 -> s.uncooled().size();
                    case 4 -> s.crowdedAccelerators();
                    // Per-lap energy after focus, rounded to a whole number.
                    case 5 -> (int) Math.round(s.energyPerLap() * focus / 100.0);
                    case 8 -> tier().ordinal();
                    case 10 -> s.windings();
                    case 11 -> (int) Math.round(tier().extra(s.windings()) * 100.0);
                    case 12 -> focus;
                    case 13 -> (int) Math.round(energyOut(s));
                    case 14 -> s.energyPerLap() > 0
                            ? (int) Math.round(chance(s, productFor(energyOut(s))) * 1000.0) : 0;
                    default -> 0;
                };
            }

            @Override
            public void method_17391(int index, int value) {
            }

            @Override
            public int method_17389() {
                return 15;
            }
        };
    }

    /**
     * Ids 0-3 step the lap count by 1 or 10, 4-5 step the focus, and 6-7 auto-tune for lead or
     * plutonium; unknown ids do nothing.
     */
    public void onButton(int id) {
        switch (id) {
            case 0 -> addBlock();
            case 1 -> {
                if (configuredBlocks > 0) {
                    configuredBlocks--;
                    method_5431();
                }
            }
            case 2 -> {
                configuredBlocks += 10;
                method_5431();
            }
            case 3 -> {
                configuredBlocks = Math.max(0, configuredBlocks - 10);
                method_5431();
            }
            case 4 -> {
                focus = Math.min(MAX_FOCUS, focus + FOCUS_STEP);
                method_5431();
            }
            case 5 -> {
                focus = Math.max(MIN_FOCUS, focus - FOCUS_STEP);
                method_5431();
            }
            case 6 -> tune(LEAD_MIN_ENERGY, LEAD_MAX_ENERGY);
            case 7 -> tune(PLUTONIUM_MIN_ENERGY, PLUTONIUM_MAX_ENERGY);
            default -> {
            }
        }
    }

    /**
     * Returns null when the terminal may run: anywhere inside a city, or inside a home only for
     * the SMALL tier; with no world or server there is no error.
     */
    public String zoneError() {
        if (field_11863 == null || field_11863.method_8503() == null) return null;
        MinecraftServer server = field_11863.method_8503();
        class_5321<class_1937> dim = field_11863.method_27983();

        if (NuclearZoneRule.insideCity(server, dim, field_11867)) return null;
        if (NuclearZoneRule.insideHome(server, dim, field_11867)) {
            return tier() == ColliderTier.SMALL ? null : "galaxy.collider.error.city_only";
        }
        return "galaxy.collider.error.no_zone";
    }

    public ColliderTier tier() {
        ColliderStructure s = scanCached();
        // An invalid scan counts as SMALL, which also makes zoneError accept home zones then.
        return s.valid() ? ColliderTier.of(s.length(), s.windings()) : ColliderTier.SMALL;
    }

    /**
     * Each generator counts 1400 plus its battery capacity, e.g. two with 700 and 1400 available
     * and no battery give 2100 / 2800 = 75%.
     */
    public int powerPercent() {
        List<ColliderGeneratorBlockEntity> gens = generators();
        if (gens.isEmpty()) return 0;
        long charge = 0;
        long capacity = 0;
        for (ColliderGeneratorBlockEntity g : gens) {
            charge += g.available();
            capacity += 1400 + g.batteryCapacity();
        }
        return capacity <= 0 ? 0 : (int) Math.round(100.0 * charge / capacity);
    }

    // Walks superconductor wiring from the terminal and collects every generator it touches.
    private List<ColliderGeneratorBlockEntity> generators() {
        List<ColliderGeneratorBlockEntity> found = new ArrayList<>();
        if (field_11863 == null) return found;
        Set<class_2338> seen = new HashSet<>();
        Deque<class_2338> queue = new ArrayDeque<>();
        queue.add(field_11867);
        seen.add(field_11867);
        int wires = 0;
        // Breadth-first walk: only superconductors extend the search, generators are collected but
        // not walked through, and the seen set stops revisits.
        while (!queue.isEmpty() && wires <= WIRE_LIMIT) {
            class_2338 p = queue.poll();
            for (class_2350 d : class_2350.values()) {
                class_2338 n = p.method_10093(d);
                if (!seen.add(n)) continue;
                class_2680 st = field_11863.method_8320(n);
                if (st.method_27852(GalaxyBlocks.COLLIDER_GENERATOR)) {
                    // A generator block without a matching block entity is skipped.
                    if (field_11863.method_8321(n) instanceof ColliderGeneratorBlockEntity g) found.add(g);
                } else if (st.method_27852(GalaxyBlocks.SUPERCONDUCTOR)) {
                    queue.add(n);
                    wires++;
                }
            }
        }
        return found;
    }

    private boolean isLit(ColliderGeneratorBlockEntity g) {
        // Checks the block directly above the generator against three block types.
        class_2680 above = field_11863.method_8320(g.method_11016().method_10084());
        return above.method_27852(class_2246.field_10524)
                || above.method_27852(class_2246.field_16541)
                || above.method_27852(class_2246.field_10171);
    }

    // A lit generator only drains half of what it supplies.
    private boolean drawPower(int amount) {
        List<ColliderGeneratorBlockEntity> gens = generators();
        if (gens.isEmpty()) return false;
        int remaining = amount;
        int share = Math.max(1, (int) Math.ceil((double) amount / gens.size()));
        // The first pass caps each generator at an even share and the second lets any of them
        // cover the rest; e.g. 20 over three generators gives a share of 7.
        for (int pass = 0; pass < 2 && remaining > 0; pass++) {
            int cap = pass == 0 ? share : remaining;
            for (ColliderGeneratorBlockEntity g : gens) {
                if (remaining <= 0) break;
                int want = Math.min(cap, remaining);
                // A lit generator is asked for half and credited double, e.g. want 7 pulls 3 and
                // counts 6; want 1 still pulls 1 and counts 2.
                int pull = isLit(g) ? Math.max(1, want / 2) : want;
                int got = g.drain(pull);
                remaining -= isLit(g) ? got * 2 : got;
            }
        }
        // False when both passes left the request short.
        return remaining <= 0;
    }

    public static void tick(class_1937 world, class_2338 pos, class_2680 state, ColliderTerminalBlockEntity be) {
        // Only runs when world.method_8608() is false; the flight moves before the run timer so a
        // flight is never cut short within the same tick.
        if (world.method_8608()) return;
        be.advanceFlight();
        if (++be.glowTimer >= TICKS_PER_GLOW) {
            be.glowTimer = 0;
            be.glow();
        }
        // Reads tier() every tick, which relies on the scan cache.
        if (++be.runTimer < be.tier().ticksPerRun()) return;
        be.runTimer = 0;
        be.run();
    }

    private void glow() {
        if (!(field_11863 instanceof class_3218 server)) return;
        ColliderStructure s = scanCached();
        // Red sparks mark the reported fault, falling back to field_11867 when none is given.
        if (!s.valid()) {
            class_2338 fault = s.fault() != null ? s.fault() : field_11867;
            spark(server, fault, RED, 6);
            return;
        }
        if (zoneError() != null) {
            spark(server, field_11867, RED, 6);
            return;
        }
        List<class_2338> ring = s.ring();
        // The ring glows green when every section is cooled, amber otherwise.
        Vector3f core = s.uncooled().isEmpty() ? GREEN : AMBER;

        // About twelve markers per glow; the start offset rotates with world time, e.g. a 60-block
        // ring has step 5 and the markers shift one block each glow.
        int step = Math.max(1, ring.size() / 12);
        for (int i = (int) (field_11863.method_8510() / TICKS_PER_GLOW) % step; i < ring.size(); i += step) {
            spark(server, ring.get(i), core, 1);
        }
        for (class_2338 hot : s.uncooled()) spark(server, hot, CYAN, 4);
    }

    private void spark(class_3218 server, class_2338 at, Vector3f color, int count) {
        // Dust is centered over the block, just above its top face.
        server.method_14199(new class_2390(color, 1.0F),
                at.method_10263() + 0.5, at.method_10264() + 1.05, at.method_10260() + 0.5, count, 0.25, 0.05, 0.25, 0.0);
    }

    private void run() {
        ColliderStructure s = scanCached();
        // Power is drawn only after both holders are confirmed non-empty, and only a full draw
        // lets the holders be consumed.
        if (!s.valid() || zoneError() != null) return;
        if (!(field_11863.method_8321(s.particleSource()) instanceof UraniumHolderBlockEntity source)) return;
        if (!(field_11863.method_8321(s.synthesisChamber()) instanceof UraniumHolderBlockEntity chamber)) return;
        if (source.uranium() <= 0 || chamber.uranium() <= 0) return;
        if (!drawPower(CHARGE_PER_RUN)) return;

        double energy = energyOut(s);
        class_1792 product = productFor(energy);

        source.consume();
        chamber.consume();

        burnOutUncooled(s);

        field_11863.method_8396(null, field_11867, class_3417.field_14891, class_3419.field_15245, 0.4F, 1.8F);

        class_1792 yield = null;
        // The roll happens only when the energy hits a band; a flight starts even with no yield,
        // so every run shows the particle.
        if (product != null && field_11863.method_8409().method_43058() < chance(s, product)) yield = product;

        startFlight(s, yield);
    }

    private void startFlight(ColliderStructure s, class_1792 yield) {
        // A flight still in progress is finished at once and its pending yield delivered, so a new
        // run never loses it.
        if (flightRing != null && flightChamber != null) {
            class_2338 chamber = flightChamber;
            class_1792 pending = flightYield;
            endFlight();
            deliver(chamber, pending);
        }

        List<class_2338> ring = s.ring();
        int from = nearest(ring, s.particleSource());
        int to = nearest(ring, s.synthesisChamber());
        // With no ring block next to either attachment, the yield is delivered immediately without
        // a flight.
        if (from < 0 || to < 0) {
            deliver(s.synthesisChamber(), yield);
            return;
        }

        flightRing = ring;
        flightFrom = from;
        flightPos = 0;
        flightChamber = s.synthesisChamber();
        flightYield = yield;
        flightSpeed = Math.min(MAX_SPEED, MIN_SPEED + s.accelerators() * SPEED_PER_ACCELERATOR);

        // Fit the visual flight into most of one run interval, speeding up if needed.
        int tail = Math.floorMod(to - from, ring.size());
        double budget = tier().ticksPerRun() * 0.8;
        int fittingLaps = (int) ((budget * flightSpeed - tail) / ring.size());
        int laps = Math.max(1, Math.min(VISUAL_LAPS, fittingLaps));
        flightLength = ring.size() * laps + tail;
        if (flightLength > budget * flightSpeed) flightSpeed = flightLength / budget;

        flyer = spawnFlyer(at(0));
    }

    /**
     * Interpolates horizontally between consecutive ring blocks with wraparound, e.g. 3.25 is a
     * quarter of the way from index flightFrom+3 to +4; the height follows the earlier block.
     */
    private class_243 at(double travelled) {
        int ring = flightRing.size();
        int whole = (int) Math.floor(travelled);
        double frac = travelled - whole;
        class_2338 from = flightRing.get(Math.floorMod(flightFrom + whole, ring));
        class_2338 to = flightRing.get(Math.floorMod(flightFrom + whole + 1, ring));
        return new class_243(
                class_3532.method_16436(frac, from.method_10263(), to.method_10263()) + 0.5,
                from.method_10264() + FLIGHT_HEIGHT,
                class_3532.method_16436(frac, from.method_10260(), to.method_10260()) + 0.5);
    }

    /**
     * Builds a block_display of the uranium block scaled 1.5 and offset by -0.75 on each axis so
     * it is centered on its position, at full brightness.
     */
    private class_1297 spawnFlyer(class_243 at) {
        class_2487 td = new class_2487();
        td.method_10582("id", "minecraft:block_display");
        class_2487 stateNbt = new class_2487();
        stateNbt.method_10582("Name", class_7923.field_41175.method_10221(GalaxyBlocks.URANIUM).toString());
        td.method_10566("block_state", stateNbt);

        class_2487 tr = new class_2487();
        tr.method_10566("left_rotation", floats(0, 0, 0, 1));
        tr.method_10566("right_rotation", floats(0, 0, 0, 1));
        tr.method_10566("scale", floats(FLYER_SCALE, FLYER_SCALE, FLYER_SCALE));
        float half = -0.5F * FLYER_SCALE;
        tr.method_10566("translation", floats(half, half, half));
        td.method_10566("transformation", tr);
        td.method_10569("teleport_duration", TELEPORT_DURATION);
        class_2487 light = new class_2487();
        light.method_10569("sky", 15);
        light.method_10569("block", 15);
        td.method_10566("brightness", light);

        class_1297 entity = class_1299.method_5892(td, field_11863).orElse(null);
        if (entity == null) return null;
        entity.method_33574(at);
        // The UUID is registered before method_8649 so the ENTITY_LOAD sweep, if it sees this
        // entity, leaves it alone.
        LIVE_FLYERS.add(entity.method_5667());
        field_11863.method_8649(entity);
        return entity;
    }

    /**
     * Shared by every terminal and held only in memory, so flyers read back from saved data are
     * not in it and get swept.
     */
    private static final Set<UUID> LIVE_FLYERS =
            ConcurrentHashMap.newKeySet();

    // Removes uranium block displays left behind by a previous session.
    public static void registerOrphanSweep() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Entities that are not class_8113.class_8115, or whose UUID is tracked, are kept; the
            // rest go only if they show the uranium block.
            if (!(entity instanceof class_8113.class_8115)) return;
            if (LIVE_FLYERS.contains(entity.method_5667())) return;
            if (!isUraniumFlyer(entity)) return;
            entity.method_31472();
        });
    }

    private static boolean isUraniumFlyer(class_1297 entity) {
        class_2487 nbt = new class_2487();
        // Writes the entity's data into a fresh compound and compares block_state.Name with the
        // uranium block's registry id.
        entity.method_5647(nbt);
        String block = class_7923.field_41175.method_10221(GalaxyBlocks.URANIUM).toString();
        return block.equals(nbt.method_10562("block_state").method_10558("Name"));
    }

    private static class_2499 floats(float... values) {
        class_2499 list = new class_2499();
        for (float v : values) list.add(class_2494.method_23244(v));
        return list;
    }

    private static int nearest(List<class_2338> ring, class_2338 attachment) {
        for (int i = 0; i < ring.size(); i++) {
            // First ring index whose method_19455 distance to the attachment is exactly 1, or -1
            // if none is.
            if (ring.get(i).method_19455(attachment) == 1) return i;
        }
        return -1;
    }

    private void advanceFlight() {
        if (flightRing == null) return;
        if (!(field_11863 instanceof class_3218 server)) return;
        flightPos += flightSpeed;
        if (flightPos < flightLength) {
            // A flyer removed elsewhere just stops moving; the flight still completes on schedule.
            if (flyer != null && !flyer.method_31481()) flyer.method_33574(at(flightPos));
            return;
        }
        // Chamber and yield are copied before endFlight clears them.
        class_2338 chamber = flightChamber;
        class_1792 yield = flightYield;
        endFlight();
        server.method_14199(class_2398.field_17909,
                chamber.method_10263() + 0.5, chamber.method_10264() + 1.2, chamber.method_10260() + 0.5, 1, 0, 0, 0, 0);
        deliver(chamber, yield);
    }

    private void endFlight() {
        if (flyer != null) {
            // Untracked before discarding, so the set holds only live flyers.
            LIVE_FLYERS.remove(flyer.method_5667());
            flyer.method_31472();
            flyer = null;
        }
        flightRing = null;
        flightChamber = null;
        flightYield = null;
    }

    @Override
    public void method_11012() {
        super.method_11012();
        // On the server side, any flight in progress is ended with the block entity and its yield
        // is not delivered.
        if (field_11863 != null && !field_11863.method_8608()) endFlight();
    }

    /**
     * The yield goes into whatever storage sits on top of the chamber, and any remainder is
     * dropped at that spot.
     */
    private void deliver(class_2338 chamber, class_1792 yield) {
        if (yield == null) return;
        field_11863.method_8396(null, chamber, class_3417.field_15152.comp_349(),
                class_3419.field_15245, 0.25F, 1.9F);
        class_2338 front = chamber.method_10084();
        class_1799 remainder = store(field_11863, front, new class_1799(yield));
        if (!remainder.method_7960()) {
            class_2248.method_9577(field_11863, front, remainder);
        }
        field_11863.method_8396(null, front, class_3417.field_14703, class_3419.field_15245, 0.6F, 1.4F);
    }

    /**
     * Returns the stack untouched when there is no inventory or HeightLimits locks storage at that
     * height; otherwise it returns whatever class_2614.method_11260 could not insert.
     */
    public static class_1799 store(class_1937 world, class_2338 at, class_1799 stack) {
        class_1263 inv = class_2614.method_11250(world, at);
        if (inv == null) return stack;
        if (HeightLimits.storageLockedAt(at.method_10264())) return stack;
        return class_2614.method_11260(null, inv, stack, class_2350.field_11033);
    }

    // Each uncooled section may burn out an adjacent superconductor or its own superconducting ring.
    private void burnOutUncooled(ColliderStructure s) {
        for (class_2338 hot : s.uncooled()) {
            // An independent BURNOUT_CHANCE roll for each uncooled section.
            if (field_11863.method_8409().method_43058() >= BURNOUT_CHANCE) continue;
            class_2338 burnt = burnable(hot);
            if (burnt == null) continue;
            // A superconducting ring degrades to COLLIDER_RING; a plain superconductor is replaced
            // with class_2246.field_10124.
            field_11863.method_8652(burnt,
                    field_11863.method_8320(burnt).method_27852(GalaxyBlocks.SUPERCONDUCTOR_RING)
                            ? GalaxyBlocks.COLLIDER_RING.method_9564()
                            : class_2246.field_10124.method_9564(), 3);
            field_11863.method_8396(null, burnt, class_3417.field_15102,
                    class_3419.field_15245, 0.7F, 0.8F);
            if (field_11863 instanceof class_3218 server) {
                server.method_14199(class_2398.field_11237,
                        burnt.method_10263() + 0.5, burnt.method_10264() + 1.1, burnt.method_10260() + 0.5,
                        12, 0.25, 0.2, 0.25, 0.02);
            }
        }
    }

    private class_2338 burnable(class_2338 section) {
        // Neighboring superconductors take precedence in class_2350.values() order; the section's
        // own ring block is used only when no neighbor is one.
        for (class_2350 d : class_2350.values()) {
            class_2338 n = section.method_10093(d);
            if (field_11863.method_8320(n).method_27852(GalaxyBlocks.SUPERCONDUCTOR)) return n;
        }
        if (field_11863.method_8320(section).method_27852(GalaxyBlocks.SUPERCONDUCTOR_RING)) return section;
        return null;
    }

    public double chance(ColliderStructure s, class_1792 product) {
        if (product == null) return 0.0;
        // E.g. multiplier 1, extra 0.25 and config 1 give 0.032 * 1.25 = 0.04, halved to 0.02 for
        // plutonium, and never more than 1.
        double base = 0.032 * tier().chanceMultiplier() * (1.0 + tier().extra(s.windings()))
                * GalaxyConfig.get().colliderYieldMultiplier;
        if (product == GalaxyItems.PLUTONIUM) base *= PLUTONIUM_CHANCE;
        return Math.min(1.0, base);
    }

    /**
     * E.g. 1600 gives plutonium, 1599.9 lead, and 1900 or under 1300 nothing.
     */
    public static class_1792 productFor(double energy) {
        if (energy >= PLUTONIUM_MIN_ENERGY && energy < PLUTONIUM_MAX_ENERGY) {
            return GalaxyItems.PLUTONIUM;
        }
        if (energy >= LEAD_MIN_ENERGY && energy < LEAD_MAX_ENERGY) {
            return GalaxyItems.LEAD;
        }
        return null;
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        configuredBlocks = nbt.method_10550("blocks");
        // A stored focus is clamped to the allowed range; a missing one falls back to full focus.
        focus = nbt.method_10545("focus") ? Math.max(MIN_FOCUS, Math.min(MAX_FOCUS, nbt.method_10550("focus"))) : MAX_FOCUS;
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
        nbt.method_10569("blocks", configuredBlocks);
        nbt.method_10569("focus", focus);
    }
}
