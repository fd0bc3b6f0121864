package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;


/**
 * Mail through the Capital mailbox (MailActions.send: the recipient by name from the user cache):
 * Alice, who saved two diamonds and two goods in her hotbar, mails bob while he is online, then
 * while he is offline (he is told on his next join); a name that is no player's is refused.
 */
class MailSendTest {

    /** A world where Alice's saved inventory holds 2 diamonds (hotbar 0) and two goods (hotbar 1, 2). */
    private static Path world() throws IOException {
        // Keys are saved inventory slots (0, 1 and 2 are hotbar slots), not the mailbox screen's
        // slot numbers.
        return ClientSession.worldWith(ClientSession.savedAlice(ClientSession.stack(0, "minecraft:field_8477", 2),
                ClientSession.stack(1, "galaxy-mod:silicon", 1), ClientSession.stack(2, "galaxy-mod:silicon", 1)));
    }

    // the mailbox: outgoing 0-2, payment 3, the hotbar 31-39
    private static final String[] OPEN = {"click Welcome skip", "server tick 600", "use 4 64 4", "slot 31", "slot 3", "slot 32", "slot 0"};

    /** The mailbox remembers the last nick typed (a static of its screen): it is cleared first. */
    private static String[] lines(String nick, String... more) {
        java.util.List<String> all = new java.util.ArrayList<>(java.util.List.of(OPEN));
        all.add("click Mail nick");
        // Sixteen backspaces clear a remembered nick of up to 16 characters before the new one is
        // typed.
        for (int i = 0; i < 16; i++) all.add("press backspace");
        all.add("type " + nick);
        all.addAll(java.util.List.of(more));
        return all.toArray(String[]::new);
    }

    @Test
    void mailsOnlineAndOffline() throws IOException {
        // mira's chat line joins her before the first send. After she leaves, the third good goes
        // into outgoing slot 0 for a second send. Her next chat line brings her back, and that is
        // when the waiting notice shows.
        String out = ClientSession.run(world(), lines("mira", "server mira: hi", "click Mail send",
                "server leave mira", "slot 33", "slot 0", "click Mail send", "server mira: hi"));
        assertTrue(out.contains("[mira] Mail arrived: "), out);
        assertTrue(out.contains("[mira] Mail waiting: "), out);
        // Exactly two confirmations, one per send, whether mira was online or not.
        assertTrue(out.lines().filter(l -> l.startsWith("[Alice] Mail sent: ")).count() == 2, out);
    }

    @Test
    void unknownNameIsRefused() throws IOException {
        // The space is typed as is, so no player in the user cache can match this name.
        String out = ClientSession.run(world(), lines("no one", "click Mail send"));
        assertTrue(out.contains("[Alice] Error unknown: "), out);
        assertFalse(out.contains("Mail sent"), out);
    }
}
