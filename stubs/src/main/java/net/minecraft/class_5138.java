// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/StructureAccessor */
public class class_5138 {
    public class_5138 method_29951(class_3233 region) { return null; }
    public class_5138() {}
}
