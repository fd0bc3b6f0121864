// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** particle/ParticleTypes */
public class class_2398 {
    /**
     * Every type here is built with alwaysShow false and has no codec or packet codec, unlike
     * Minecraft, where a few types, such as the explosion emitter, always show and each type
     * supplies its codecs.
     */
    public static class_2400 field_11201 = register("field_11201", new class_2400(false) {});
    public static class_2400 field_11202 = register("field_11202", new class_2400(false) {});
    public static class_2400 field_11203 = register("field_11203", new class_2400(false) {});
    public static class_2400 field_11204 = register("field_11204", new class_2400(false) {});
    public static class_2400 field_11205 = register("field_11205", new class_2400(false) {});
    public static class_2400 field_11207 = register("field_11207", new class_2400(false) {});
    public static class_2400 field_11208 = register("field_11208", new class_2400(false) {});
    public static class_2400 field_11209 = register("field_11209", new class_2400(false) {});
    public static class_2400 field_11211 = register("field_11211", new class_2400(false) {});
    public static class_2400 field_11214 = register("field_11214", new class_2400(false) {});
    /**
     * Minecraft builds the parameterised types from their effect's codec factories; here they are
     * bare anonymous types, so nothing can encode or decode their effects.
     */
    public static class_2396<class_2388> field_11217 = register("field_11217", new class_2396<class_2388>(false) {});
    public static class_2396<class_2392> field_11218 = register("field_11218", new class_2396<class_2392>(false) {});
    public static class_2400 field_11219 = register("field_11219", new class_2400(false) {});
    public static class_2400 field_11221 = register("field_11221", new class_2400(false) {});
    public static class_2400 field_11224 = register("field_11224", new class_2400(false) {});
    public static class_2400 field_11231 = register("field_11231", new class_2400(false) {});
    public static class_2400 field_11232 = register("field_11232", new class_2400(false) {});
    public static class_2400 field_11236 = register("field_11236", new class_2400(false) {});
    public static class_2400 field_11237 = register("field_11237", new class_2400(false) {});
    public static class_2400 field_11238 = register("field_11238", new class_2400(false) {});
    public static class_2400 field_11239 = register("field_11239", new class_2400(false) {});
    public static class_2400 field_11240 = register("field_11240", new class_2400(false) {});
    public static class_2400 field_11246 = register("field_11246", new class_2400(false) {});
    public static class_2400 field_11247 = register("field_11247", new class_2400(false) {});
    public static class_2400 field_11248 = register("field_11248", new class_2400(false) {});
    public static class_2400 field_11249 = register("field_11249", new class_2400(false) {});
    public static class_2400 field_11251 = register("field_11251", new class_2400(false) {});
    public static class_2400 field_17430 = register("field_17430", new class_2400(false) {});
    public static class_2400 field_17741 = register("field_17741", new class_2400(false) {});
    public static class_2400 field_17909 = register("field_17909", new class_2400(false) {});
    public static class_2400 field_18304 = register("field_18304", new class_2400(false) {});
    public static class_2400 field_18306 = register("field_18306", new class_2400(false) {});
    public static class_2400 field_22246 = register("field_22246", new class_2400(false) {});
    public static class_2400 field_23114 = register("field_23114", new class_2400(false) {});
    public static class_2400 field_23190 = register("field_23190", new class_2400(false) {});
    public static class_2400 field_27783 = register("field_27783", new class_2400(false) {});
    public static class_2400 field_28013 = register("field_28013", new class_2400(false) {});
    public static class_2400 field_28479 = register("field_28479", new class_2400(false) {});
    public static class_2400 field_29643 = register("field_29643", new class_2400(false) {});
    public static class_2400 field_29644 = register("field_29644", new class_2400(false) {});
    public static class_2400 field_38002 = register("field_38002", new class_2400(false) {});
    /** Vanilla particle ids are not in the mapping files: each type is registered under its field's name. */
    private static <T extends class_2396<?>> T register(String id, T type) { return class_2378.method_10230(class_7923.field_41180, class_2960.method_60656(id), type); }
}
