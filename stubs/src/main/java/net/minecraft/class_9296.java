// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/type/ProfileComponent */
public class class_9296 {
    public com.mojang.authlib.GameProfile comp_2413;
    public com.mojang.authlib.GameProfile comp_2413() { return null; }
    public class_9296() {}
    public class_9296(com.mojang.authlib.GameProfile gameProfile) {}
    public class_9296(java.util.Optional name, java.util.Optional id, com.mojang.authlib.properties.PropertyMap properties) {}
}
