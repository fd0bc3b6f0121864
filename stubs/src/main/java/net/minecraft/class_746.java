// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/network/ClientPlayerEntity: host, the client's own player. */
public class class_746 extends class_742 {
    public class_744 field_3913 = new class_744();
    public class_634 field_3944;
    private boolean method_48300() { return false; }
    public boolean method_20303() { return false; }
    /** Host: the player of the client's session name, as the server names it. */
    public class_746(class_310 client, class_638 world, class_634 networkHandler) {
        super(world, class_4844.method_54140(client.method_1548().method_1676()));
        this.field_3944 = networkHandler;
    }
}
