// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * entity/attribute/EntityAttributes, registered in Registries.ATTRIBUTE. Ids are placeholders "minecraft:field_NNNN"
 * (the vanilla ids are not known here); the mod's comments name field_23716 max health, field_23717 follow range,
 * field_23718 knockback resistance, field_23719 movement speed, field_23721 attack damage (field_23723 is attack speed,
 * field_23724 armour; the mod's MoveGuard names field_49078 gravity). Fallback values are vanilla's for max health, attack damage,
 * attack speed, gravity and scale, else 0.
 */
public class class_5134 {
    public static class_6880<class_1320> field_23716, field_23717, field_23718, field_23719, field_23720, field_23721, field_23724;
    public static class_6880<class_1320> field_23723, field_23728, field_47758, field_47759, field_47760, field_47761;
    public static class_6880<class_1320> field_49076, field_49077, field_49078, field_49079, field_51576, field_51578;
    public static class_6880<class_1320> field_51579, field_51580, field_51583, field_51584;
    /** ATTACK_KNOCKBACK (a mob's, MobEntity.tryAttack) */
    public static class_6880<class_1320> field_23722;
    /**
     * Movement speed and follow range fall back to 0 here, where vanilla's defaults are 0.7 and
     * 32.
     */
    private static final java.util.Map<String, Double> FALLBACK = java.util.Map.of("field_23716", 20.0, "field_23721", 2.0, "field_23723", 4.0, "field_49078", 0.08, "field_47760", 1.0);
    public class_5134() {}

    static {
        try {
            for (java.lang.reflect.Field f : class_5134.class.getDeclaredFields())
                if (f.getType() == class_6880.class) {
                    class_2960 id = class_2960.method_60656(f.getName());
                    f.set(null, class_2378.method_47985(class_7923.field_41190, id, new class_1320("attribute.name." + id.method_12832(), FALLBACK.getOrDefault(f.getName(), 0.0)) {}));
                }
        } catch (IllegalAccessException e) { throw new AssertionError(e); }
    }
}
