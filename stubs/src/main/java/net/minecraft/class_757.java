// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/GameRenderer */
public class class_757 {
    public class_310 field_4015;
    public class_4184 method_19418() { return null; }
    public static class_5944 method_34540() { return null; }
    public class_757() {}
}
