/*
 * Runs two host sessions and checks what the /galaxy halloween subcommands print. The spawn
 * command first finds no place, then names a mob after /newland. With the season on, status shows
 * no mobs by day after 400 ticks and at least one at night after 13000 more, under a ceiling of
 * 10, before the season is set back to auto.
 */
package ru.pelrabex.galaxy.halloween;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** The season's festive mobs: the admin's spawn command, and the night spawner when the season is on. */
class HalloweenSpawnTest {

    @Test
    void spawnCommandPlacesAMobAwayFromSpawnNotInIt() {
        // The first spawn, before /newland, is expected to find no place; the second must name a
        // placed mob.
        String out = HostSession.run("hal: hi", "op: /galaxy halloween spawn", "op: /newland", "op: /galaxy halloween spawn");
        assertTrue(out.contains("[op] Нечисть: места не нашлось"), out);
        assertTrue(out.matches("(?s).*\\[op\\] Нечисть: galaxy-mod:\\w+ на .*"), out);
    }

    @Test
    void nightSpawnsFestiveMobsNoneByDay() {
        String out = HostSession.run("op: /galaxy halloween on", "op: /newland", "tick 400", "op: /galaxy halloween status",
                "tick 13000", "op: /galaxy halloween status", "op: /galaxy halloween auto");
        assertTrue(out.contains("нечисть в мире: 0 (потолок сейчас 10), ночь: нет"), out);
        // The count pattern starts at 1-9, so zero mobs at night fails.
        assertTrue(out.matches("(?s).*нечисть в мире: [1-9]\\d* \\(потолок сейчас 10\\), ночь: да.*"), out);
    }
}
