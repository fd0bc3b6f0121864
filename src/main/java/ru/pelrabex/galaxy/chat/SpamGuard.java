/*
 * Decides whether a non-staff player's chat message may be sent, using per-UUID history in a
 * static map. A message is first refused by a cooldown since the last accepted message and by a
 * duplicate window for the same normalised text. It is then checked for too many messages in a
 * window, too many repeats and too many capitals. Caps only blocks; the other reasons warn until
 * the configured count is used up, then mute through AutoMod for longer with each recent mute.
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

public final class SpamGuard {
    /**
     * One day in milliseconds; an earlier mute older than this no longer counts toward doubling.
     */
    private static final long FORGIVE = 86_400_000L;

    private static final String CAPS = "капс";

    /**
     * Per-player snapshot, replaced whole on each update: times in the window, last normalised
     * text, repeat run, warnings, mutes, last mute time and last accepted message time.
     */
    private record Seen(Deque<Long> times, String last, int repeats,
                        int warnings, int mutes, long lastMute, long lastAt) {}

    private static final Map<UUID, Seen> SEEN = new HashMap<>();

    private SpamGuard() {}

    public static boolean allow(net.minecraft.class_3222 sender, String text) {
        GalaxyConfig config = GalaxyConfig.get();
        if (!config.chatSpamGuard || Staff.allows(sender.method_5671())) {
            return true;
        }
        long now = System.currentTimeMillis();
        UUID id = sender.method_5667();
        Seen was = SEEN.get(id);
        String plain = plain(text);
        // Zero means no accepted message yet and skips both time checks; lastAt only moves forward
        // on accepted messages, so refused ones never restart the cooldown.
        long lastAt = was == null ? 0L : was.lastAt();
        if (lastAt > 0) {
            long since = now - lastAt;
            long cooldown = Math.max(0, config.chatCooldownSeconds) * 1000L;
            if (since < cooldown) {
                sender.method_7353(class_2561.method_43469("galaxy.chat.cooldown", secondsLeft(cooldown - since))
                        .method_27692(class_124.field_1080), false);
                return false;
            }
            long duplicate = Math.max(0, config.chatDuplicateSeconds) * 1000L;
            if (plain.equals(was.last()) && since < duplicate) {
                sender.method_7353(class_2561.method_43469("galaxy.chat.duplicate", secondsLeft(duplicate - since))
                        .method_27692(class_124.field_1080), false);
                return false;
            }
        }
        Deque<Long> times = was == null ? new ArrayDeque<>() : new ArrayDeque<>(was.times());
        times.addLast(now);
        // The new message is counted first, then old times dropped; with a 10 s window, a message
        // at 12 s drops one sent at 1 s.
        while (!times.isEmpty() && now - times.peekFirst() > config.chatSpamSeconds * 1000L) {
            times.removeFirst();
        }
        // The repeat run grows only while the normalised text matches the previous one, so "Hi
        // there" then "hithere" gives 2.
        int repeats = was != null && plain.equals(was.last()) ? was.repeats() + 1 : 1;
        int warnings = was == null ? 0 : was.warnings();
        int mutes = was != null && now - was.lastMute() <= FORGIVE ? was.mutes() : 0;
        long lastMute = was == null ? 0L : was.lastMute();

        String why = reason(config, times.size(), repeats, text);
        if (why == null) {
            SEEN.put(id, new Seen(times, plain, repeats, warnings, mutes, lastMute, now));
            return true;
        }

        warnings++;
        // Caps only blocks the message and does not count towards a mute.
        if (CAPS.equals(why)) {
            sender.method_7353(class_2561.method_43471("galaxy.chat.spam_caps")
                    .method_27692(class_124.field_1061), false);
            SEEN.put(id, new Seen(times, plain, repeats, warnings - 1, mutes, lastMute, lastAt));
            return false;
        }
        // With chatSpamWarnings 2, the first two offences warn (showing 2, then 1 left) and the
        // third mutes; a warning also clears the window and repeat run.
        if (warnings <= config.chatSpamWarnings) {
            sender.method_7353(class_2561.method_43469("galaxy.chat.spam_warn",
                                    why, config.chatSpamWarnings - warnings + 1)
                            .method_27692(class_124.field_1061), false);
            SEEN.put(id, new Seen(new ArrayDeque<>(), plain, 1, warnings, mutes, lastMute, lastAt));
            return false;
        }

        // A mute resets warnings and stamps now as lastMute; with a 10-minute base and two mutes
        // within the day, the third lasts 10 × 4 = 40 minutes.
        SEEN.put(id, new Seen(new ArrayDeque<>(), plain, 1, 0, mutes + 1, now, lastAt));
        // Mute length doubles with each recent mute, up to 16 times the base.
        long legacy = config.chatSpamMuteMinutes * (1L << Math.min(mutes, 4));
        ru.pelrabex.galaxy.chat.automod.AutoMod.floodMute(sender, "спам в чате: " + why, text, legacy, "galaxy.chat.spam_muted");
        return false;
    }

    private static long secondsLeft(long millis) {
        // Rounds up to whole seconds with a floor of 1, so 1001 ms shows 2 and 0 ms shows 1.
        return Math.max(1L, (millis + 999L) / 1000L);
    }

    /**
     * The order fixes the reported reason: rate first, then repeats, then caps; null lets the
     * message pass.
     */
    private static String reason(GalaxyConfig config, int inWindow, int repeats, String text) {
        if (inWindow > config.chatSpamMessages) {
            return "слишком часто";
        }
        if (repeats >= config.chatSpamRepeats) {
            return "одно и то же";
        }
        if (caps(config, text)) {
            return CAPS;
        }
        return null;
    }

    private static boolean caps(GalaxyConfig config, String text) {
        // Needs that many letters, not just characters; the integer percentage makes 8 capitals
        // out of 10 letters exactly 80.
        if (text.length() < config.chatSpamCapsLength) {
            return false;
        }
        int letters = 0;
        int upper = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetter(c)) {
                letters++;
                if (Character.isUpperCase(c)) {
                    upper++;
                }
            }
        }
        return letters >= config.chatSpamCapsLength
                && upper * 100 / letters >= config.chatSpamCapsPercent;
    }

    private static String plain(String text) {
        // Lowercasing with the root locale and dropping whitespace make case and spacing changes
        // count as the same message.
        return text.toLowerCase(java.util.Locale.ROOT).replaceAll("\\s+", "").trim();
    }

    public static void forget(UUID id) {
        SEEN.remove(id);
    }
}
