package ru.pelrabex.galaxy.block;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/**
 * Шипы: сквозь них можно пройти, но медленно и с уроном.
 */
public class SpikesBlock extends class_2248 {
    /**
     * The shape is full width and 8 pixels high.
     */
    private static final class_265 SHAPE = class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 8.0, 16.0);
    /** Вязнет в шипах сильнее, чем в ягодном кусте. */
    private static final class_243 SLOWDOWN = new class_243(0.6, 0.75, 0.6);
    /**
     * 2.0 health is one heart per hit.
     */
    private static final float DAMAGE = 2.0F;

    public SpikesBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    protected void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        // Non-living entities such as dropped items pass through without slowdown or damage.
        if (!(entity instanceof class_1309 living)) return;
        // Slowdown on both sides, so client prediction matches; damage on the server only.
        entity.method_5844(state, SLOWDOWN);
        if (!world.method_8608()) {
            living.method_5643(world.method_48963().method_48826(), DAMAGE);
        }
    }
}
