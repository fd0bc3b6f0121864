package ru.pelrabex.galaxy.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1541;
import net.minecraft.class_1937;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.explosion.NuclearBlast;

/** The plutonium bomb entity: a fuse-timed primed bomb that detonates a NuclearBlast. */
public class PlutoniumBombEntity extends class_1541 {
    /** Fuse in ticks (6 seconds). */
    public static final int FUSE = 120;

    @Nullable
    private class_1309 igniter;

    public PlutoniumBombEntity(class_1299<? extends PlutoniumBombEntity> type, class_1937 world) {
        // The TNT base class renders a block state; giving it the bomb block makes it look like
        // the bomb.
        super(type, world);
        // TntEntity renders its block state; this keeps it looking like the bomb.
        this.method_54455(GalaxyBlocks.PLUTONIUM_BOMB.method_9564());
    }

    /** Spawn a primed bomb at the given position with a small hop, igniting for FUSE ticks. */
    public static PlutoniumBombEntity primed(class_1937 world, double x, double y, double z,
            @Nullable class_1309 igniter) {
        PlutoniumBombEntity bomb = new PlutoniumBombEntity(GalaxyEntities.PLUTONIUM_BOMB, world);
        bomb.method_5814(x, y, z);
        // Picks a random direction over the full circle for a 0.02 sideways push plus a 0.2 upward
        // hop.
        double angle = world.method_8409().method_43058() * (Math.PI * 2);
        bomb.method_18800(-Math.sin(angle) * 0.02, 0.2, -Math.cos(angle) * 0.02);
        bomb.method_6967(FUSE);
        // Previous-position fields are set to the spawn point so the first rendered frame does not
        // slide in from the origin.
        bomb.field_6014 = x;
        bomb.field_6036 = y;
        bomb.field_5969 = z;
        bomb.igniter = igniter;
        return bomb;
    }

    @Override
    @Nullable
    public class_1309 method_6970() {
        return this.igniter;
    }

    @Override
    public void method_5773() {
        // Detonate the nuclear blast before the vanilla fuse runs out, replacing the TNT explosion.
        if (this.method_6969() <= 1) {
            // The entity is removed before the blast, so the blast cannot reach this bomb and set
            // it off again.
            this.method_31472();
            if (this.method_37908() instanceof class_3218 world) {
                // Detonates on the server only, at the entity's height plus 0.0625.
                NuclearBlast.detonate(world, this,
                        this.method_23317(), this.method_23323(0.0625D), this.method_23321(),
                        class_1937.class_7867.field_40891);
            }
            return;
        }
        super.method_5773();
    }

    // Expose the igniter as the owner for damage crediting.
    @Nullable
    public class_1297 method_24921() {
        return method_6970();
    }
}
