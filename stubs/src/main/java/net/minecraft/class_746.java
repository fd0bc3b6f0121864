// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/network/ClientPlayerEntity: host, the client's own player. */
public class class_746 extends class_742 {
    public class_744 field_3913;
    public class_634 field_3944;
    private final class_310 client;
    private int field_3912;
    /** canStartSprinting: not sprinting yet, walking (forward at least 0.8), able to sprint (canSprint) and not using an item. */
    private boolean method_48300() { return !method_5624() && field_3913.field_3905 >= 0.8F && method_46743() && !method_6115(); }
    /** canSprint: food above 6, or allowed to fly. */
    private boolean method_46743() { return method_7344().method_7586() > 6 || method_31549().field_7478; }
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
        this.field_3913 = new class_743(client.field_1690);
    }

    // Moving itself: each client tick the input (the movement keys), travel, then the position to the server.
    /** isLogicalSideForUpdatingMovement: the client moves its own player. */
    public boolean method_5787() { return true; }
    /**
     * tick: while its chunk is loaded (the server sent it), the player's tick (its movement), then the movement packet.
     * Host: first the position packet the server sends when it puts its player elsewhere itself.
     */
    public void method_5773() {
        positionPacket();
        if (!((class_638) method_37908()).method_2935().method_12123(method_31477() >> 4, method_31479() >> 4)) return;
        super.method_5773();
        method_3136();
    }
    /**
     * tickMovement: the input reads the keys (slowed to 0.3 while sneaking); the sprint key held starts a sprint that can
     * start (canStartSprinting); a sprint stops without forward movement, when it can no longer sprint or against a wall;
     * where he may fly, a jump press starts the double jump's 7 ticks and a second within them starts or stops flying (not
     * swimming), and the server is told; flying, the jump key rises and the sneak key sinks by 3 times the fly speed; then
     * the player's movement; flying on the ground stops flying, and the server is told.
     */
    public void method_6007() {
        boolean jumping = field_3913.field_3904;
        // Always 0.3; Minecraft reads the sneaking speed attribute and also slows while crawling
        // or using an item.
        field_3913.method_3129(method_5715(), 0.3F);
        if (method_48300() && client.field_1690.field_1867.method_1434()) method_5728(true);
        // Any horizontal collision stops it; Minecraft spares soft collisions.
        if (method_5624() && (field_3913.field_3905 <= 1.0E-5F || !method_46743() || field_5976)) method_5728(false);
        class_1656 abilities = method_31549();
        if (abilities.field_7478 && !jumping && field_3913.field_3904) {
            if (field_7489 == 0) field_7489 = 7;
            else if (!method_5681()) {
                abilities.field_7479 = !abilities.field_7479;
                method_7355();
                field_7489 = 0;
            }
        }
        int rise = (field_3913.field_3904 ? 1 : 0) - (field_3913.field_3903 ? 1 : 0);
        if (abilities.field_7479 && rise != 0) method_18799(method_18798().method_1031(0.0, rise * abilities.method_7252() * 3.0F, 0.0));
        super.method_6007();
        if (method_24828() && abilities.field_7479) {
            abilities.field_7479 = false;
            method_7355();
        }
    }
    /** sendAbilitiesUpdate: the abilities packet (whether he flies) to the server's handler of this player. */
    public void method_7355() {
        class_3222 served = client.field_1761 == null ? null : client.field_1761.serverPlayer.get();
        if (served != null) served.field_13987.method_12083(new class_2842(method_31549()));
    }
    /** tickNewAi: the input's movement and jump (the player is the camera). */
    protected void method_6023() {
        // Always; Minecraft copies the input only while the player is the camera.
        field_6212 = field_3913.field_3907;
        field_6250 = field_3913.field_3905;
        field_6282 = field_3913.field_3904;
    }
    /** isSneaking: the input's sneak (the sneak key). */
    public boolean method_5715() { return field_3913 != null && field_3913.field_3903; }
    /** The last position sent (lastX, lastBaseY, lastZ), on-ground flag, sneaking and sprinting (lastSprinting). */
    private double field_3926, field_3940, field_3924;
    private boolean field_3920, field_3936, field_3919;
    /**
     * sendMovementPackets: sprinting or sneaking started or stopped, the client command packet (START/STOP_SPRINTING: the
     * server's player's setSprinting; the server's player sneaks or stands);
     * moved (or landed or left the ground) since the last packet, the position and on-ground packet; to the server's
     * handler of this player.
     */
    private void method_3136() {
        class_3222 served = client.field_1761 == null ? null : client.field_1761.serverPlayer.get();
        if (served == null) return;
        if (method_5624() != field_3919) served.method_5728(field_3919 = method_5624());
        if (method_5715() != field_3936) served.method_5660(field_3936 = method_5715());
        double dx = x - field_3926, dy = y - field_3940, dz = z - field_3924;
        // No position packet every 20 ticks or on turning, unlike Minecraft; 4.0E-8 is 2.0E-4
        // squared.
        if (dx * dx + dy * dy + dz * dz <= 4.0E-8 && method_24828() == field_3920) return;
        served.field_13987.move(x, y, z, method_24828());
        field_3926 = x;
        field_3940 = y;
        field_3924 = z;
        field_3920 = method_24828();
    }
    /**
     * Host: the player position packet (onPlayerPositionLook), which the server sends when it puts its player somewhere
     * itself (the join, a teleport, a refused move): the served player stands elsewhere than the last packet said. The
     * client start takes it after each line, and each tick before the player moves.
     */
    public void positionPacket() {
        class_3222 served = client.field_1761 == null ? null : client.field_1761.serverPlayer.get();
        if (served == null || served.method_23317() == field_3926 && served.method_23318() == field_3940 && served.method_23321() == field_3924) return;
        method_5808(served.method_23317(), served.method_23318(), served.method_23321(), served.method_36454(), served.method_36455());
        method_18799(class_243.field_1353);
        field_3926 = x;
        field_3940 = y;
        field_3924 = z;
    }
    /** showsDeathScreen: the doImmediateRespawn game rule is off. */
    public boolean method_22419() { return true; }
    /** requestRespawn: the client status packet (perform respawn) to the server's handler of this player. */
    public void method_7331() {
        class_3222 served = client.field_1761 == null ? null : client.field_1761.serverPlayer.get();
        if (served != null) served.field_13987.method_12068(new class_2799(class_2799.class_2800.field_12774));
    }
    /** sendMessage: a chat message goes to the chat HUD, an action bar one to the HUD's overlay; the host prints each as the player's lines are printed (the action bar's marked so). */
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[" + method_7334().getName() + "] " + (overlay ? "(action bar) " : "") + message.getString());
    }
}
