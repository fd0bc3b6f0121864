// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/RegistryKeys */
public class class_7924 {
    public static class_5321<class_2378<class_1792>> field_41197 = null;
    public static class_5321<class_2378<class_1937>> field_41223 = null;
    public static class_5321<class_2378<class_5363>> field_41224 = null;
    public static class_5321<class_2378<class_1959>> field_41236 = null;
    public static class_5321<class_2378<class_2975<?, ?>>> field_41239 = null;
    public static class_5321<class_2378<class_6796>> field_41245 = null;
    public static class_5321<class_2378<class_7145>> field_41250 = null;
    public static class_5321<class_2378<class_2248>> field_41254 = null;
    public static class_5321<class_2378<class_8110>> field_42534 = null;
    public static class_5321<class_2378<class_52>> field_50079 = null;
    public class_7924() {}
}
