// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/Language */
public abstract class class_2477 {
    private static final class_2477 INSTANCE = new class_2477() {};
    /** The language in use: every namespace's ru_ru.json (see class_2588). */
    public static class_2477 method_10517() { return INSTANCE; }
    /** reorder: the text as an ordered text, left to right (its styles are not kept). */
    public class_5481 method_30934(class_5348 text) { return class_5481.method_30747(text.getString(), class_2583.field_24360); }
    public boolean method_4678(java.lang.String key) { return class_2588.lang().containsKey(key); }
    protected class_2477() {}
}
