// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/ServerMetadata */
public class class_2926 {
    public class_2926() {}

    /** server/ServerMetadata$Players */
    public static class class_2927 {
        public int comp_1279;
        public int comp_1280;
        public java.util.List<com.mojang.authlib.GameProfile> comp_1281;
        public int comp_1279() { return 0; }
        public int comp_1280() { return 0; }
        public java.util.List<com.mojang.authlib.GameProfile> comp_1281() { return null; }
        public class_2927() {}
        public class_2927(int max, int online, java.util.List<com.mojang.authlib.GameProfile> sample) {}
    }
}
