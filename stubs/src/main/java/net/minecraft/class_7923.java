// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/Registries */
public class class_7923 {
    public static class_2378<class_3031<?>> field_41144 = null;
    public static class_2378<class_3414> field_41172 = null;
    public static class_7922<class_3611> field_41173 = null;
    public static class_2378<class_1291> field_41174 = null;
    public static class_7922<class_2248> field_41175 = null;
    public static class_7922<class_1299<?>> field_41177 = null;
    public static class_7922<class_1792> field_41178 = null;
    public static class_2378<class_2396<?>> field_41180 = null;
    public static class_2378<class_2591<?>> field_41181 = null;
    public static class_2378<class_3917<?>> field_41187 = null;
    public static class_2378<class_1761> field_44687 = null;
    public static class_2378<class_1741> field_48976 = null;
    public static class_2378<class_9331<?>> field_49658 = null;
    public class_7923() {}
}
