/*
 * Builds a six-slot sale tray above the player's 27 main and 9 hotbar slots, and the tray slots
 * take only stacks that PawnPrices.accepts approves. The predicate near, made by one of the two at
 * factories, ties the handler either to a PawnShopBlock position or to a living broker entity.
 * Slot order is tray 0–5, main inventory 6–32, then hotbar 33–41, and method_7601 splits on that
 * order. After the superclass's method_7595, TrayReturn.give hands every tray stack back to the
 * player.
 */
package ru.pelrabex.galaxy.screen;

import java.util.function.Predicate;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

import ru.pelrabex.galaxy.block.PawnShopBlock;
import ru.pelrabex.galaxy.shop.PawnPrices;

/**
 * Ломбард: шесть слотов, куда игрок кладёт предметы на продажу. Принимаются только те,
 * что берёт {@link PawnPrices#accepts}.
 *
 * <p>{@link #at} проверяет, что игрок всё ещё у ломбарда или у скупщика.
 */
public class PawnScreenHandler extends class_1703 {
    /**
     * Tray size, used for the slot loop and as the boundary in method_7601. The tray is laid out
     * two rows of three, so slot 4 sits at x = 8 + 1*18 = 26, y = 30 + 1*18 = 48.
     */
    public static final int SLOTS = 6;
    public static final int TRAY_X = 8;
    public static final int TRAY_Y = 30;
    public static final int PLAYER_X = 8;
    public static final int PLAYER_Y = 84;

    private final class_1263 tray;
    /**
     * Null when the two-argument constructor is used, and then only the tray's own method_5443
     * decides method_7597.
     */
    private final Predicate<class_1657> near;

    public PawnScreenHandler(int syncId, class_1661 playerInventory) {
        // Fresh empty six-slot container with no proximity predicate.
        this(syncId, playerInventory, new class_1277(SLOTS), null);
    }

    public PawnScreenHandler(int syncId, class_1661 playerInventory, class_1263 tray,
                             Predicate<class_1657> near) {
        super(GalaxyScreenHandlers.PAWN, syncId);
        this.tray = tray;
        this.near = near;
        method_17359(tray, SLOTS);
        tray.method_5435(playerInventory.field_7546);

        for (int slot = 0; slot < SLOTS; slot++) {
            method_7621(new class_1735(tray, slot, TRAY_X + (slot % 3) * 18, TRAY_Y + (slot / 3) * 18) {
                @Override
                public boolean method_7680(class_1799 stack) {
                    return PawnPrices.accepts(stack);
                }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Main rows use indices 9–35 as column + row*9 + 9. For example, row 2, column 4
                // gives 31, drawn at (80, 120).
                method_7621(new class_1735(playerInventory, column + row * 9 + 9,
                        PLAYER_X + column * 18, PLAYER_Y + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            // Indices 0–8 form the bottom row at y = 84 + 58 = 142, set apart from the main rows.
            method_7621(new class_1735(playerInventory, column, PLAYER_X + column * 18, PLAYER_Y + 58));
        }
    }

    public class_1263 tray() {
        return tray;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // With near null, only the tray's check applies.
        return tray.method_5443(player) && (near == null || near.test(player));
    }

    /** Стоит ли игрок у ломбарда на самом деле: без проверки близости — нет. */
    public boolean atPawn(class_1657 player) {
        // Unlike method_7597, a missing predicate gives false here, so the short constructor never
        // counts as standing at the pawn shop.
        return tray.method_5443(player) && near != null && near.test(player);
    }

    public static Predicate<class_1657> at(class_1937 world, class_2338 pos) {
        var where = pos.method_10062();
        // Checks run in this order: same world object, the block at where is still a
        // PawnShopBlock, then method_56093 with 4.0. Breaking or replacing the block makes the
        // predicate fail.
        return player -> player.method_37908() == world
                && world.method_8320(where).method_26204() instanceof PawnShopBlock
                && player.method_56093(where, 4.0);
    }

    /** Следит, чтобы скупщик был жив, в том же мире и рядом. */
    public static Predicate<class_1657> at(class_1297 broker) {
        // Fails once the broker's method_5805 is false, once it is in another world, or once
        // method_56094 with 4.0 fails.
        return player -> broker.method_5805() && player.method_37908() == broker.method_37908()
                && player.method_56094(broker, 4.0);
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        TrayReturn.give(player, tray);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        class_1735 slot = this.field_7761.get(slotIndex);
        if (!slot.method_7681()) return class_1799.field_8037;

        class_1799 stack = slot.method_7677();
        class_1799 copy = stack.method_7972();
        // Tray stacks go to slots SLOTS..end with true as the last argument, and player stacks go
        // to tray slots 0–5. If the merge fails, an empty stack is returned and the slot is left
        // as it was.
        if (slotIndex < SLOTS) {
            if (!method_7616(stack, SLOTS, this.field_7761.size(), true)) return class_1799.field_8037;
        } else if (!method_7616(stack, 0, SLOTS, false)) {
            return class_1799.field_8037;
        }
        if (stack.method_7960()) slot.method_53512(class_1799.field_8037);
        else slot.method_7668();
        // Returns the copy taken before merging, not the remaining stack.
        return copy;
    }
}
