// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/hit/HitResult */
public abstract class class_239 {
    /**
     * This stub gives null; in Minecraft this method is abstract.
     */
    public class_239.class_240 method_17783() { return null; }
    protected class_243 field_1329;
    public class_243 method_17784() { return field_1329; }
    protected class_239() {}
    protected class_239(class_243 pos) { field_1329 = pos; }

    /** util/hit/HitResult$Type */
    public static enum class_240 {
        field_1333, field_1332, field_1331;
    }
}
