// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/explosion/Explosion */
public class class_1927 {
    public class_1309 method_8347() { return entity instanceof class_1541 tnt ? tnt.method_6970() : entity instanceof class_1309 living ? living : null; }
    public class_1937 field_9187;
    public it.unimi.dsi.fastutil.objects.ObjectArrayList<class_2338> field_9188 = new it.unimi.dsi.fastutil.objects.ObjectArrayList<>();
    public double field_9189;
    public float field_9190;
    public double field_9192;
    public double field_9195;
    private class_1297 entity;
    private class_1282 damageSource;
    private class_5362 behavior;
    private class_1927.class_4179 destructionType;
    public class_1297 method_46406() { return entity; }
    public class_243 method_55109() { return new class_243(field_9195, field_9192, field_9189); }
    public class_1927.class_4179 method_55111() { return destructionType; }
    /** The blocks the rays from the centre break through (16x16x16 rays losing strength by resistance and distance), then the entities within twice the power hurt. */
    public void method_8348() {
        java.util.Set<class_2338> blocks = new java.util.HashSet<>();
        for (int j = 0; j < 16; j++) for (int k = 0; k < 16; k++) for (int l = 0; l < 16; l++) {
            if (j != 0 && j != 15 && k != 0 && k != 15 && l != 0 && l != 15) continue;
            double dx = j / 15.0 * 2 - 1, dy = k / 15.0 * 2 - 1, dz = l / 15.0 * 2 - 1, len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            dx /= len; dy /= len; dz /= len;
            float h = field_9190 * (0.7F + field_9187.field_9229.method_43057() * 0.6F);
            for (double m = field_9195, n = field_9192, o = field_9189; h > 0; h -= 0.22500001F, m += dx * 0.3, n += dy * 0.3, o += dz * 0.3) {
                class_2338 pos = class_2338.method_49637(m, n, o);
                if (!field_9187.method_24794(pos)) break;
                class_2680 state = field_9187.method_8320(pos);
                java.util.Optional<Float> resistance = behavior.method_29555(this, field_9187, pos, state, field_9187.method_8316(pos));
                if (resistance.isPresent()) h -= (resistance.get() + 0.3F) * 0.3F;
                if (h > 0 && behavior.method_29554(this, field_9187, pos, state, h)) blocks.add(pos);
            }
        }
        field_9188.addAll(blocks);
        float q = field_9190 * 2;
        class_238 box = new class_238(field_9195 - q - 1, field_9192 - q - 1, field_9189 - q - 1, field_9195 + q + 1, field_9192 + q + 1, field_9189 + q + 1);
        for (class_1297 e : field_9187.method_8335(entity, box)) {
            if (e.method_5659(this)) continue;
            double w = Math.sqrt(e.method_5649(field_9195, field_9192, field_9189)) / q;
            if (w > 1) continue;
            // Damage here comes from 1 - w alone, whereas Minecraft also scales it by the entity's
            // exposure to the blast and pushes the entity away; e.g. w = 0.5 gives ad 0.5 and
            // damage 0.375 * 7 * q + 1.
            double ad = 1 - w;
            e.method_5643(damageSource, (float) ((int) ((ad * ad + ad) / 2 * 7 * q + 1)));
        }
    }
    /** Breaks the collected blocks (each block hears of it first, so TNT is primed), unless the explosion keeps blocks. */
    public void method_8350(boolean particles) {
        // Nothing drops or burns here and nothing plays: the particles flag and the constructor's
        // createFire go unused, while Minecraft also drops the blocks' loot and may light fires.
        if (destructionType == class_1927.class_4179.field_40878) return;
        for (class_2338 pos : field_9188) {
            class_2680 state = field_9187.method_8320(pos);
            if (state.method_26215()) continue;
            field_9187.method_8652(pos, class_2246.field_10124.method_9564(), 3);
            state.method_26204().method_9586(field_9187, pos, this);
        }
    }
    public class_1927() {}
    public class_1927(class_1937 world, class_1297 entity, class_1282 damageSource, class_5362 behavior, double x, double y, double z, float power, boolean createFire, class_1927.class_4179 destructionType, class_2394 particle, class_2394 emitterParticle, class_6880<class_3414> soundEvent) {
        this.field_9187 = world; this.entity = entity; this.field_9195 = x; this.field_9192 = y; this.field_9189 = z; this.field_9190 = power; this.destructionType = destructionType;
        this.damageSource = damageSource == null ? world.method_48963().method_48807(this) : damageSource;
        this.behavior = behavior == null ? new class_5362() : behavior;
    }

    /** world/explosion/Explosion$DestructionType */
    public static enum class_4179 {
        field_40878, field_18687, field_40879, field_47331;
    }
}
