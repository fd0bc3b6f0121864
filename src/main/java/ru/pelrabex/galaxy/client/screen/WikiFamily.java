package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Item families that are one item in several dye colours. Families are
 * discovered from the registry by the shared name pattern around a colour
 * token instead of being hand-listed.
 */
@Environment(EnvType.CLIENT)
public final class WikiFamily {

    /** Four variants make a family. */
    private static final int MIN_MEMBERS = 4;

    private static Map<class_1792, class_1792> heads;
    private static Map<class_1792, List<class_1792>> members;
    /** Per-head selected member (head → member), set by {@link #choose}. */
    private static final Map<class_1792, class_1792> chosen = new HashMap<>();

    private WikiFamily() {}

    /** The head of this item's family, or null. */
    public static class_1792 head(class_1792 item) {
        build();
        return heads.get(item);
    }

    /** Family members in dye order, head first — empty for non-members. */
    public static List<class_1792> members(class_1792 item) {
        build();
        class_1792 head = heads.get(item);
        return head == null ? List.of() : members.get(head);
    }

    /** The member a head currently shows (the head itself until one is chosen). */
    public static class_1792 shown(class_1792 head) {
        return chosen.getOrDefault(head, head);
    }

    /**
     * Selects the member shown for its family; a non-member leaves
     * everything untouched.
     */
    public static void choose(class_1792 item) {
        class_1792 head = head(item);
        if (head != null) chosen.put(head, item);
    }

    /**
     * Runs once; later calls return at the first check. heads doubles as the "built" flag.
     */
    private static synchronized void build() {
        if (heads != null) return;
        Map<String, class_1792> byPath = new HashMap<>();
        for (class_1792 item : class_7923.field_41178) {
            class_2960 id = class_7923.field_41178.method_10221(item);
            if (id.method_12836().equals("galaxy-mod")) byPath.put(id.method_12832(), item);
        }
        // Longest name first, so "light_blue" is matched before "blue".
        class_1767[] colors = class_1767.values().clone();
        Arrays.sort(colors, Comparator
            .comparingInt((class_1767 c) -> c.method_7792().length()).reversed());

        Map<String, Map<class_1767, class_1792>> groups = new HashMap<>();
        for (var entry : byPath.entrySet()) {
            // Edges get padding so only whole tokens match.
            String path = "_" + entry.getKey() + "_";
            for (class_1767 color : colors) {
                String token = "_" + color.method_7792() + "_";
                // Only the first, longest colour found is replaced, so a path with two colour
                // tokens groups by the longer one.
                int at = path.indexOf(token);
                if (at < 0) continue;
                // The separators around the token are kept, e.g. "_light_blue_wool_" gives
                // "_*_wool_".
                String pattern = path.substring(0, at + 1) + "*"
                    + path.substring(at + token.length() - 1);
                groups.computeIfAbsent(pattern, key -> new HashMap<>())
                    .put(color, entry.getValue());
                break;
            }
        }

        Map<class_1792, class_1792> foundHeads = new HashMap<>();
        Map<class_1792, List<class_1792>> foundMembers = new HashMap<>();
        for (var group : groups.entrySet()) {
            Map<class_1767, class_1792> coloured = group.getValue();
            // Groups under four colours are dropped, so a lone "red_x" and "blue_x" are not a
            // family.
            if (coloured.size() < MIN_MEMBERS) continue;
            // Head: the uncoloured id, then a "plain" variant, then white, then any member.
            class_1792 head = byPath.get(group.getKey().replace("_*_", "_")
                .replaceAll("^_|_$", ""));
            if (head == null) head = byPath.get(group.getKey().replace("*", "plain")
                .replaceAll("^_|_$", ""));
            if (head == null) head = coloured.get(class_1767.field_7952);
            // Last resort picks an arbitrary member, since HashMap order is unspecified.
            if (head == null) head = coloured.values().iterator().next();

            List<class_1792> list = new ArrayList<>();
            list.add(head);
            for (class_1767 color : class_1767.values()) {
                class_1792 item = coloured.get(color);
                // The head is skipped here because it was already put first; an uncoloured head is
                // not in coloured at all.
                if (item != null && item != head) list.add(item);
            }
            for (class_1792 item : list) foundHeads.put(item, head);
            foundMembers.put(head, List.copyOf(list));
        }
        members = foundMembers;
        // heads is written last because readers test only heads, so members is set before anyone
        // can see a built state.
        heads = foundHeads; // published last
    }
}
