/*
 * Runs public chat through AutoMod's screening in HostSession sessions, checking the warnings, the
 * mute that follows them, and a phrase split across two short messages. Each nick carries a
 * time-based suffix so one player's warning count does not carry into another run.
 */
package ru.pelrabex.galaxy.chat.automod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.api.FabricLoader;

import ru.pelrabex.galaxy.HostSession;

/** AutoMod.screen on public chat: warnings before the mute, and the check across two short messages. */
class AutoModScreenTest {

    private static String nick(String head) {
        // The last nine digits of nanoTime written in base 36 take at most six characters, since
        // 999,999,999 fits in 36^6.
        return head + Long.toString(System.nanoTime() % 1_000_000_000L, 36);
    }

    @Test
    void threeWarningsThenTheMute() {
        String n = nick("ad"), ad = n + ": visit http://evil.example now";
        // The first three ad lines give warnings 1 to 3 of 3 under article 2.4, the fourth is held
        // with a one-hour mute, "hi" then reports the mute, and the unmute ends the run.
        String out = HostSession.run(ad, ad, ad, ad, n + ": hi", "op: /unmute " + n);
        assertTrue(out.contains("[" + n + "] Automod warned: 1, 3, 2.4, Реклама чужого"), out);
        assertTrue(out.contains("[" + n + "] Automod warned last: 3, 3, 2.4, Реклама чужого"), out);
        // Comparing indexes checks that the hold comes after the last warning.
        assertTrue(out.indexOf("Automod held: 1ч, 2.4, Реклама чужого") > out.indexOf("Automod warned last: 3, 3"), out);
        assertTrue(out.contains("[" + n + "] Automod still muted: 1ч, 2.4"), out);
    }

    @Test
    void phraseSplitOverTwoShortMessagesIsCaught() throws Exception {
        Path words = FabricLoader.getInstance().getConfigDir().resolve(AutoMod.WORDS_FILE);
        String a = nick("sa"), b = nick("sb");
        try {
            HostSession.run();
            Files.writeString(words, "[insult.phrases]\nyou are a toaster\n");
            AutoMod.reload();
            // a sends exactly the phrase in two parts and is warned under 2.1; b's first part
            // carries extra words and b gets no warning.
            String out = HostSession.run(a + ": you are", a + ": a toaster", b + ": well then you are", b + ": a toaster");
            assertTrue(out.contains("[" + a + "] Automod warned: 1, 3, 2.1, Оскорбление игрока"), out);
            assertFalse(out.contains("[" + b + "] Automod warned: "), out);
        } finally {
            // The word file is removed and AutoMod reloaded even if an assertion fails.
            Files.deleteIfExists(words);
            AutoMod.reload();
        }
    }
}
