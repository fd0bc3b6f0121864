package ru.pelrabex.galaxy.effect;

import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_2378;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4081;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

import org.joml.Vector3f;

import ru.pelrabex.galaxy.brew.PillEffects;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.race.Race;

/**
 * Our status effects and damage types.
 *
 * Vampires are immune to our poison; T-800 players do not bleed.
 */
public final class GalaxyEffects {
    private static final String MOD_ID = "galaxy-mod";

    // The damage of poison and bleeding — entirely ours
    public static final class_5321<class_8110> POISON_DAMAGE =
            class_5321.method_29179(class_7924.field_42534, class_2960.method_60655(MOD_ID, "poison"));
    public static final class_5321<class_8110> BLEEDING_DAMAGE =
            class_5321.method_29179(class_7924.field_42534, class_2960.method_60655(MOD_ID, "bleeding"));

    /**
     * These holders stay null until register runs; code that reads them earlier must check, as
     * poisoned does.
     */
    public static class_6880<class_1291> POISON;
    public static class_6880<class_1291> BLEEDING;
    public static class_6880<class_1291> STUN;
    public static class_6880<class_1291> RADIATION;
    public static class_6880<class_1291> TELEPORTING;
    public static class_6880<class_1291> EQUIPPING;
    public static class_6880<class_1291> LIVING_SLIME;
    public static class_6880<class_1291> PLASMA_JUMP;
    public static class_6880<class_1291> XP_TALISMAN;
    public static class_6880<class_1291> PYLON_FIELD;
    public static class_6880<class_1291> FROSTBITE;

    private GalaxyEffects() {
    }

    /** Whether the entity is a vampire player, immune to our poison. */
    public static boolean immune(class_1309 entity) {
        return entity instanceof class_1657 player
                && ((GalaxyPlayerDataHolder) player).galaxy$getState().race() == Race.VAMPIRE;
    }

    /** Whether the entity is a T-800 player; machines do not bleed. */
    public static boolean isMachine(class_1309 entity) {
        return entity instanceof class_1657 player
                && ((GalaxyPlayerDataHolder) player).galaxy$getState().race() == Race.T800;
    }

    /** Whether the entity has our poison effect. */
    public static boolean poisoned(class_1309 entity) {
        // The null check keeps this callable before registration, where it answers false.
        return POISON != null && entity.method_6059(POISON);
    }

    public static void register() {
        POISON = register("poison", new PoisonEffect());
        BLEEDING = register("bleeding", new BleedingEffect());
        STUN = register("stun", new StunEffect());
        RADIATION = register("radiation", new RadiationEffect());
        TELEPORTING = register("teleporting", new TeleportingEffect());
        EQUIPPING = register("equipping", new EquippingEffect());
        LIVING_SLIME = register("living_slime", new LivingSlimeEffect());
        PLASMA_JUMP = register("plasma_jump", new PlasmaJumpEffect());
        XP_TALISMAN = register("xp_talisman", new XpTalismanEffect());
        PYLON_FIELD = register("pylon_field", new PylonFieldEffect());
        FROSTBITE = register("frostbite", new FrostbiteEffect());
        // Pill effects are registered after ours, with the same registry.
        PillEffects.register();
    }

    private static class_6880<class_1291> register(String id, class_1291 effect) {
        return class_2378.method_47985(class_7923.field_41174, class_2960.method_60655(MOD_ID, id), effect);
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    private static class_3218 world(class_1309 entity) {
        // Null means a client world; the effects below then skip particles and damage but still
        // report themselves as active.
        return entity.method_37908() instanceof class_3218 world ? world : null;
    }

    /** The dust particle of a given colour, 0xRRGGBB. */
    private static class_2390 dust(int rgb, float size) {
        // Each channel is taken out of 0xRRGGBB and scaled to 0..1; 0xA8161A gives about 0.66,
        // 0.09 and 0.10.
        return new class_2390(new Vector3f(
                ((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f), size);
    }

    /**
     * Marks the player as teleporting for the given number of seconds: an ambient
     * effect without particles, with its icon shown.
     */
    public static void markTeleporting(class_1657 player, int seconds) {
        // Seconds become ticks at 20 per tick-second; amplifier 0, ambient, no particles, icon
        // shown.
        player.method_6092(new class_1293(TELEPORTING, seconds * 20, 0, true, false, true));
    }

    public static void unmarkTeleporting(class_1657 player) {
        player.method_6016(TELEPORTING);
    }

    private static final class EquippingEffect extends class_1291 {
        EquippingEffect() {
            super(class_4081.field_18273, 0x3CB043);
        }
    }

    private static final class PlasmaJumpEffect extends class_1291 {
        PlasmaJumpEffect() {
            super(class_4081.field_18271, 0xE83A3A);
        }
    }

    private static final class XpTalismanEffect extends class_1291 {
        XpTalismanEffect() {
            super(class_4081.field_18271, 0x3CD070);
        }
    }

    private static final class PylonFieldEffect extends class_1291 {
        PylonFieldEffect() {
            super(class_4081.field_18271, 0x7FE8FF);
        }
    }

    private static final class TeleportingEffect extends class_1291 {
        TeleportingEffect() {
            super(class_4081.field_18271, 0x40E0D0);
        }
    }

    private static final class RadiationEffect extends class_1291 {
        RadiationEffect() {
            super(class_4081.field_18272, 0xC8D830);
        }
    }

    /** Poison: one point of damage every second, vampires are spared. */
    private static final class PoisonEffect extends class_1291 {
        PoisonEffect() {
            super(class_4081.field_18272, 0x4E9A06);
        }

        @Override
        public boolean method_5552(int duration, int amplifier) {
            // The effect runs every fifth tick; the damage check below then uses the entity's own
            // age.
            return duration % 5 == 0;
        }

        @Override
        public boolean method_5572(class_1309 entity, int amplifier) {
            var world = GalaxyEffects.world(entity);
            if (world == null || immune(entity)) {
                // Returning true keeps the effect going even for immune entities; it just does
                // nothing for them.
                return true;
            }
            world.method_14199(dust(0x6FCF2A, 1.0F), entity.method_23317(),
                    entity.method_23323(0.6), entity.method_23321(), 3, 0.35, 0.4, 0.35, 0.0);

            // Damage falls only on runs within the first five ticks of each 20 of the entity's
            // age; with a period of 5 exactly one run lands there, so one point per second.
            if (entity.field_6012 % 20 >= 5) {
                return true;
            }
            // Our poison replaces the vanilla one
            entity.method_6016(class_1294.field_5924);

            var source = world.method_48963().method_48795(POISON_DAMAGE);
            // The amplifier is ignored; the damage is always one point.
            entity.method_5643(source, 1.0F);
            return true;
        }
    }

    /** Bleeding: one point of damage every two seconds, machines are spared. */
    private static final class BleedingEffect extends class_1291 {
        BleedingEffect() {
            super(class_4081.field_18272, 0xA8161A);
        }

        @Override
        public boolean method_5552(int duration, int amplifier) {
            // With a period of 4 and a damage check in the first four ticks of each 40 of age,
            // damage comes once every two seconds.
            return duration % 4 == 0;
        }

        @Override
        public boolean method_5572(class_1309 entity, int amplifier) {
            var world = GalaxyEffects.world(entity);
            if (world == null || isMachine(entity)) {
                return true;
            }
            world.method_14199(dust(0xA8161A, 0.8F), entity.method_23317(),
                    entity.method_23323(0.7), entity.method_23321(), 4, 0.25, 0.35, 0.25, 0.0);

            // With the period of 4, every other run falls in the first four ticks of each 8 of
            // age, so the extra particle shows every other run.
            if (entity.field_6012 % 8 < 4) {
                world.method_14199(class_2398.field_11209, entity.method_23317(),
                        entity.method_23323(0.5), entity.method_23321(), 1, 0.2, 0.2, 0.2, 0.05);
            }

            if (entity.field_6012 % 40 < 4) {
                var source = world.method_48963().method_48795(BLEEDING_DAMAGE);
                entity.method_5643(source, 1.0F);
            }
            return true;
        }
    }

    /** Frostbite: halves the movement speed. */
    private static final class FrostbiteEffect extends class_1291 {
        FrostbiteEffect() {
            super(class_4081.field_18272, 0x7CC8F0);
            // Multiplying the total by -0.5 halves the speed; the same modifier id must not be
            // reused by another effect.
            method_5566(class_5134.field_23719, id("frostbite_speed"), -0.5, class_1322.class_1323.field_6331);
        }

        @Override
        public boolean method_5552(int duration, int amplifier) {
            return duration % 5 == 0;
        }

        @Override
        public boolean method_5572(class_1309 entity, int amplifier) {
            var world = GalaxyEffects.world(entity);
            if (world != null) {
                world.method_14199(class_2398.field_28013, entity.method_23317(),
                        entity.method_23323(0.6), entity.method_23321(), 3, 0.3, 0.45, 0.3, 0.01);
            }
            return true;
        }
    }

    /** Stun: movement speed, jumping and mining speed drop to zero. */
    private static final class StunEffect extends class_1291 {
        StunEffect() {
            super(class_4081.field_18272, 0xF2D65A);
            // A total multiplier of -1.0 brings each of these attributes to zero for as long as
            // the effect lasts.
            method_5566(class_5134.field_23719, id("stun_speed"), -1.0, class_1322.class_1323.field_6331);
            method_5566(class_5134.field_23728, id("stun_jump"), -1.0, class_1322.class_1323.field_6331);
            method_5566(class_5134.field_49076, id("stun_dig"), -1.0, class_1322.class_1323.field_6331);
        }

        @Override
        public boolean method_5552(int duration, int amplifier) {
            return duration % 2 == 0;
        }

        @Override
        public boolean method_5572(class_1309 entity, int amplifier) {
            var world = GalaxyEffects.world(entity);
            if (world == null) {
                return true;
            }
            // Two specks circling around the head on opposite sides
            double angle = entity.field_6012 * 0.45;
            double radius = entity.method_17681() * 0.9;
            for (int part = 0; part < 2; part++) {
                double phase = angle + part * Math.PI;
                world.method_14199(dust(0xF2D65A, 1.1F),
                        entity.method_23317() + Math.cos(phase) * radius,
                        entity.method_23320() + 0.35,
                        entity.method_23321() + Math.sin(phase) * radius, 1, 0.0, 0.0, 0.0, 0.0);
            }
            return true;
        }
    }

    /** Living slime: slower movement and lower jumps, with knockback and blast modifiers. */
    private static final class LivingSlimeEffect extends class_1291 {
        LivingSlimeEffect() {
            super(class_4081.field_18272, 0x4FC43A);
            method_5566(class_5134.field_23719, id("slime_speed"), -0.5, class_1322.class_1323.field_6331);
            method_5566(class_5134.field_23728, id("slime_jump"), -0.5, class_1322.class_1323.field_6331);
            // These two are added to the base value rather than multiplied, each adding 0.5.
            method_5566(class_5134.field_23718, id("slime_knockback"), 0.5, class_1322.class_1323.field_6328);
            method_5566(class_5134.field_51580, id("slime_blast"), 0.5, class_1322.class_1323.field_6328);
        }

        @Override
        public boolean method_5552(int duration, int amplifier) {
            // This effect runs every tick, so its particles are the most frequent of all.
            return true;
        }

        @Override
        public boolean method_5572(class_1309 entity, int amplifier) {
            var world = GalaxyEffects.world(entity);
            if (world == null) {
                return true;
            }
            // Slime particles around the feet
            double spread = entity.method_17681() * 0.7;
            world.method_14199(class_2398.field_11246, entity.method_23317(),
                    entity.method_23318() + 0.1, entity.method_23321(), 4, spread, 0.15, spread, 0.0);
            if (entity.field_6012 % 4 == 0) {
                world.method_14199(dust(0x4FC43A, 1.3F), entity.method_23317(),
                        entity.method_23318() + 0.4, entity.method_23321(), 3, spread, 0.3, spread, 0.0);
            }
            return true;
        }
    }
}
