/*
 * Runs a daily boss schedule from the server tick: after a warmup, it checks every 20 ticks
 * whether the lair exists, reads the persistent State of the main world and compares the current
 * Kyiv time with the configured slot. Depending on the flags, it sends a warning, spawns the
 * chief, adopts a chief already in the arena, or reminds players where a surviving chief stands.
 * onChiefKilled clears the alive flag and credits each raider, either at once or through
 * pendingRaid, which the join handler drains. reset sets forceSpawn, so the next check spawns the
 * chief whatever the day. Every day comparison uses the epoch-day number of the Kyiv date.
 */
package ru.pelrabex.galaxy.entity;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.feed.FeedKind;
import ru.pelrabex.galaxy.feed.ServerFeed;
import ru.pelrabex.galaxy.stats.PlayerStats;
import ru.pelrabex.galaxy.world.OgreLair;

/**
 * Keeps the ogre chief's daily schedule at a fixed Kyiv time: warns ahead of
 * the slot, spawns the chief, announces the kill and credits the raiders.
 */
public final class OgreChiefKeeper {
    /**
     * Day boundaries and the slot are all computed in this zone, so the schedule does not follow
     * the server's default time zone.
     */
    private static final ZoneId KYIV = ZoneId.of("Europe/Kyiv");

    /**
     * Sentinel epoch day, far before any real date, so a fresh state passes "appearedDay < today"
     * and fails "warnedDay == today".
     */
    private static final long NEVER = -1_000_000L;
    private static final int CHECK_INTERVAL_TICKS = 20;
    private static final int WARMUP_TICKS = 200;
    private static final long FIRST_WARNING_MS = 30 * 60_000L;
    /**
     * Both warning thresholds are in milliseconds because they are compared against
     * Duration.toMillis.
     */
    private static final long LAST_WARNING_MS = 5 * 60_000L;

    /**
     * Blocks from the world origin within which the lair is announced as "centre" rather than by
     * compass direction.
     */
    private static final int CENTRE_RADIUS = 32;

    /**
     * Server ticks since start, shared by all static methods; reset lowers it to shorten the
     * warmup.
     */
    private static int ticks;

    private OgreChiefKeeper() {}

    public static void register() {
        // Zeroing on start makes the warmup apply again after each server start, because the
        // static field would otherwise keep its old count.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> ticks = 0);
        ServerTickEvents.END_SERVER_TICK.register(OgreChiefKeeper::tick);
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                claimRaid(handler.method_32311(), server));
    }

    private static void tick(MinecraftServer server) {
        if (!GalaxyConfig.get().ogreLairEnabled) {
            return;
        }
        ticks++;
        // Example: ticks 200 passes, 201 to 219 return, and 220 passes again.
        if (ticks < WARMUP_TICKS || ticks % CHECK_INTERVAL_TICKS != 0) {
            return;
        }
        class_3218 world = server.method_30002();
        if (!OgreLair.isBuilt(world)) {
            return;
        }

        State state = State.of(world);
        ZonedDateTime now = ZonedDateTime.now(KYIV);
        // Epoch day of the Kyiv date; appearedDay and warnedDay are compared against this number.
        long today = now.toLocalDate().toEpochDay();
        ZonedDateTime slot = slot(now.toLocalDate());
        // Due from the slot minute onward, including the exact slot instant.
        boolean due = !now.isBefore(slot);
        // Migration runs before any flag is read, so a legacy death record has already been turned
        // into appearedDay.
        state.migrate(world, now);

        if (state.chiefAlive) {
            if (due && state.appearedDay < today) {
                // The chief from an earlier day is still alive: remind everyone once a day where he is.
                state.appearedDay = today;
                state.method_80();
                class_2338 centre = OgreLair.centre(world);
                broadcast(server, class_2561.method_43469("galaxy.chief.still",
                        class_2561.method_43471(directionKey(centre)), centre.method_10263(), centre.method_10260()));
            }
            return;
        }
        // A forced spawn skips the appearedDay check and the warnings; due is passed on, so a
        // forced spawn before the slot does not use up today's appearance.
        if (state.forceSpawn) {
            appear(world, state, today, due);
            return;
        }
        if (state.appearedDay >= today) {
            return;
        }
        // Before the slot, warnings are the only possible action.
        if (!due) {
            warn(server, state, now, slot, today);
            return;
        }
        // The entity search runs only when the arena chunk is loaded; with the chunk unloaded a
        // new chief is spawned.
        if (arenaLoaded(world) && alive(world)) {
            // A chief is already in the arena although the state says otherwise:
            // adopt him rather than spawning a second one.
            state.chiefAlive = true;
            state.appearedDay = today;
            state.method_80();
            return;
        }
        appear(world, state, today, true);
    }

    private static void appear(class_3218 world, State state, long today, boolean due) {
        OgreLair.spawnChief(world);
        state.chiefAlive = true;
        state.forceSpawn = false;
        // When due is false, appearedDay stays old; at the slot the alive branch then records the
        // day and sends the "still" reminder instead of a second spawn.
        if (due) {
            state.appearedDay = today;
        }
        // method_80 flags the state as changed so the new values are saved with the world.
        state.method_80();

        ServerFeed.add(world.method_8503(), FeedKind.WORLD, "galaxy.feed.chief_back");
        class_2338 centre = OgreLair.centre(world);
        broadcast(world.method_8503(), class_2561.method_43469("galaxy.chief.appear",
                class_2561.method_43471(directionKey(centre)), centre.method_10263(), centre.method_10260()));
    }

    /** Announces the coming appearance half an hour and five minutes ahead, each stage once a day. */
    private static void warn(MinecraftServer server, State state, ZonedDateTime now, ZonedDateTime slot, long today) {
        // Positive here, because warn is only called before the slot.
        long left = Duration.between(now, slot).toMillis();
        // Example: 45 minutes left gives stage 0, 20 minutes gives 1, and 4 minutes gives 2.
        int stage = left <= LAST_WARNING_MS ? 2 : left <= FIRST_WARNING_MS ? 1 : 0;
        // Stages recorded on an earlier day count as nothing said today.
        int said = state.warnedDay == today ? state.warnedStage : 0;
        // Each stage is sent at most once a day, and a late start that finds stage 2 straight away
        // never sends stage 1.
        if (stage <= said) {
            return;
        }
        state.warnedDay = today;
        state.warnedStage = stage;
        state.method_80();

        // Rounds up to whole minutes: 240,500 ms left gives 5, and exactly 300,000 ms also gives
        // 5.
        long minutes = (left + 59_999L) / 60_000L;
        class_2338 centre = OgreLair.centre(server.method_30002());
        broadcast(server, class_2561.method_43469("galaxy.chief.warn",
                slotText(), minutes, class_2561.method_43471(directionKey(centre)), centre.method_10263(), centre.method_10260()));
    }

    /**
     * When the chief shows up next; 0 while he is alive. After a {@link #reset}
     * he is due right away.
     */
    public static long nextAppearance(class_3218 world, long nowMillis) {
        // Order of cases: alive gives 0, forced gives now, appeared today gives tomorrow's slot,
        // otherwise today's slot, or now once that has passed.
        State state = State.of(world);
        if (state.chiefAlive) {
            return 0;
        }
        ZonedDateTime now = Instant.ofEpochMilli(nowMillis).atZone(KYIV);
        LocalDate day = now.toLocalDate();
        if (state.forceSpawn) {
            return nowMillis;
        }
        if (state.appearedDay >= day.toEpochDay()) {
            return slot(day.plusDays(1)).toInstant().toEpochMilli();
        }
        ZonedDateTime slot = slot(day);
        // The slot has passed with no appearance yet, so the next check will spawn him; the method
        // reports "now".
        return now.isBefore(slot) ? slot.toInstant().toEpochMilli() : nowMillis;
    }

    private static ZonedDateTime slot(LocalDate day) {
        GalaxyConfig config = GalaxyConfig.get();
        // Out-of-range config is clamped: hour 25 becomes 23 and minute -5 becomes 0; atZone moves
        // a time that falls in a daylight-saving gap later.
        return day.atTime(Math.clamp(config.ogreChiefHour, 0, 23), Math.clamp(config.ogreChiefMinute, 0, 59))
                .atZone(KYIV);
    }

    private static String slotText() {
        GalaxyConfig config = GalaxyConfig.get();
        // Uses the same clamping as slot, so the text always matches the time actually scheduled.
        return String.format(Locale.ROOT, "%02d:%02d",
                Math.clamp(config.ogreChiefHour, 0, 23), Math.clamp(config.ogreChiefMinute, 0, 59));
    }

    private static String directionKey(class_2338 centre) {
        long x = centre.method_10263();
        long z = centre.method_10260();
        // Longs keep the squared coordinates from overflowing; example: x=20, z=20 gives 800 ≤
        // 1024, so "centre".
        if (x * x + z * z <= CENTRE_RADIUS * CENTRE_RADIUS) {
            return "galaxy.chief.dir.centre";
        }
        double angle = Math.toDegrees(Math.atan2(z, x));
        // Sectors are 45° wide and centred on each direction, with positive z pointing south: 90°
        // gives 2 ("s"), -90° gives floorMod(-2, 8) = 6 ("n"), and ±180° gives 4 ("w").
        int sector = Math.floorMod(Math.round(angle / 45.0), 8);
        String[] names = {"e", "se", "s", "sw", "w", "nw", "n", "ne"};
        return "galaxy.chief.dir." + names[sector];
    }

    private static void broadcast(MinecraftServer server, class_2561 text) {
        // Styles a copy of the text with one formatting and sends it to every player; false sends
        // it as chat rather than as an overlay.
        server.method_3760().method_43514(text.method_27661().method_27692(class_124.field_1065), false);
    }

    private static boolean arenaLoaded(class_3218 world) {
        class_2338 centre = OgreLair.centre(world);
        // Shifting by 4 turns block coordinates into chunk coordinates: x=35 gives 2 and x=-1
        // gives -1.
        return world.method_8393(centre.method_10263() >> 4, centre.method_10260() >> 4);
    }

    /** Forces the chief to appear regardless of the schedule. */
    public static void reset(class_3218 world) {
        State state = State.of(world);
        state.chiefAlive = false;
        state.forceSpawn = true;
        state.method_80();
        // Skip most of the warmup so the chief appears on the next check.
        OgreChiefKeeper.ticks = WARMUP_TICKS - 20;
    }

    /** Records the kill, credits the raiders and announces it. */
    public static void onChiefKilled(class_3218 world, String killer, List<OgreChiefEntity.Raider> raiders,
                                     float maxHealth) {
        State state = State.of(world);
        state.chiefAlive = false;
        state.forceSpawn = false;

        MinecraftServer server = world.method_8503();
        List<String> names = new ArrayList<>();
        for (OgreChiefEntity.Raider raider : raiders) {
            // Each raider's share of max health, rounded to a whole percent: 45 damage of 300
            // gives "15%".
            names.add(raider.name() + " " + Math.round(raider.damage() / maxHealth * 100.0F) + "%");
            // A null result means the raider is not online, so the credit is stored for their next
            // join.
            class_3222 player = server.method_3760().method_14602(raider.id());
            if (player != null) {
                creditRaid(player);
            } else {
                // A set, so a UUID that appears twice in raiders is stored and credited only once.
                state.pendingRaid.add(raider.id());
            }
        }
        state.method_80();

        String key;
        Object[] args;
        if (!raiders.isEmpty()) {
            String list = String.join(", ", names);
            // An empty killer name selects the "fell" variant, which takes no killer argument.
            key = killer.isEmpty() ? "galaxy.feed.chief_raid_fell" : "galaxy.feed.chief_raid";
            args = killer.isEmpty() ? new Object[] {list} : new Object[] {killer, list};
        } else {
            key = killer.isEmpty() ? "galaxy.feed.chief_fell" : "galaxy.feed.chief";
            args = killer.isEmpty() ? new Object[0] : new Object[] {killer};
        }
        ServerFeed.add(server, FeedKind.WORLD, key, args);
        broadcast(server, class_2561.method_43469(key, args));
        GalaxyMod.LOGGER.info("Ogre chief killed by '{}', raid: {}; next appearance at {} Kyiv time",
                killer, names, slotText());
    }

    private static void creditRaid(class_3222 player) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // Adds one chief raid to the player's stats, then lets PlayerStats re-check the player
        // against the new count.
        PlayerStats.bump(state, GalaxyPlayerState.Stat.CHIEF_RAIDS, 1);
        PlayerStats.check(player);
    }

    private static void claimRaid(class_3222 player, MinecraftServer server) {
        State state = State.of(server.method_30002());
        // remove returns true only when a credit was pending, so each stored credit is granted
        // once.
        if (state.pendingRaid.remove(player.method_5667())) {
            state.method_80();
            creditRaid(player);
        }
    }

    private static boolean alive(class_3218 world) {
        // True if at least one living chief is inside the arena box.
        return !world.method_18023(GalaxyEntities.OGRE_CHIEF, OgreLair.arena(world), chief -> chief.method_5805())
                .isEmpty();
    }

    /** Schedule state, kept via {@link class_18}. */
    public static class State extends class_18 {
        private boolean chiefAlive;
        private long appearedDay = NEVER;
        private long warnedDay = NEVER;
        /** 1 — half an hour is left, 2 — five minutes; which warnings have already been sent. */
        private int warnedStage;
        private boolean forceSpawn;
        /** Raiders who were offline at the kill; credited when they join. */
        private final Set<UUID> pendingRaid = new HashSet<>();
        /**
         * World tick of the chief's death from the older record; it is non-zero only until migrate
         * clears it.
         */
        private long legacyDeathTime;

        public static State of(class_3218 world) {
            class_26 manager = world.method_17983();
            // The world's state manager caches the instance under this key, so every caller in a
            // world reads and changes the same object.
            return manager.method_17924(new class_18.class_8645<>(State::new, State::read, null), "galaxy_ogre_chief");
        }

        /** Converts the old death-time record into the day-based schedule. */
        private void migrate(class_3218 world, ZonedDateTime now) {
            if (legacyDeathTime <= 0) {
                return;
            }
            if (!chiefAlive && appearedDay == NEVER) {
                // World ticks are converted to seconds at 20 per second; max(0) keeps a death time
                // later than the world time from producing a future kill.
                long secondsAgo = Math.max(0, (world.method_8510() - legacyDeathTime) / 20);
                ZonedDateTime killedAt = Instant.ofEpochMilli(System.currentTimeMillis() - secondsAgo * 1000)
                        .atZone(KYIV);
                LocalDate day = killedAt.toLocalDate();
                // Example with an 18:00 slot: a kill at 09:00 counts as yesterday's appearance, so
                // the chief comes back today; a kill at 19:00 counts as today's, so he comes back
                // tomorrow.
                appearedDay = killedAt.isBefore(slot(day)) ? day.minusDays(1).toEpochDay() : day.toEpochDay();
            }
            // Cleared even when nothing was converted, and then saved, so the old "deathTime" key
            // is dropped.
            legacyDeathTime = 0;
            method_80();
        }

        private static State read(class_2487 nbt, class_7225.class_7874 lookup) {
            State state = new State();
            state.chiefAlive = nbt.method_10577("chiefAlive");
            // Missing day keys become NEVER; missing booleans and ints read as false and 0.
            state.appearedDay = nbt.method_10545("appearedDay") ? nbt.method_10537("appearedDay") : NEVER;
            state.warnedDay = nbt.method_10545("warnedDay") ? nbt.method_10537("warnedDay") : NEVER;
            state.warnedStage = nbt.method_10550("warnedStage");
            state.forceSpawn = nbt.method_10577("forceSpawn");
            // Tag type 11 is the int-array tag that UUIDs are stored as.
            class_2499 pending = nbt.method_10554("pendingRaid", 11);
            for (class_2520 element : pending) {
                state.pendingRaid.add(class_2512.method_25930(element));
            }
            // An absent key reads as 0, which makes migrate do nothing.
            state.legacyDeathTime = nbt.method_10537("deathTime");
            return state;
        }

        @Override
        public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
            nbt.method_10556("chiefAlive", this.chiefAlive);
            nbt.method_10544("appearedDay", this.appearedDay);
            nbt.method_10544("warnedDay", this.warnedDay);
            nbt.method_10569("warnedStage", this.warnedStage);
            nbt.method_10556("forceSpawn", this.forceSpawn);
            class_2499 pending = new class_2499();
            for (UUID id : this.pendingRaid) {
                pending.add(class_2512.method_25929(id));
            }
            nbt.method_10566("pendingRaid", pending);
            // Written only while an unconverted legacy value remains.
            if (this.legacyDeathTime > 0) {
                nbt.method_10544("deathTime", this.legacyDeathTime);
            }
            return nbt;
        }
    }
}
