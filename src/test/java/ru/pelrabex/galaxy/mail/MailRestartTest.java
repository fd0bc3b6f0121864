/*
 * Runs host sessions through HostSteps to check that parcels held in MailStorage keep their
 * contents across a server restart and across expiry handling. The first test mails a damaged
 * pickaxe in one session and keeps that session's world folder. It then starts a second session on
 * the same folder, where the receiver takes the parcel. The second test works on MailStorage
 * directly, with random ids and back-dated timestamps.
 */
package ru.pelrabex.galaxy.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_5218;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.net.MailActionPayload;
import ru.pelrabex.galaxy.screen.MailboxScreenHandler;

/**
 * A parcel waits in MailStorage over a restart as it was sent: a worn pickaxe mailed to a player who left is taken as worn;
 * a parcel sent back to its sender is not lost when it waits there another week.
 */
class MailRestartTest {

    @Test
    void aWornToolMailedIsTakenWornAfterARestart() {
        Path[] world = new Path[1];
        // bo joins and leaves at once, so he is offline when the parcel is sent and it has to wait
        // in storage.
        String sent = HostSteps.run("bo: hi", "leave bo", "ana: hi", "op: /gamemode creative ana", "op: /setblock 30 64 30 galaxy-mod:mailbox", "tick 3",
                HostSteps.act(s -> {
                    // Using the mailbox opens ana's MailboxScreenHandler, which the cast two lines
                    // down relies on before the outgoing slot is filled.
                    HostSteps.use(HostSteps.player(s, "ana"), new class_2338(30, 64, 30));
                    class_1799 pickaxe = new class_1799(class_1802.field_8403);
                    // Sets 40 points of damage, the value the second session must find on the
                    // taken pickaxe.
                    pickaxe.method_7974(40);
                    ((MailboxScreenHandler) HostSteps.player(s, "ana").field_7512).outgoing().method_5447(0, pickaxe);
                    PayloadChannel.receivePlay(HostSteps.player(s, "ana"), new MailActionPayload("send", "bo"));
                    // The save folder is kept so the second run restarts on this same world.
                    world[0] = s.method_27050(class_5218.field_24188);
                }));
        assertTrue(sent.contains("[ana] Mail sent: 1, bo"), sent);
        int[] damage = {-1};
        HostSteps.run(world[0], "bo: hi", HostSteps.act(s -> {
            PayloadChannel.receivePlay(HostSteps.player(s, "bo"), new MailActionPayload("take", "0"));
            class_1661 inventory = HostSteps.player(s, "bo").method_31548();
            // Every slot is scanned, so the check does not depend on where take put the pickaxe.
            // If none arrived, damage stays -1 and the assert fails.
            for (int i = 0; i < inventory.method_5439(); i++) if (inventory.method_5438(i).method_31574(class_1802.field_8403)) damage[0] = inventory.method_5438(i).method_7919();
        }));
        assertEquals(40, damage[0]);
    }

    @Test
    void aReturnedParcelLeftAnotherWeekStaysWithItsSender() {
        UUID ana = UUID.randomUUID();
        UUID bo = UUID.randomUUID();
        int[] kept = new int[2];
        HostSteps.run(HostSteps.act(s -> {
            MailStorage storage = MailStorage.get(s);
            // One millisecond past the keep period, so returnExpired treats the parcel as expired
            // straight away.
            long weekAgo = System.currentTimeMillis() - MailStorage.KEEP_MS - 1;
            storage.add(bo, new Parcel(ana, "ana", List.of(new class_1799(class_1802.field_8477)), weekAgo));
            storage.returnExpired(s);
            Parcel returned = storage.take(ana, 0);
            // The returned parcel goes back into ana's inbox with the old timestamp, so the second
            // returnExpired finds an already returned parcel expired again.
            storage.add(ana, new Parcel(returned.from(), returned.fromName(), returned.items(), weekAgo));
            storage.returnExpired(s);
            kept[0] = storage.inbox(ana).size();
            // The empty check makes a lost parcel fail the assert with a count of 0 instead of
            // throwing.
            kept[1] = storage.inbox(ana).isEmpty() ? 0 : storage.inbox(ana).get(0).items().get(0).method_7947();
        }));
        assertEquals(1, kept[0]);
        assertEquals(1, kept[1]);
    }
}
