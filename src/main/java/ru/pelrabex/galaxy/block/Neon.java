package ru.pelrabex.galaxy.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_2248;

/**
 * Shared catalogue for the neon blocks and their block items.
 */
public final class Neon {

    /** Every tint with its id and RGB colour. */
    public enum Colour {
        /**
         * Each rgb is 24-bit 0xRRGGBB with no alpha. RED 0xFF2B45 is r=255, g=43, b=69.
         */
        WHITE("white", 0xE8F0FF),
        RED("red", 0xFF2B45),
        ORANGE("orange", 0xFF8A1C),
        YELLOW("yellow", 0xFFE12E),
        LIME("lime", 0x8CFF2E),
        GREEN("green", 0x1EDC64),
        CYAN("cyan", 0x1EE6DC),
        LIGHT_BLUE("light_blue", 0x46AAFF),
        BLUE("blue", 0x3A55FF),
        PURPLE("purple", 0xAA3CFF),
        PINK("pink", 0xFF50C8);

        /**
         * Each id is the lowercase form of the constant name, for example LIGHT_BLUE →
         * "light_blue".
         */
        private final String id;
        private final int rgb;

        Colour(String id, int rgb) {
            this.id = id;
            this.rgb = rgb;
        }

        public String id() {
            return id;
        }

        public int rgb() {
            return rgb;
        }
    }

    /** Every registered neon tube. */
    public static final List<class_2248> BLOCKS = new ArrayList<>();

    /** Every registered neon lamp. */
    public static final List<class_2248> LAMPS = new ArrayList<>();

    /** Every matching block item. */
    public static final List<class_1792> ITEMS = new ArrayList<>();

    /**
     * Static holder only; the three public lists start empty and are mutable.
     */
    private Neon() {
    }
}
