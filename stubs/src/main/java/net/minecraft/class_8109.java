// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * entity/damage/DamageSources. Each type is an entry of the damage type registry carrying the vanilla
 * data pack's tags the mod and the damage path read (class_8103 names them by field): bypasses_armor
 * 42241, bypasses_invulnerability 42242, is_fire 42246, is_projectile 42247, is_explosion 42249.
 */
public class class_8109 {
    private static final java.util.Map<class_5321<class_8110>, java.util.List<class_6862<class_8110>>> VANILLA_TAGS = java.util.Map.ofEntries(
            java.util.Map.entry(class_8111.field_42335, java.util.List.of(class_8103.field_42246)),
            java.util.Map.entry(class_8111.field_42337, java.util.List.of(class_8103.field_42246, class_8103.field_42241)),
            java.util.Map.entry(class_8111.field_42338, java.util.List.of(class_8103.field_42246)),
            java.util.Map.entry(class_8111.field_42339, java.util.List.of(class_8103.field_42246)),
            java.util.Map.entry(class_8111.field_42325, java.util.List.of(class_8103.field_42246, class_8103.field_42247)),
            java.util.Map.entry(class_8111.field_42326, java.util.List.of(class_8103.field_42246, class_8103.field_42247)),
            java.util.Map.entry(class_8111.field_42321, java.util.List.of(class_8103.field_42247)),
            java.util.Map.entry(class_8111.field_42328, java.util.List.of(class_8103.field_42247)),
            java.util.Map.entry(class_8111.field_42331, java.util.List.of(class_8103.field_42249)),
            java.util.Map.entry(class_8111.field_42332, java.util.List.of(class_8103.field_42249)),
            java.util.Map.entry(class_8111.field_42340, java.util.List.of(class_8103.field_42241)),
            java.util.Map.entry(class_8111.field_42341, java.util.List.of(class_8103.field_42241)),
            java.util.Map.entry(class_8111.field_42342, java.util.List.of(class_8103.field_42241)),
            java.util.Map.entry(class_8111.field_42343, java.util.List.of(class_8103.field_42241)),
            java.util.Map.entry(class_8111.field_42345, java.util.List.of(class_8103.field_42241)),
            java.util.Map.entry(class_8111.field_42348, java.util.List.of(class_8103.field_42241)),
            java.util.Map.entry(class_8111.field_42349, java.util.List.of(class_8103.field_42241)),
            java.util.Map.entry(class_8111.field_42329, java.util.List.of(class_8103.field_42241)),
            java.util.Map.entry(class_8111.field_44869, java.util.List.of(class_8103.field_42241, class_8103.field_42242)));
    /** The vanilla types' message ids (a type of the mod's own keeps its id's path). */
    private static final java.util.Map<class_5321<class_8110>, String> MESSAGE_IDS = java.util.Map.ofEntries(
            java.util.Map.entry(class_8111.field_42320, "player"), java.util.Map.entry(class_8111.field_42360, "mob"),
            java.util.Map.entry(class_8111.field_44869, "genericKill"), java.util.Map.entry(class_8111.field_42335, "inFire"),
            java.util.Map.entry(class_8111.field_42337, "onFire"), java.util.Map.entry(class_8111.field_42338, "lava"),
            java.util.Map.entry(class_8111.field_42345, "fall"), java.util.Map.entry(class_8111.field_42342, "drown"),
            java.util.Map.entry(class_8111.field_42343, "starve"), java.util.Map.entry(class_8111.field_42344, "cactus"),
            java.util.Map.entry(class_8111.field_42328, "thrown"), java.util.Map.entry(class_8111.field_42329, "indirectMagic"));
    /**
     * Entries are made on first request and kept per instance, so two instances give different
     * entry objects for one key, whereas Minecraft reads them all from its one damage type
     * registry.
     */
    private final java.util.Map<class_5321<class_8110>, class_6880<class_8110>> entries = new java.util.HashMap<>();

    private class_6880<class_8110> entry(class_5321<class_8110> key) {
        return entries.computeIfAbsent(key, k -> {
            // Every type gets exhaustion 0.1, though Minecraft gives some, such as fall, drown and
            // starve, 0. A type missing from the message map, such as hot floor, in wall or
            // explosion, takes its field-named path as message id instead of Minecraft's hotFloor,
            // inWall or explosion.
            class_6880.class_6883<class_8110> entry = new class_6880.class_6883<>(k, new class_8110(MESSAGE_IDS.getOrDefault(k, k.method_29177().method_12832()), 0.1F));
            entry.method_40235(VANILLA_TAGS.getOrDefault(k, java.util.List.of()));
            return entry;
        });
    }
    /**
     * Each call builds a new source, whereas Minecraft hands back one kept instance for sourceless
     * types such as fall or in fire.
     */
    public class_1282 method_48795(class_5321<class_8110> key) { return new class_1282(entry(key)); }
    public class_1282 method_48796(class_5321<class_8110> key, class_1297 attacker) { return new class_1282(entry(key), attacker); }
    public class_1282 method_48826() { return method_48795(class_8111.field_42344); }
    public class_1282 method_48802(class_1657 attacker) { return method_48796(class_8111.field_42320, attacker); }
    public class_1282 method_48811(class_1297 source, class_1297 attacker) { return new class_1282(entry(class_8111.field_42328), source, attacker); }
    /** arrow: the arrow's, from its owner. */
    public class_1282 method_48803(class_1665 source, class_1297 attacker) { return new class_1282(entry(class_8111.field_42321), source, attacker); }
    public class_1282 method_48812(class_1309 attacker) { return method_48796(class_8111.field_42360, attacker); }
    public class_1282 method_48815(class_1297 source, class_1297 attacker) { return new class_1282(entry(class_8111.field_42329), source, attacker); }
    public class_1282 method_48827() { return method_48795(class_8111.field_42345); }
    public class_1282 method_48824() { return method_48795(class_8111.field_42342); }
    public class_1282 method_48825() { return method_48795(class_8111.field_42343); }
    public class_1282 method_48794() { return method_48795(class_8111.field_42335); }
    public class_1282 method_48817() { return method_48795(class_8111.field_42338); }
    public class_1282 method_51847() { return method_48795(class_8111.field_44869); }
    /** The damage source of an explosion. */
    public class_1282 method_48807(class_1927 explosion) { return method_48819(explosion.method_46406(), explosion.method_8347()); }
    /** explosion: a player explosion when both the source and its causing entity are known. */
    public class_1282 method_48819(class_1297 source, class_1297 attacker) { return new class_1282(entry(attacker != null && source != null ? class_8111.field_42332 : class_8111.field_42331), source, attacker); }
    public class_1282 method_48813() { return method_48795(class_8111.field_42337); }
    public class_8109() {}
}
