// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/ArrayPropertyDelegate */
public class class_3919 implements class_3913 {
    public class_3919() {}
    public class_3919(int size) {}
}
