// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/message/MessageType */
public class class_2556 {
    public class_2556() {}

    /** network/message/MessageType$Parameters */
    public static class class_7602 {
        public class_7602() {}
    }
}
