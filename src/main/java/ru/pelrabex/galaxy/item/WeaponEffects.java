/*
 * Provides stateless presentation helpers for combat outcomes. Each public method resolves the
 * entity's server world through worldOf and returns quietly if there is none. It then spawns
 * particle bursts at a fraction of the entity's height and plays sounds through play. No game data
 * changes, so callers can invoke these after deciding an outcome. Particle calls pass position,
 * count, x/y/z spread and speed in that order.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2246;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Server-side particle + sound effects for weapon actions. Effects are spawned on the <b>server</b>
 * world so they are sent to all nearby clients, and sounds are broadcast so every nearby player
 * hears them.
 */
public final class WeaponEffects {
    /**
     * The private constructor means no instances can be created from outside, and all helpers are
     * static.
     */
    private WeaponEffects() {}

    /** Electric shock burst on the target. */
    public static void zap(class_1309 target) {
        class_3218 world = worldOf(target);
        // Null targets and targets in a client world produce nothing, because worldOf returns null
        // for both. Every public method below starts with this same guard.
        if (world == null) return;
        // A single particle with zero spread and speed marks the centre, while the next two lines
        // scatter 40 and 8 particles around it.
        world.method_14199(class_2398.field_17909, target.method_23317(), target.method_23323(0.6), target.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
        world.method_14199(class_2398.field_29644, target.method_23317(), target.method_23323(0.6), target.method_23321(), 40, 0.35, 0.5, 0.35, 0.35);
        world.method_14199(class_2398.field_11207, target.method_23317(), target.method_23323(0.6), target.method_23321(), 8, 0.1, 0.3, 0.1, 0.05);
        play(world, target, class_3417.field_14956, 0.5f, 1.9f);
        play(world, target, class_3417.field_14891, 0.4f, 2.0f);
    }

    /** Stun effect on the target. */
    public static void stun(class_1309 target) {
        class_3218 world = worldOf(target);
        if (world == null) return;
        world.method_14199(class_2398.field_11239, target.method_23317(), target.method_23323(0.6), target.method_23321(), 8, 0.25, 0.3, 0.25, 0.0);
        world.method_14199(class_2398.field_11205, target.method_23317(), target.method_23323(0.6), target.method_23321(), 30, 0.35, 0.4, 0.35, 0.5);
        // This third burst sits at 0.1 of the height, near the feet, and spreads wide and flat:
        // 0.45 horizontally but only 0.05 vertically.
        world.method_14199(class_2398.field_11204, target.method_23317(), target.method_23323(0.1), target.method_23321(), 20, 0.45, 0.05, 0.45, 0.02);
        play(world, target, class_3417.field_14833, 0.6f, 1.3f);
        play(world, target, class_3417.field_14559, 0.5f, 0.8f);
    }

    /** Stone-crack burst on the target, scaled by the number of cracks. */
    public static void crack(class_1309 target, int cracks) {
        class_3218 world = worldOf(target);
        if (world == null) return;
        // Block particles are built from a block's default state. Both bursts scale linearly with
        // cracks, so 3 cracks give 30 particles here and 18 on the next line.
        world.method_14199(new class_2388(class_2398.field_11217, class_2246.field_10340.method_9564()),
                target.method_23317(), target.method_23323(0.6), target.method_23321(), 10 * cracks, 0.3, 0.4, 0.3, 0.1);
        world.method_14199(class_2398.field_11205, target.method_23317(), target.method_23323(0.6), target.method_23321(), 6 * cracks, 0.3, 0.4, 0.3, 0.3);
        // Pitch rises by 0.15 per crack: 1 crack gives 0.85 and 3 cracks give 1.15.
        play(world, target, class_3417.field_15026, 0.7f, 0.7f + 0.15f * cracks);
        play(world, target, class_3417.field_14785, 0.25f, 1.6f);
    }

    /** Triple-hit burst on the target. */
    public static void triple(class_1309 target) {
        class_3218 world = worldOf(target);
        if (world == null) return;
        world.method_14199(class_2398.field_11208, target.method_23317(), target.method_23323(0.6), target.method_23321(), 25, 0.3, 0.4, 0.3, 0.4);
        play(world, target, class_3417.field_14840, 1.0f, 0.8f);
        play(world, target, class_3417.field_26980, 0.7f, 1.4f);
    }

    /** Loot effect on the target. */
    public static void loot(class_1309 target) {
        class_3218 world = worldOf(target);
        if (world == null) return;
        world.method_14199(class_2398.field_29643, target.method_23317(), target.method_23323(0.7), target.method_23321(), 15, 0.3, 0.3, 0.3, 0.1);
        play(world, target, class_3417.field_15197, 0.8f, 0.6f);
        play(world, target, class_3417.field_24065, 0.6f, 1.2f);
    }

    /** A missed attack: particles + sound at the target, and a sound at the attacker if present. */
    public static void miss(class_1297 attacker, class_1309 target) {
        class_3218 world = worldOf(target);
        if (world == null) return;
        world.method_14199(class_2398.field_11251, target.method_23317(), target.method_23323(0.7), target.method_23321(),
                8, 0.25, 0.25, 0.25, 0.01);
        play(world, target, class_3417.field_14914, 0.8f, 1.1f);
        // The attacker is optional. When it is given, a separate sound plays at its own block
        // position, so both ends of the swing are heard.
        if (attacker != null) {
            world.method_8396(null, attacker.method_24515(), class_3417.field_14706,
                    class_3419.field_15248, 0.4f, 1.5f);
        }
    }

    /** A dodged attack: particles + sounds at the dodger, and a sound at the attacker if present. */
    public static void dodge(class_1309 dodger, class_1297 attacker) {
        // Unlike miss, the world and all effects come from the entity that avoided the hit. A
        // dodger in a client world therefore yields nothing, even when an attacker is present.
        class_3218 world = worldOf(dodger);
        if (world == null) return;
        world.method_14199(class_2398.field_11203, dodger.method_23317(), dodger.method_23323(0.5), dodger.method_23321(),
                6, 0.25, 0.3, 0.25, 0.02);
        play(world, dodger, class_3417.field_14914, 0.7f, 1.4f);
        play(world, dodger, class_3417.field_14706, 0.5f, 1.8f);
        if (attacker != null) {
            world.method_8396(null, attacker.method_24515(), class_3417.field_14706,
                    class_3419.field_15248, 0.5f, 1.6f);
        }
    }

    /** Bleeding effect on the target. */
    public static void bleed(class_1309 target) {
        class_3218 world = worldOf(target);
        if (world == null) return;
        world.method_14199(class_2398.field_11209, target.method_23317(), target.method_23323(0.6), target.method_23321(),
                10, 0.25, 0.3, 0.25, 0.1);
        world.method_14199(class_2398.field_18306, target.method_23317(), target.method_23323(0.9), target.method_23321(),
                20, 0.3, 0.2, 0.3, 0.0);
        play(world, target, class_3417.field_15205, 0.5f, 1.4f);
        play(world, target, class_3417.field_15213, 0.7f, 0.8f);
    }

    private static class_3218 worldOf(class_1297 entity) {
        // An entity whose world is not a server world gives null, just as a null entity does.
        if (entity == null || !(entity.method_37908() instanceof class_3218 sw)) {
            return null;
        }
        return sw;
    }

    /** Broadcast a sound to all nearby players. */
    private static void play(class_3218 world, class_1297 at, class_3414 sound, float volume, float pitch) {
        // A null player argument sends the sound to every player in range without skipping anyone.
        // The sound plays at the entity's block position rather than its exact coordinates.
        world.method_8396(null, at.method_24515(), sound, class_3419.field_15248, volume, pitch);
    }
}
