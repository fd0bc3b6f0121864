// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/AbstractNbtList */
public abstract class class_2483<T extends class_2520> extends java.util.AbstractList<T> implements class_2520 {
    protected class_2483() {}
}
