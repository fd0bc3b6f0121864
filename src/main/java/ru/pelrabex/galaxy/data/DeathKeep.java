package ru.pelrabex.galaxy.data;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_7225;

/**
 * What a player keeps through death: the offhand stack and whether the whole
 * inventory is kept.
 */
public final class DeathKeep {
    /** The custom tag of an item dropped on death. */
    public static final String LOOT_TAG = "galaxy_death_loot";
    private static final String NBT_KEY = "GalaxyDeathKeep";

    /**
     * The empty stack stands for no offhand item, so the field is never null unless a caller
     * passes null.
     */
    private class_1799 offhand = class_1799.field_8037;
    private boolean wholeInventory = false;

    public void setOffhand(class_1799 stack) {
        this.offhand = stack;
    }

    public void setWholeInventory(boolean value) {
        this.wholeInventory = value;
    }

    public class_1799 offhand() {
        return offhand;
    }

    public boolean wholeInventory() {
        return wholeInventory;
    }

    /** Resets to nothing kept. */
    public void clear() {
        // Both fields return to their initial values, so a cleared instance is the same as a new
        // one.
        offhand = class_1799.field_8037;
        wholeInventory = false;
    }

    public void writeToPlayerNbt(class_2487 playerNbt, class_7225.class_7874 registries) {
        var nbt = new class_2487();
        // An empty stack cannot be encoded, so no offhand is written as no key.
        if (!offhand.method_7960()) nbt.method_10566("offhand", offhand.method_57358(registries));
        nbt.method_10556("wholeInventory", wholeInventory);
        playerNbt.method_10566(NBT_KEY, nbt);
    }

    public void readFromPlayerNbt(class_2487 playerNbt, class_7225.class_7874 registries) {
        // A save without the key loads as nothing kept.
        class_2487 nbt = playerNbt.method_10562(NBT_KEY);
        offhand = class_1799.method_57359(registries, nbt.method_10562("offhand"));
        wholeInventory = nbt.method_10577("wholeInventory");
    }
}
