/*
 * Stores a nine-slot item list for a cargo capsule block and shows it as a one-row generic chest
 * screen. The static TYPE must be set by register before any instance is built, because the
 * constructor passes TYPE to the base class. Saving and loading go through the lootable-container
 * base, and items are read or written only when no loot table is recorded in the tag.
 */
package ru.pelrabex.galaxy.enigma;

import net.minecraft.class_1262;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * Cargo capsule block entity — a nine-slot, single-row chest inventory.
 */
public class CargoCapsuleBlockEntity extends class_2621 {
    public static class_2591<CargoCapsuleBlockEntity> TYPE;

    /**
     * This field is replaced wholesale by method_11281 and on every load, so a list obtained
     * earlier from cargo() may no longer be the live one.
     */
    private class_2371<class_1799> cargo = class_2371.method_10213(9, class_1799.field_8037);

    public CargoCapsuleBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    public static void register() {
        TYPE = class_2378.method_10230(
                class_7923.field_41181,
                class_2960.method_60655("galaxy-mod", "cargo_capsule"),
                class_2591.class_2592.method_20528(CargoCapsuleBlockEntity::new, GalaxyBlocks.CARGO_CAPSULE).method_11034(null));
    }

    public class_2371<class_1799> cargo() {
        return cargo;
    }

    @Override
    protected class_2371<class_1799> method_11282() {
        return cargo;
    }

    @Override
    protected void method_11281(class_2371<class_1799> inventory) {
        cargo = inventory;
    }

    @Override
    public int method_5439() {
        // Matches the nine-slot list and the single row passed to the screen handler below.
        return 9;
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("block.galaxy-mod.cargo_capsule");
    }

    @Override
    protected class_1703 method_5465(int syncId, class_1661 playerInventory) {
        return new class_1707(class_3917.field_18664, syncId, playerInventory, this, 1);
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // Usable only while this entity is still the one at its position in a loaded world, and
        // only if the player is within a squared distance of 64, that is 8 blocks, of the block's
        // centre.
        return field_11863 != null
                && field_11863.method_8321(field_11867) == this
                && player.method_5649(field_11867.method_10263() + 0.5, field_11867.method_10264() + 0.5, field_11867.method_10260() + 0.5) <= 64.0;
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // Because loading starts from a fresh empty list, slots missing from the tag load as empty
        // instead of keeping earlier items.
        cargo = class_2371.method_10213(9, class_1799.field_8037);
        if (!this.method_54871(nbt)) {
            class_1262.method_5429(nbt, cargo, registries);
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        if (!this.method_54872(nbt)) {
            class_1262.method_5426(nbt, cargo, registries);
        }
    }
}
