package ru.pelrabex.galaxy.prof;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** Lava (Entity.setOnFireFromLava, from the base tick) hurts a player by 4 and a miner by half of it (MinerLavaResistMixin). */
class MinerLavaTest {

    @Test
    void lavaHurtsAMinerHalfAsMuch() {
        // past the join's 60 ticks of invulnerability, one tick in the lava
        String out = HostSession.run("lex: hi", "mik: hi", "op: /galaxy profession miner mik", "op: /setblock 3700 64 3700 minecraft:field_10164",
                "op: /setblock 3710 64 3700 minecraft:field_10164", "tick 60", "op: /tp lex 3700.5 64 3700.5", "op: /tp mik 3710.5 64 3700.5",
                "tick 1", "lex status", "mik status");
        // A plain player loses the full 4 from 20.
        assertTrue(out.contains("[Server] lex: health 16.0,"), out);
        // The miner takes half of 4, that is 2.
        assertTrue(out.contains("[Server] mik: health 22.0,"), out);
    }
}
