package ru.pelrabex.galaxy.item;

import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_1753;
import net.minecraft.class_1792;

/**
 * A bow that tags every projectile it shoots with {@link #SHOT_TAG}.
 */
public class HunterBowItem extends class_1753 {

    /** Command tag on the projectiles this bow shoots. */
    public static final String SHOT_TAG = "galaxy_hunter_bow";

    /**
     * Shared constants, not read inside this class.
     */
    public static final float HUNTER_TRIPLE_CHANCE = 0.20f;
    public static final float OTHER_TRIPLE_CHANCE = 0.10f;
    public static final float OTHER_MISS_CHANCE = 0.30f;

    public HunterBowItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * Tags every projectile this bow shoots.
     */
    @Override
    protected void method_7763(class_1309 shooter, class_1676 projectile,
                               int index, float speed, float divergence, float yaw,
                               class_1309 target) {
        super.method_7763(shooter, projectile, index, speed, divergence, yaw, target);
        // Tagged after the parent has set up the shot, so every projectile, including extra ones
        // from a single draw, carries it.
        projectile.method_5780(SHOT_TAG);
    }

    public static boolean firedThis(class_1676 arrow) {
        return arrow.method_5752().contains(SHOT_TAG);
    }
}
