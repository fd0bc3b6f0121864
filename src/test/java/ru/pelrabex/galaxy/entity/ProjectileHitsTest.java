package ru.pelrabex.galaxy.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/**
 * Projectiles that hit (PersistentProjectileEntity's flight and onEntityHit: speed times damage, a critical more): the nail
 * gun's nail flies straight (no gravity) and hurts a zombie 20 blocks on, standing a block up, but passes a player PvP spares;
 * the defender's shot kills an intruder in its owner's zone and spares the owner; the hunter bow's fire arrow (released at
 * full draw) hurts a zombie.
 */
class ProjectileHitsTest {
    @Test
    void nailFliesStraightAndHurts() {
        // bob stands 4 blocks down the line of fire and the zombie 20 on, on the stone at y 64.
        // The first use loads the gun and the second, 20 ticks later, fires.
        String out = HostSession.run("nia: hi", "bob: hi", "op: /galaxy profession builder nia", "op: /galaxy give build 100000 nia",
                "op: /tp nia 7000.5 64 7000.5", "op: /tp bob 7000.5 64 7004.5", "op: /setblock 7000 64 7020 minecraft:stone",
                "op: /summon minecraft:zombie 7000.5 65 7020.5", "op: /give nia galaxy-mod:nail_gun", "op: /give nia galaxy-mod:nails 5",
                "nia use", "tick 20", "nia use", "tick 10", "bob status", "nia hit entity.minecraft.zombie");
        assertTrue(out.contains("[nia] Nail gun loaded: 5, 10"), out);
        assertTrue(out.contains("[Server] nia hit entity.minecraft.zombie: health 13.0 -> "), out);
        // PvpRules spare bob: the nail flies on through him
        assertTrue(out.contains("[Server] bob: health 20.0,"), out);
    }

    @Test
    void defenderShootsTheIntruder() {
        // dfb joins only after the defender is placed, then is put a few blocks from it inside
        // dfa's home zone; 10 ticks give the defender time to shoot.
        String out = HostSession.run("dfa: hi", "op: /galaxy profession engineer dfa", "op: /galaxy give build 10000000 dfa", "dfa: /newland",
                "op: /tp dfa 7500 64 -7600", "dfa: /zone home", "op: /galaxy group vip dfa", "op: /give dfa galaxy-mod:defender",
                "dfa use ~0 ~-1 ~3", "dfb: hi", "op: /tp dfb 7500.5 64 -7592.5", "tick 10", "dfb status", "dfa status");
        assertTrue(out.contains("[dfb] death.attack.field_42321"), out);
        assertTrue(out.contains("[Server] dfb: health 0.0,"), out);
        assertTrue(out.contains("[Server] dfa: health 20"), out);
    }

    @Test
    void fireArrowFromTheHunterBowHurts() {
        // This world's pack adds galaxy-mod:arrow_fire to the item tag field_18317, which the
        // hunter bow's shot below relies on.
        Path world = HostSession.worldWithData("minecraft/tags/item/field_18317.json", "{\"values\": [\"galaxy-mod:arrow_fire\"]}");
        String out = HostSession.run(world, "ara: hi", "op: /galaxy profession hunter ara", "op: /tp ara 7100.5 64 7100.5",
                "op: /summon minecraft:zombie 7100.5 64 7110.5", "op: /give ara galaxy-mod:hunter_bow", "op: /give ara galaxy-mod:arrow_fire 3",
                "ara use", "tick 20", "ara release", "tick 5", "ara hit entity.minecraft.zombie");
        // The bow's use time less the 20 ticks drawn: 72000 - 20 = 71980. A full draw is what
        // makes the arrow critical.
        assertTrue(out.contains("[Server] ara released 1 galaxy-mod:hunter_bow (71980 ticks left)"), out);
        // a critical (full draw) arrow at speed 3: 6 and up to 4 more (the hunter bow's roll may triple it)
        assertTrue(out.matches("(?s).*\\[Server\\] ara hit entity\\.minecraft\\.zombie: health (?!20\\.0)\\d+\\.\\d+ -> .*"), out);
    }
}
