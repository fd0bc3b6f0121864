// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/WorldSavePath */
public class class_5218 {
    public static class_5218 field_24181 = new class_5218("stats");
    public static class_5218 field_24182 = new class_5218("playerdata");
    public static class_5218 field_24188 = new class_5218(".");
    private final String path;
    public String method_27423() { return path; }
    public class_5218(String path) { this.path = path; }
}
