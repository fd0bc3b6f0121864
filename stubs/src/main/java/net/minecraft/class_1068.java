// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/util/DefaultSkinHelper */
public class class_1068 {
    /** The default skin picked by the UUID (two of vanilla's: Steve wide, Alex slim). */
    public static class_8685 method_4648(java.util.UUID uuid) {
        boolean slim = (uuid.hashCode() & 1) == 1;
        return new class_8685(class_2960.method_60656("textures/entity/player/" + (slim ? "slim/alex" : "wide/steve") + ".png"), null, null, null, slim ? class_8685.class_7920.field_41122 : class_8685.class_7920.field_41123, true);
    }
    public static class_8685 method_52854(com.mojang.authlib.GameProfile profile) { return method_4648(profile.getId()); }
    public class_1068() {}
}
