// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/network/PlayerListEntry */
public class class_640 {
    public int method_2959() { return 0; }
    public com.mojang.authlib.GameProfile method_2966() { return null; }
    public class_2561 method_2971() { return null; }
    public class_8685 method_52810() { return null; }
    public class_640() {}
}
