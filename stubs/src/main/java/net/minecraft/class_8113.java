// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/decoration/DisplayEntity */
public abstract class class_8113 extends class_1297 {
    /**
     * Gives null in this stub, while Minecraft's entities always give a name, either the custom
     * one or the type's.
     */
    public class_2561 method_5476() { return null; }
    protected class_8113() {}
    protected class_8113(class_1299<?> type, class_1937 world) { super(type, world); }

    /** entity/decoration/DisplayEntity$TextDisplayEntity */
    public static class class_8123 extends class_8113 {
        private class_2561 text = class_2561.method_43473();
        public class_8123(class_1299<?> type, class_1937 world) { super(type, world); }
        public class_2561 method_48915() { return text; }
        public void method_5749(class_2487 nbt) {
            // Only a JSON string gives its own text; other JSON is kept as raw literal text, where
            // Minecraft parses a full text component.
            if (nbt.method_10545("text")) { com.google.gson.JsonElement json = com.google.gson.JsonParser.parseString(nbt.method_10558("text")); text = class_2561.method_43470(json.isJsonPrimitive() ? json.getAsString() : json.toString()); }
        }
        public void method_5652(class_2487 nbt) { nbt.method_10582("text", class_2561.class_2562.method_10867(text, null)); }
    }

    /** entity/decoration/DisplayEntity$BlockDisplayEntity */
    public static class class_8115 extends class_8113 {
        public class_8115() {}
    }
}
