// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/option/KeyBinding: host, a press is counted until read and held for one client tick. */
public class class_304 implements java.lang.Comparable<class_304> {
    /** Host: every key binding made, in order. */
    public static final java.util.List<class_304> ALL = new java.util.ArrayList<>();
    private final String translationKey;
    private final String category;
    private int timesPressed;
    private boolean pressed;
    public class_3675.class_306 field_1655;
    /**
     * Compares raw translation keys only; Minecraft orders by category, then by translated name.
     */
    public int compareTo(class_304 other) { return translationKey.compareTo(other.translationKey); }
    /**
     * Empty here; Minecraft rebuilds its key-code lookup from every binding.
     */
    public static void method_1426() {}
    /** Let go of every key (the host does it at the end of a tick). */
    public static void method_1437() { for (class_304 key : ALL) key.pressed = false; }
    public java.lang.String method_1431() { return translationKey; }
    public boolean method_1434() { return pressed; }
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
    /** Host: a press of this binding, and of its keyboard key for this tick. */
    public void press() {
        timesPressed++;
        pressed = true;
        if (field_1655.method_1442() == class_3675.class_307.field_1668 && field_1655.method_1444() >= 0) class_3675.HELD.add(field_1655.method_1444());
    }
    /** Host: held down (the client start's "key NAME down") until let go ("key NAME up"); the end of a tick does not let it go. */
    private boolean down;
    public void hold(boolean down) {
        if (down && !this.down) press();
        this.down = pressed = down;
    }
    /** Host: the end of a client tick lets go of every key but those held down (their keyboard keys stay held too). */
    public static void release() {
        class_3675.HELD.clear();
        for (class_304 key : ALL) {
            key.pressed = key.down;
            if (key.down && key.field_1655.method_1442() == class_3675.class_307.field_1668 && key.field_1655.method_1444() >= 0) class_3675.HELD.add(key.field_1655.method_1444());
        }
    }
    public class_304() { this("key.unknown", -1, "key.categories.misc"); }
    public class_304(java.lang.String translationKey, int code, java.lang.String category) { this(translationKey, class_3675.class_307.field_1668, code, category); }
    public class_304(java.lang.String translationKey, class_3675.class_307 type, int code, java.lang.String category) {
        this.translationKey = translationKey;
        this.category = category;
        this.field_1655 = type.method_1447(code);
        ALL.add(this);
    }
}
