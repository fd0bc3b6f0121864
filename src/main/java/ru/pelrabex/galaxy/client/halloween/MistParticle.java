/*
 * A mist particle that hovers without gravity, drifts slowly sideways, lives 120 to 219 ticks and
 * fades its alpha in and out up to a random peak. The static alive counter goes up when one is
 * built and down when it is removed, and SpookySpawn uses it to cap how many exist.
 */
package ru.pelrabex.galaxy.client.halloween;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1058;
import net.minecraft.class_3999;
import net.minecraft.class_4003;
import net.minecraft.class_5819;
import net.minecraft.class_638;

@Environment(EnvType.CLIENT)
final class MistParticle extends class_4003 {
    /**
     * Shared by all instances and read by SpookySpawn.mist as the live total.
     */
    static int alive;

    private final float peak;

    MistParticle(class_638 world, double x, double y, double z, class_1058 sprite, class_5819 random) {
        super(world, x, y, z);
        method_18141(sprite);
        // Size ranges from 1.3 to 2.4.
        field_17867 = 1.3f + random.method_43057() * 1.1f;
        field_3847 = 120 + random.method_43048(100);
        field_3844 = 0f;
        field_3862 = false;
        field_28786 = 1f;
        // Horizontal speed is within ±0.01 on each axis, and vertical speed starts at 0.
        field_3852 = (random.method_43057() - 0.5f) * 0.02f;
        field_3869 = 0;
        field_3850 = (random.method_43057() - 0.5f) * 0.02f;
        float shade = random.method_43057() * 0.06f;
        method_3084(0.78f + shade, 0.74f + shade, 0.86f + shade);
        this.field_3841 = 0f;
        // Peak alpha ranges from 0.10 to 0.18.
        peak = 0.1f + random.method_43057() * 0.08f;
        alive++;
    }

    // Fades in over the first quarter of life and out over the last 35%.
    @Override
    public void method_3070() {
        super.method_3070();
        float life = (float) field_3866 / field_3847;
        // For example, at life 0.1 alpha is peak × 0.4, at 0.5 it is peak × 1, and at 0.9 it is
        // peak × (0.1 / 0.35) ≈ 0.29 × peak.
        field_3841 = peak * Math.min(1f, life / 0.25f) * Math.max(0f, Math.min(1f, (1f - life) / 0.35f));
    }

    @Override
    public void method_3085() {
        // Counts down only while field_3843 is false.
        if (!field_3843) {
            alive--;
        }
        super.method_3085();
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829;
    }
}
