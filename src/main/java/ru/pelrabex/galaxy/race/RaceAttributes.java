/*
 * Keeps one Profile of modifier values per race and writes it onto a player's attributes in apply.
 * Each Managed slot pairs an attribute, an operation and a fixed id. apply walks the fifteen
 * slots: when the race's value is zero it removes the modifier under that slot's id; otherwise it
 * passes a modifier with that id, value and operation to method_61163. Afterwards it removes ids
 * that no slot manages: two stale amphibian ids and three speed ids, then T-800 module ids unless
 * the race is T800. It also calls GnomeRules.clear unless the race is GNOME.
 */
package ru.pelrabex.galaxy.race;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

/**
 * Атрибутные модификаторы рас - все значения собраны в одном месте.
 */
public final class RaceAttributes {

    private RaceAttributes() {}

    /**
     * Profile.get matches slots by reference against the static constants below. A Managed built
     * elsewhere, even with equal fields, therefore reads as 0.
     */
    private record Managed(class_6880<class_1320> attribute, class_1322.class_1323 op, class_2960 id) {

        double valueOf(Profile p) {
            return p.get(this);
        }
    }

    /** Значения модификаторов одной расы - ноль означает "отсутствующий". */
    public static final class Profile {

        /**
         * Every field starts at 0.0, so a fresh Profile, such as HUMAN's, makes apply remove every
         * slot's modifier.
         */
        double maxHealth;
        double speedMult;
        double scaleMult;
        double stepHeight;
        double safeFall;
        double fallDamageMult;
        double oxygenBonus;
        double breakSpeedMult;
        double blockRange;
        double entityRange;
        double waterEff;
        double submergedMining;
        double burnTimeMult;
        double meleeDamageMult;
        double knockbackResist;

        /**
         * The setters return this so the static block can chain them. They are package-private, so
         * only this package can fill a profile.
         */
        Profile maxHealth(double v) { maxHealth = v; return this; }
        Profile speedMult(double v) { speedMult = v; return this; }
        Profile scaleMult(double v) { scaleMult = v; return this; }
        Profile stepHeight(double v) { stepHeight = v; return this; }
        Profile safeFall(double v) { safeFall = v; return this; }
        Profile fallDamageMult(double v) { fallDamageMult = v; return this; }
        Profile oxygenBonus(double v) { oxygenBonus = v; return this; }
        Profile breakSpeedMult(double v) { breakSpeedMult = v; return this; }
        Profile blockRange(double v) { blockRange = v; return this; }
        Profile entityRange(double v) { entityRange = v; return this; }
        Profile waterEff(double v) { waterEff = v; return this; }
        Profile submergedMining(double v) { submergedMining = v; return this; }
        Profile burnTimeMult(double v) { burnTimeMult = v; return this; }
        Profile meleeDamageMult(double v) { meleeDamageMult = v; return this; }
        Profile knockbackResist(double v) { knockbackResist = v; return this; }

        /**
         * A slot without a branch here returns 0, which apply treats as removal. A new Managed
         * constant therefore needs a branch here as well as a place in ALL.
         */
        double get(Managed m) {
            if (m == MAX_HEALTH) return maxHealth;
            if (m == SPEED) return speedMult;
            if (m == SCALE) return scaleMult;
            if (m == STEP_HEIGHT) return stepHeight;
            if (m == SAFE_FALL) return safeFall;
            if (m == FALL_DAMAGE) return fallDamageMult;
            if (m == OXYGEN) return oxygenBonus;
            if (m == BREAK_SPEED) return breakSpeedMult;
            if (m == BLOCK_RANGE) return blockRange;
            if (m == ENTITY_RANGE) return entityRange;
            if (m == WATER_EFF) return waterEff;
            if (m == SUBMERGED_MINING) return submergedMining;
            if (m == BURN_TIME) return burnTimeMult;
            if (m == MELEE_DAMAGE) return meleeDamageMult;
            if (m == KNOCKBACK) return knockbackResist;
            return 0;
        }
    }

    /**
     * Builds ids of the form galaxy-mod:race_<path>; for example, id("speed") gives
     * galaxy-mod:race_speed.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("galaxy-mod", "race_" + path);
    }

    /**
     * Each slot's op decides how its value combines, so profile values must suit it. field_6328
     * slots here hold amounts such as 10.0 or 20.0, while field_6331 slots hold fractions such as
     * -0.55 or 0.40.
     */
    private static final Managed MAX_HEALTH = new Managed(
            class_5134.field_23716, class_1322.class_1323.field_6328, id("max_health"));
    private static final Managed SPEED = new Managed(
            class_5134.field_23719, class_1322.class_1323.field_6331, id("speed"));
    private static final Managed SCALE = new Managed(
            class_5134.field_47760, class_1322.class_1323.field_6331, id("scale"));
    private static final Managed STEP_HEIGHT = new Managed(
            class_5134.field_47761, class_1322.class_1323.field_6328, id("step_height"));
    private static final Managed SAFE_FALL = new Managed(
            class_5134.field_49079, class_1322.class_1323.field_6328, id("safe_fall"));
    private static final Managed FALL_DAMAGE = new Managed(
            class_5134.field_49077, class_1322.class_1323.field_6331, id("fall_damage"));
    private static final Managed OXYGEN = new Managed(
            class_5134.field_51583, class_1322.class_1323.field_6328, id("oxygen"));
    private static final Managed BREAK_SPEED = new Managed(
            class_5134.field_49076, class_1322.class_1323.field_6331, id("break_speed"));
    private static final Managed BLOCK_RANGE = new Managed(
            class_5134.field_47758, class_1322.class_1323.field_6328, id("block_range"));
    private static final Managed ENTITY_RANGE = new Managed(
            class_5134.field_47759, class_1322.class_1323.field_6328, id("entity_range"));
    private static final Managed WATER_EFF = new Managed(
            class_5134.field_51578, class_1322.class_1323.field_6328, id("water_eff"));
    private static final Managed SUBMERGED_MINING = new Managed(
            class_5134.field_51576, class_1322.class_1323.field_6328, id("submerged_mining"));
    private static final Managed BURN_TIME = new Managed(
            class_5134.field_51579, class_1322.class_1323.field_6331, id("burn_time"));
    private static final Managed MELEE_DAMAGE = new Managed(
            class_5134.field_23721, class_1322.class_1323.field_6331, id("melee_damage"));
    private static final Managed KNOCKBACK = new Managed(
            class_5134.field_23718, class_1322.class_1323.field_6328, id("knockback"));

    /**
     * ALL must stay below the constants it lists, because static initializers run in textual order
     * and an array built earlier would hold nulls. Its order is the order in which apply touches
     * the attributes.
     */
    private static final Managed[] ALL = {
            MAX_HEALTH, SPEED, SCALE, STEP_HEIGHT, SAFE_FALL,
            FALL_DAMAGE, OXYGEN, BREAK_SPEED, BLOCK_RANGE, ENTITY_RANGE,
            WATER_EFF, SUBMERGED_MINING, BURN_TIME, MELEE_DAMAGE, KNOCKBACK
    };

    // устаревшие модификаторы, которые снимаются при смене расы
    private static final class_2960 STALE_SWIM_EFFICIENCY_ID =
            class_2960.method_60655("galaxy-mod", "amphibian_swim_efficiency");
    /**
     * Both stale ids are removed on every apply call, whatever the race.
     */
    private static final class_2960 STALE_SUBMERGED_MINING_ID =
            class_2960.method_60655("galaxy-mod", "amphibian_submerged_mining");

    /**
     * The static block gives every Race constant a profile. The HUMAN fallback in apply and the 0
     * in scaleOf therefore matter only for a null race or a constant added without a profile.
     */
    private static final Map<Race, Profile> PROFILES = new EnumMap<>(Race.class);

    static {
        PROFILES.put(Race.HUMAN, new Profile());

        // Эльф
        PROFILES.put(Race.ELF, new Profile()
                .scaleMult(-0.55).speedMult(0.40).fallDamageMult(-1.00)
                .stepHeight(-0.30).breakSpeedMult(-0.30).meleeDamageMult(-0.30)
                .oxygenBonus(1.0));

        // Т-800
        PROFILES.put(Race.T800, new Profile().oxygenBonus(50.0).fallDamageMult(-0.30));

        // Вампир
        PROFILES.put(Race.VAMPIRE, new Profile().maxHealth(10.0).fallDamageMult(-0.20).scaleMult(0.08333333333333326));

        // Земноводный
        PROFILES.put(Race.AMPHIBIAN, new Profile().scaleMult(-0.06666666666666676).safeFall(6.0)
                .fallDamageMult(-0.50).waterEff(1.0).submergedMining(0.80).oxygenBonus(50.0));

        // Орк
        PROFILES.put(Race.ORC, new Profile().maxHealth(20.0).scaleMult(0.50).stepHeight(0.5)
                .blockRange(1.0).entityRange(1.0)
                .speedMult(-0.2));

        // Гном
        PROFILES.put(Race.GNOME, new Profile().scaleMult(-0.19444444444444453).knockbackResist(0.5)
                .blockRange(-0.5).entityRange(-0.5));
    }

    /** Модификатор масштаба расы, или 0, если профиля нет. */
    public static double scaleOf(Race race) {
        // With the profiles below, HUMAN yields 0 and ELF yields -0.55.
        Profile profile = PROFILES.get(race);
        return profile == null ? 0 : profile.get(SCALE);
    }

    public static void apply(class_1657 player, Race race) {
        // A missing profile falls back to HUMAN's all-zero one, which removes every slot's
        // modifier.
        Profile profile = PROFILES.getOrDefault(race, PROFILES.get(Race.HUMAN));
        for (Managed managed : ALL) {
            class_1324 instance = player.method_5996(managed.attribute());
            // A player without this attribute is skipped for this slot; no modifier is read or
            // removed there.
            if (instance == null) {
                continue;
            }
            double value = managed.valueOf(profile);
            // Exact zero means absent. Example: for ORC, maxHealth 20.0 is written under
            // galaxy-mod:race_max_health, while oxygenBonus 0 removes galaxy-mod:race_oxygen, so a
            // former T-800's 50.0 oxygen bonus does not carry over.
            if (value == 0) {
                instance.method_6200(managed.id());
            } else {
                instance.method_61163(
                        new class_1322(managed.id(), value, managed.op()));
            }
        }
        // These removals do not depend on the profile and run for every race.
        class_1324 swim = player.method_5996(class_5134.field_51578);
        if (swim != null) {
            swim.method_6200(STALE_SWIM_EFFICIENCY_ID);
        }
        class_1324 mining = player.method_5996(class_5134.field_51576);
        if (mining != null) {
            mining.method_6200(STALE_SUBMERGED_MINING_ID);
        }
        // снимаем модификаторы скорости, выставляемые механиками рас,
        // чтобы после смены расы не оставался висящий модификатор
        class_1324 speed = player.method_5996(class_5134.field_23719);
        // These RaceMechanics ids are removed for every race, vampire and amphibian included.
        // After apply none of these speed modifiers remains until something adds it again.
        if (speed != null) {
            speed.method_6200(RaceMechanics.VAMPIRE_BLOOD_SPEED_ID);
            speed.method_6200(RaceMechanics.AMPHIBIAN_MOISTURE_SPEED_ID);
            speed.method_6200(class_2960.method_60655(
                    "galaxy-mod", "amphibian_crawl_speed")); // устаревший модификатор
        }

        // Module modifiers stay only when the new race is T800. Re-applying T800 to a T-800 leaves
        // them as they are.
        if (race != Race.T800) {
            clearT800Modules(player);
        }
        // GnomeRules.clear runs for every race except GNOME, so re-applying GNOME does not call
        // it.
        if (race != Race.GNOME) {
            GnomeRules.clear(player);
        }
    }

    /** Снимает модификаторы модулей Т-800. */
    private static void clearT800Modules(class_1657 player) {
        // Works on the same attributes that the SPEED, BREAK_SPEED, BLOCK_RANGE and MAX_HEALTH
        // slots use, removing only the RaceMechanics module ids and skipping any attribute the
        // player lacks.
        class_1324 speed = player.method_5996(class_5134.field_23719);
        if (speed != null) {
            speed.method_6200(RaceMechanics.ELECTRIC_DRIVE_SPEED_ID);
            speed.method_6200(RaceMechanics.ARMOR_PLATES_SPEED_ID);
        }
        class_1324 mining = player.method_5996(class_5134.field_49076);
        if (mining != null) {
            mining.method_6200(RaceMechanics.ELECTRIC_DRIVE_ARM_ID);
        }
        class_1324 reach = player.method_5996(class_5134.field_47758);
        if (reach != null) {
            reach.method_6200(RaceMechanics.HYDRAULICS_ARM_RANGE_ID);
        }
        class_1324 health = player.method_5996(class_5134.field_23716);
        if (health != null) {
            health.method_6200(RaceMechanics.ARMOR_PLATES_HEALTH_ID);
        }
    }
}
