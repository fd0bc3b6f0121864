package ru.pelrabex.galaxy.admin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.net.AdminActionPayload;

/** The admin panel's watch on a player (its "spectate" action, as the panel's payload brings it): the admin watches through him. */
class AdminWatchTest {

    /**
     * One-element holder so the lambdas can store bob's id once he has joined; a plain local could
     * not be assigned from them.
     */
    private static final UUID[] BOB = new UUID[1];

    private static Object watchBob() {
        // The JSON is built inside the step, so BOB[0] is read when the step runs, after the
        // earlier step has stored bob's id, not when watchBob is called.
        return HostSteps.act(s -> PayloadChannel.receivePlay(HostSteps.player(s, "op"),
                new AdminActionPayload("{\"op\": \"act\", \"uuid\": \"" + BOB[0] + "\", \"what\": \"spectate\"}")));
    }

    /** The admin is put at the one watched, his camera on him. */
    @Test
    void watchPutsTheAdminAtThePlayer() {
        boolean[] camera = new boolean[1];
        String out = HostSteps.run("bob: hi", "op: hi", HostSteps.act(s -> BOB[0] = HostSteps.player(s, "bob").method_5667()),
                "op: /tp bob 2300 64 -2700", watchBob(), "op status",
                HostSteps.act(s -> camera[0] = HostSteps.player(s, "op").method_14242() == HostSteps.player(s, "bob")));
        // bob was sent to 2300 64 -2700, so op showing that same place proves the watch moved him
        // to bob.
        assertTrue(out.contains("[Server] op: health 20.0, food 20, effects [], holds 0 minecraft:air, offhand 0 minecraft:air, wears [], in minecraft:overworld at 2300 64 -2700"), out);
        assertTrue(camera[0]);
    }

    /** A player who has left cannot be watched: the admin is told, and stays. */
    @Test
    void leftPlayerIsNotWatched() {
        String out = HostSteps.run("bob: hi", "op: hi", HostSteps.act(s -> BOB[0] = HostSteps.player(s, "bob").method_5667()), "leave bob",
                watchBob(), "tick 1", "op status");
        assertTrue(out.contains("[op] Игрока нет в сети - это делается, только пока он в игре."), out);
        // op still stands at 0 64 0, so the refused watch did not move him.
        assertTrue(out.contains("in minecraft:overworld at 0 64 0"), out);
    }
}
