package ru.pelrabex.galaxy.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1642;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.entity.PenguinEntity;

/** An orc's bare-handed hit pushes what it hits away (GalaxyEvents' AFTER_DAMAGE, LivingEntity.takeKnockback); another race's does not. */
class OrcKnockbackTest {

    @Test
    void anOrcsBareHitPushesAPenguinAwayAHumansNoZombie() {
        double[] x = new double[2];
        String out = HostSteps.run("ork: hi", "hum: hi", "op: /galaxy race orc ork", "op: /tp ork -1700 64 -2600", "op: /tp hum -1700 64 -2700",
                "op: /summon galaxy-mod:penguin -1699 64 -2600", "op: /summon minecraft:zombie -1699 64 -2700", "tick 2", "ork hit Entity penguin",
                "hum hit entity.minecraft.zombie", HostSteps.act(s -> {
                    // the velocity the hits gave (read at once: a penguin may set off wandering in the ticks after)
                    for (var e : s.method_30002().method_27909()) if (e instanceof PenguinEntity) x[0] = e.method_18798().field_1352; else if (e instanceof class_1642) x[1] = e.method_18798().field_1352;
                }));
        assertTrue(out.contains("[Server] ork hit Entity penguin"), out);
        assertTrue(x[0] > 0.2, "pushed penguin's velocity " + x[0]);
        assertEquals(0.0, x[1], 1.0E-6, "the human's zombie's velocity " + x[1]);
    }
}
