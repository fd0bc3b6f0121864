// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** state/property/EnumProperty */
public class class_2754<T extends java.lang.Enum<T> & class_3542> extends class_2769<T> {
    public static <T extends java.lang.Enum<T> & class_3542> class_2754<T> method_11850(java.lang.String name, java.lang.Class<T> type) { return new class_2754<>(name, type, java.util.List.of(type.getEnumConstants())); }
    protected class_2754(String name, Class<T> type, java.util.List<T> values) { super(name, type, values); }
}
