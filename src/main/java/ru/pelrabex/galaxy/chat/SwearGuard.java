/*
 * Tracks swear words per non-staff player and mutes those who swear too often. Each found word
 * adds a timestamp; when the count within chatSwearSeconds reaches chatSwearLimit, the player is
 * warned until chatSwearWarnings is used up, then muted through AutoMod. The mute doubles for each
 * mute within the last day. check() returns true only when it mutes.
 */
package ru.pelrabex.galaxy.chat;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.moder.Staff;

public final class SwearGuard {
    private static final long FORGIVE = 86_400_000L;

    private record Seen(Deque<Long> words, int warnings, int mutes, long lastMute) {}

    private static final Map<UUID, Seen> SEEN = new HashMap<>();

    private SwearGuard() {}

    public static boolean check(net.minecraft.class_3222 sender, String text,
                                java.util.Collection<String> protectedNicks) {
        GalaxyConfig config = GalaxyConfig.get();
        if (!config.chatSwearGuard || Staff.allows(sender.method_5671())) {
            return false;
        }
        int found = Profanity.count(text, protectedNicks);
        if (found <= 0) {
            return false;
        }
        long now = System.currentTimeMillis();
        UUID id = sender.method_5667();
        Seen was = SEEN.get(id);
        Deque<Long> words = was == null ? new ArrayDeque<>() : new ArrayDeque<>(was.words());
        // Each word counts separately, so one message with three swears adds three equal
        // timestamps.
        for (int i = 0; i < found; i++) {
            words.addLast(now);
        }
        while (!words.isEmpty() && now - words.peekFirst() > config.chatSwearSeconds * 1000L) {
            words.removeFirst();
        }
        int warnings = was == null ? 0 : was.warnings();
        int mutes = was != null && now - was.lastMute() <= FORGIVE ? was.mutes() : 0;
        long lastMute = was == null ? 0L : was.lastMute();

        // Reaching the limit exactly already triggers a warning or mute; both of those empty the
        // window so counting restarts.
        if (words.size() < config.chatSwearLimit) {
            SEEN.put(id, new Seen(words, warnings, mutes, lastMute));
            return false;
        }

        warnings++;
        if (warnings <= config.chatSwearWarnings) {
            sender.method_7353(class_2561.method_43471("galaxy.chat.swear_warn")
                    .method_27692(class_124.field_1061), false);
            SEEN.put(id, new Seen(new ArrayDeque<>(), warnings, mutes, lastMute));
            return false;
        }
        SEEN.put(id, new Seen(new ArrayDeque<>(), 0, mutes + 1, now));
        // Mute length doubles with each recent mute, up to 16 times the base.
        long legacy = config.chatSwearMuteMinutes * (1L << Math.min(mutes, 4));
        ru.pelrabex.galaxy.chat.automod.AutoMod.floodMute(sender, "мат очередями", text, legacy, "galaxy.chat.swear_muted");
        return true;
    }

    public static void forget(UUID id) {
        SEEN.remove(id);
    }
}
