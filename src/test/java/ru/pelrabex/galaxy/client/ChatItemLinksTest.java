package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Game messages pass ChatItemLinks (Fabric's MODIFY_GAME) on their way to the chat: the item the auction's message shows
 * is a link there, and a click on it in the chat screen runs /wiki for it.
 */
class ChatItemLinksTest {

    @Test
    void itemShownInChatOpensItsWikiPage() {
        List<String> lines = new ArrayList<>(List.of("click Welcome skip", "server op: /give Alice galaxy-mod:gravity_glove", "key open_menu",
                "click Tab auction", "click Auction start hint"));
        // The nine backspaces empty the field before 25 is typed.
        lines.addAll(Collections.nCopies(9, "press BACKSPACE"));
        // the chat's newest line, "Auction listed: 1, Item gravity glove, 25, 24", 4 from the left, 9 tall, 40 above the bottom (540)
        int y = 540 - 40 - 9 + 2, item = 4 + 6 * "Auction listed: 1, ".length() + 6;
        // The first mouse line hits the plain text at x 30, and the second hits the item.
        lines.addAll(List.of("type 25", "click Auction list", "press ESCAPE", "key chat", "mouse 30 " + y, "mouse " + item + " " + y));
        String out = ClientSession.run(lines.toArray(String[]::new));
        String chat = out.substring(out.indexOf("=== screen class_408"));
        assertTrue(chat.contains("  Auction listed: 1, Item gravity glove, 25, 24\n"), out);
        // the message's own text is no link: the chat screen stays (its frame again)
        assertTrue(chat.indexOf("=== screen class_408", 1) > 0 && !chat.substring(0, chat.indexOf("=== screen class_408", 1)).contains("GalaxyScreen"), out);
        String wiki = out.substring(out.lastIndexOf("=== screen GalaxyScreen"));
        // The wiki screen must come after the last chat screen, so it was opened by the click on
        // the item.
        assertTrue(out.lastIndexOf("=== screen GalaxyScreen") > out.lastIndexOf("=== screen class_408"), out);
        assertTrue(wiki.contains("  Item gravity glove\n") && wiki.contains("  Category tools\n"), out);
        assertFalse(wiki.contains("Wiki nothing"), out);
    }
}
