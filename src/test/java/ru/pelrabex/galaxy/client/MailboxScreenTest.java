package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The mailbox the mod puts by the spawn: using it opens its screen; sending an empty parcel is refused by the server. */
class MailboxScreenTest {
    @Test
    void opensAndRefusesEmptyParcel() {
        // The server is ticked 600 times so the spawn's mailbox stands at 4 64 4. Nothing goes
        // into the outgoing slots, so the parcel is empty.
        String out = ClientSession.run("click Welcome skip", "server tick 600", "use 4 64 4",
                "click Mail nick", "type bob", "click Mail send");
        assertTrue(out.contains("=== screen MailboxScreen: Block mailbox"), out);
        assertTrue(out.contains("Mail inbox empty"), out);
        assertTrue(out.contains("[Alice] Error empty"), out);
    }
}
