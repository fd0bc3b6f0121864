/*
 * Computes how far a player is toward any achievement, as a Progress record holding the current
 * value, the goal and a display kind. The method of switches on the achievement and reads the
 * player's state. Plain counters go through count with a fixed goal, and yes/no conditions go
 * through flag with a goal of 1. Time, money, level, perk and damage cases build Progress
 * directly, some after scaling the raw value. Callers then ask the record for done and ratio.
 */
package ru.pelrabex.galaxy.stats;

import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.skill.SkillType;

/**
 * Derives live progress for each achievement from the player's counters.
 */
public final class AchievementProgress {
    /** How a progress value is shown. */
    public enum Kind { COUNT, LEVEL, HOURS, FLAG, MONEY }

    /** Current value, goal, and how to show both. */
    public record Progress(long have, long goal, Kind kind) {
        /**
         * True once the value meets or exceeds the goal; a flag is done at 1 of 1.
         */
        public boolean done() {
            return have >= goal;
        }

        /** 0..1 for the bar; flags snap to whole. */
        public double ratio() {
            // A goal of zero or less yields 0 instead of dividing. Otherwise 250 against a goal of
            // 1000 gives 0.25, and values past the goal are clamped to 1.
            return goal <= 0 ? 0d : Math.min(1d, (double) have / goal);
        }
    }

    /**
     * Holds static helpers only.
     */
    private AchievementProgress() {}

    public static Progress of(Achievement achievement, GalaxyPlayerState p) {
        // This is a switch expression with no default, so adding a constant to Achievement without
        // a case here fails to compile.
        return switch (achievement) {
            case FIRST_BLOOD -> count(p, GalaxyPlayerState.Stat.KILLS, 1);
            case HUNTER -> count(p, GalaxyPlayerState.Stat.KILLS, 100);
            case DUELIST -> count(p, GalaxyPlayerState.Stat.PLAYER_KILLS, 10);
            case MINER -> count(p, GalaxyPlayerState.Stat.BROKEN, 1000);
            case MINER_MASTER -> count(p, GalaxyPlayerState.Stat.BROKEN, 10000);
            case BUILDER -> count(p, GalaxyPlayerState.Stat.PLACED, 1000);
            case BUILDER_MASTER -> count(p, GalaxyPlayerState.Stat.PLACED, 10000);
            case LEVEL_10 -> new Progress(p.maxLevel(), 10, Kind.LEVEL);
            case LEVEL_20 -> new Progress(p.maxLevel(), 20, Kind.LEVEL);
            // Done as soon as the player's profession is anything other than LABORER.
            case PROFESSIONAL -> flag(p.profession() != Profession.LABORER);
            // No counter backs this case: the flag only mirrors whether the player already holds
            // the achievement, so the bar shows either empty or full. CLAN and CITY_FOUNDER work
            // the same way.
            case HOMEOWNER -> flag(p.hasAchievement(achievement));
            case PERK -> flag(!p.perks().isEmpty());
            case ALCHEMIST -> count(p, GalaxyPlayerState.Stat.PILLS, 10);
            // The raw SECONDS counter is compared against 86,400 seconds, which is 24 hours; the
            // HOURS kind marks the pair as time values.
            case DAY_PLAYED -> new Progress(p.stat(GalaxyPlayerState.Stat.SECONDS), 86_400, Kind.HOURS);
            // 36,000 seconds is 10 hours.
            case SURVIVOR -> new Progress(p.stat(GalaxyPlayerState.Stat.SECONDS_ALIVE), 36_000, Kind.HOURS);
            case FIRST_SALE -> flag(p.stat(GalaxyPlayerState.Stat.EXCHANGE_SOLD_CENTS) > 0);
            // Integer division drops leftover cents. For example, 100,099 sold cents becomes 1000
            // and meets the goal, while 99,999 becomes 999 and does not.
            case TRADER -> new Progress(p.stat(GalaxyPlayerState.Stat.EXCHANGE_SOLD_CENTS) / 100, 1000, Kind.MONEY);
            case TYCOON -> new Progress(p.stat(GalaxyPlayerState.Stat.EXCHANGE_SOLD_CENTS) / 100, 10_000, Kind.MONEY);
            // The long cast drops any fractional part of the balance before it is compared with
            // 1000.
            case RICH -> new Progress((long) p.exchangeCurrency(), 1000, Kind.MONEY);
            // The referral count is used as it stands, with no stat lookup.
            case FRIENDLY -> new Progress(p.referralsMade(), 3, Kind.COUNT);
            case NECKLACE -> flag(p.stat(GalaxyPlayerState.Stat.NECKLACE_WORN) > 0);
            case CAPE -> flag(p.stat(GalaxyPlayerState.Stat.CAPE_PAID) > 0);
            case CASES -> count(p, GalaxyPlayerState.Stat.CASES_OPENED, 7);
            case DOUBLER -> count(p, GalaxyPlayerState.Stat.DOUBLES_WON, 1);
            case GOBLIN_SLAYER -> count(p, GalaxyPlayerState.Stat.GOBLIN_KILLS, 50);
            case CLAN -> flag(p.hasAchievement(achievement));
            case SLAYER -> count(p, GalaxyPlayerState.Stat.KILLS, 1000);
            case GLADIATOR -> count(p, GalaxyPlayerState.Stat.PLAYER_KILLS, 50);
            case OGRE_HUNTER -> count(p, GalaxyPlayerState.Stat.OGRE_KILLS, 10);
            case BEAST_MASTER -> count(p, GalaxyPlayerState.Stat.BEAST_KILLS, 100);
            // Damage is divided by ten with integer division, so 12,345 dealt becomes 1234 and
            // passes the goal of 1000. TANK scales damage taken the same way.
            case BRUISER -> new Progress(p.stat(GalaxyPlayerState.Stat.DAMAGE_DEALT) / 10, 1000, Kind.COUNT);
            case TANK -> new Progress(p.stat(GalaxyPlayerState.Stat.DAMAGE_TAKEN) / 10, 1000, Kind.COUNT);
            case NINE_LIVES -> count(p, GalaxyPlayerState.Stat.DEATHS, 9);
            case ORE_VEIN -> count(p, GalaxyPlayerState.Stat.ORE_MINED, 500);
            case ORE_KING -> count(p, GalaxyPlayerState.Stat.ORE_MINED, 5000);
            case DEEP_DIGGER -> count(p, GalaxyPlayerState.Stat.DEEP_MINED, 2000);
            case LUMBERJACK -> count(p, GalaxyPlayerState.Stat.LOGS_CHOPPED, 1000);
            case PLANTER -> count(p, GalaxyPlayerState.Stat.PLANTED, 500);
            case FISHERMAN -> count(p, GalaxyPlayerState.Stat.FISH_CAUGHT, 100);
            case BREEDER -> count(p, GalaxyPlayerState.Stat.BRED, 50);
            case MARATHON -> count(p, GalaxyPlayerState.Stat.WALKED, 42_195);
            case SWIMMER -> count(p, GalaxyPlayerState.Stat.SWAM, 10_000);
            case GRASSHOPPER -> count(p, GalaxyPlayerState.Stat.JUMPS, 10_000);
            // 604,800 seconds is seven days; IMMORTAL below uses 172,800 seconds, which is 48
            // hours.
            case WEEK_PLAYED -> new Progress(p.stat(GalaxyPlayerState.Stat.SECONDS), 604_800, Kind.HOURS);
            case IMMORTAL -> new Progress(p.stat(GalaxyPlayerState.Stat.SECONDS_ALIVE), 172_800, Kind.HOURS);
            case BUYER -> new Progress(p.stat(GalaxyPlayerState.Stat.EXCHANGE_BOUGHT_CENTS) / 100, 1000, Kind.MONEY);
            case PAWN -> count(p, GalaxyPlayerState.Stat.PAWN_ITEMS, 20);
            case WEALTHY -> new Progress((long) p.exchangeCurrency(), 10_000, Kind.MONEY);
            case RECRUITER -> new Progress(p.referralsMade(), 10, Kind.COUNT);
            case CASE_COLLECTOR -> count(p, GalaxyPlayerState.Stat.CASES_OPENED, 30);
            case PHARMACIST -> count(p, GalaxyPlayerState.Stat.PILLS, 100);
            // Counts the perks held against a goal of five.
            case FULL_PERKS -> new Progress(p.perks().size(), 5, Kind.COUNT);
            case SHARPENER -> count(p, GalaxyPlayerState.Stat.SHARPENED, 10);
            case RADAR -> count(p, GalaxyPlayerState.Stat.RADAR_USED, 50);
            case OPERATED -> flag(p.stat(GalaxyPlayerState.Stat.OPERATED) > 0);
            // Takes the lower of the two skill levels. For example, BUILD 22 with DESTROY 18 gives
            // 18, which stays short of 20 until both skills reach it.
            case BOTH_TWENTY -> new Progress(Math.min(p.level(SkillType.BUILD),
                    p.level(SkillType.DESTROY)), 20, Kind.LEVEL);
            case LEVEL_25 -> new Progress(p.maxLevel(), 25, Kind.LEVEL);
            case CITY_FOUNDER -> flag(p.hasAchievement(achievement));
            case CHIEF_SLAYER -> flag(p.stat(GalaxyPlayerState.Stat.CHIEF_KILLS) > 0);
            case ROBOTICS -> flag(p.stat(GalaxyPlayerState.Stat.ROBOTS_PLACED) > 0);
            case NIOBIUM -> count(p, GalaxyPlayerState.Stat.NIOBIUM_MINED, 64);
            case SHARPEN_FIVE -> flag(p.stat(GalaxyPlayerState.Stat.SHARPENED_FIVE) > 0);
            case CHIEF_RAID -> flag(p.stat(GalaxyPlayerState.Stat.CHIEF_RAIDS) > 0);
            case ENIGMA_VISIT -> flag(p.stat(GalaxyPlayerState.Stat.ENIGMA_SECONDS) > 0);
            // 18,000 seconds is five hours. Any nonzero value of the same counter already
            // satisfies ENIGMA_VISIT above.
            case ENIGMA_DWELLER -> new Progress(p.stat(GalaxyPlayerState.Stat.ENIGMA_SECONDS), 18_000, Kind.HOURS);
            case VARAN_HUNTER -> count(p, GalaxyPlayerState.Stat.VARAN_KILLS, 25);
            case JELLY_HUNTER -> count(p, GalaxyPlayerState.Stat.ACID_JELLY_KILLS, 25);
            case METEOR_HUNTER -> count(p, GalaxyPlayerState.Stat.METEOR_ORES, 25);
            // Shares NIOBIUM_MINED with NIOBIUM: mining one block completes this flag, while
            // NIOBIUM needs 64.
            case NIOBIUM_FIRST -> flag(p.stat(GalaxyPlayerState.Stat.NIOBIUM_MINED) > 0);
            case CARGO -> flag(p.stat(GalaxyPlayerState.Stat.CAPSULES_SENT) > 0);
        };
    }

    /**
     * Uses the raw stat value against a fixed goal, shown as a count.
     */
    private static Progress count(GalaxyPlayerState p, GalaxyPlayerState.Stat stat, long goal) {
        return new Progress(p.stat(stat), goal, Kind.COUNT);
    }

    /**
     * Maps a condition to 1 or 0 out of 1, so ratio is always exactly 0 or 1 for flags.
     */
    private static Progress flag(boolean done) {
        return new Progress(done ? 1 : 0, 1, Kind.FLAG);
    }
}
