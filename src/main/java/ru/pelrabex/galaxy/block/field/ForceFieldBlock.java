package ru.pelrabex.galaxy.block.field;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1767;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2402;
import net.minecraft.class_243;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3610;
import net.minecraft.class_3611;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

import ru.pelrabex.galaxy.effect.GalaxyParticles;

/**
 * A single plate of the force field column projected by a
 * {@link ForceFieldGeneratorBlock}. Entities are slowed inside it and cannot
 * rise through it; fluids never fill it.
 */
public class ForceFieldBlock extends class_2248 implements class_2402 {

    /** Dye colour of the plate; the generator recolours the whole column. */
    public static final class_2754<class_1767> COLOR =
            class_2754.method_11850("color", class_1767.class);

    /**
     * PHASE is always set to 0 by the generator's project and revive; values 1 to 3 are allowed by
     * the property but never written there.
     */
    public static final class_2758 PHASE = class_2758.method_11867("phase", 0, 3);

    /**
     * Per-axis speed multipliers while inside a plate: horizontal motion keeps a quarter of its
     * speed, vertical a twentieth.
     */
    private static final class_243 SLOWDOWN = new class_243(0.25, 0.05, 0.25);

    public ForceFieldBlock(class_4970.class_2251 settings) {
        super(settings);
        // Plates start in the same default colour as the generator and its item, so an undyed
        // column matches.
        method_9590(method_9564().method_11657(COLOR, class_1767.field_7951));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(COLOR, PHASE);
    }

    /**
     * Faces between two plates are culled, so a stacked column renders as one volume instead of
     * showing every inner face.
     */
    @Override
    protected boolean method_9522(class_2680 state, class_2680 stateFrom, class_2350 direction) {
        return stateFrom.method_27852(this) || super.method_9522(state, stateFrom, direction);
    }

    /**
     * No collision shape, so entities can enter the plate.
     */
    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1073();
    }

    /**
     * A full-cube outline shape, unlike the empty collision shape above.
     */
    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1077();
    }

    /**
     * Slows entities inside the plate and cancels any upward motion. Moving
     * entities leave a ripple of the plate's colour every sixth tick.
     */
    @Override
    protected void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        entity.method_5844(state, SLOWDOWN);
        // Ripples only spawn on the server, every sixth world tick, and only for entities moving
        // faster than about 0.02 blocks per tick, since 0.02 squared is 4.0e-4.
        if (world instanceof class_3218 serverWorld
                && world.method_8510() % 6 == 0
                && entity.method_18798().method_37268() > 4.0e-4) {
            // Splits the dye's packed 0xRRGGBB into 0..1 channels; with count 0 the three deltas
            // carry the colour.
            int rgb = state.method_11654(COLOR).method_7787();
            serverWorld.method_14199(GalaxyParticles.FIELD_RIPPLE,
                    entity.method_23317(), entity.method_23323(0.5), entity.method_23321(),
                    0, (rgb >> 16 & 0xFF) / 255.0, (rgb >> 8 & 0xFF) / 255.0,
                    (rgb & 0xFF) / 255.0, 1.0);
        }
        // Velocity is read again after the slowdown call rather than reusing the value checked
        // above.
        class_243 velocity = entity.method_18798();
        // Only upward motion is zeroed; falling entities keep their downward speed.
        if (velocity.field_1351 > 0.0) {
            entity.method_18800(velocity.field_1352, 0.0, velocity.field_1350);
            // Marks the velocity change so it is sent to the client.
            entity.field_6037 = true;
        }
    }

    /** Fluids never flow into the field. */
    @Override
    public boolean method_10310(class_1657 player, class_1922 world, class_2338 pos, class_2680 state, class_3611 fluid) {
        // Returning false means a fluid can never be placed into a plate, so waterlogging never
        // happens.
        return false;
    }

    /** Refuses the fluid, now and then sparking in the plate's colour. */
    @Override
    public boolean method_10311(class_1936 world, class_2338 pos, class_2680 state, class_3610 fluidState) {
        // About one refusal in ten sparks, and only on the server world.
        if (world instanceof class_3218 serverWorld && serverWorld.method_8409().method_43048(10) == 0) {
            int rgb = state.method_11654(COLOR).method_7787();
            serverWorld.method_14199(GalaxyParticles.FIELD_SPARK,
                    pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                    0, (rgb >> 16 & 0xFF) / 255.0, (rgb >> 8 & 0xFF) / 255.0,
                    (rgb & 0xFF) / 255.0, 1.0);
        }
        // Always refuses, so the fluid is never taken.
        return false;
    }

    /** Light passes through the plates. */
    @Override
    protected boolean method_9579(class_2680 state, class_1922 world, class_2338 pos) {
        return true;
    }

    /** Full light level, so the plates cast no shade. */
    @Override
    protected float method_9575(class_2680 state, class_1922 world, class_2338 pos) {
        return 1.0F;
    }
}
