// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/network/ClientPlayerEntity: host, the client's own player. */
public class class_746 extends class_742 {
    public class_744 field_3913 = new class_744();
    public class_634 field_3944;
    private final class_310 client;
    private int field_3912;
    private boolean method_48300() { return false; }
    /** The level the server sent (the op status packet). */
    public int method_5691() { return field_3912; }
    public void method_3147(int clientPermissionLevel) { field_3912 = clientPermissionLevel; }
    /** closeHandledScreen: the close packet to the server (its player's onHandledScreenClosed), then closeScreen. */
    public void method_7346() {
        class_3222 served = client.field_1761 == null ? null : client.field_1761.serverPlayer.get();
        if (served != null && served.field_7512.field_7763 == field_7512.field_7763) served.method_14247();
        method_3137();
    }
    /** closeScreen: back to the player's own handler, no screen. */
    public void method_3137() {
        super.method_7346();
        client.method_1507(null);
    }
    public boolean method_20303() { return false; }
    /** Host: the player of the client's session name, as the server names it. */
    public class_746(class_310 client, class_638 world, class_634 networkHandler) {
        super(world, class_4844.method_54140(client.method_1548().method_1676()));
        this.field_3944 = networkHandler;
        this.client = client;
    }
    /** showsDeathScreen: the doImmediateRespawn game rule is off. */
    public boolean method_22419() { return true; }
    /** requestRespawn: the client status packet (perform respawn) to the server's handler of this player. */
    public void method_7331() {
        class_3222 served = client.field_1761 == null ? null : client.field_1761.serverPlayer.get();
        if (served != null) served.field_13987.method_12068(new class_2799(class_2799.class_2800.field_12774));
    }
}
