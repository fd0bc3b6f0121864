package ru.pelrabex.galaxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import ru.pelrabex.galaxy.effect.GalaxyEffects;

/** Mixin rules on a fall the move lines make (README "Mixin rules from the starts"). */
class FallRulesTest {

    /** An orc's landing after 5 blocks hurts him (2) and stuns the mob beside him (OrcPowerMixin.heavyStep). */
    @Test
    void orcLandingStunsTheMobBeside() {
        // Filled by the act step while the server still runs; the assertions read it after run
        // returns.
        List<class_1309> mobs = new ArrayList<>();
        // The zombie is summoned one block east of where hso lands, so it is the mob beside him.
        String out = HostSteps.run("hso: hi", "op: /tp hso 3000 64 3000", "op: /galaxy race orc hso", "op: /summon minecraft:zombie 3001 64 3000",
                "hso move 3000 70 3000", "hso move 3000 65 3000", "hso move 3000 64 3000", "hso status",
                HostSteps.act(s -> {
                    // Players are left out, so only the zombie can count toward the single stunned
                    // mob expected.
                    for (class_1297 e : HostSteps.player(s, "hso").method_51469().method_27909())
                        if (e instanceof class_1309 mob && !(e instanceof class_1657) && mob.method_6059(GalaxyEffects.STUN)) mobs.add(mob);
                }));
        // 18.0 of 20 is the 2 the landing costs.
        assertTrue(out.contains("[Server] hso: health 18.0,"), out);
        assertEquals(1, mobs.size(), out);
    }

    /** A mace hit after a 2-block fall smashes (6 + 8); its knockback lifts dave but spares carol, whom the attacker may not hurt (PvpMaceMixin). */
    @Test
    void maceSmashSparesTheProtected() {
        // lift[0] is msc's (carol's) velocity, lift[1] msd's (dave's), read right after the hit.
        class_243[] lift = new class_243[2];
        String out = HostSteps.run("msa: hi", "msb: hi", "msc: hi", "msd: hi", "op: /tp msa 3000 64 3000", "op: /tp msb 3001 64 3000",
                "op: /tp msc 3002 64 3000", "op: /tp msd 3001 64 3002", "op: /galaxy give build 100000 msa", "op: /galaxy give build 100000 msb",
                "op: /galaxy give build 100000 msd", "op: /give msa minecraft:mace", "msa move 3000 67 3000", "msa move 3000 65 3000", "msa hit msb",
                HostSteps.act(s -> { lift[0] = HostSteps.player(s, "msc").method_18798(); lift[1] = HostSteps.player(s, "msd").method_18798(); }));
        // 20 -> 6 is the 14 of 6 + 8; msc is the only one of the four given no build.
        assertTrue(out.contains("[Server] msa hit msb: health 20.0 -> 6.0"), out);
        // carol's field_1351 stays exactly 0, while dave's is 0.7.
        assertEquals(0.0, lift[0].field_1351, out);
        assertEquals(0.7, lift[1].field_1351, 1.0E-6, out);
    }
}
