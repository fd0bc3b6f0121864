/*
 * Categories of feed entries, each with a stable string id stored in ServerFeed entries and a
 * colour held as a 0xRRGGBB int.
 */
package ru.pelrabex.galaxy.feed;

public enum FeedKind {
    CASINO("casino", 0xFFD700),
    PROFESSION("profession", 0x66D9FF),
    RACE("race", 0xC98BFF),
    CLAN("clan", 0x8AB4FF),
    RICHES("riches", 0xFFC24A),
    PVP("pvp", 0xFF7A7A),
    WORLD("world", 0xE6E6E6);

    private final String id;
    private final int colour;

    FeedKind(String id, int colour) {
        this.id = id;
        this.colour = colour;
    }

    public String id() {
        return id;
    }

    public int colour() {
        return colour;
    }

    /**
     * An unknown or null id falls back to WORLD, so an entry of an unknown kind still gets a
     * category.
     */
    public static FeedKind byId(String id) {
        for (FeedKind kind : values()) {
            if (kind.id.equals(id)) {
                return kind;
            }
        }
        return WORLD;
    }
}
