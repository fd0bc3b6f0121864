// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/network/ServerCommonNetworkHandler */
public abstract class class_8609 implements class_8706 {
    protected final net.minecraft.server.MinecraftServer field_45012;
    /**
     * Sends nothing here; Minecraft's handler sends the packet over its connection.
     */
    public void method_14364(class_2596<?> packet) {}
    /** Host: the disconnect reason goes to the player's output, then the player leaves. */
    public void method_52396(class_2561 reason) {}
    public int method_52405() { return 0; }
    protected class_8609(net.minecraft.server.MinecraftServer server) { field_45012 = server; }
}
