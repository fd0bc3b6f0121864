// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/MaceItem */
public class class_9362 extends class_1792 {
    public class_9362() {}
    /** Who a smash knocks back: not spectators, not the attacker or the one hit (teams left out), within 3.5 blocks of the one hit. */
    private static java.util.function.Predicate<class_1309> method_58660(class_1657 player, class_1297 attacked) {
        return entity -> !entity.method_7325() && entity != player && entity != attacked
                && attacked.method_5858(entity) <= Math.pow(3.5, 2.0);
    }
}
