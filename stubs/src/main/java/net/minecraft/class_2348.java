// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/SimpleDefaultedRegistry */
public class class_2348<T> extends class_2370<T> implements class_7922<T> {
    private final class_2960 defaultId;

    /**
     * Minecraft's constructor also takes a lifecycle and an intrusive flag; this one takes
     * neither.
     */
    public class_2348(String defaultId, class_5321<? extends class_2378<T>> key) { super(key); this.defaultId = class_2960.method_60654(defaultId); }
    public class_2960 method_10221(T value) { class_2960 id = super.method_10221(value); return id == null ? defaultId : id; }
    public java.util.Optional<T> method_17966(class_2960 id) { return java.util.Optional.ofNullable(super.method_10223(id)); }
    public T method_10223(class_2960 id) { T v = id == null ? null : super.method_10223(id); return v == null ? super.method_10223(defaultId) : v; }
}
