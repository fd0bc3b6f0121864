package ru.pelrabex.galaxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.minecraft.class_3222;
import ru.pelrabex.galaxy.net.PerkChoicePayload;

/** Fishing from the server start, at the market's fountain: PerkFishingMixin (a fisher's wait runs down twice as fast), a catch, FishingPullMixin (a hooked player pulled 0.2 of the way). */
class FishingTest {

    @Test
    void fisherWaitsHalfAndPullIsDoubled() {
        // Slots 0 and 1 hold fa's and fb's wait; slots 2 and 3 hold the same one tick later.
        int[] wait = new int[4];
        double[] pull = new double[2];
        // An array so the lambdas can count in it; the last step needs the count to pad the run to
        // 1200 ticks.
        int[] waited = new int[1];
        List<Object> steps = new ArrayList<>(List.of("fa: hi", "fb: hi", "fc: hi", "op: /galaxy market", "op: /galaxy give build 100000 fb"));
        // fb's client chooses the fisher perk (the perk screen's payload)
        steps.add(HostSteps.act(s -> PayloadChannel.receivePlay(HostSteps.player(s, "fb"), new PerkChoicePayload("fisher"))));
        steps.addAll(List.of("op: /tp fa 54.5 64 -63.5", "op: /tp fb 58.5 64 -63.5", "op: /give fa minecraft:field_8378",
                "op: /give fb minecraft:field_8378", "fa use", "fb use", "tick 20"));
        steps.add(HostSteps.act(s -> { wait[0] = bobberWait(s, "fa"); wait[1] = bobberWait(s, "fb"); }));
        steps.add("tick 1");
        steps.add(HostSteps.act(s -> { wait[2] = bobberWait(s, "fa"); wait[3] = bobberWait(s, "fb"); }));
        // a tick at a time until the start prints fa's bite, then she reels in and wades to the catch
        steps.add(HostSteps.act(s -> {
            PrintStream out = System.out;
            ByteArrayOutputStream seen = new ByteArrayOutputStream();
            // The stream copies each byte to the outer stream, so the output still reaches the
            // result, and to seen, so the loop can spot the bite line.
            System.setOut(new PrintStream(new java.io.OutputStream() {
                public void write(int b) { out.write(b); seen.write(b); }
            }, true, StandardCharsets.UTF_8));
            try {
                // Capped at 1173 because the other tick lines add 27 (20 + 1 + 1 + 5), so the
                // final "tick" never goes below 0.
                for (; waited[0] < 1173 && !seen.toString(StandardCharsets.UTF_8).contains("fa's bobber: a fish bites"); waited[0]++) { s.line("tick 1"); s.method_16075(); }
            } finally {
                // Restored in finally, so a failing tick does not leave the copying stream
                // installed.
                System.setOut(out);
            }
        }));
        steps.addAll(List.of("fa use", "fa move 54.5 65 -59.5", "fa move 54.5 65 -56.5", "tick 1", "fa screen",
                "op: /tp fa 3000 64 3000", "op: /tp fc 3000 64 3003", "fa use", "tick 5"));
        steps.add(HostSteps.act(s -> pull[0] = HostSteps.player(s, "fc").method_18798().field_1350));
        steps.add("fa use");
        steps.add(HostSteps.act(s -> pull[1] = HostSteps.player(s, "fc").method_18798().field_1350));
        // 1200 ticks in all, whenever the bite came: the mod's tick counters (every 20, 100, 400, 1200 ticks) are one for
        // the whole test run, and later tests keep their phase
        steps.add(HostSteps.act(s -> s.line("tick " + (1200 - 27 - waited[0]))));
        String out = HostSteps.run(steps.toArray());
        // fa's wait drops by 1 in one tick, fb's (the fisher) by 2.
        assertEquals(1, wait[0] - wait[2], out);
        assertEquals(2, wait[1] - wait[3], out);
        assertTrue(out.contains("[Server] fa's bobber: a fish bites"), out);
        // The catch is any one of these four items.
        assertTrue(out.matches("(?s).*\\[Server\\] fa in class_1723, slots \\[.*1 minecraft:field_(8429|8209|8846|8323).*"), out);
        // fc, 3 blocks off, is pulled 0.2 of the way (Minecraft's 0.1)
        assertEquals(-0.6, pull[1] - pull[0], 1.0E-6, out);
    }

    /**
     * Returns -1 when the player has no bobber out.
     */
    private static int bobberWait(net.minecraft.class_3176 server, String nick) {
        class_3222 player = HostSteps.player(server, nick);
        return player.field_7513 == null ? -1 : player.field_7513.field_7174;
    }
}
