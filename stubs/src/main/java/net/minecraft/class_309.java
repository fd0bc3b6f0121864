// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/Keyboard */
public class class_309 {
    public void method_1455(java.lang.String clipboard) {}
    public class_309() {}
}
