package ru.pelrabex.galaxy.item;

import net.minecraft.class_1322;
import net.minecraft.class_1743;
import net.minecraft.class_1799;

/**
 * Scales down axe attack damage: the axe's damage modifier is replaced by one
 * that gives the player half the total attack damage it would otherwise have.
 */
public final class AxeDamage {

    /** Share of the total attack damage an axe keeps. */
    public static final double FACTOR = 0.5;

    private static final double PLAYER_BASE = 1.0;

    private AxeDamage() {}

    /**
     * Covers any axe subclass except the viking axe.
     */
    public static boolean isAxe(class_1799 stack) {
        // The viking axe keeps its full damage.
        return stack.method_7909() instanceof class_1743 && !(stack.method_7909() instanceof VikingAxeItem);
    }

    /**
     * The axe modifier's new amount: the total damage (player base plus the
     * modifier) is scaled by {@link #FACTOR}, and the result minus the player
     * base is what the modifier carries, never below zero.
     */
    public static double halved(double modifier) {
        // For example, modifier 8 gives (1 + 8) * 0.5 - 1 = 3.5, so a total of 9 becomes 4.5; a
        // modifier below 1 gives zero.
        return Math.max(0.0, (PLAYER_BASE + modifier) * FACTOR - PLAYER_BASE);
    }

    public static class_1322 halve(class_1322 modifier) {
        // Keeps the modifier's id and operation and swaps only the amount.
        return new class_1322(modifier.comp_2447(), halved(modifier.comp_2449()), modifier.comp_2450());
    }
}
