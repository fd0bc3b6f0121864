/*
 * Runs three cooldown-gated skills, each tied to its own Ogre piece, and scales down physical
 * damage taken for players wearing the bracer or shield. roar and haste check that the player is
 * alive, not spectating and has the required piece, then check the cooldown; slam checks only the
 * cooldown. A skill that fires affects the targets, plays sound and particles, and calls start.
 * Cooldowns are kept per player UUID in each Skill constant's map as absolute server ticks, in
 * memory only, shared by the whole server.
 */
package ru.pelrabex.galaxy.equip;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1510;
import net.minecraft.class_1528;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8103;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.effect.GalaxyEffects;
import ru.pelrabex.galaxy.entity.CountDraculaEntity;
import ru.pelrabex.galaxy.entity.OgreChiefEntity;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.party.PartyManager;
import ru.pelrabex.galaxy.pvp.PvpRules;
import ru.pelrabex.galaxy.race.Race;

/**
 * The Ogre set's active skills (roar, haste, slam) with their cooldowns, and the damage reduction
 * from the bracer and the shield.
 */
public final class OgreArtifacts {

    public static final double ROAR_RADIUS = 6.0;
    public static final int ROAR_STUN_TICKS = 30;
    public static final int ROAR_COOLDOWN_TICKS = 1200; // 60 sec

    public static final int HASTE_TICKS = 160;          // 8 sec
    public static final int HASTE_AMPLIFIER = 1;        // Haste II
    public static final int HASTE_COOLDOWN_TICKS = 1200; // 60 sec

    /**
     * Radii are also limited vertically to 2 blocks by the search box in enemiesAround.
     */
    public static final double SLAM_RADIUS = 4.0;
    public static final float SLAM_DAMAGE = 4.0f;
    public static final int SLAM_STUN_TICKS = 20;       // ~1 sec
    public static final int SLAM_COOLDOWN_TICKS = 600;  // 30 sec
    public static final int SLAM_WEAR = 5;              // hammer durability per use

    /** Bracer: physical damage taken ×0.95. */
    public static final float BRACER_SHARE = 0.95f;
    /** Shield: physical damage taken ×0.9. */
    public static final float SHIELD_SHARE = 0.9f;
    /** Orc with the shield: a further ×0.5 against hits from behind. */
    public static final float ORC_BACK_SHARE = 0.5f;

    public enum Skill {
        ROAR("roar", ROAR_COOLDOWN_TICKS),
        HASTE("haste", HASTE_COOLDOWN_TICKS),
        SLAM("slam", SLAM_COOLDOWN_TICKS);

        private final String id;
        private final int cooldown;
        /**
         * Server tick at which this skill is usable again for each player; a missing entry means
         * ready.
         */
        private final Map<UUID, Long> readyAt = new HashMap<>();

        Skill(String id, int cooldown) {
            this.id = id;
            this.cooldown = cooldown;
        }

        class_2561 title() {
            return class_2561.method_43471("galaxy.ogre.skill." + id);
        }
    }

    private OgreArtifacts() {
    }

    public static void roar(class_3222 player) {
        if (!player.method_5805() || player.method_7325()) return;
        // Tell a player wearing the necklace below its level apart from one not wearing it.
        if (NecklaceEffects.worn(player) != Necklace.OGRE) {
            boolean wearing = ((GalaxyPlayerDataHolder) player).galaxy$getEquipment().get(EquipSlot.NECKLACE).method_31574(GalaxyItems.NECKLACE_OGRE);
            player.method_7353(wearing
                            ? class_2561.method_43469("galaxy.necklace.too_low", Necklace.OGRE.requiredLevel())
                            : class_2561.method_43471("galaxy.ogre.need.roar")
                    , true);
            return;
        }
        // The cooldown is checked only after the equipment check, so a player without the necklace
        // never sees a cooldown message.
        if (coolingDown(player, Skill.ROAR)) return;

        class_3218 world = player.method_51469();
        int stunned = 0;
        for (class_1309 target : enemiesAround(player, ROAR_RADIUS)) {
            // Bosses are skipped, and a target counts as stunned only when the effect call returns
            // true, so the reported number can be smaller than the enemies found.
            if (!boss(target)
                    && target.method_37222(new class_1293(GalaxyEffects.STUN, ROAR_STUN_TICKS, 0), player))
                stunned++;
        }

        world.method_8396(null, player.method_24515(), class_3417.field_14733, class_3419.field_15248, 1.2f, 0.9f);
        ring(world, player, ROAR_RADIUS, class_2398.field_11204);
        world.method_14199(class_2398.field_11231, player.method_23317(), player.method_23320() + 0.3,
                player.method_23321(), 3, 0.3, 0.2, 0.3, 0.0);

        // The cooldown starts after the effects even when no enemy was stunned.
        start(player, Skill.ROAR, GalaxyItems.NECKLACE_OGRE);
        player.method_7353(class_2561.method_43469("galaxy.ogre.roar.done", stunned).method_27692(class_124.field_1060)
                , true);
    }

    public static void haste(class_3222 player) {
        if (!player.method_5805() || player.method_7325()) return;
        if (!player.method_6118(class_1304.field_6166).method_31574(GalaxyItems.OGRE_BOOTS)) {
            player.method_7353(class_2561.method_43471("galaxy.ogre.need.haste"), true);
            return;
        }
        if (coolingDown(player, Skill.HASTE)) return;

        player.method_6092(new class_1293(class_1294.field_5904, HASTE_TICKS, HASTE_AMPLIFIER,
                false, true, true));

        class_3218 world = player.method_51469();
        world.method_8396(null, player.method_24515(), class_3417.field_14987, class_3419.field_15248, 0.9f, 0.8f);
        world.method_14199(class_2398.field_11204, player.method_23317(), player.method_23318() + 0.1,
                player.method_23321(), 12, 0.4, 0.05, 0.4, 0.03);

        start(player, Skill.HASTE, GalaxyItems.OGRE_BOOTS);
    }

    /** Returns whether the slam actually fired, so the hammer is worn only on a real use. */
    public static boolean slam(class_3222 player, class_1799 hammer, class_1268 hand) {
        // Returns false only while cooling down; any piece checks are left to the caller, and once
        // it fires every enemy in range is damaged, bosses included.
        if (coolingDown(player, Skill.SLAM)) return false;

        class_3218 world = player.method_51469();
        for (class_1309 target : enemiesAround(player, SLAM_RADIUS)) {
            target.method_5643(world.method_48963().method_48802(player), SLAM_DAMAGE);
            // Bosses still take the damage but get no stun.
            if (!boss(target))
                target.method_37222(new class_1293(GalaxyEffects.STUN, SLAM_STUN_TICKS, 0), player);
        }

        // The wear goes to the equipment slot that matches the hand holding the hammer.
        hammer.method_7970(SLAM_WEAR, player,
                hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);

        world.method_8396(null, player.method_24515(), class_3417.field_14649, class_3419.field_15248, 1.0f, 0.7f);
        world.method_8396(null, player.method_24515(), class_3417.field_14833, class_3419.field_15248, 0.5f, 0.6f);
        ring(world, player, SLAM_RADIUS, class_2398.field_11205);
        world.method_14199(class_2398.field_11204, player.method_23317(), player.method_23318() + 0.1,
                player.method_23321(), 20, 1.6, 0.05, 1.6, 0.02);

        start(player, Skill.SLAM, GalaxyItems.OGRE_HAMMER);
        return true;
    }

    /**
     * Reduces physical damage: ×0.95 with the bracer, ×0.9 with the shield, and for an orc with the
     * shield a further ×0.5 when hit from behind.
     */
    public static float reduce(class_1657 player, class_1282 source, float amount) {
        // Worked example for 10 damage with bracer and shield on an orc hit from behind: 10 × 0.95
        // = 9.5, × 0.9 = 8.55, × 0.5 = 4.275. The back bonus needs the shield; the bracer alone
        // gives 9.5.
        if (!physical(source)) return amount;

        GalaxyEquipment equipment = ((GalaxyPlayerDataHolder) player).galaxy$getEquipment();
        if (equipment.get(EquipSlot.GLOVE).method_31574(GalaxyItems.OGRE_BRACER))
            amount *= BRACER_SHARE;
        if (equipment.get(EquipSlot.BACKPACK).method_31574(GalaxyItems.OGRE_SHIELD)) {
            amount *= SHIELD_SHARE;
            if (((GalaxyPlayerDataHolder) player).galaxy$getState().race() == Race.ORC && fromBehind(player, source))
                amount *= ORC_BACK_SHARE;
        }
        return amount;
    }

    /** Damage from a living attacker or of the first tag, excluding the three other tags. */
    public static boolean physical(class_1282 source) {
        return (source.method_5529() instanceof class_1309 || source.method_48789(class_8103.field_42247))
                && !source.method_48789(class_8103.field_42249)
                && !source.method_48789(class_8103.field_42246)
                && !source.method_48789(class_8103.field_42241);
    }

    private static boolean fromBehind(class_1657 player, class_1282 source) {
        class_243 from = source.method_5510();
        // A source with no position never counts as from behind.
        if (from == null) return false;
        // Horizontal facing built from the yaw alone, with pitch 0, compared with the horizontal
        // direction to the hit.
        class_243 facing = class_243.method_1030(0, player.method_36454());
        class_243 toHit = new class_243(from.field_1352 - player.method_23317(), 0, from.field_1350 - player.method_23321());
        // A hit at almost the player's own position has no usable direction, and normalizing a
        // zero vector would fail, so it is not treated as behind.
        if (toHit.method_1027() < 1.0E-6) return false;
        // Example: facing along +z with the attacker 3 blocks toward −z gives a dot product of −1,
        // so the hit is behind; a hit exactly to the side gives 0 and is not.
        return facing.method_1026(toHit.method_1029()) < 0; // the hit came from the half behind the facing
    }

    /** Living entities within the radius that count as enemies of the player. */
    private static List<class_1309> enemiesAround(class_3222 player, double radius) {
        // The box is only a coarse search; the squared-distance test then keeps a sphere. With
        // radius 6, reach is 36, so an entity 5 blocks out on both x and z (distance² 50) is
        // inside the box but dropped.
        class_238 box = player.method_5829().method_1009(radius, 2.0, radius);
        double reach = radius * radius;
        return player.method_51469().method_8390(class_1309.class, box, entity -> entity != player
                && entity.method_5805()
                && entity.method_5858(player) <= reach
                && enemy(player, entity));
    }

    private static boolean enemy(class_3222 player, class_1309 entity) {
        // Players count only when not spectating, not creative, PvP between the two is allowed,
        // and they are not in the same party.
        if (entity instanceof class_1657 other)
            return !other.method_7325() && !other.method_7337() && PvpRules.allowed(other, player)
                    && !PartyManager.get(player.method_5682()).sameParty(player.method_5667(), other.method_5667());
        if (entity instanceof class_1569) return true; // hostile monsters
        // Any other mob counts only while its target is this player.
        return entity instanceof class_1308 mob && mob.method_5968() == player;
    }

    /**
     * Bosses are immune to the stun from both roar and slam.
     */
    private static boolean boss(class_1309 entity) {
        return entity instanceof OgreChiefEntity || entity instanceof CountDraculaEntity
                || entity instanceof class_1528 || entity instanceof class_1510;
    }

    private static void ring(class_3218 world, class_1657 player, double radius, class_2400 particle) {
        // Point count grows with the radius: 48 points for roar's 6 and 32 for slam's 4, spaced at
        // equal angles around the circle.
        int points = (int) (radius * 8);
        for (int i = 0; i < points; i++) {
            double angle = 2 * Math.PI * i / points;
            world.method_14199(particle,
                    player.method_23317() + Math.cos(angle) * radius, player.method_23318() + 0.2,
                    player.method_23321() + Math.sin(angle) * radius, 1, 0, 0.05, 0, 0);
        }
    }

    private static boolean coolingDown(class_3222 player, Skill skill) {
        long now = player.method_5682().method_3780();
        Long ready = skill.readyAt.get(player.method_5667());
        if (ready == null || now >= ready) return false;

        // Rounds the remaining ticks up to whole seconds: 21 ticks left gives (21 + 19) / 20 = 2,
        // exactly 20 gives 1.
        long seconds = (ready - now + 19) / 20;
        player.method_7353(class_2561.method_43469("galaxy.ogre.cooldown", skill.title(), seconds)
                .method_27692(class_124.field_1080), true);
        return true;
    }

    /** Starts the skill's cooldown and shows it on {@code shownOn}. */
    private static void start(class_3222 player, Skill skill, class_1792 shownOn) {
        // Ready tick is now plus the skill's cooldown, e.g. 1200 ticks for roar. The same length
        // is put on the item cooldown of shownOn so the player sees the countdown on that item.
        skill.readyAt.put(player.method_5667(), (long) player.method_5682().method_3780() + skill.cooldown);
        player.method_7357().method_7906(shownOn, skill.cooldown);
    }
}
