// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/StructureAccessor: the structures of a world (the host's worlds have none). */
public class class_5138 {
    /** forRegion: the accessor over the chunks of a generation region. */
    public class_5138 method_29951(class_3233 region) { return new class_5138(); }
    public class_5138() {}
}
