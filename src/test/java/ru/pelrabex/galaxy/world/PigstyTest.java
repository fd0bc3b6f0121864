package ru.pelrabex.galaxy.world;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** The pigsty (PigSpawners, on each spawner's server tick by PigstyTickMixin), built from the start's lines. */
class PigstyTest {

    /** A spawner on grass, by day, with water poured beside it and carrots in a chest: converted (build XP), then a pig born eats a carrot. */
    @Test
    void spawnerOnGrassByWaterAndFoodBecomesAPigstyWhosePigsEat() {
        String out = HostSession.run("alice: hi", "op: /tp alice 3000 64 3000", "op: /give alice minecraft:field_10260", "alice use ~2 ~-1 ~0",
                "op: /give alice minecraft:field_8705", "op: /give alice minecraft:chest", "op: /give alice minecraft:field_8179 8",
                "alice look ~2 ~-1 ~2", "alice use", "alice hold 1", "alice use ~2 ~-1 ~-2", "alice use ~2 ~ ~-2", "alice click 56", "alice click 0",
                "alice close", "tick 40", "tick 300", "alice use ~2 ~ ~-2", "alice screen");
        assertTrue(out.contains("[Server] alice used 1 minecraft:field_8705, holds 1 minecraft:field_8550"), out);
        assertTrue(out.contains("[alice] Pigsty converted: 100"), out);
        assertTrue(out.contains("[Server] alice in class_1707, slots [0: 7 minecraft:field_8179, "), out);
    }
}
