package ru.pelrabex.galaxy.clan;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;

/**
 * A clan — a named team of up to {@value #MAX_MEMBERS} players with a name, a
 * tag, a badge and exactly one leader.
 *
 * <p>Members are keyed by UUID with their last-known name. Names of online
 * members are refreshed whenever clan info is built.</p>
 */
public final class Clan {

    public static final int MAX_MEMBERS = 50;
    public static final int ICONS = 16;

    private final int id;
    private String name;
    private String tag;
    private int icon;
    /** Pixel mask of a custom badge; zero when none is set. */
    private long custom;
    /** The leader's own drawing, or null. */
    private int[] pixels;
    /** Colour a clan starts with. */
    public static final int DEFAULT_COLOUR = 0xFFAA00;
    private int colour = DEFAULT_COLOUR;

    private UUID leader;
    private final Map<UUID, String> members = new LinkedHashMap<>();
    private long createdAt;

    public Clan(int id, String name, String tag, UUID leader, String leaderName) {
        this.id = id;
        this.name = name;
        this.tag = tag;
        this.leader = leader;
        members.put(leader, leaderName);
        this.createdAt = System.currentTimeMillis();
    }

    /**
     * Used only by fromNbt, which fills every field afterwards; members start empty.
     */
    private Clan(int id) {
        this.id = id;
    }

    public int id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String tag() {
        return tag;
    }

    public int icon() {
        return icon;
    }

    public void setIcon(int icon) {
        // floorMod keeps the index in 0..ICONS-1 even for negative input, e.g. -1 becomes 15 and
        // 17 becomes 1. Picking a built-in icon also drops the custom mask and the drawing, so the
        // built-in one is what shows.
        this.icon = Math.floorMod(icon, ICONS);
        this.custom = 0;
        this.pixels = null;
    }

    /**
     * The picked-out icon mask from the drawing tool. Zero means the built-in
     * {@link #icon()} applies.
     */
    public long custom() {
        return custom;
    }

    public void setCustom(long mask) {
        this.custom = mask;
        // A new mask drops the drawing, but setting a drawing never drops the mask.
        this.pixels = null;
    }

    /** RGB colour used wherever the clan is rendered. */
    public int colour() {
        return colour;
    }

    public void setColour(int rgb) {
        // Only the low 24 bits are kept, so alpha is dropped: 0xFF123456 is stored as 0x123456.
        this.colour = rgb & 0xFFFFFF;
    }

    /** The leader's 8×8 drawing (ARGB), or null if none is set. */
    public int[] pixels() {
        // Returns the stored array itself, so writes by a caller change the clan.
        return pixels;
    }

    public void setPixels(int[] pixels) {
        // Only an 8×8 image (exactly 64 entries) is kept, as a copy, so later writes to the
        // caller's array do not reach the clan. Any other length, or null, clears the drawing.
        this.pixels = pixels != null && pixels.length == 64 ? pixels.clone() : null;
    }

    public UUID leader() {
        return leader;
    }

    public long createdAt() {
        return createdAt;
    }

    /** Members in join order — the founder first. UUID → last-known name. */
    public Map<UUID, String> members() {
        // Read-only but live view: it reflects later joins and removals.
        return Collections.unmodifiableMap(members);
    }

    public int size() {
        return members.size();
    }

    public boolean has(UUID player) {
        return members.containsKey(player);
    }

    public boolean isLeader(UUID player) {
        return leader.equals(player);
    }

    public String nameOf(UUID player) {
        return members.get(player);
    }

    public boolean add(UUID player, String name) {
        // The cap is checked before the put, so at 50 members even a name update for an existing
        // member is refused. Below the cap, re-adding an existing UUID only replaces its name.
        if (members.size() >= MAX_MEMBERS) return false;
        members.put(player, name);
        return true;
    }

    /** Removes a member; promotes another one if the leader leaves. */
    public void remove(UUID player) {
        members.remove(player);
        if (player.equals(leader) && !members.isEmpty()) {
            // The new leader is the earliest remaining joiner, as the map keeps join order. When
            // the last member leaves, leader still holds the removed UUID.
            leader = members.keySet().iterator().next();
        }
    }

    /** Keeps the stored name of a member fresh. */
    public void refreshName(UUID player, String name) {
        // Only existing members are updated; a put on an existing key keeps its place in join
        // order.
        if (members.containsKey(player)) members.put(player, name);
    }

    // =====================================================================
    // Serialization
    // =====================================================================

    public class_2487 toNbt() {
        class_2487 tag = new class_2487();
        tag.method_10569("id", id);
        tag.method_10582("name", name);
        tag.method_10582("tag", this.tag);
        tag.method_10569("icon", icon);
        tag.method_10544("custom", custom);
        tag.method_10569("colour", colour);
        // Written only when a drawing exists; fromNbt turns any length other than 64 back into
        // null.
        if (pixels != null) tag.method_10539("pixels", pixels);
        tag.method_25927("leader", leader);
        tag.method_10544("createdAt", createdAt);

        class_2499 list = new class_2499();
        for (Map.Entry<UUID, String> member : members.entrySet()) {
            class_2487 entry = new class_2487();
            entry.method_25927("uuid", member.getKey());
            entry.method_10582("name", member.getValue());
            list.add(entry);
        }
        tag.method_10566("members", list);
        return tag;
    }

    public static Clan fromNbt(class_2487 tag) {
        Clan clan = new Clan(tag.method_10550("id"));
        clan.name = tag.method_10558("name");
        clan.tag = tag.method_10558("tag");
        clan.icon = tag.method_10550("icon");
        clan.custom = tag.method_10537("custom");
        // Saves without a colour key get the starting colour.
        clan.colour = tag.method_10545("colour") ? tag.method_10550("colour") : DEFAULT_COLOUR;
        int[] px = tag.method_10561("pixels");
        clan.pixels = px.length == 64 ? px : null;
        clan.leader = tag.method_25926("leader");
        clan.createdAt = tag.method_10537("createdAt");

        // 10 is the compound tag type.
        class_2499 list = tag.method_10554("members", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            // Members are restored in list order, which toNbt wrote in join order, so the founder
            // stays first.
            clan.members.put(entry.method_25926("uuid"), entry.method_10558("name"));
        }
        return clan;
    }
}
