// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/WorldSavePath */
public class class_5218 {
    public static class_5218 field_24181 = null;
    public static class_5218 field_24182 = null;
    public static class_5218 field_24188 = null;
    public class_5218() {}
}
