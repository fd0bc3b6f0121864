package ru.pelrabex.galaxy.equip;

import java.util.function.BooleanSupplier;

import net.minecraft.class_1262;
import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_7225;

// Profession equipment slots of a player, stored in the player's NBT under their own key.
public class GalaxyEquipment extends class_1277 {
    private static final String NBT_KEY = "GalaxyEquipment";
    /**
     * The slot whose stack carries the quiver contents.
     */
    private static final int QUIVER = EquipSlot.QUIVER.ordinal();

    // Contents of the quiver in the quiver slot. While the equipment is authoritative they
    // are kept here and written back into the quiver stack whenever that stack is read.
    private final QuiverInventory quiver = new QuiverInventory();
    private final BooleanSupplier authoritative;

    public GalaxyEquipment() {
        this(() -> false);
    }

    // {@code authoritative} decides whether the quiver contents are mirrored live.
    public GalaxyEquipment(BooleanSupplier authoritative) {
        super(EquipSlot.values().length);
        this.authoritative = authoritative;
    }

    public class_1799 get(EquipSlot slot) {
        return method_5438(slot.ordinal());
    }

    // Reads the slot without writing the quiver contents back first.
    public class_1799 getRaw(EquipSlot slot) {
        return super.method_5438(slot.ordinal());
    }

    public QuiverInventory quiver() {
        return quiver;
    }

    private boolean live() {
        return authoritative.getAsBoolean();
    }

    // Writes the quiver contents into the stack in the quiver slot.
    private void flushQuiver() {
        if (live()) {
            // Reads through super so this read does not flush again.
            quiver.writeTo(super.method_5438(QUIVER));
        }
    }

    @Override
    public class_1799 method_5438(int slot) {
        if (slot == QUIVER) {
            flushQuiver();
        }
        return super.method_5438(slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        if (slot == QUIVER && live()) {
            // The old stack is flushed before it is replaced, then the mirror is reloaded from the
            // new stack so it follows the stack now in the slot.
            flushQuiver();
            super.method_5447(slot, stack);
            quiver.loadFrom(stack);
        } else {
            super.method_5447(slot, stack);
        }
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        if (slot == QUIVER && live()) {
            flushQuiver();
            var taken = super.method_5434(slot, amount);
            // The mirror is cleared only once the slot is empty; a partial split keeps it.
            if (super.method_5438(QUIVER).method_7960()) {
                quiver.loadFrom(class_1799.field_8037);
            }
            return taken;
        }
        return super.method_5434(slot, amount);
    }

    // Taking the whole quiver stack takes its contents along and empties the mirror.
    @Override
    public class_1799 method_5441(int slot) {
        if (slot == QUIVER && live()) {
            flushQuiver();
            var taken = super.method_5441(slot);
            quiver.loadFrom(class_1799.field_8037);
            return taken;
        }
        return super.method_5441(slot);
    }

    @Override
    public void method_5448() {
        // The mirror is cleared too, or stale arrows would be written into the next quiver stack.
        super.method_5448();
        quiver.method_5448();
    }

    public void writeToPlayerNbt(class_2487 playerNbt, class_7225.class_7874 registries) {
        // Flushed first so the saved quiver stack carries the latest contents.
        flushQuiver();
        var nbt = new class_2487();
        class_1262.method_5426(nbt, method_54454(), registries);
        playerNbt.method_10566(NBT_KEY, nbt);
    }

    public void readFromPlayerNbt(class_2487 playerNbt, class_7225.class_7874 registries) {
        method_5448();
        if (playerNbt.method_10545(NBT_KEY)) {
            class_1262.method_5429(playerNbt.method_10562(NBT_KEY), method_54454(), registries);
        }
        // Rebuild the quiver mirror from the loaded quiver stack.
        quiver.loadFrom(super.method_5438(QUIVER));
    }

    public void copyFrom(GalaxyEquipment other) {
        for (int i = 0; i < method_5439(); i++) {
            // Goes through method_5447, so when live the quiver mirror is rebuilt from the copied
            // stack.
            method_5447(i, other.method_5438(i).method_7972());
        }
    }
}
