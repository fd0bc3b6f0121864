/*
 * Checks chat rules through HostSession scripts, where each output line starts with the receiving
 * player in brackets, and checks the profanity masker directly against a temporary word file.
 */
package ru.pelrabex.galaxy.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.api.FabricLoader;

import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.chat.automod.AutoMod;

/** Channel prefixes (GalaxyChat), SpamGuard's caps and cooldown, Profanity's masking. */
class ChatRulesTest {

    @Test
    void prefixNeedsTextAfterIt() {
        // A lone "!" stays a local message with the bang as its text; "!" followed by text goes
        // global with the leading spaces dropped.
        String out = HostSession.run("bob: /chat", "alice: !", "carl: !  hey all");
        assertTrue(out.contains("[bob] Tag local alice: !"), out);
        assertTrue(out.contains("[bob] Tag global carl: hey all"), out);
    }

    @Test
    void capsIsBlockedWithoutStartingTheCooldown() {
        // The caps line is refused, yet "quiet now" goes out at once because no cooldown started;
        // "again" then falls inside that cooldown and is refused.
        String out = HostSession.run("cap: THIS IS A VERY LOUD MESSAGE INDEED", "cap: quiet now", "cap: again");
        assertTrue(out.contains("[cap] Chat spam caps"), out);
        assertTrue(out.contains("cap: quiet now"), out);
        assertTrue(out.contains("[cap] Chat cooldown: 2"), out);
        assertFalse(out.contains("cap: again"), out);
    }

    @Test
    void maskStarsSwearAndLookAlikesButNotNicks() throws Exception {
        Path words = FabricLoader.getInstance().getConfigDir().resolve(AutoMod.WORDS_FILE);
        try {
            HostSession.run();
            // A single root under [swear.roots]; reload makes AutoMod read the new file.
            Files.writeString(words, "[swear.roots]\nхрюк\n");
            AutoMod.reload();
            // "хрюкa" (Latin a) and "xpюk" (Latin x, p, k) are both starred letter for letter,
            // while "хрюкин" is kept because it matches the nick Хрюкин regardless of case; count
            // gives 2.
            assertEquals("ну *****, ****!, хрюкин", Profanity.mask("ну хрюкa, xpюk!, хрюкин", Set.of("Хрюкин")));
            assertEquals(2, Profanity.count("ну хрюкa, xpюk!, хрюкин", Set.of("Хрюкин")));
        } finally {
            // Deleting and reloading in finally keeps the root from reaching other tests.
            Files.deleteIfExists(words);
            AutoMod.reload();
        }
    }
}
