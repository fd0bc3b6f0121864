package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The mailbox the mod puts by the spawn: using it opens its screen; sending an empty parcel is refused by the server. */
class MailboxScreenTest {
    @Test
    void opensAndRefusesEmptyParcel() {
        String out = ClientSession.run("click galaxy.welcome.skip", "server tick 600", "use 4 64 4",
                "click galaxy.mail.nick", "type bob", "click galaxy.mail.send");
        assertTrue(out.contains("=== screen MailboxScreen: block.galaxy-mod.mailbox"), out);
        assertTrue(out.contains("galaxy.mail.inbox_empty"), out);
        assertTrue(out.contains("[Alice] galaxy.mail.error.empty"), out);
    }
}
