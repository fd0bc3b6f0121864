/*
 * Opens a per-player locker inventory from EnigmaCargo in a generic three-row chest screen. Its
 * container slots reject all insertion, so items can only be taken out. Using the block on the
 * server also reports on the action bar how many of the player's parcels are still in flight. The
 * block state holds a horizontal facing, set to a fixed default.
 */
package ru.pelrabex.galaxy.enigma;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1707;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_747;

/**
 * Cargo locker — hands out the parcels sent to the player. Items can only be
 * taken out of it. Right-clicking it also reports parcels still in flight.
 */
public class CargoLockerBlock extends class_2248 {
    public static final class_2753 FACING = class_2741.field_12481;

    public CargoLockerBlock(class_4970.class_2251 settings) {
        super(settings);
        // FACING must already be registered by method_9515, which the base constructor calls, for
        // this default state to accept it.
        method_9590(method_9595().method_11664().method_11657(FACING, class_2350.field_11035));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        if (world.method_8608()) return class_1269.field_5812;
        if (!(player instanceof class_3222 server)) return class_1269.field_5811;

        EnigmaCargo cargo = EnigmaCargo.get(server.method_5682());
        server.method_17355(new class_747(
                (syncId, inventory, viewer) -> takeOnly(class_1707.method_19245(syncId, inventory,
                        cargo.openLocker(viewer.method_5667()))),
                class_2561.method_43471("block.galaxy-mod.cargo_locker")));

        // The count is looked up by the user's UUID, and nothing is shown when it is zero.
        int flying = cargo.inFlight(server.method_5667());
        if (flying > 0) {
            server.method_7353(class_2561.method_43469("galaxy.enigma.locker.flying", flying), true);
        }
        return class_1269.field_21466;
    }

    /** A chest, but items cannot be put in: the locker only hands parcels out. */
    private static class_1707 takeOnly(class_1707 handler) {
        // Container slots come first in the handler's slot list, so indices 0 to size-1 cover
        // exactly the locker and leave the player inventory slots untouched.
        int size = handler.method_7629().method_5439();
        for (int i = 0; i < size; i++) {
            class_1735 old = handler.field_7761.get(i);
            // Each replacement keeps the old slot's inventory index and screen coordinates.
            class_1735 slot = new class_1735(handler.method_7629(), old.method_34266(), old.field_7873, old.field_7872) {
                @Override
                public boolean method_7680(class_1799 stack) {
                    return false;
                }

                // Shift-click merging skips the insert check, so a stack here is never allowed to
                // grow.
                @Override
                public int method_7676(class_1799 stack) {
                    // Example: a slot holding 5 items reports a limit of 5, so merging another
                    // matching stack into it moves nothing.
                    return stack.method_7947();
                }
            };
            // The handler-wide slot id is copied by hand, because set() on the list does not
            // assign it the way adding a slot would.
            slot.field_7874 = old.field_7874;
            handler.field_7761.set(i, slot);
        }
        return handler;
    }
}
