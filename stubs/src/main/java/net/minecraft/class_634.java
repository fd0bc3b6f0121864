// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/network/ClientPlayNetworkHandler */
public class class_634 extends class_8673 implements class_2602 {
    public class_640 method_2871(java.util.UUID uuid) { return null; }
    public java.util.Collection<class_640> method_2880() { return null; }
    public void method_45729(java.lang.String content) {}
    public void method_45730(java.lang.String command) {}
    public class_642 method_45734() { return null; }
    public class_2535 method_48296() { return null; }
    public class_634() {}
}
