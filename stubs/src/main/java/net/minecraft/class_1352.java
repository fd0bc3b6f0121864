// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/Goal */
public abstract class class_1352 {
    /**
     * Minecraft declares canStart abstract; this default false keeps goals without an override
     * from starting.
     */
    public boolean method_6264() { return false; }
    final java.util.EnumSet<class_1352.class_4134> controls = java.util.EnumSet.noneOf(class_1352.class_4134.class);
    @SuppressWarnings("unchecked")
    public void method_6265(java.util.EnumSet controls) { this.controls.clear(); this.controls.addAll(controls); }
    public boolean method_6266() { return method_6264(); }
    public void method_6268() {}
    public void method_6269() {}
    public void method_6270() {}
    protected class_1352() {}

    /** entity/ai/goal/Goal$Control */
    public static enum class_4134 {
        field_18405, field_18406, field_18407, field_18408;
    }
}
