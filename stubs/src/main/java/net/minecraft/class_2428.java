// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/NoteBlock */
public class class_2428 extends class_2248 {
    public class_2428() {}
}
