// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/AbstractNbtNumber */
public abstract class class_2514 implements class_2520 {
    public long method_10699() { return 0; }
    protected class_2514() {}
}
