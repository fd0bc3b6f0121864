// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/RangedWeaponItem */
public abstract class class_1811 extends class_1792 {
    /**
     * Null here; in Minecraft this is abstract, and each weapon names its ammunition.
     */
    public java.util.function.Predicate<class_1799> method_19268() { return null; }
    /**
     * Empty here, so nothing is aimed; in Minecraft each weapon must supply it.
     */
    protected void method_7763(class_1309 shooter, class_1676 projectile, int index, float speed, float divergence, float yaw, class_1309 target) {}
    /**
     * shootAll: each projectile is made (createArrowEntity), shot (shoot) and added to the world; the weapon wears by a
     * point for each (the host has no multishot: one projectile, straight ahead).
     */
    protected void method_57393(class_3218 world, class_1309 shooter, class_1268 hand, class_1799 stack, java.util.List<class_1799> projectiles, float speed, float divergence, boolean critical, class_1309 target) {
        for (int i = 0; i < projectiles.size(); i++) {
            class_1799 projectile = projectiles.get(i);
            if (projectile.method_7960()) continue;
            class_1676 entity = method_57344(world, shooter, stack, projectile, critical);
            method_7763(shooter, entity, i, speed, divergence, 0.0F, target);
            world.method_8649(entity);
            stack.method_7970(method_57345(projectile), shooter, class_1309.method_56079(hand));
            if (stack.method_7960()) break;
        }
    }
    /** createArrowEntity: the arrow item's arrow (else a plain arrow, as Items.ARROW makes it), critical at full draw. */
    protected class_1676 method_57344(class_1937 world, class_1309 shooter, class_1799 weaponStack, class_1799 projectileStack, boolean critical) {
        class_1665 arrow = projectileStack.method_7909() instanceof class_1744 item ? item.method_7702(world, projectileStack, shooter, weaponStack)
                : new class_1667(world, shooter, projectileStack.method_46651(1), weaponStack);
        if (critical) arrow.method_7439(true);
        return arrow;
    }
    /** getWeaponStackDamage: a point a shot. */
    protected int method_57345(class_1799 projectile) { return 1; }
    /** load: one projectile from the stack found (the host has no multishot), a copy in creative, else taken from it. */
    protected static java.util.List<class_1799> method_57390(class_1799 stack, class_1799 projectileStack, class_1309 shooter) {
        if (projectileStack.method_7960()) return java.util.List.of();
        class_1799 one = shooter.method_56992() ? projectileStack.method_46651(1) : projectileStack.method_7971(1);
        return one.method_7960() ? java.util.List.of() : java.util.List.of(one);
    }
    protected class_1811() {}
    protected class_1811(class_1792.class_1793 settings) { super(settings); }
    /** BOW_PROJECTILES: a stack in the arrows tag. */
    public static final java.util.function.Predicate<class_1799> field_18281 = stack -> stack.method_31573(class_3489.field_18317);
}
