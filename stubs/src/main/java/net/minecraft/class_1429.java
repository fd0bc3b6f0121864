// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/passive/AnimalEntity */
public abstract class class_1429 extends class_1296 {
    public class_2561 method_5476() { return null; }
    /** loveTicks, lovingPlayer: in love for so many ticks, by that player's feeding. */
    private int field_6745;
    private java.util.UUID field_6744;
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10569("InLove", field_6745);
        if (field_6744 != null) nbt.method_25927("LoveCause", field_6744);
    }
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        field_6745 = nbt.method_10550("InLove");
        field_6744 = nbt.method_25928("LoveCause") ? nbt.method_25926("LoveCause") : null;
    }
    /** isValidNaturalSpawn: a block of #animals_spawnable_on below and a light above 8, the sky's darkness left out (unless from a trial spawner). */
    public static boolean method_20663(class_1299<? extends class_1429> type, class_1936 world, class_3730 spawnReason, class_2338 pos, class_5819 random) {
        boolean light = class_3730.method_54987(spawnReason) || world.method_22335(pos, 0) > 8;
        return world.method_8320(pos.method_10074()).method_26164(class_3481.field_35567) && light;
    }
    /** canImmediatelyDespawn: an animal never despawns far from players. */
    public boolean method_5974(double distanceSquared) { return false; }
    /** mobTick: not in love while its breeding age is not 0. */
    protected void method_5958() {
        if (method_5618() != 0) field_6745 = 0;
        super.method_5958();
    }
    /** tickMovement: the love runs down a tick. */
    public void method_6007() {
        super.method_6007();
        if (method_5618() != 0) field_6745 = 0;
        if (field_6745 > 0) --field_6745;
    }
    /** interactMob: its breeding item, given to a grown one on the server not in love, is eaten (one of the stack, none in creative) and puts it in love for 600 ticks, the player kept (a baby's feeding is left out). */
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (method_6481(stack)) {
            if (!world.method_8608() && method_5618() == 0 && field_6745 <= 0) {
                stack.method_57008(1, player);
                field_6745 = 600;
                field_6744 = player.method_5667();
                return class_1269.field_5812;
            }
            if (world.method_8608()) return class_1269.field_21466;
        }
        return super.method_5992(player, hand);
    }
    public boolean method_6479() { return field_6745 > 0; }
    public void method_6477() { field_6745 = 0; }
    /** canBreedWith: another one of its class, both in love. */
    public boolean method_6474(class_1429 other) { return other != this && other.getClass() == getClass() && method_6479() && other.method_6479(); }
    /** breed: the child (createChild), a baby at this one's place, after the parents' part. */
    public void method_24650(class_3218 world, class_1429 other) {
        class_1296 child = method_5613(world, other);
        if (child != null) {
            child.method_7217(true);
            child.method_5808(method_23317(), method_23318(), method_23321(), 0.0F, 0.0F);
            method_49794(world, other, child);
            world.method_30771(child);
        }
    }
    /** breed: both parents wait 6000 ticks before breeding again, and are no longer in love. */
    public void method_49794(class_3218 world, class_1429 other, class_1296 baby) {
        // Unlike the game, this stub drops no experience (1 to 7) and credits no player with the
        // breeding.
        method_5614(6000);
        other.method_5614(6000);
        method_6477();
        other.method_6477();
    }
    /** getLovingPlayer: the player who fed it, while on the server. */
    public class_3222 method_6478() { return field_6744 != null && world.method_18470(field_6744) instanceof class_3222 player ? player : null; }
    /**
     * isBreedingItem is false for every item in this stub; the game's animals each take their own
     * food.
     */
    public boolean method_6481(class_1799 stack) { return false; }
    protected class_1429() {}
    protected class_1429(class_1299<? extends class_1429> entityType, class_1937 world) { super(entityType, world); }
}
