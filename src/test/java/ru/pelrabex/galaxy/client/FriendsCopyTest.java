package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The friends tab's copy button (FriendsTab: Keyboard.setClipboard): the invite link, with https, on GLFW's clipboard. */
class FriendsCopyTest {
    @Test
    void copyPutsTheLinkOnTheClipboard() {
        // The clipboard line reads back what the button put there, so both the scheme and the
        // player's name are checked.
        String out = ClientSession.run("click Welcome skip", "key open_menu", "click Tab friends", "click Friends copy", "clipboard");
        assertTrue(out.contains("[clipboard] https://invite.example/r/Alice\n"), out);
    }
}
