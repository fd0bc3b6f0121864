/*
 * Counts and stars swear words found by the AutoMod detector, skipping the given protected nicks;
 * the overloads without nicks pass an empty set.
 */
package ru.pelrabex.galaxy.chat;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import ru.pelrabex.galaxy.chat.automod.AutoMod;

public final class Profanity {
    private Profanity() {}

    public static int count(String text) {
        return count(text, Set.of());
    }

    public static int count(String text, Collection<String> protectedNicks) {
        return AutoMod.detector().swearSpans(text, protectedNicks).size();
    }

    public static String mask(String text) {
        return mask(text, Set.of());
    }

    public static String mask(String text, Collection<String> protectedNicks) {
        List<int[]> spans = AutoMod.detector().swearSpans(text, protectedNicks);
        if (spans.isEmpty()) {
            return text;
        }
        // Span bounds are clamped to the text, start inclusive and end exclusive, so span {0,4}
        // over "f.ck it" gives "*.** it".
        char[] out = text.toCharArray();
        for (int[] span : spans) {
            // Only letters, digits and common letter substitutes are starred; spacing and punctuation stay.
            for (int i = Math.max(0, span[0]); i < Math.min(out.length, span[1]); i++) {
                if (Character.isLetterOrDigit(out[i]) || "@$!|€*#%".indexOf(out[i]) >= 0) {
                    out[i] = '*';
                }
            }
        }
        return new String(out);
    }
}
