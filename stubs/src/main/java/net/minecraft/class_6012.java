// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/collection/Pool */
public class class_6012<E extends class_6008> {
    public boolean method_34993() { return false; }
    public java.util.List<E> method_34994() { return null; }
    public class_6012() {}
}
