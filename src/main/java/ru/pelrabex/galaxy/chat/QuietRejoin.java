/*
 * Hides join and leave messages for names that keep rejoining. A join is quiet once three joins
 * fall within three minutes, and the following leave copies that choice. State is kept per name in
 * static collections.
 */
package ru.pelrabex.galaxy.chat;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class QuietRejoin {
    private static final long FLAP_WINDOW_MS = 180_000;
    private static final int QUIET_FROM = 3;

    private static final Map<String, Deque<Long>> JOINS = new HashMap<>();
    private static final Set<String> QUIET = new HashSet<>();

    private QuietRejoin() {}

    // A leave message is hidden whenever the preceding join was hidden.
    public static boolean suppress(String name, boolean joined) {
        long now = System.currentTimeMillis();
        if (!joined) {
            return QUIET.contains(name);
        }
        Deque<Long> times = JOINS.computeIfAbsent(name, x -> new ArrayDeque<>());
        // Joins at 0, 60 and 170 s make the third quiet; a join at 200 s drops the one at 0 but
        // still counts three.
        while (!times.isEmpty() && now - times.peekFirst() > FLAP_WINDOW_MS) {
            times.pollFirst();
        }
        times.addLast(now);
        if (times.size() >= QUIET_FROM) {
            QUIET.add(name);
            return true;
        }
        QUIET.remove(name);
        return false;
    }
}
