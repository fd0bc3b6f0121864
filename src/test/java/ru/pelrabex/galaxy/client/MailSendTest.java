package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;

/**
 * Mail through the Capital mailbox (MailActions.send: the recipient by name from the user cache):
 * Alice, who saved two diamonds and two goods in her hotbar, mails bob while he is online, then
 * while he is offline (he is told on his next join); a name that is no player's is refused.
 */
class MailSendTest {

    /** A world where Alice's saved inventory holds 2 diamonds (hotbar 0) and two goods (hotbar 1, 2). */
    private static Path world() throws IOException {
        Path world = Files.createTempDirectory("galaxy-client");
        class_2499 inventory = new class_2499();
        String[][] stacks = {{"minecraft:field_8477", "2"}, {"galaxy-mod:silicon", "1"}, {"galaxy-mod:silicon", "1"}};
        for (int i = 0; i < stacks.length; i++) {
            class_2487 stack = new class_2487();
            stack.method_10567("Slot", (byte) i);
            stack.method_10582("id", stacks[i][0]);
            stack.method_10569("count", Integer.parseInt(stacks[i][1]));
            inventory.add(stack);
        }
        class_2487 player = new class_2487();
        player.method_10582("Dimension", "minecraft:overworld");
        player.method_10566("Inventory", inventory);
        // Alice's UUID: the offline one, unless the identity registry holds her nick under another
        class_2507.method_30614(player, Files.createDirectories(world.resolve("playerdata")).resolve(ru.pelrabex.galaxy.auth.Identity.of("Alice", java.util.UUID.fromString("10920508-d5d8-3eed-93d2-92f193afe7d7")) + ".dat"));
        return world;
    }

    // the mailbox: outgoing 0-2, payment 3, the hotbar 31-39
    private static final String[] OPEN = {"click Welcome skip", "server tick 600", "use 4 64 4", "slot 31", "slot 3", "slot 32", "slot 0"};

    /** The mailbox remembers the last nick typed (a static of its screen): it is cleared first. */
    private static String[] lines(String nick, String... more) {
        java.util.List<String> all = new java.util.ArrayList<>(java.util.List.of(OPEN));
        all.add("click Mail nick");
        for (int i = 0; i < 16; i++) all.add("press backspace");
        all.add("type " + nick);
        all.addAll(java.util.List.of(more));
        return all.toArray(String[]::new);
    }

    @Test
    void mailsOnlineAndOffline() throws IOException {
        String out = ClientSession.run(world(), lines("mira", "server mira: hi", "click Mail send",
                "server leave mira", "slot 33", "slot 0", "click Mail send", "server mira: hi"));
        assertTrue(out.contains("[mira] Mail arrived: "), out);
        assertTrue(out.contains("[mira] Mail waiting: "), out);
        assertTrue(out.lines().filter(l -> l.startsWith("[Alice] Mail sent: ")).count() == 2, out);
    }

    @Test
    void unknownNameIsRefused() throws IOException {
        String out = ClientSession.run(world(), lines("no one", "click Mail send"));
        assertTrue(out.contains("[Alice] Error unknown: "), out);
        assertFalse(out.contains("Mail sent"), out);
    }
}
