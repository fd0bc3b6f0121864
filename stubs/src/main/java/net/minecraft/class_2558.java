// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/ClickEvent */
public class class_2558 {
    private final class_2558.class_2559 action;
    private final String value;
    public class_2558(class_2558.class_2559 action, java.lang.String value) { this.action = action; this.value = value; }
    public class_2558.class_2559 method_10845() { return action; }
    public java.lang.String method_10844() { return value; }
    /**
     * No equals here; Minecraft compares action and value.
     */
    @Override public String toString() { return "ClickEvent{action=" + action + ", value='" + value + "'}"; }

    /** text/ClickEvent$Action */
    public static enum class_2559 implements class_3542 {
        field_11749, field_11746, field_11750, field_11745, field_11748, field_21462;
    }
}
