package ru.pelrabex.galaxy.item;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/**
 * Items used from the hand (the use-item packet: interactItem → Item.use) or on a player (the interact packet: the
 * held stack's useOnEntity): a syringe, the XP talisman, the ogre hammer's slam, the plasma container (Item.raycast
 * along the player's look, ItemUsage.exchangeStack), the wrench and the scalpel.
 */
class UsedItemsTest {

    @Test
    void syringeInjectsItsEffect() {
        String out = HostSession.run("sia status", "op: /give sia galaxy-mod:syringe_adrenaline", "sia use", "sia status");
        assertTrue(out.contains("[Server] sia used 1 galaxy-mod:syringe_adrenaline, holds 1 galaxy-mod:syringe_adrenaline"), out);
        assertTrue(out.contains("effects [minecraft:field_5904 12000]"), out);
    }

    @Test
    void syringeIsRefusedToT800() {
        String out = HostSession.run("sib status", "op: /galaxy race t800 sib", "op: /give sib galaxy-mod:syringe_adrenaline", "sib use", "sib status");
        assertTrue(out.contains("[sib] T800 no injection"), out);
        // The refusal applies nothing and takes nothing: health 20, no effects, the syringe still
        // held.
        assertTrue(out.contains("sib: health 20.0, food 20, effects [], holds 1 galaxy-mod:syringe_adrenaline"), out);
    }

    @Test
    void talismanStartsAndExtendsItsWindow() {
        String out = HostSession.run("sic status", "op: /give sic galaxy-mod:xp_talisman 2", "sic use", "sic use", "sic status");
        // Both uses report the same start. The second message shows the extended window.
        assertTrue(out.contains("[sic] Talisman start: 25, Order m: 30"), out);
        assertTrue(out.contains("[sic] Talisman start: 25, Order hm: 1, 0"), out);
        // an hour of the effect (its ticks from the wall clock's end time)
        assertTrue(out.matches("(?s).*effects \\[galaxy-mod:xp_talisman 7(1999|2000)\\], holds 0 minecraft:air.*"), out);
    }

    @Test
    void hammerSlamsThePlayerAroundOnceInItsCooldown() {
        // both past the PvP gate's level, away from the spawn
        String out = HostSession.run("sid: hi", "sie: hi", "op: /galaxy give build 100000 sid", "op: /galaxy give build 100000 sie",
                "sid: /newland", "op: /give sid galaxy-mod:ogre_hammer", "op: /tp sie sid", "sid use", "sie status", "sid use", "sie status");
        // 20 to 16: one slam costs 4 health and gives 20 ticks of stun.
        assertTrue(out.contains("sie: health 16.0, food 20, effects [galaxy-mod:stun 20]"), out);
        // the second use falls in the hammer's cooldown: no second slam
        assertFalse(out.contains("sie: health 12.0"), out);
    }

    @Test
    void hammerSparesAPlayerAtTheSpawn() {
        // No build level and no /newland: both players stay at the spawn. The use still goes
        // through, but sig is untouched.
        String out = HostSession.run("sif: hi", "sig: hi", "op: /give sif galaxy-mod:ogre_hammer", "op: /tp sig sif", "sif use", "sig status");
        assertTrue(out.contains("[Server] sif used 1 galaxy-mod:ogre_hammer"), out);
        assertTrue(out.contains("sig: health 20.0, food 20, effects []"), out);
    }

    @Test
    void plasmaContainerPoursAndScoopsWhatItLooksAt() {
        // two blocks stacked two blocks ahead: the look (south, at eye height) meets the upper one
        String out = HostSession.run("sih status", "sih: /newland", "op: /give sih galaxy-mod:flint_block 2", "sih use ~0 ~-1 ~2", "sih use ~0 ~0 ~2",
                "op: /give sih galaxy-mod:plasma_container_filled", "sih use", "sih use", "sih use");
        // The trailing \n pins the held item, so plasma_container cannot match inside
        // plasma_container_filled. The first use pours, the second scoops from the block looked
        // at.
        assertTrue(out.contains("[Server] sih used 1 galaxy-mod:plasma_container_filled, holds 1 galaxy-mod:plasma_container\n"), out);
        assertTrue(out.contains("[Server] sih used 1 galaxy-mod:plasma_container, holds 1 galaxy-mod:plasma_container_filled\n"), out);
    }

    @Test
    void emptyContainerFindsNoPlasma() {
        String out = HostSession.run("sii status", "sii: /newland", "op: /give sii galaxy-mod:plasma_container", "sii use");
        // The empty container stays empty when nothing it looks at holds plasma.
        assertTrue(out.contains("[Server] sii used 1 galaxy-mod:plasma_container, holds 1 galaxy-mod:plasma_container\n"), out);
    }

    @Test
    void wrenchRepairsAT800() {
        String out = HostSession.run("sij: hi", "sik: hi", "op: /galaxy profession engineer sij", "op: /galaxy race t800 sik",
                "op: /give sij galaxy-mod:wrench", "op: /tp sik sij", "sij interact sik");
        assertTrue(out.contains("[sij] Wrench repaired: sik"), out);
        assertTrue(out.contains("[Server] sij used sik: accepted"), out);
    }

    @Test
    void poisonHurtsOncePerSecond() {
        // both past the PvP gate's level, away from the spawn; the poison lasts 160 to 200 ticks
        String out = HostSession.run("sin: hi", "sio: hi", "op: /galaxy give build 100000 sin", "op: /galaxy give build 100000 sio",
                "sin: /newland", "op: /give sin galaxy-mod:poison", "op: /tp sio sin", "sin interact sio", "tick 100", "sio status");
        // 20 - 15 = 5 health over 100 ticks, one point each 20 ticks. The effect's ticks are left
        // open because its length varies.
        assertTrue(out.contains("sio: health 15.0, food 20, effects [galaxy-mod:poison "), out);
    }

    @Test
    void wrenchAndScalpelAreRefusedOutOfTheirTrade() {
        // sil first has no trade, so the wrench is refused. Then, as a medic holding the scalpel
        // in slot 1, sil meets an awake sim.
        String out = HostSession.run("sil: hi", "sim: hi", "op: /galaxy race t800 sim", "op: /give sil galaxy-mod:wrench", "op: /tp sim sil",
                "sil interact sim", "op: /galaxy profession medic sil", "op: /give sil galaxy-mod:scalpel", "sil hold 1", "sil interact sim");
        assertTrue(out.contains("[sil] Wrench not engineer"), out);
        // the scalpel operates on a sleeping patient only
        assertTrue(out.contains("[sil] Operation not sleeping"), out);
        // Neither refusal opens a screen.
        assertFalse(out.contains("sil opened"), out);
    }
}
