/*
 * Defines the barrier tile that Barrier lays in front of a synthesizer. The tile hurts living
 * entities that touch it and removes itself once no synthesizer is found along its axis. Placing a
 * tile schedules a tick. Each tick either deletes the tile or schedules the next one, so every
 * tile re-checks itself every SELF_CHECK_TICKS for as long as it exists. The AXIS property, set by
 * Barrier.lay from the beam direction, tells the check which line to search. The particles are
 * display only.
 */
package ru.pelrabex.galaxy.block.barrier;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * Блок силового барьера. Ранит живых существ при касании и периодически
 * проверяет, есть ли на его оси синтезатор; если нет — исчезает.
 */
public class BarrierBlock extends class_2248 {

    public static final MapCodec<BarrierBlock> CODEC = method_54094(BarrierBlock::new);

    /**
     * Axis of the beam that fedBySynthesizer searches along; the constructor makes X the default.
     */
    public static final class_2754<class_2350.class_2351> AXIS = class_2741.field_12529;

    /** Урон при касании барьера. */
    public static final float DAMAGE = 100.0f;

    /**
     * Key of the mod's own damage type, used to build the damage source on every touch.
     */
    public static final class_5321<class_8110> DAMAGE_TYPE = class_5321.method_29179(
            class_7924.field_42534,
            class_2960.method_60655("galaxy-mod", "barrier"));

    /** Как часто проверять, что синтезатор ещё на месте. */
    private static final int SELF_CHECK_TICKS = 5 * 20;

    public BarrierBlock(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(AXIS, class_2350.class_2351.field_11048));
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(AXIS);
    }

    @Override
    protected void method_9548(class_2680 state, class_1937 world, class_2338 pos,
                               class_1297 entity) {
        // Damage is applied only on the server; the client copy of the collision does nothing.
        if (world.method_8608()) return;
        // Only living entities that are still alive are hurt, so items, projectiles and dead mobs
        // are skipped.
        if (entity instanceof class_1309 living && living.method_5805()) {
            living.method_5643(world.method_48963().method_48795(DAMAGE_TYPE), DAMAGE);
        }
    }

    /** Сразу после установки назначает первую проверку. */
    @Override
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState,
                               boolean notify) {
        // Starts the self-check chain; without this first tick a tile would never test for its
        // synthesizer.
        world.method_39279(pos, this, SELF_CHECK_TICKS);
    }

    @Override
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos,
                               class_5819 random) {
        class_2350.class_2351 axis = state.method_11654(AXIS);
        // An orphaned tile is removed, and the chain ends here because no new tick is scheduled.
        if (!fedBySynthesizer(world, pos, axis)) {
            world.method_8650(pos, false);
            return;
        }
        // Rescheduling keeps the check running every 100 ticks.
        world.method_39279(pos, this, SELF_CHECK_TICKS);
    }

    /** Есть ли синтезатор на оси плитки не дальше {@link Barrier#LENGTH} блоков. */
    private static boolean fedBySynthesizer(class_1937 world, class_2338 pos, class_2350.class_2351 axis) {
        // Exactly two of the six directions lie on the axis, so both ends of the line are
        // searched; for the Y axis these are up and down.
        for (class_2350 beam : class_2350.values()) {
            if (beam.method_10166() != axis) continue;
            for (int i = 1; i <= Barrier.LENGTH; i++) {
                class_2338 plane = pos.method_10079(beam, i);
                // The three layers match the three-high band that Barrier lays. A tile one block
                // above the synthesizer's level finds it at layer -1 of the plane i blocks back.
                for (int layer = -1; layer <= 1; layer++) {
                    // Any synthesizer block in range counts, not only the one that laid this tile.
                    if (world.method_8320(plane.method_10086(layer)).method_27852(GalaxyBlocks.SYNTHESIZER)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Частицы вокруг плитки. */
    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        for (int i = 0; i < 3; i++) {
            // Three particles per display tick, each at a random point inside the block cube,
            // drifting at between -0.2 and 0.2 on each axis.
            double x = pos.method_10263() + random.method_43058();
            double y = pos.method_10264() + random.method_43058();
            double z = pos.method_10260() + random.method_43058();
            world.method_8406(class_2398.field_11214, x, y, z,
                    (random.method_43058() - 0.5D) * 0.4D,
                    (random.method_43058() - 0.5D) * 0.4D,
                    (random.method_43058() - 0.5D) * 0.4D);
        }
    }

}
