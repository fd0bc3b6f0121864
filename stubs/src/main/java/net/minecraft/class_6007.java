// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/collection/Weight */
public class class_6007 {
    public int method_34976() { return 0; }
    public class_6007() {}
}
