package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2400;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

/**
 * A small flapping bat sprite that drifts upward on a random heading, wobbling as
 * it flies, and fades out over the final third of its life. No gravity and no
 * world collision.
 */
@Environment(EnvType.CLIENT)
public class BatParticle extends class_4003 {

    /** Number of wing-pose frames in the sprite set. */
    private static final int FRAMES = 4;
    /** Ticks each frame is held before cycling. */
    private static final int TICKS_PER_FRAME = 2;

    private final class_4002 sprites;

    protected BatParticle(class_638 world, double x, double y, double z, class_4002 sprites) {
        super(world, x, y, z, 0.0, 0.0, 0.0);
        this.sprites = sprites;

        this.field_17867 = 0.12f;
        // Lifetime 24 to 35 ticks.
        this.field_3847 = 24 + this.field_3840.method_43048(12);
        this.field_3844 = 0.0f;
        // Passes through blocks.
        this.field_3862 = false;

        // A random sideways heading and a slight upward drift.
        double heading = this.field_3840.method_43058() * Math.PI * 2.0;
        // Horizontal speed is fixed at 0.04 along the random heading.
        this.field_3852 = Math.cos(heading) * 0.04;
        this.field_3850 = Math.sin(heading) * 0.04;
        // Upward speed from 0.03 to 0.06.
        this.field_3869 = 0.03 + this.field_3840.method_43058() * 0.03;

        // Start on a randomised frame.
        this.method_18141(sprites.method_18138(this.field_3840.method_43048(FRAMES), FRAMES - 1));
    }

    @Override
    public void method_3070() {
        super.method_3070();
        // The base tick may have just expired the particle; stop before touching it.
        if (this.field_3843) {
            return;
        }
        // Flap through the frames, one every TICKS_PER_FRAME ticks.
        this.method_18141(this.sprites.method_18138((this.field_3866 / TICKS_PER_FRAME) % FRAMES, FRAMES - 1));
        // Hover-and-drift: a tiny per-tick course change keeps the paths unpredictable.
        this.field_3852 += (this.field_3840.method_43058() - 0.5) * 0.02;
        this.field_3850 += (this.field_3840.method_43058() - 0.5) * 0.02;
        // Quick fade over the back third of its life.
        int fadeStart = this.field_3847 * 2 / 3;
        if (this.field_3866 > fadeStart) {
            this.field_3841 = 1.0f - (float) (this.field_3866 - fadeStart) / (float) (this.field_3847 - fadeStart);
        }
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

    /** Creates bat particles from the registered sprite set. */
    @Environment(EnvType.CLIENT)
    public static class Factory implements class_707<class_2400> {

        private final class_4002 sprites;

        public Factory(class_4002 sprites) {
            this.sprites = sprites;
        }

        @Override
        public class_703 method_3090(class_2400 type, class_638 world,
                                     double x, double y, double z,
                                     double vx, double vy, double vz) {
            // The spawn velocity is ignored; the constructor picks its own.
            return new BatParticle(world, x, y, z, this.sprites);
        }
    }
}
