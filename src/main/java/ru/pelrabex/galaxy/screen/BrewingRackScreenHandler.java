package ru.pelrabex.galaxy.screen;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3913;
import net.minecraft.class_3919;

import ru.pelrabex.galaxy.block.brew.BrewingRackBlockEntity;
import ru.pelrabex.galaxy.brew.PillEffect;
import ru.pelrabex.galaxy.brew.PillIngredients;

/**
 * Brewing-rack menu: three ingredient slots (validated against
 * {@link PillIngredients#isIngredient}), a non-insertable output slot, the
 * player inventory, and two synced property values (brew ticks and the
 * brewing effect). The "Brew" button ({@link #BUTTON_BREW}) hands control to
 * the block entity at the handler's position on the server.
 */
public class BrewingRackScreenHandler extends class_1703 {

    /** Button id for the "brew" message. */
    public static final int BUTTON_BREW = 0;

    /** Ingredient-slot x positions (shared so the screen and handler agree). */
    public static final int[] IN_X = { 8, 26, 44 };
    public static final int IN_Y = 20;
    public static final int OUT_X = 150, OUT_Y = 20;

    private final class_1263 rack;
    private final class_3913 properties;
    private final class_2338 pos;

    /** Client-side constructor: creates a dummy inventory and property delegate. */
    public BrewingRackScreenHandler(int syncId, class_1661 playerInventory) {
        this(syncId, playerInventory, new class_1277(4), new class_3919(2), class_2338.field_10980);
    }

    /** Server-side constructor with real inventory, properties, and position. */
    public BrewingRackScreenHandler(int syncId, class_1661 playerInventory,
                                    class_1263 rack, class_3913 properties, class_2338 pos) {
        super(GalaxyScreenHandlers.BREWING_RACK, syncId);
        this.rack = rack;
        this.properties = properties;
        this.pos = pos;
        // Property 0 is the brew ticks; property 1 is the effect ordinal plus one, with 0 meaning
        // idle.
        this.method_17360(properties);

        // The rack's three ingredient slots — only valid ingredients accepted.
        for (int i = 0; i < 3; i++) {
            this.method_7621(new class_1735(rack, i, IN_X[i], IN_Y) {
                @Override
                public boolean method_7680(class_1799 stack) {
                    return PillIngredients.isIngredient(stack);
                }
            });
        }
        // Output slot — nothing can be placed here.
        this.method_7621(new class_1735(rack, 3, OUT_X, OUT_Y) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return false;
            }
        });
        // 3×9 main inventory.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        // 9-slot hotbar.
        for (int col = 0; col < 9; col++) {
            this.method_7621(new class_1735(playerInventory, col, 8 + col * 18, 142));
        }
    }

    /** The rack inventory. */
    public class_1263 rack() {
        return rack;
    }

    // ---- property readers (client + server) ----

    /** Brew ticks from property 0 in whole seconds, rounded up; 0 when idle. */
    public int brewSeconds() {
        // When idle, leftover ticks in property 0 are ignored.
        int id = properties.method_17390(1);
        if (id == 0) return 0;
        int ticks = properties.method_17390(0);
        // Rounds up, e.g. 21 ticks gives 2, 20 gives 1 and 0 gives 0.
        return (ticks + 19) / 20;
    }

    /** Whether the rack is currently brewing. */
    public boolean brewing() {
        return properties.method_17390(1) != 0;
    }

    /** The effect being brewed, or null when idle. */
    public PillEffect brewingEffect() {
        // The stored value is shifted down by one; 0 or any value outside the enum range gives
        // null instead of an exception.
        int id = properties.method_17390(1) - 1;
        return (id < 0 || id >= PillEffect.values().length) ? null : PillEffect.values()[id];
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Other ids and non-server players are ignored.
        if (id != BUTTON_BREW || !(player instanceof class_3222 serverPlayer)) {
            return false;
        }
        // The entity is looked up by position, not taken from the rack inventory; a missing or
        // replaced block returns false.
        var be = serverPlayer.method_37908().method_8321(pos);
        if (!(be instanceof BrewingRackBlockEntity rackEntity)) {
            return false;
        }
        // A null result means success; a non-null string is passed on as the message to the
        // player.
        String error = rackEntity.brew(player);
        if (error != null) {
            player.method_7353(class_2561.method_43471(error), true);
        }
        return true;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return rack.method_5443(player);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1799 newStack = class_1799.field_8037;
        class_1735 slot = this.field_7761.get(index);
        if (slot != null && slot.method_7681()) {
            class_1799 stackInSlot = slot.method_7677();
            newStack = stackInSlot.method_7972();
            // Indices 0–2 are ingredients and 3 is the output; the player inventory starts at 4.
            final int rackSlots = 4;
            if (index < rackSlots) {
                // Rack → inventory.
                if (!this.method_7616(stackInSlot, rackSlots, this.field_7761.size(), true)) {
                    return class_1799.field_8037;
                }
            } else {
                // Inventory → rack (ingredient slots only).
                if (!PillIngredients.isIngredient(stackInSlot)
                        || !this.method_7616(stackInSlot, 0, 3, false)) {
                    return class_1799.field_8037;
                }
            }
            if (stackInSlot.method_7960()) {
                slot.method_53512(class_1799.field_8037);
            } else {
                slot.method_7668();
            }
        }
        return newStack;
    }
}
