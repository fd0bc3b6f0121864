// Stand-in for Minecraft 1.21.1 (intermediary names): the feature the mod's lake data names ("minecraft:lake").
package net.minecraft;

/**
 * world/gen/feature/LakeFeature: a blob of up to 8 ellipsoids in a 16x8x16 box from 4 below the
 * origin; the lower half filled with the fluid, the upper half cleared, the edge walled with the barrier.
 */
@Deprecated
public class class_3085 extends class_3031<class_3085.class_6788> {
    public class_3085(com.mojang.serialization.Codec<class_6788> codec) { super(codec); }

    public boolean method_13151(class_5821<class_6788> context) {
        class_2338 origin = context.method_33655();
        class_5281 world = context.method_33652();
        class_5819 random = context.method_33654();
        class_6788 config = context.method_33656();
        if (origin.method_10264() <= world.method_31607() + 4) return false;
        origin = origin.method_10087(4);
        boolean[] inside = new boolean[2048];
        int blobs = random.method_43048(4) + 4;
        for (int j = 0; j < blobs; j++) {
            double d = random.method_43058() * 6.0 + 3.0, e = random.method_43058() * 4.0 + 2.0, f = random.method_43058() * 6.0 + 3.0;
            double g = random.method_43058() * (16.0 - d - 2.0) + 1.0 + d / 2.0;
            double h = random.method_43058() * (8.0 - e - 4.0) + 2.0 + e / 2.0;
            double k = random.method_43058() * (16.0 - f - 2.0) + 1.0 + f / 2.0;
            for (int x = 1; x < 15; x++) for (int z = 1; z < 15; z++) for (int y = 1; y < 7; y++) {
                double o = (x - g) / (d / 2.0), p = (y - h) / (e / 2.0), q = (z - k) / (f / 2.0);
                if (o * o + p * p + q * q < 1.0) inside[(x * 16 + z) * 8 + y] = true;
            }
        }
        class_2680 fluid = config.comp_285().method_23455(random, origin);
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 0; y < 8; y++) {
            if (!edge(inside, x, y, z)) continue;
            class_2680 state = world.method_8320(origin.method_10069(x, y, z));
            boolean liquid = !state.method_26227().method_15769();
            if (y >= 4 && liquid) return false;
            if (y < 4 && (state.method_26215() || liquid) && state != fluid) return false;
        }
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 0; y < 8; y++) {
            if (!inside[(x * 16 + z) * 8 + y]) continue;
            class_2338 at = origin.method_10069(x, y, z);
            // The stub's canReplace refuses only bedrock, unlike Minecraft, which refuses every
            // block in the features-cannot-replace tag.
            if (method_39605(world.method_8320(at))) world.method_8652(at, y >= 4 ? class_2246.field_10124.method_9564() : fluid, 2);
        }
        class_2680 barrier = config.comp_286().method_23455(random, origin);
        if (!barrier.method_26215()) {
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 0; y < 8; y++) {
                if (!edge(inside, x, y, z) || !(y < 4 || random.method_43056())) continue;
                class_2338 at = origin.method_10069(x, y, z);
                class_2680 state = world.method_8320(at);
                if (!state.method_26215() && state.method_26227().method_15769()) world.method_8652(at, barrier, 2);
            }
        }
        // The stub returns here without Minecraft's last step, which turns the exposed water
        // surface to ice where the biome allows freezing.
        return true;
    }

    /** A cell outside the blob next to one inside it. */
    private static boolean edge(boolean[] inside, int x, int y, int z) {
        return !inside[(x * 16 + z) * 8 + y]
                && (x < 15 && inside[((x + 1) * 16 + z) * 8 + y] || x > 0 && inside[((x - 1) * 16 + z) * 8 + y]
                || z < 15 && inside[(x * 16 + z + 1) * 8 + y] || z > 0 && inside[(x * 16 + (z - 1)) * 8 + y]
                || y < 7 && inside[(x * 16 + z) * 8 + y + 1] || y > 0 && inside[(x * 16 + z) * 8 + (y - 1)]);
    }

    /** canReplace: anything but bedrock. */
    private boolean method_39605(class_2680 state) { return !state.method_27852(class_2246.field_9987); }

    /** world/gen/feature/LakeFeature$Config: {"fluid": provider, "barrier": provider}. */
    public record class_6788(class_4651 comp_285, class_4651 comp_286) implements class_3037 {
        public static final com.mojang.serialization.Codec<class_6788> field_35706 = com.mojang.serialization.Codec.unit(() -> { throw new UnsupportedOperationException("read by the host's data loader"); });
    }
}
