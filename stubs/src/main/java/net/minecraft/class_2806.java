// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/chunk/ChunkStatus: how far a chunk's generation has come (each status one instance). */
public class class_2806 {
    /** BIOMES */
    public static class_2806 field_12794 = new class_2806();
    /** FEATURES */
    public static class_2806 field_12795 = new class_2806();
    /** SURFACE */
    public static class_2806 field_12796 = new class_2806();
    /** CARVERS */
    public static class_2806 field_12801 = new class_2806();
    /** FULL */
    public static class_2806 field_12803 = new class_2806();
    /** NOISE */
    public static class_2806 field_12804 = new class_2806();
    /**
     * The statuses have no order here, unlike the game's, where each status knows its index and
     * the status before it.
     */
    public class_2806() {}
}
