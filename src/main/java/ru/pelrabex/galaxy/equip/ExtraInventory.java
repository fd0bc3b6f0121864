package ru.pelrabex.galaxy.equip;

import java.util.function.BooleanSupplier;

import net.minecraft.class_1262;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_7225;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.item.ModuleItem;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.race.Race;
import ru.pelrabex.galaxy.race.T800Module;

// The nine extra player slots, stored in the player's NBT under their own key.
public class ExtraInventory extends class_1277 {
    public static final int SIZE = 9;
    // Stack limit of the slots when they come from the T800 container module.
    public static final int CONTAINER_STACK = 32;
    private static final String NBT_KEY = "GalaxyExtraInventory";
    // Layout of the row on the inventory screen.
    public static final int ROW_Y = 170;
    public static final int FIRST_X = 8;
    public static final int STEP_X = 18;
    // Client-side answer to whether the row is unlocked; false until set.
    public static BooleanSupplier clientUnlocked = () -> false;

    public ExtraInventory() {
        super(SIZE);
    }

    /**
     * Whether the row is usable for this player, answered differently on each side.
     */
    public static boolean unlocked(class_1657 player) {
        if (player.method_37908().method_8608()) {
            return clientUnlocked.getAsBoolean();
        }
        // Server side decides from the stored state; the client cannot see it and relies on
        // clientUnlocked.
        return grantedBy(((GalaxyPlayerDataHolder) player).galaxy$getState(), player);
    }

    // True when the slots come from the container module rather than from the profession.
    public static boolean fromContainer(class_1657 player) {
        // The complement of the profession test in grantedBy: any other profession counts as
        // container-granted, even when the row is locked.
        var profession = ModuleCells.stateOf(player).profession();
        return profession != Profession.MEDIC && profession != Profession.BLACKSMITH && profession != Profession.BUILDER;
    }

    // Whether {@code state} unlocks the row: a medic, blacksmith or builder, or a T800 with
    // the force mount carrying the container module in the backpack slot.
    public static boolean grantedBy(GalaxyPlayerState state, class_1657 player) {
        var profession = state.profession();
        if (profession == Profession.MEDIC || profession == Profession.BLACKSMITH || profession == Profession.BUILDER) {
            return true;
        }
        // A null player can only unlock through a profession, since the module check needs the
        // player's equipment.
        if (player == null || state.race() != Race.T800 || !state.hasModule(T800Module.FORCE_MOUNT)) {
            return false;
        }
        var equipment = ((GalaxyPlayerDataHolder) player).galaxy$getEquipment();
        var mount = equipment.get(EquipSlot.BACKPACK);
        // An empty or non-module backpack stack fails the instanceof and leaves the row locked.
        return mount.method_7909() instanceof ModuleItem module && module.module() == T800Module.CONTAINER;
    }

    public void writeToPlayerNbt(class_2487 playerNbt, class_7225.class_7874 registries) {
        var nbt = new class_2487();
        // Writes the slots as a nested compound so the row does not clash with the vanilla
        // inventory list.
        class_1262.method_5426(nbt, method_54454(), registries);
        playerNbt.method_10566(NBT_KEY, nbt);
    }

    public void readFromPlayerNbt(class_2487 playerNbt, class_7225.class_7874 registries) {
        // Cleared first so a save without the key loads an empty row instead of keeping old
        // stacks.
        method_5448();
        if (playerNbt.method_10545(NBT_KEY)) {
            class_1262.method_5429(playerNbt.method_10562(NBT_KEY), method_54454(), registries);
        }
    }

    /**
     * Copies each stack so the two inventories never share stack instances; other must be at least
     * SIZE slots.
     */
    public void copyFrom(ExtraInventory other) {
        for (int i = 0; i < method_5439(); i++) {
            method_5447(i, other.method_5438(i).method_7972());
        }
    }
}
