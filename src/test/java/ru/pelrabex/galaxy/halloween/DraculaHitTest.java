package ru.pelrabex.galaxy.halloween;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_1799;

import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.entity.CountDraculaEntity;
import ru.pelrabex.galaxy.item.GalaxyItems;

/** Count Dracula takes hits through his own damage rule (a share of the hit on his true health scale). */
class DraculaHitTest {

    @Test
    void draculasHealthFallsWhenHit() {
        // The first hit finds no Dracula: he exists only after the arena is built and the fight
        // started.
        String out = HostSession.run("op: hi", "op hit Entity count dracula", "op: /galaxy arena", "op: /galaxy dracula start",
                "op hit Entity count dracula", "op: /galaxy dracula status");
        assertTrue(out.contains("[Server] Nothing to hit: Entity count dracula"), out);
        // Health is shown on his true 3600 scale, where one hit took 1.
        assertTrue(out.contains("здоровье 3599 / 3600"), out);
        assertTrue(out.contains("    op: 1"), out);
    }

    @Test
    void repeatedHitsFromTheSandBeatHimAndHisRewardsCome() {
        List<Object> steps = new ArrayList<>(List.of("op: hi", "op: /galaxy arena", "op: /galaxy profession blacksmith op",
                "op: /give op galaxy-mod:sledgehammer", "op: /galaxy dracula start",
                // the long fight shortened: his health down to 20 of 1000 (72 of his true 3600); he turns into a bat for 160 ticks, out of reach
                HostSteps.act(s -> s.method_30002().method_27909().forEach(e -> { if (e instanceof CountDraculaEntity count) count.method_6033(20.0F); })),
                // a hit from the stands is refused
                "op: /tp op 0 64 40", "op hit Entity count dracula", "op: /tp op 0 64 0"));
        // killed by his skills and vampires, the player respawns on the sand at once (while nobody stands there he heals);
        // when his death dropped the hammer, he takes up another
        for (int i = 0; i < 30; i++) steps.addAll(List.of("op hit Entity count dracula", "tick 6", "op respawn", "tick 5", "op respawn",
                HostSteps.act(s -> {
                    var op = HostSteps.player(s, "op");
                    if (op.method_6047().method_7960()) op.method_6122(class_1268.field_5808, new class_1799(GalaxyItems.SLEDGEHAMMER));
                })));
        String out = HostSteps.run(steps.toArray());
        // The hit from the stands leaves 20.0 as it was. A hit from the sand takes 2.5 on the 1000
        // scale, which is 9 of his true 3600.
        assertTrue(out.contains("[Server] op hit Entity count dracula: health 20.0 -> 20.0"), out);
        assertTrue(out.contains("[Server] op hit Entity count dracula: health 20.0 -> 17.5"), out);
        assertTrue(out.contains("[op] Feed dracula fell: op"), out);
        assertTrue(out.contains("[op] Dracula rewards: 40"), out);
        assertTrue(out.contains("[op] Mail reward sent: Reward dracula"), out);
    }
}
