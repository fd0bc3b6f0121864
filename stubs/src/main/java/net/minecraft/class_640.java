// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/network/PlayerListEntry: a player in the client's list (profile, latency, list name). */
public class class_640 {
    private final com.mojang.authlib.GameProfile field_3741;
    private int field_3739;
    private class_2561 field_3743;
    public int method_2959() { return field_3739; }
    public void method_2970(int latency) { this.field_3739 = latency; }
    public com.mojang.authlib.GameProfile method_2966() { return field_3741; }
    public class_2561 method_2971() { return field_3743; }
    public void method_2962(class_2561 displayName) { this.field_3743 = displayName; }
    /** getSkinTextures: the profile's default skin (the host fetches no skins). */
    public class_8685 method_52810() { return class_1068.method_52854(field_3741); }
    /**
     * secureChatEnforced is ignored here; Minecraft's PlayerListEntry keeps it.
     */
    public class_640(com.mojang.authlib.GameProfile profile, boolean secureChatEnforced) { this.field_3741 = profile; }
}
