/*
 * A fixed palette of nick colours, each with a stable string id and an RGB value; Cosmetics
 * applies the value as a text colour, and CosmeticState saves the id.
 */
package ru.pelrabex.galaxy.cosmetic;

/**
 * The palette for the coloured nick painted onto the player's name in chat.
 */
public enum NickColor {

    TURQUOISE("turquoise", 0x2DD4BF),
    SKY("sky", 0x38BDF8),
    BLUE("blue", 0x5B8CFF),
    LAVENDER("lavender", 0x8B7CFF),
    VIOLET("violet", 0xA66BFF),
    ORCHID("orchid", 0xD16BFF),
    MAGENTA("magenta", 0xF062D8),
    PINK("pink", 0xFF7AB6);

    private final String id;
    private final int rgb;

    NickColor(String id, int rgb) {
        this.id = id;
        this.rgb = rgb;
    }

    public String id() {
        return id;
    }

    public int rgb() {
        return rgb;
    }

    /**
     * Scans linearly by id; a null, empty or unknown id gives null, which callers read as no
     * colour.
     */
    public static NickColor byId(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (NickColor color : values()) {
            if (color.id.equals(id)) {
                return color;
            }
        }
        return null;
    }
}
