/*
 * Nine-slot container entity behind SafeBlock that also stores the password for the Keypad. The
 * password and placer are saved to NBT along with the contents, while the unlocked set lives only
 * in memory, so after a reload every player must enter the password again. An empty password
 * leaves the safe open: canPlayerUse then needs only the usual checks, and transfers out through
 * method_49104 are allowed. Once a password is set, players must be unlocked to use the safe and
 * transfers out are refused.
 */
package ru.pelrabex.galaxy.block.mech;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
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
 * Inventory and password for one {@link SafeBlock}. Players who have unlocked it stay in
 * {@link #unlocked} for as long as this block entity lives; that set is not saved.
 */
public class SafeBlockEntity extends class_2621 implements Keypad {

    /**
     * Matches the one-row generic container screen (9 slots) built in the screen-handler method;
     * changing it needs a different screen type.
     */
    public static final int SLOTS = 9;

    /**
     * Set by register(). The constructor reads it, so register must run first.
     */
    public static class_2591<SafeBlockEntity> TYPE;

    private class_2371<class_1799> contents = class_2371.method_10213(SLOTS, class_1799.field_8037);
    /**
     * An empty string means no password; readNbt also gives an empty string when the key is
     * absent.
     */
    private String password = "";
    private final Set<UUID> unlocked = new HashSet<>();
    /** Who placed the safe; they may break it even inside someone else's zone. */
    private UUID placer;

    public SafeBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    public static void register() {
        TYPE = class_2378.method_10230(class_7923.field_41181,
                class_2960.method_60655("galaxy-mod", "safe"),
                class_2591.class_2592.method_20528(SafeBlockEntity::new, GalaxyBlocks.SAFE).method_11034(null));
    }

    @Override
    public String password() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        // Changing the password does not clear the unlocked set, so players who are already
        // unlocked keep access.
        this.password = password;
        method_5431();
    }

    /** Lets the player open this safe without entering the password. */
    public void unlock(UUID player) {
        // Not marked dirty, because the set is never saved.
        unlocked.add(player);
    }

    public boolean unlocked(UUID player) {
        return unlocked.contains(player);
    }

    @Override
    public int method_5439() {
        return SLOTS;
    }

    @Override
    protected class_2371<class_1799> method_11282() {
        return contents;
    }

    @Override
    protected void method_11281(class_2371<class_1799> stacks) {
        contents = stacks;
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.galaxy-mod.safe");
    }

    @Override
    protected class_1703 method_5465(int syncId, class_1661 playerInventory) {
        return new class_1707(class_3917.field_18664, syncId, playerInventory, this, 1);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // A fresh list on each read, so slots missing from the NBT come back empty instead of
        // keeping old stacks.
        contents = class_2371.method_10213(SLOTS, class_1799.field_8037);
        // When a loot table is stored, the contents are left empty for it to fill.
        if (!method_54871(nbt)) {
            class_1262.method_5429(nbt, contents, registries);
        }
        password = nbt.method_10558("password");
        // With no placer key, placer stays null, which makes placedBy false for every player.
        placer = nbt.method_25928("placer") ? nbt.method_25926("placer") : null;
    }

    /** Called by {@link SafeBlock} on placement to record who put the safe down. */
    public void setPlacer(UUID player) {
        this.placer = player;
        method_5431();
    }

    public boolean placedBy(UUID player) {
        // Null-safe: a safe with no recorded placer matches no player.
        return placer != null && placer.equals(player);
    }

    public UUID placer() {
        return placer;
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        if (!method_54872(nbt)) {
            class_1262.method_5426(nbt, contents, registries);
        }
        nbt.method_10582("password", password);
        if (placer != null) {
            nbt.method_25927("placer", placer);
        }
    }

    @Override
    public boolean method_49104(class_1263 target, int slot, class_1799 stack) {
        // Items may only be drawn out automatically while no password is set.
        return password.isEmpty() && super.method_49104(target, slot, stack);
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // Use is allowed only while this entity is still the one at its position, the player is
        // within 8 blocks of its centre, and either no password is set or the player is unlocked.
        // The distance test uses a squared distance of 64: 7 blocks gives 49 and passes, 9 blocks
        // gives 81 and fails.
        return this.field_11863 != null
                && this.field_11863.method_8321(this.field_11867) == this
                && player.method_5707(this.field_11867.method_46558()) <= 64.0
                && (password.isEmpty() || unlocked(player.method_5667()));
    }
}
