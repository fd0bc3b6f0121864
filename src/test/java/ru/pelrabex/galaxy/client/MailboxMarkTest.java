package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The mailbox mark (MailboxMark on WorldRenderEvents.AFTER_ENTITIES, over the chunks the client holds): while Alice has
 * parcels waiting (the mail info her mailbox use brings), a mailbox near her shows its "!", two boxes above it; with her
 * inbox empty, none. kora mails her from that mailbox in between.
 */
class MailboxMarkTest {
    @Test
    void markShowsWhileMailWaits() {
        // Alice uses the mailbox once before any mail, so her client holds mail info with an empty
        // inbox and no mark.
        List<String> lines = new ArrayList<>(List.of("click Welcome skip", "server op: /tp Alice 1500 64 -700",
                "server op: /setblock 1506 64 -697 galaxy-mod:mailbox", "tick 3", "use 1506 64 -697", "press ESCAPE",
                "server kora: hi", "server op: /tp kora 1505 64 -698", "server op: /give kora minecraft:field_8477 2",
                "server op: /give kora galaxy-mod:steel_ingot", "as kora use 1506 64 -697", "as kora slot 31", "as kora slot 3",
                "as kora slot 32", "as kora slot 0", "as kora click Mail nick"));
        // the screen keeps the last nick typed (a static): cleared first
        for (int i = 0; i < 16; i++) lines.add("as kora press backspace");
        // Alice's second use, after kora's send, brings the mail info with the parcel waiting.
        lines.addAll(List.of("as kora type Alice", "as kora click Mail send", "use 1506 64 -697", "press ESCAPE",
                // the marks are looked for at most once a second
                "tick 20", "screen"));
        String out = ClientSession.run(lines.toArray(String[]::new));
        int arrived = out.indexOf("[Alice] Mail arrived: kora");
        assertTrue(arrived > 0, out);
        // Nothing printed before the arrival may hold a mark box.
        assertFalse(out.substring(0, arrived).contains("(box "), out);
        // The box is searched only after the arrival. It is centred on x 1506.5 and z -696.5, 0.2
        // wide and 0.16 tall, its bottom at y 65.40.
        assertTrue(out.indexOf("(box 1506.40 65.40 -696.60 to 1506.60 65.56 -696.40)", arrived) > 0, out);
    }
}
