package ru.pelrabex.galaxy.guard;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1294;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;

/**
 * Server-side movement checks run every tick from the player's position: horizontal speed averaged
 * over a window, single-tick jumps that look like teleports, and hanging or gliding in the air
 * without support.
 *
 * <p>Gaps between movement packets are noted separately, so that movement delivered in one burst
 * after a silence is paid from a catch-up budget instead of being reported as speed.
 */
public final class MoveGuard {

    /** Ticks over which horizontal speed is averaged. */
    private static final int WINDOW = 20;

    /** Blocks per second allowed at the default movement speed. Higher movement speed scales it
     *  up; lower speed does not lower it. */
    private static final double BASE_LIMIT = 11.0;
    /** Vanilla movement_speed default; the baseline the limit is assumed to start from. */
    private static final double BASE_SPEED = 0.1;

    /** Ticks in the air without support and without falling before the player counts as hanging. */
    private static final int FLY_TICKS = 60;

    /** Distance below the collision box that still counts as standing on something. */
    private static final int GROUND_PROBE = 3;

    /** Horizontal distance per tick beyond which movement is not walking but a blink. */
    private static final double BLINK = 4.0;
    /** Blinks in a row that count as a violation. */
    private static final int BLINK_HITS = 3;
    /** Silent ticks between movement packets after which the movement that follows is paid from a
     *  catch-up budget. */
    private static final int LAG_GAP = 30;
    /** Silent ticks between movement packets after which the next packet is treated as a burst. */
    private static final int BURST_GAP = 5;
    /** Longest silence that still adds to the catch-up budget. */
    private static final int CATCH_UP_MAX_TICKS = 200;
    /** Margin applied to the catch-up budget. */
    private static final double CATCH_UP_MARGIN = 1.25;
    /** Ticks during which the catch-up budget is honored. */
    private static final int CATCH_UP_TICKS = 40;
    /** Teleports longer than this many ticks apart are unrelated. */
    private static final int BLINK_MEMORY = 200;

    /** Below this per-tick drop a flier is not "falling", and counts as hanging in the air. */
    private static final double FALL_EPSILON = 0.03;

    /** Ticks over which the altitude lost in the air is measured. */
    private static final int GLIDE_TICKS = 40;
    /** Altitude that must be lost over GLIDE_TICKS; less counts as gliding. */
    private static final double GLIDE_MIN_DROP = 3.0;

    /** Default value of the gravity attribute. */
    private static final double VANILLA_GRAVITY = 0.08;
    /**
     * Declared but never read by any of the shown checks.
     */
    private static final boolean FLIGHT_ACTS = true;

    /**
     * Per-player movement state, created on the first tick a player is seen and dropped on
     * disconnect; only touched from the server thread.
     */
    private static final class Track {
        private double lastX, lastY, lastZ;
        private boolean started;

        /**
         * Ticks summed in the current speed window; zero means the next tick sets a new anchor.
         */
        private int windowTicks;
        private double windowDistance;
        /**
         * Set when any tick in the window was waived, or by excuse; a waived window is discarded
         * without a check.
         */
        private boolean windowWaived;

        /**
         * Consecutive unsupported ticks without falling; reaching FLY_TICKS is a violation.
         */
        private int airTicks;
        /** Position at the start of the current speed window; pullBack returns the player here. */
        private double anchorX, anchorY, anchorZ;
        /**
         * Ticks since glideStartY was taken; the glide check fires every GLIDE_TICKS of
         * unsupported air.
         */
        private int glideTicks;
        private double glideStartY;
        /** Last position with ground below; pullDown returns the player here. */
        private double groundX, groundY, groundZ;
        /**
         * False until the player has once had ground below, so pullDown falls back to the speed
         * anchor.
         */
        private boolean groundKnown;

        private int blinks;
        /**
         * Far in the past, so the first blink never counts as close to an earlier one.
         */
        private long lastBlink = -1000000L;
        /** Tick until which recent contact with fluid still waives the checks. */
        private int fluidGraceUntil;
        /** Tick of the last received movement packet. */
        private int lastPacketTick = -1;
        /** Distance still covered by the catch-up budget. */
        private double catchUp;
        /** Up to which tick the catch-up budget is still honored. */
        private int catchUpUntil;
        /** Tick of the first movement packet after a silent gap. */
        private int burstTick = -1;
    }

    /**
     * Keyed by player UUID; a HashMap is enough because the tick and disconnect callbacks run on
     * the server thread.
     */
    private static final Map<UUID, Track> TRACKS = new HashMap<>();

    /** Ticks after touching fluid during which the checks stay waived. */
    private static final int FLUID_GRACE_TICKS = 30;

    private MoveGuard() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(MoveGuard::tick);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // The player may be absent on a connection that never finished joining.
            if (handler.method_32311() != null) {
                TRACKS.remove(handler.method_32311().method_5667());
            }
        });
    }

    /**
     * Called when the server itself moves the player, so the jump is not counted as the player's
     * own movement.
     */
    public static void excuse(class_3222 player) {
        Track track = TRACKS.get(player.method_5667());
        if (track != null) {
            // Clearing started makes the next check a reset, so the teleport distance is never
            // measured.
            track.started = false;
            track.windowWaived = true;
            track.airTicks = 0;
            track.blinks = 0;
        }
    }

    /**
     * Records that a movement packet has just arrived. After a long silence the distance the player
     * could have covered meanwhile is added to the catch-up budget.
     */
    public static void notePacket(class_3222 player) {
        Track track = TRACKS.get(player.method_5667());
        if (track == null) {
            return;
        }
        // Packet gaps are measured in server ticks, the same clock check uses.
        int tick = player.method_5682().method_3780();
        int gap = tick - track.lastPacketTick;
        if (track.lastPacketTick >= 0 && gap >= LAG_GAP) {
            // Budget is the distance allowed at the current limit over the gap, capped at 200
            // ticks: a 60-tick gap at 11 bl/s gives 3 s * 11 * 1.25 = 41.25 blocks.
            double due = Math.min(gap, CATCH_UP_MAX_TICKS) / 20.0 * limit(player, GalaxyConfig.get())
                    * CATCH_UP_MARGIN;
            // A later, shorter gap never shrinks a budget still being spent.
            track.catchUp = Math.max(track.catchUp, due);
            track.catchUpUntil = tick + CATCH_UP_TICKS;
            GalaxyMod.LOGGER.info("[сторож/обрыв] {}: {} тактов без ходов, догон до {} блоков",
                    player.method_7334().getName(), gap, String.format(Locale.ROOT, "%.1f", due));
        }
        // The first packet arrives on a tick the check did not skip, so it is flagged separately
        // as a burst.
        if (track.lastPacketTick >= 0 && gap >= BURST_GAP) {
            track.burstTick = tick;
        }
        track.lastPacketTick = tick;
    }

    /** Whether movement in this tick may be a burst after a packet gap or is still within the catch-up time. */
    public static boolean forgivesBurst(class_3222 player) {
        Track track = TRACKS.get(player.method_5667());
        if (track == null) {
            return false;
        }
        int tick = player.method_5682().method_3780();
        // True both on the exact burst tick and through the whole catch-up period.
        return track.burstTick == tick || tick <= track.catchUpUntil;
    }

    private static void tick(MinecraftServer server) {
        GalaxyConfig config = GalaxyConfig.get();
        if (!config.moveGuardEnabled) {
            return;
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            check(player, config);
        }
    }

    private static void check(class_3222 player, GalaxyConfig config) {
        // A Track is created here, so packets before the first tick are not noted.
        Track track = TRACKS.computeIfAbsent(player.method_5667(), uuid -> new Track());
        double x = player.method_23317(), y = player.method_23318(), z = player.method_23321();

        // Creative, spectators, disconnected players and admins are not checked.
        if (player.method_7337() || player.method_7325() || player.method_14239() || Admins.is(player)) {
            reset(track, x, y, z);
            return;
        }
        // The first checked tick only records the position; there is no earlier one to measure
        // from.
        if (!track.started) {
            reset(track, x, y, z);
            return;
        }

        int now = player.method_5682().method_3780();

        // After a long packet silence only the position is resynchronised.
        if (track.lastPacketTick >= 0 && now - track.lastPacketTick >= LAG_GAP) {
            track.lastX = x;
            track.lastY = y;
            track.lastZ = z;
            return;
        }

        double dx = x - track.lastX;
        double dz = z - track.lastZ;
        double dy = y - track.lastY;
        double horizontal = Math.sqrt(dx * dx + dz * dz);

        // Distance covered by the catch-up budget is not counted.
        if (track.catchUp > 0) {
            // An expired budget is dropped in full, not carried over.
            if (now > track.catchUpUntil) {
                track.catchUp = 0;
            } else {
                // Only horizontal distance spends the budget; vertical jumps are still judged on
                // dy.
                double spent = Math.min(horizontal, track.catchUp);
                track.catchUp -= spent;
                horizontal -= spent;
            }
        }
        // Either a horizontal blink after the budget or more than 8 blocks vertically in one tick.
        boolean teleport = horizontal > BLINK || Math.abs(dy) > 8.0;
        if (touchesFluid(player)) {
            // The grace is extended on every tick of contact and lasts 30 ticks after leaving the
            // fluid.
            track.fluidGraceUntil = now + FLUID_GRACE_TICKS;
        }
        boolean waived = teleport || waived(player) || now < track.fluidGraceUntil
                || plasmaJump(player);
        // Levitation, slow falling and jump boost also waive the flight check.
        boolean lifted = waived || player.method_6059(class_1294.field_5902)
                || player.method_6059(class_1294.field_5906)
                || player.method_6059(class_1294.field_5913);

        // Blinks are counted even when the tick is otherwise waived.
        if (horizontal > BLINK) {
            blink(player, config, track, horizontal);
        }
        // Speed runs before flight, so a pullBack there resets airTicks via excuse before flight
        // sees it.
        speed(player, config, track, horizontal, waived);
        flight(player, config, track, dy, lifted);

        // Updated last, after any rubberband; excuse has cleared started so the next tick resets
        // instead.
        track.lastX = x;
        track.lastY = y;
        track.lastZ = z;
    }

    /** Whether any fluid touches the slightly inflated collision box. */
    private static boolean touchesFluid(class_3222 player) {
        // Inflated by 0.05 so fluid touching a face of the box is caught, not only fluid inside
        // it.
        class_238 box = player.method_5829().method_1014(0.05);
        for (class_2338 pos : class_2338.method_10094(class_3532.method_15357(box.field_1323),
                class_3532.method_15357(box.field_1322), class_3532.method_15357(box.field_1321),
                class_3532.method_15357(box.field_1320), class_3532.method_15357(box.field_1325),
                class_3532.method_15357(box.field_1324))) {
            if (!player.method_37908().method_8316(pos).method_15769()) {
                return true;
            }
        }
        return false;
    }

    /** Whether a plasma jump is still active for the player. */
    private static boolean plasmaJump(class_3222 player) {
        // Compared with wall-clock milliseconds, not server ticks.
        return ((GalaxyPlayerDataHolder) player).galaxy$getState().plasmaJumpUntil()
                > System.currentTimeMillis();
    }

    /**
     * States in which movement is not held to walking rules: flight abilities, elytra, vehicles,
     * climbing, fluids, collisions, velocity set by the server and slippery ground.
     */
    private static boolean waived(class_3222 player) {
        if (player.method_31549().field_7479 || player.method_31549().field_7478) {
            return true;
        }
        if (player.method_6128() || player.method_5765() || player.method_6101()) {
            return true;
        }
        if (player.method_5799() || player.method_5771() || player.method_5816()) {
            return true;
        }
        // Fluid at the feet or at the eyes.
        if (!player.method_37908().method_8316(player.method_24515()).method_15769()
                || !player.method_37908().method_8316(class_2338.method_49638(player.method_33571())).method_15769()) {
            return true;
        }
        // Collisions in the last move or velocity pushed by the server.
        if (player.field_6007 || player.field_6037) {
            return true;
        }
        return slippery(player);
    }

    /** Whether the block just below the feet is slippery. */
    private static boolean slippery(class_3222 player) {
        // Probes 0.2 below the box bottom at the player's centre, so the block stood on is found
        // even on a slab edge.
        class_2338 below = class_2338.method_49637(
                player.method_23317(), player.method_5829().field_1322 - 0.2, player.method_23321());
        class_2680 state = player.method_37908().method_8320(below);
        // Normal blocks have slipperiness 0.6; ice and similar blocks exceed it.
        return state.method_26204().method_9499() > 0.6F;
    }

    /**
     * Counts blinks; BLINK_HITS of them without a gap of more than BLINK_MEMORY ticks are a
     * violation, and the player is pulled back.
     */
    private static void blink(class_3222 player, GalaxyConfig config, Track track, double blocks) {
        // World time, so BLINK_MEMORY is measured in game ticks.
        long now = player.method_37908().method_8510();
        if (now - track.lastBlink > BLINK_MEMORY) {
            track.blinks = 0;
        }
        track.lastBlink = now;
        track.blinks++;

        GalaxyMod.LOGGER.warn("[сторож/рывок] {}: {} блоков за такт, подряд {} | {} {} {} {}",
                player.method_7334().getName(), String.format(Locale.ROOT, "%.1f", blocks),
                track.blinks,
                player.method_37908().method_27983().method_29177(),
                String.format(Locale.ROOT, "%.1f", player.method_23317()),
                String.format(Locale.ROOT, "%.1f", player.method_23318()),
                String.format(Locale.ROOT, "%.1f", player.method_23321()));

        if (track.blinks < BLINK_HITS) {
            return;
        }
        // The count restarts after a violation, so three more blinks are needed for the next.
        track.blinks = 0;
        Violations.add(player, Violations.Kind.SPEED,
                String.format(Locale.ROOT, "рывки: %d раза больше %.0f блоков за такт за 10 с, последний %.1f",
                        BLINK_HITS, BLINK, blocks), 2);
        pullBack(player, track, config);
    }

    private static void speed(class_3222 player, GalaxyConfig config, Track track,
                              double horizontal, boolean waived) {
        // The anchor is the position at the first tick of the window, after that tick's movement.
        if (track.windowTicks == 0) {
            track.anchorX = player.method_23317();
            track.anchorY = player.method_23318();
            track.anchorZ = player.method_23321();
        }
        track.windowDistance += horizontal;
        track.windowWaived |= waived;
        track.windowTicks++;
        if (track.windowTicks < WINDOW) {
            return;
        }

        // Average over the window: 240 blocks in 20 ticks is 240 * 20 / 20 = 240 bl/s.
        double blocksPerSecond = track.windowDistance * 20.0 / track.windowTicks;
        boolean waivedWindow = track.windowWaived;
        // The window is cleared before any early return so every window starts fresh.
        track.windowTicks = 0;
        track.windowDistance = 0;
        track.windowWaived = false;

        if (waivedWindow) {
            return;
        }
        double limit = limit(player, config);
        if (blocksPerSecond > limit) {
            // Weight grows with how many times the limit was exceeded, from 1 to 5.
            int weight = (int) Math.min(5,
                    Math.max(1, Math.round(blocksPerSecond / limit)));
            Violations.add(player, Violations.Kind.SPEED,
                    String.format(Locale.ROOT, "%.1f бл/с при потолке %.1f", blocksPerSecond, limit),
                    weight);
            pullBack(player, track, config);
        }
    }

    private static double limit(class_3222 player, GalaxyConfig config) {
        double speed = player.method_45325(class_5134.field_23719);
        // Speed 0.13 with factor 1.0 gives 11 * 1.3 = 14.3 bl/s; speed 0.05 still gives 11.
        return BASE_LIMIT * Math.max(1.0, speed / BASE_SPEED) * config.moveGuardSpeedFactor;
    }

    private static void flight(class_3222 player, GalaxyConfig config, Track track, double dy,
                               boolean waived) {
        // Remember the last supported position for pullDown.
        boolean supported = hasGroundBelow(player);
        if (supported) {
            track.groundX = player.method_23317();
            track.groundY = player.method_23318();
            track.groundZ = player.method_23321();
            track.groundKnown = true;
        }

        // Waived states, support, powder snow, cobweb and lowered gravity end the hang.
        if (waived || supported
                || player.field_27857
                || inCobweb(player)
                || player.method_45325(class_5134.field_49078) < 0.075) {
            track.airTicks = 0;
            track.glideTicks = 0;
            return;
        }

        // Falling resets the hang timer; staying level or rising for FLY_TICKS is a violation.
        if (dy < -FALL_EPSILON) {
            track.airTicks = 0;
        } else if (++track.airTicks >= FLY_TICKS) {
            track.airTicks = 0;
            track.glideTicks = 0;
            caught(player, track, config,
                    String.format(Locale.ROOT, "висит на y=%.1f без опоры", player.method_23318()));
            return;
        }

        // Losing less than GLIDE_MIN_DROP over GLIDE_TICKS in the air counts as gliding.
        if (track.glideTicks == 0) {
            track.glideStartY = player.method_23318();
        }
        // Slow falls that pass the hang check are still caught: 40 ticks losing only 2.5 blocks is
        // a glide.
        if (++track.glideTicks >= GLIDE_TICKS) {
            double dropped = track.glideStartY - player.method_23318();
            track.glideTicks = 0;
            if (dropped < GLIDE_MIN_DROP) {
                caught(player, track, config,
                        String.format(Locale.ROOT,
                                "планирует: за 2 с снизился на %.1f, y=%.1f",
                                dropped, player.method_23318()));
            }
        }
    }

    private static void caught(class_3222 player, Track track, GalaxyConfig config, String why) {
        GalaxyMod.LOGGER.warn("[сторож/полёт] {}: {} | {}",
                player.method_7334().getName(), why, diagnostics(player));
        Violations.add(player, Violations.Kind.FLIGHT, why);
        pullDown(player, track, config);
    }

    /**
     * Position, movement state and the blocks under the feet, logged with a flight violation.
     */
    private static String diagnostics(class_3222 player) {
        class_1937 level = player.method_37908();
        StringBuilder out = new StringBuilder();
        out.append(String.format(Locale.ROOT, "%s %.2f %.2f %.2f",
                level.method_27983().method_29177(), player.method_23317(), player.method_23318(),
                player.method_23321()));
        out.append(" onGround=").append(player.method_24828());
        out.append(String.format(Locale.ROOT, " fall=%.2f", player.field_6017));
        out.append(" vehicle=").append(player.method_5765());
        out.append(" water=").append(player.method_5799());
        out.append(" fluid=").append(class_7923.field_41173.method_10221(
                player.method_37908().method_8316(player.method_24515()).method_15772()));
        out.append(" climb=").append(player.method_6101());
        out.append(" sneak=").append(player.method_5715());
        out.append(" sleep=").append(player.method_6113());
        out.append(" alive=").append(player.method_5805());
        out.append(String.format(Locale.ROOT, " gravity=%.3f",
                player.method_45325(class_5134.field_49078)));

        // The blocks under the feet, with those that have no collision marked.
        class_2338.class_2339 pos = new class_2338.class_2339();
        int x = class_2338.method_49637(player.method_23317(), 0.0, player.method_23321()).method_10263();
        int z = class_2338.method_49637(player.method_23317(), 0.0, player.method_23321()).method_10260();
        // The block the feet stand in, 0.1 below the box bottom, then GROUND_PROBE blocks further
        // down.
        int top = (int) Math.floor(player.method_5829().field_1322 - 0.1);
        out.append(" под ногами:");
        for (int i = 0; i <= GROUND_PROBE; i++) {
            pos.method_10103(x, top - i, z);
            class_2680 state = level.method_8320(pos);
            out.append(' ').append(top - i).append('=')
                    .append(class_7923.field_41175.method_10221(state.method_26204()).method_12832());
            if (state.method_26220(level, pos).method_1110()) {
                out.append("(пусто)");
            }
        }
        return out.toString();
    }

    private static boolean inCobweb(class_3222 player) {
        return player.method_37908().method_8320(player.method_24515())
                .method_27852(class_2246.field_10343);
    }

    /**
     * Returns the player to the last position with ground below.
     */
    private static void pullDown(class_3222 player, Track track, GalaxyConfig config) {
        if (!config.moveGuardRubberband) {
            return;
        }
        if (!track.groundKnown) {
            // No supported position known yet; use the speed window anchor instead.
            pullBack(player, track, config);
            return;
        }
        // Velocity is cleared and marked changed so the client does not keep its momentum after
        // the teleport.
        player.method_18799(class_243.field_1353);
        player.field_6037 = true;
        player.field_13987.method_14363(track.groundX, track.groundY, track.groundZ,
                player.method_36454(), player.method_36455());
        excuse(player);
    }

    private static void pullBack(class_3222 player, Track track, GalaxyConfig config) {
        if (!config.moveGuardRubberband) {
            return;
        }
        player.method_18799(class_243.field_1353);
        player.field_6037 = true;
        player.field_13987.method_14363(track.anchorX, track.anchorY, track.anchorZ,
                player.method_36454(), player.method_36455());
        // The teleport comes from us and must not be attributed to the player as their own movement.
        excuse(player);
    }

    /**
     * Whether anything collides within GROUND_PROBE blocks below the collision box.
     */
    private static boolean hasGroundBelow(class_3222 player) {
        class_1937 level = player.method_37908();
        class_238 box = player.method_5829();
        class_2338 pos = player.method_24515();
        // Chunk coordinates are block coordinates shifted by 4.
        if (!level.method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4)) {
            // An unloaded chunk has no collisions to test; count it as ground.
            return true;
        }
        // Box spans GROUND_PROBE blocks down to 0.01 below the feet, so a block touched from above
        // counts.
        class_238 probe = new class_238(box.field_1323, box.field_1322 - GROUND_PROBE, box.field_1321,
                box.field_1320, box.field_1322 - 0.01, box.field_1324);
        // method_8587 returns true for an empty space, hence the negation.
        return !level.method_8587(player, probe);
    }

    /**
     * Resets counters but keeps the catch-up budget, packet ticks, fluid grace and ground
     * position.
     */
    private static void reset(Track track, double x, double y, double z) {
        track.lastX = x;
        track.lastY = y;
        track.lastZ = z;
        track.started = true;
        track.windowTicks = 0;
        track.windowDistance = 0;
        track.windowWaived = false;
        track.airTicks = 0;
        track.glideTicks = 0;
        track.blinks = 0;
    }
}
