package ru.pelrabex.galaxy.world;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** The pigsty (PigSpawners, on each spawner's server tick by PigstyTickMixin), built from the start's lines. */
class PigstyTest {

    /**
     * A spawner on grass, by day, with water in the ground beside it (the pen stays dry, so a pig finds room on the grass) and
     * carrots in a chest: converted (build XP), then a pig born eats a carrot.
     */
    @Test
    void spawnerOnGrassByWaterAndFoodBecomesAPigstyWhosePigsEat() {
        // The water goes one block below ground level beside the spawner, and the chest gets 8
        // carrots. Tick 40 lets the conversion run, and tick 300 lets a pig be born and eat.
        String out = HostSession.run("alice: hi", "op: /tp alice 3000 64 3000", "op: /give alice minecraft:field_10260", "alice use ~2 ~-1 ~0",
                "op: /setblock 3002 63 3002 minecraft:field_10382", "op: /give alice minecraft:chest", "op: /give alice minecraft:field_8179 8",
                "alice use ~2 ~-1 ~-2", "alice use ~2 ~ ~-2", "alice click 55", "alice click 0", "alice close", "tick 40", "tick 300",
                "alice use ~2 ~ ~-2", "alice screen");
        assertTrue(out.contains("[alice] Pigsty converted: 100"), out);
        // 8 carrots in, 7 left: one was eaten.
        assertTrue(out.contains("[Server] alice in class_1707, slots [0: 7 minecraft:field_8179]"), out);
    }

    /** At midnight the same is too dark for a pigsty (light 4 of the sky's 15), until a torch beside it lights it (14, 13 there). */
    @Test
    void spawnerInTheDarkBecomesAPigstyOnceATorchLightsIt() {
        String out = HostSession.run("lux: hi", "op: /time set midnight", "op: /tp lux 2600 64 2600", "op: /setblock 2603 64 2601 minecraft:field_10260",
                "op: /setblock 2601 63 2601 minecraft:field_10382", "op: /give lux minecraft:chest", "op: /give lux minecraft:field_8179 4",
                "lux use 2603 63 2603", "lux use 2603 64 2603", "lux click 55", "lux click 0", "lux close", "tick 40", "lux status",
                "op: /setblock 2604 64 2601 minecraft:torch", "tick 40");
        // The status line is printed before the torch is set, so a conversion message after it
        // shows the pigsty came only with the torch's light.
        assertTrue(out.indexOf("[Server] lux: health") < out.indexOf("[lux] Pigsty converted: 100"), out);
    }
}
