package ru.pelrabex.galaxy.block.barrel;

/**
 * Liquids a barrel can hold, one at a time. Amounts are counted in drops: a bucket is eight of them.
 */
public enum BarrelLiquid {
    WATER("water", 0x3B8EEA, false),
    OIL("oil", 0x1B1B1F, false),
    MILK("milk", 0xF2F2EC, false),
    BLOOD("blood", 0xA8161A, false),
    LAVA("lava", 0xE8741A, true),
    PLASMA("plasma", 0x8A4FE0, true);

    public final String id;
    /**
     * Colour is packed as 0xRRGGBB.
     */
    public final int colour;
    /** True if the liquid burns wood. Only iron barrels may keep it. */
    public final boolean ironOnly;

    BarrelLiquid(String id, int colour, boolean ironOnly) {
        this.id = id;
        this.colour = colour;
        this.ironOnly = ironOnly;
    }

    /**
     * Returns null for any index out of range, including the -1 sent for an empty barrel.
     */
    public static BarrelLiquid byOrdinal(int ordinal) {
        return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : null;
    }

    /**
     * Gives null when no id matches. The barrel treats this as empty.
     */
    public static BarrelLiquid byId(String id) {
        for (BarrelLiquid liquid : values()) if (liquid.id.equals(id)) return liquid;
        return null;
    }
}
