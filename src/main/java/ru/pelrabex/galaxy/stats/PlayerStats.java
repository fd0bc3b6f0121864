/*
 * Counts per-player tallies in GalaxyPlayerState from game events and grants achievements once
 * they are met. register hooks entity deaths for the death and kill counters. The public onBroken,
 * onBlock and onPill methods tally block and pill events. tick acts only on every 20th tick: it
 * adds time counters, copies vanilla statistics through mirror, then hands off to the daily case,
 * the talisman and StatsSync. The death hook, onPill and every 100th tick call check, which walks
 * all achievements, grants the newly met ones and syncs once.
 */
package ru.pelrabex.galaxy.stats;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1429;
import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.class_3468;
import net.minecraft.class_3469;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.enigma.Enigma;
import ru.pelrabex.galaxy.enigma.EnigmaCraters;
import ru.pelrabex.galaxy.entity.GoblinEntity;
import ru.pelrabex.galaxy.entity.OgreChiefEntity;
import ru.pelrabex.galaxy.entity.OgreEntity;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.skill.XpTalisman;

/** Player statistics: event tallies and achievement grants. */
public final class PlayerStats {
    private PlayerStats() {
    }

    public static void register() {
        // A death -> the victim's death count; a kill -> attacker kill categories.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            // The victim's death count rises even when the killer is not a player, and before any
            // of the attacker checks below.
            if (entity instanceof class_3222 deceased) {
                GalaxyPlayerState ds = ((GalaxyPlayerDataHolder) deceased).galaxy$getState();
                ds.setStat(GalaxyPlayerState.Stat.DEATHS,
                        ds.stat(GalaxyPlayerState.Stat.DEATHS) + 1L);
                // Time alive restarts with the death.
                ds.setStat(GalaxyPlayerState.Stat.SECONDS_ALIVE, 0L);
            }
            class_1297 attacker = source.method_5529();
            // Deaths with no class_3222 source, and players killing themselves, stop here, so a
            // self-kill counts only as a death.
            if (!(attacker instanceof class_3222 player) || player == entity) {
                return;
            }
            GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
            boolean isPlayer = entity instanceof class_1657;
            // A class_1657 victim counts as a player kill and every other living entity counts
            // under KILLS. The category tallies below add on top of this, so one kill can raise
            // several counters.
            GalaxyPlayerState.Stat kind = isPlayer ? GalaxyPlayerState.Stat.PLAYER_KILLS : GalaxyPlayerState.Stat.KILLS;
            state.setStat(kind, state.stat(kind) + 1L);
            if (entity instanceof GoblinEntity) {
                state.setStat(GalaxyPlayerState.Stat.GOBLIN_KILLS,
                        state.stat(GalaxyPlayerState.Stat.GOBLIN_KILLS) + 1L);
            }
            // An OgreChiefEntity passes both this test and the next, so it raises both OGRE_KILLS
            // and CHIEF_KILLS.
            if (entity instanceof OgreEntity || entity instanceof OgreChiefEntity) {
                bump(state, GalaxyPlayerState.Stat.OGRE_KILLS, 1L);
            }
            if (entity instanceof OgreChiefEntity) {
                bump(state, GalaxyPlayerState.Stat.CHIEF_KILLS, 1L);
            }
            // VaranEntity is also listed in beast, so a varan kill raises both BEAST_KILLS and
            // VARAN_KILLS.
            if (beast(entity)) {
                bump(state, GalaxyPlayerState.Stat.BEAST_KILLS, 1L);
            }
            if (entity instanceof ru.pelrabex.galaxy.entity.VaranEntity) {
                bump(state, GalaxyPlayerState.Stat.VARAN_KILLS, 1L);
            }
            if (entity instanceof ru.pelrabex.galaxy.enigma.AcidJellyfishEntity) {
                bump(state, GalaxyPlayerState.Stat.ACID_JELLY_KILLS, 1L);
            }
            // Checking here grants kill-based achievements at once instead of waiting for the next
            // 100-tick check.
            check(player);
        });
    }

    /**
     * True for class_1429 and for each of the listed mod creatures.
     */
    private static boolean beast(class_1309 entity) {
        return entity instanceof class_1429
                || entity instanceof ru.pelrabex.galaxy.entity.BearEntity
                || entity instanceof ru.pelrabex.galaxy.entity.CrabEntity
                || entity instanceof ru.pelrabex.galaxy.entity.MooseEntity
                || entity instanceof ru.pelrabex.galaxy.entity.PenguinEntity
                || entity instanceof ru.pelrabex.galaxy.entity.EagleEntity
                || entity instanceof ru.pelrabex.galaxy.entity.JellyfishEntity
                || entity instanceof ru.pelrabex.galaxy.entity.PiranhaEntity
                || entity instanceof ru.pelrabex.galaxy.entity.VaranEntity;
    }

    /** Adds the amount to a tally counter. */
    public static void bump(GalaxyPlayerState state, GalaxyPlayerState.Stat stat, long by) {
        // Reads, adds and writes back the value, so a negative amount lowers the tally.
        state.setStat(stat, state.stat(stat) + by);
    }

    /** A block broken: ore, niobium, meteor-crater and deep-mining tallies. */
    public static void onBroken(class_1657 player, net.minecraft.class_2338 pos,
            net.minecraft.class_2680 state) {
        // For any player that is not a class_3222, no tally moves at all.
        if (!(player instanceof class_3222)) return;
        GalaxyPlayerState st = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        if (ore(state)) {
            bump(st, GalaxyPlayerState.Stat.ORE_MINED, 1L);
        }
        // This is tested separately from ore(), so a niobium block whose id also ends in _ore
        // raises both ORE_MINED and NIOBIUM_MINED.
        if (state.method_27852(ru.pelrabex.galaxy.block.GalaxyBlocks.NIOBIUM_ORE)) {
            bump(st, GalaxyPlayerState.Stat.NIOBIUM_MINED, 1L);
        }
        if (ore(state)
                && player instanceof class_3222 sPlayer) {
            net.minecraft.server.MinecraftServer srv = sPlayer.method_5682();
            // A crater ore needs an ore block, a non-null server, the breaking player being in the
            // Enigma world, and the crater store holding pos. It also counts toward ORE_MINED
            // above.
            if (srv != null && Enigma.isEnigma(sPlayer.method_37908())
                    && EnigmaCraters.get(srv).holds(pos)) {
                bump(st, GalaxyPlayerState.Stat.METEOR_ORES, 1L);
            }
        }
        // Any block broken at a negative method_10264() counts here, ore or not. A value of 0 does
        // not count.
        if (pos.method_10264() < 0) {
            bump(st, GalaxyPlayerState.Stat.DEEP_MINED, 1L);
        }
    }

    private static boolean ore(net.minecraft.class_2680 state) {
        // Only the id string is matched, so blocks from any namespace qualify. For example, an id
        // ending in copper_ore counts, but ore_block does not.
        String p = class_7923.field_41175.method_10221(state.method_26204()).method_12832();
        return p.endsWith("_ore") || p.equals("ancient_debris");
    }

    /** A block placed or broken by the player - the weekly build/dig boards. */
    public static void onBlock(class_1657 player, ru.pelrabex.galaxy.skill.SkillType kind) {
        if (!(player instanceof class_3222 sPlayer)) return;
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // Every kind other than BUILD is counted as BROKEN.
        GalaxyPlayerState.Stat stat = kind == ru.pelrabex.galaxy.skill.SkillType.BUILD
                ? GalaxyPlayerState.Stat.PLACED : GalaxyPlayerState.Stat.BROKEN;
        state.setStat(stat, state.stat(stat) + 1L);
        net.minecraft.server.MinecraftServer srv = sPlayer.method_5682();
        // Without a server, the personal tally still rises but the weekly board is not noted.
        if (srv != null) {
            WeeklyBoard.get(srv).note(sPlayer,
                    kind == ru.pelrabex.galaxy.skill.SkillType.BUILD
                            ? WeeklyBoard.Kind.BUILD : WeeklyBoard.Kind.DIG, 1L);
        }
    }

    /** A pill taken. */
    public static void onPill(class_1657 player) {
        if (player instanceof class_3222 sPlayer) {
            GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
            state.setStat(GalaxyPlayerState.Stat.PILLS,
                    state.stat(GalaxyPlayerState.Stat.PILLS) + 1L);
            // Checking here grants pill achievements at once instead of waiting for the next
            // 100-tick check.
            check(sPlayer);
        }
    }

    /** Live-world stats, recounted once a second; achievements checked every 5 seconds. */
    public static void tick(class_3222 player, int tickCounter) {
        // Only every 20th tick does any work: a tickCounter of 40 passes, while 41 returns.
        if (tickCounter % 20 != 0) {
            return;
        }
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        state.setStat(GalaxyPlayerState.Stat.SECONDS,
                state.stat(GalaxyPlayerState.Stat.SECONDS) + 1L);
        state.setStat(GalaxyPlayerState.Stat.SECONDS_ALIVE,
                state.stat(GalaxyPlayerState.Stat.SECONDS_ALIVE) + 1L);
        // ENIGMA_SECONDS grows only when the player is in the Enigma world at that second's mark.
        if (Enigma.isEnigma(player.method_37908())) {
            bump(state, GalaxyPlayerState.Stat.ENIGMA_SECONDS, 1L);
        }

        // Mirror runs before StatsSync, so the snapshot sent this second already holds the freshly
        // copied values.
        mirror(player, state);
        ru.pelrabex.galaxy.cases.DailyCase.tick(player);
        XpTalisman.tick(player, state);
        StatsSync.tick(player, state);
        // 100 is a multiple of 20, so this fires on every fifth counted second: tickCounter 100
        // and 200 trigger it, but 120 does not.
        if (tickCounter % 100 == 0) {
            check(player);
        }
    }

    /** Mirrors the vanilla statistics counters into the tallies. */
    public static void mirror(class_3222 player, GalaxyPlayerState state) {
        // Each value is overwritten with the current vanilla count rather than added to, so these
        // tallies track their source counters. Three of them use integer division by 100, so a raw
        // 12345 becomes 123.
        class_3469 s = player.method_14248();
        state.setStat(GalaxyPlayerState.Stat.WALKED,
                s.method_15024(class_3468.field_15419, class_3468.field_15377) / 100L);
        state.setStat(GalaxyPlayerState.Stat.FISH_CAUGHT,
                s.method_15024(class_3468.field_15419, class_3468.field_15391));
        state.setStat(GalaxyPlayerState.Stat.BRED,
                s.method_15024(class_3468.field_15419, class_3468.field_15410));
        state.setStat(GalaxyPlayerState.Stat.DAMAGE_DEALT,
                s.method_15024(class_3468.field_15419, class_3468.field_15399));
        state.setStat(GalaxyPlayerState.Stat.SPRINTED,
                s.method_15024(class_3468.field_15419, class_3468.field_15364) / 100L);
        state.setStat(GalaxyPlayerState.Stat.SWAM,
                s.method_15024(class_3468.field_15419, class_3468.field_15423) / 100L);
        state.setStat(GalaxyPlayerState.Stat.DAMAGE_TAKEN,
                s.method_15024(class_3468.field_15419, class_3468.field_15388));
        state.setStat(GalaxyPlayerState.Stat.JUMPS,
                s.method_15024(class_3468.field_15419, class_3468.field_15428));
        state.setStat(GalaxyPlayerState.Stat.CHESTS_OPENED,
                s.method_15024(class_3468.field_15419, class_3468.field_15395));
        // Logs chopped: vanilla mined counts for each log type, plus the modded woods when present.
        long logs = 0;
        for (net.minecraft.class_2248 log : LOGS) {
            logs += s.method_15024(class_3468.field_15427, log);
        }
        // Either modded log is skipped when it is null, so the sum then covers only the blocks
        // that exist.
        for (net.minecraft.class_2248 expansion : new net.minecraft.class_2248[]{
                ru.pelrabex.galaxy.block.MahoganyWood.LOG, ru.pelrabex.galaxy.block.PalmWood.LOG}) {
            if (expansion != null) {
                logs += s.method_15024(class_3468.field_15427, expansion);
            }
        }
        state.setStat(GalaxyPlayerState.Stat.LOGS_CHOPPED, logs);
    }

    /**
     * Ten vanilla blocks whose mined counts mirror sums into LOGS_CHOPPED.
     */
    private static final net.minecraft.class_2248[] LOGS = {
            net.minecraft.class_2246.field_10431, net.minecraft.class_2246.field_10511,
            net.minecraft.class_2246.field_10037, net.minecraft.class_2246.field_10306,
            net.minecraft.class_2246.field_10533, net.minecraft.class_2246.field_10010,
            net.minecraft.class_2246.field_37545, net.minecraft.class_2246.field_42729,
            net.minecraft.class_2246.field_22118, net.minecraft.class_2246.field_22111
    };

    /**
     * The three ownership achievements each return false when the player has no server. All the
     * others are decided by AchievementProgress.
     */
    private static boolean met(Achievement achievement, class_3222 player,
            GalaxyPlayerState state) {
        // Clan and zone achievements depend on server-side ownership, not on tallies.
        if (achievement == Achievement.CLAN) {
            net.minecraft.server.MinecraftServer srv = player.method_5682();
            return srv != null && ru.pelrabex.galaxy.clan.ClanManager.get(srv)
                    .clanOf(player.method_5667()) != null;
        }
        if (achievement == Achievement.HOMEOWNER) {
            net.minecraft.server.MinecraftServer srv = player.method_5682();
            // HOMEOWNER counts only HOME zones in the player's current world id, so it can be
            // unmet in one world and met in another. CITY_FOUNDER passes null here instead.
            return srv != null && ru.pelrabex.galaxy.zone.ZoneManager.get(srv)
                    .countOwned(player.method_5667(), ru.pelrabex.galaxy.zone.ZoneType.HOME,
                            player.method_37908().method_27983().method_29177().toString()) > 0;
        }
        if (achievement == Achievement.CITY_FOUNDER) {
            net.minecraft.server.MinecraftServer srv = player.method_5682();
            return srv != null && ru.pelrabex.galaxy.zone.ZoneManager.get(srv)
                    .countOwned(player.method_5667(), ru.pelrabex.galaxy.zone.ZoneType.CITY, null) > 0;
        }
        // Everything else derives from the tallies.
        return AchievementProgress.of(achievement, state).done();
    }

    /** Grants newly earned achievements and the xp they carry. */
    public static void check(class_3222 player) {
        // Achievements already held are skipped, so each reward is paid once. A grant sends two
        // chat lines, the formatted name and the xp reward, then awards the same xp to both the
        // BUILD and DESTROY skills.
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        boolean granted = false;
        for (Achievement achievement : Achievement.values()) {
            if (state.hasAchievement(achievement)) {
                continue;
            }
            if (met(achievement, player, state)) {
                state.addAchievement(achievement);
                granted = true;
                player.method_7353(net.minecraft.class_2561.method_43469(
                        "galaxy.achievement.own",
                        net.minecraft.class_2561.method_43471(achievement.nameKey())
                                .method_27692(net.minecraft.class_124.field_1065))
                        .method_27692(net.minecraft.class_124.field_1060), false);
                player.method_7353(net.minecraft.class_2561.method_43469(
                        "galaxy.achievement.reward", achievement.xp), false);
                GalaxyMod.awardXp((GalaxyPlayerDataHolder) player,
                        ru.pelrabex.galaxy.skill.SkillType.BUILD, achievement.xp, false);
                GalaxyMod.awardXp((GalaxyPlayerDataHolder) player,
                        ru.pelrabex.galaxy.skill.SkillType.DESTROY, achievement.xp, false);
            }
        }
        // One sync after the loop covers any number of grants, and none is sent when nothing new
        // was earned.
        if (granted) {
            GalaxyNetworking.sendSync(player);
        }
    }
}
