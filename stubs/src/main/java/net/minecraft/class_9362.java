// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/MaceItem: after a fall of more than 1.5 blocks a hit smashes: bonus damage by the blocks fallen, those around the one hit knocked back. */
public class class_9362 extends class_1792 {
    public class_9362() {}
    public class_9362(class_1792.class_1793 settings) { super(settings); }
    /** createAttributeModifiers: attack damage 5 on the fist's, attack speed -3.4, in the main hand. */
    public static class_9285 method_59532() {
        return new class_9285(java.util.List.of(
                new class_9285.class_9287(class_5134.field_23721, new class_1322(field_8006, 5.0, class_1322.class_1323.field_6328), class_9274.field_49217),
                new class_9285.class_9287(class_5134.field_23723, new class_1322(field_8001, -3.4F, class_1322.class_1323.field_6328), class_9274.field_49217)), true);
    }
    /** postHit: a smash knocks back the entities around the one hit (sounds and particles left out). */
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // Minecraft's also halts the attacker's fall and spares them its damage.
        if (attacker instanceof class_3222 player && method_58659(player)) method_58411(player.method_37908(), player, target);
        return true;
    }
    /** postDamageEntity: a point of wear; after a smash the attacker's fall is over (onLanding). */
    public void method_59978(class_1799 stack, class_1309 target, class_1309 attacker) {
        stack.method_7970(1, attacker, class_1304.field_6173);
        if (method_58659(attacker)) attacker.method_38785();
    }
    /** getBonusAttackDamage: for the attacker's fall, 4 a block up to 3 blocks, 2 a block up to 8, then 1 a block (no enchantment). */
    public float method_58403(class_1297 target, float baseAttackDamage, class_1282 damageSource) {
        if (!(damageSource.method_5526() instanceof class_1309 attacker) || !method_58659(attacker)) return 0.0F;
        float fall = attacker.field_6017;
        return fall <= 3.0F ? 4.0F * fall : fall <= 8.0F ? 12.0F + 2.0F * (fall - 3.0F) : 22.0F + fall - 8.0F;
    }
    /** knockbackNearbyEntities: each living entity the predicate takes, in the box 3.5 blocks around the one hit, is pushed away from it and up. */
    private static void method_58411(class_1937 world, class_1657 player, class_1297 attacked) {
        for (class_1309 entity : world.method_8390(class_1309.class, attacked.method_5829().method_1014(3.5), method_58660(player, attacked))) {
            class_243 away = entity.method_19538().method_1020(attacked.method_19538());
            double strength = method_58662(player, entity, away);
            class_243 push = away.method_1029().method_1021(strength);
            // Minecraft's also sends a pushed player its new velocity.
            if (strength > 0.0) entity.method_5762(push.field_1352, 0.7F, push.field_1350);
        }
    }
    /** Who a smash knocks back: not spectators, not the attacker or the one hit (teams left out), within 3.5 blocks of the one hit. */
    private static java.util.function.Predicate<class_1309> method_58660(class_1657 player, class_1297 attacked) {
        // Minecraft's also spares the attacker's tamed pets and marker armor stands.
        return entity -> !entity.method_7325() && entity != player && entity != attacked
                && attacked.method_5858(entity) <= Math.pow(3.5, 2.0);
    }
    /** getKnockback: less further off, twice after a fall of more than 5 blocks, less the knockback resistance. */
    private static double method_58662(class_1657 player, class_1309 attacked, class_243 distance) {
        return (3.5 - distance.method_1033()) * 0.7F * (player.field_6017 > 5.0F ? 2 : 1) * (1.0 - attacked.method_45325(class_5134.field_23718));
    }
    /** shouldDealAdditionalDamage: fallen more than 1.5 blocks, not gliding. */
    public static boolean method_58659(class_1309 attacker) { return attacker.field_6017 > 1.5F && !attacker.method_6128(); }
}
