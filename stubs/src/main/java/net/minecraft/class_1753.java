// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/BowItem */
public class class_1753 extends class_1811 {
    public class_1753() {}
    public class_1753(class_1792.class_1793 settings) { super(settings); }
    /** use: drawn when the player has a projectile for it (or is in creative mode), else refused. */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (!user.method_31549().field_7477 && user.method_18808(stack).method_7960()) return class_1271.method_22431(stack);
        user.method_6019(hand);
        return class_1271.method_22428(stack);
    }
    public int method_7881(class_1799 stack, class_1309 user) { return 72000; }
    /**
     * onStoppedUsing (the use released): a player with a projectile for it (getProjectileType) who drew it a tenth of the
     * way or more shoots it (on the server) at three times the pull, critical when fully drawn.
     */
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        if (!(user instanceof class_1657 player)) return;
        class_1799 projectile = player.method_18808(stack);
        if (projectile.method_7960()) return;
        // the pull progress: of the ticks drawn, full after 20
        float pull = (method_7881(stack, user) - remainingUseTicks) / 20.0F;
        pull = Math.min((pull * pull + pull * 2.0F) / 3.0F, 1.0F);
        if (pull < 0.1F) return;
        java.util.List<class_1799> loaded = method_57390(stack, projectile, player);
        // No shot sound or used-item statistic follows, unlike Minecraft.
        if (world instanceof class_3218 serverWorld && !loaded.isEmpty()) method_57393(serverWorld, player, player.method_6058(), stack, loaded, pull * 3.0F, 1.0F, pull == 1.0F, null);
    }
    /** shoot: along the shooter's look (turned by the yaw), at that speed and spread. */
    protected void method_7763(class_1309 shooter, class_1676 projectile, int index, float speed, float divergence, float yaw, class_1309 target) {
        projectile.method_24919(shooter, shooter.method_36455(), shooter.method_36454() + yaw, 0.0F, speed, divergence);
    }
    public class_1839 method_7853(class_1799 stack) { return class_1839.field_8953; }
    public java.util.function.Predicate<class_1799> method_19268() { return field_18281; }
}
