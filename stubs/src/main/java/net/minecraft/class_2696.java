// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/s2c/play/PlayerAbilitiesS2CPacket: the player's abilities, for his client. */
public class class_2696 implements class_2596<class_2602> {
    private final boolean field_12339, field_12338, field_12337, field_12336;
    private final float field_12335;
    public class_2696(class_1656 abilities) {
        field_12339 = abilities.field_7480;
        field_12338 = abilities.field_7479;
        field_12337 = abilities.field_7478;
        field_12336 = abilities.field_7477;
        // No walk speed is kept; Minecraft's packet also carries it.
        field_12335 = abilities.method_7252();
    }
    /** isInvulnerable */
    public boolean method_11695() { return field_12339; }
    /** isFlying */
    public boolean method_11698() { return field_12338; }
    /** allowFlying */
    public boolean method_11699() { return field_12337; }
    /** isCreativeMode */
    public boolean method_11696() { return field_12336; }
    /** getFlySpeed */
    public float method_11690() { return field_12335; }
    /** apply: the client's onPlayerAbilities. */
    public void method_11054(class_2602 listener) { listener.method_11154(this); }
}
