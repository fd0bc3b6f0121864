// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * entity/damage/DamageTypes. Vanilla ids are not in the mapping files: each key is named by its field
 * (in_fire 42335, on_fire 42337, lava 42338, hot_floor 42339, in_wall 42340, cramming 42341, drown 42342,
 * starve 42343, cactus 42344, fall 42345, generic 42348, magic 42349, mob_attack 42360, player_attack 42320,
 * arrow 42321, fireball 42325, unattributed_fireball 42326, thrown 42328, indirect_magic 42329,
 * explosion 42331, generic_kill 44869).
 */
public interface class_8111 {
    public static final class_5321<class_8110> field_42320 = of("field_42320");
    public static final class_5321<class_8110> field_42321 = of("field_42321");
    public static final class_5321<class_8110> field_42325 = of("field_42325");
    public static final class_5321<class_8110> field_42326 = of("field_42326");
    public static final class_5321<class_8110> field_42328 = of("field_42328");
    public static final class_5321<class_8110> field_42329 = of("field_42329");
    public static final class_5321<class_8110> field_42331 = of("field_42331");
    public static final class_5321<class_8110> field_42335 = of("field_42335");
    public static final class_5321<class_8110> field_42337 = of("field_42337");
    public static final class_5321<class_8110> field_42338 = of("field_42338");
    public static final class_5321<class_8110> field_42339 = of("field_42339");
    public static final class_5321<class_8110> field_42340 = of("field_42340");
    public static final class_5321<class_8110> field_42341 = of("field_42341");
    public static final class_5321<class_8110> field_42342 = of("field_42342");
    public static final class_5321<class_8110> field_42343 = of("field_42343");
    public static final class_5321<class_8110> field_42344 = of("field_42344");
    public static final class_5321<class_8110> field_42345 = of("field_42345");
    public static final class_5321<class_8110> field_42348 = of("field_42348");
    public static final class_5321<class_8110> field_42349 = of("field_42349");
    public static final class_5321<class_8110> field_42360 = of("field_42360");
    public static final class_5321<class_8110> field_44869 = of("field_44869");
    /** player_explosion */
    public static final class_5321<class_8110> field_42332 = of("field_42332");
    private static class_5321<class_8110> of(String id) { return class_5321.method_29179(class_7924.field_42534, class_2960.method_60656(id)); }
}
