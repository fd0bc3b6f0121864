// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/network/ServerCommonNetworkHandler */
public abstract class class_8609 implements class_8706 {
    public void method_14364(class_2596<?> packet) {}
    public void method_52396(class_2561 reason) {}
    public int method_52405() { return 0; }
    protected class_8609() {}
}
