package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Screens that items bring up on the client: the wheel key's wheels (nail gun, bow, tape measure: chosen by the cursor,
 * sent when the key is let go), the builder's platform key (laid for one scaffolding), the gravity glove's screen
 * (the use-item packet) and the menus of the bots an engineer places (the drone's handled screen, the defender's
 * over the network).
 */
class ItemScreensTest {

    private static final String BUILDER = "server op: /galaxy profession builder Alice";
    private static final String LEVEL = "server op: /galaxy give build 100000 Alice";

    @Test
    void nailWheelChoosesTheLeadNails() {
        // The cursor at 700 270 picks the lead nails on the wheel. The two ticks let the choice
        // reach the server.
        String out = ClientSession.run("click Welcome skip", BUILDER, LEVEL, "server op: /give Alice galaxy-mod:nail_gun",
                "server op: /give Alice galaxy-mod:nails 10", "server op: /give Alice galaxy-mod:lead_nails 5", "key arrow_wheel",
                "mouse 700 270", "tick 2");
        assertTrue(out.contains("=== screen NailWheelScreen: Nail wheel title\n  Item nails\n  10\n  Item lead nails\n  5\n"), out);
        assertTrue(out.contains("[Alice] Chosen lead: 5"), out);
    }

    @Test
    void nailWheelIsNotForALaborer() {
        // Without BUILDER she has no builder profession, so the key brings up no wheel.
        String out = ClientSession.run("click Welcome skip", "server op: /give Alice galaxy-mod:nail_gun", "key arrow_wheel", "screen");
        assertFalse(out.contains("NailWheelScreen"), out);
    }

    @Test
    void arrowWheelShowsTheArrowsOnlyWhenThereAreAny() {
        // The first press comes before any arrows are given, the second after both kinds are
        // given.
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy profession hunter Alice", "server op: /give Alice galaxy-mod:hunter_bow",
                "key arrow_wheel", "screen", "server op: /give Alice galaxy-mod:arrow_fire 4", "server op: /give Alice galaxy-mod:arrow_stun 4",
                "key arrow_wheel", "screen");
        assertTrue(out.contains("=== screen ArrowWheelScreen: Arrow wheel title\n"), out);
        assertTrue(out.contains("  Item arrow fire\n  Item arrow stun\n"), out);
        // before the arrows came, the key brought up nothing
        assertTrue(out.indexOf("ArrowWheelScreen") > out.lastIndexOf("[op] commands.give.success.single"), out);
    }

    @Test
    void tapeWheelSetsTheMode() {
        // the second chip of the shapes' row, the third of the targets'
        String out = ClientSession.run("click Welcome skip", BUILDER, LEVEL, "server op: /give Alice galaxy-mod:tape_measure",
                "key arrow_wheel", "mouse 480 250", "mouse 530 290", "tick 2");
        assertTrue(out.contains("=== screen TapeModeScreen: Screen title"), out);
        assertTrue(out.contains("[Alice] Tape mode: Shape 1, Target 2"), out);
    }

    @Test
    void platformIsLaidForAScaffolding() {
        // refused without scaffolding, then on the spawn's road; laid in the air away from it, then cooling down
        String out = ClientSession.run("click Welcome skip", BUILDER, LEVEL, "key builder_platform", "tick 1",
                "server op: /give Alice minecraft:scaffolding 2", "server op: /tp Alice 0 70 0", "key builder_platform", "tick 1",
                "server op: /tp Alice 1000 70 1000", "key builder_platform", "tick 1", "server Alice status", "key builder_platform", "tick 1");
        // The first press has no scaffolding.
        assertTrue(out.contains("[Alice] Platform no scaffolding"), out);
        assertTrue(out.contains("[Alice] Road protected"), out);
        assertTrue(out.contains("[Alice] Platform done: 9, 30"), out);
        // One of the two scaffoldings is left. The refused press on the road took none, and the
        // laid platform took one.
        assertTrue(out.contains("holds 1 minecraft:scaffolding"), out);
        // The fourth press falls within the cooldown.
        assertTrue(out.contains("[Alice] Platform cooldown: 20"), out);
    }

    @Test
    void gloveOpensItsScreen() {
        // No profession or level is set, and the glove's screen still opens.
        String out = ClientSession.run("click Welcome skip", "server op: /give Alice galaxy-mod:gravity_glove", "use");
        assertTrue(out.contains("=== screen GloveScreen: Glove title\n  Glove modules\n  Item gravity glove\n"), out);
        assertTrue(out.contains("[client] use: SUCCESS, holds 1 galaxy-mod:gravity_glove"), out);
    }

    @Test
    void placedBotsOpenTheirMenus() {
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy profession engineer Alice", "server op: /galaxy give build 10000000 Alice",
                "server op: /galaxy group vip Alice", "/newland", "server op: /tp Alice 2500 64 2700", "/zone home", "server op: /give Alice galaxy-mod:defender", "use ~0 ~-1 ~3",
                "interact Entity defender", "press ESCAPE", "server op: /give Alice galaxy-mod:drone", "use ~2 ~-1 ~0", "interact Entity drone");
        assertTrue(out.contains("=== screen DefenderScreen: Defender title"), out);
        assertTrue(out.contains("=== screen DroneScreen: Entity drone\n  Drone battery\n  Drone module\n  Bot time left: 15:00\n"), out);
    }

    @Test
    void anotherPlayersDroneStaysShut() {
        // Bob is moved onto Alice so the drone is within his reach, but only Alice placed it.
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy profession engineer Alice", "server op: /galaxy give build 10000000 Alice",
                "/newland", "server op: /give Alice galaxy-mod:drone", "use ~2 ~-1 ~0", "server bob: hi", "server op: /tp bob Alice", "as bob interact Entity drone");
        assertTrue(out.contains("[Alice] Drone placed"), out);
        // A screen opened for bob would print as "bob: screen DroneScreen".
        assertFalse(out.contains("bob: screen DroneScreen"), out);
    }

    /** An engineer's drone placed by the lines, with or without a battery (a bio cell, charged as it is carried) moved into its menu, then 200 ticks. */
    private static String drone(boolean battery) {
        java.util.List<String> lines = new java.util.ArrayList<>(java.util.List.of("click Welcome skip", "server op: /galaxy profession engineer Alice",
                "server op: /galaxy give build 10000000 Alice", "/newland", "server op: /give Alice galaxy-mod:drone", "use ~2 ~-1 ~0",
                "server op: /give Alice galaxy-mod:bio_accumulator", "server tick 101", "interact Entity drone"));
        // the hotbar's first slot is 29 in the drone's screen (battery, module, then 27 slots)
        if (battery) lines.add("slot 29 shift");
        // After 200 ticks, Alice's use at the drone's spot shows what she holds and what lies
        // there.
        lines.addAll(java.util.List.of("press ESCAPE", "server tick 200", "server Alice use ~2 ~-1 ~0"));
        return ClientSession.run(lines.toArray(String[]::new));
    }

    @Test
    void droneDigsUnderItselfOnItsBattery() {
        String out = drone(true);
        assertTrue(out.contains("[Alice] Drone placed"), out);
        // With the battery moved in, Alice holds nothing and the block at y 63 is air, dug out by
        // the drone.
        assertTrue(out.matches("(?s).*\\[Server\\] Alice used 0 minecraft:air on minecraft:air at -?\\d+ 63 -?\\d+: PASS.*"), out);
    }

    @Test
    void droneWithoutBatteryStays() {
        String out = drone(false);
        // Without it she still holds the cell, and the block at y 63 is still there.
        assertTrue(out.matches("(?s).*\\[Server\\] Alice used 1 galaxy-mod:bio_accumulator on minecraft:field_10219 at -?\\d+ 63 -?\\d+: PASS.*"), out);
    }
}
