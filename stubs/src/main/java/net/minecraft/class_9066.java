// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/EntityAttachments */
public class class_9066 {
    /** builder: a new one. */
    public static class_9066.class_9067 method_55673() { return new class_9066.class_9067(); }
    /**
     * Null here; Minecraft looks up the stored attachment point.
     */
    public class_243 method_55675(class_9064 type, int index, float yaw) { return null; }
    public class_9066() {}

    /** entity/EntityAttachments$Builder */
    public static class class_9067 {
        /** add: the builder itself (the point is not kept: the host's dimensions hold no attachments). */
        public class_9066.class_9067 method_55683(class_9064 type, class_243 point) { return this; }
        public class_9067() {}
    }
}
