/*
 * Builds the exchange menu: four tray slots in a 2×2 grid that accept only items ExchangePrices
 * marks as tradeable, then the player's inventory, all placed from an ExchangeLayout. The server
 * constructor ties the menu to the block through a context and always uses FULL. The client one
 * has an empty context and takes its layout from clientLayout, so the screen and the slot
 * positions agree. On close, only the server passes the tray to TrayReturn.give.
 */
package ru.pelrabex.galaxy.screen;

import java.util.function.Supplier;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3914;

import ru.pelrabex.galaxy.block.ExchangeBlock;
import ru.pelrabex.galaxy.block.ExchangePrices;

/// Инвентарь биржи: 4 слота сдачи + инвентарь игрока.
/// Позиции — по общей [ExchangeLayout], к которой привязана и рисовалка.
public class ExchangeScreenHandler extends class_1703 {
    public static final int SLOTS = 4;

    /// Вёрстка для клиентского хэндлера; поставщик может подменяться на клиенте.
    /// Серверный хэндлер всегда берёт FULL.
    public static volatile Supplier<ExchangeLayout> clientLayout = () -> ExchangeLayout.FULL;

    private final class_1263 tray;
    private final class_3914 context;
    private final ExchangeLayout layout;

    public ExchangeScreenHandler(int syncId, class_1661 playerInventory) {
        // The supplier is read once, at construction, so a later change to clientLayout doesn't
        // move the slots of an open menu.
        this(syncId, playerInventory, new class_1277(SLOTS),
                class_3914.field_17304, clientLayout.get());
    }

    public ExchangeScreenHandler(int syncId, class_1661 playerInventory,
                                 class_1263 tray, class_3914 context) {
        this(syncId, playerInventory, tray, context, ExchangeLayout.FULL);
    }

    private ExchangeScreenHandler(int syncId, class_1661 playerInventory,
                                  class_1263 tray, class_3914 context, ExchangeLayout layout) {
        super(GalaxyScreenHandlers.EXCHANGE, syncId);
        this.tray = tray;
        this.context = context;
        // A null from the client supplier falls back to FULL.
        this.layout = layout == null ? ExchangeLayout.FULL : layout;
        method_17359(tray, SLOTS);
        tray.method_5435(playerInventory.field_7546);

        // Slot i goes to column i % 2 and row i / 2; for example slot 3 lands at x 30 and y trayY
        // + 18, which is 110 in FULL.
        for (int i = 0; i < SLOTS; i++) {
            int col = i % 2, row = i / 2;
            method_7621(new class_1735(tray, i,
                    ExchangeLayout.TRAY_X + col * 18,
                    this.layout.trayY() + row * 18) {
                @Override
                public boolean method_7680(class_1799 stack) {
                    return ExchangePrices.isTradeable(stack.method_7909());
                }
            });
        }

        for (int row = 0; row < 3; ++row)
            for (int col = 0; col < 9; ++col)
                method_7621(new class_1735(playerInventory, col + row * 9 + 9,
                        ExchangeLayout.PLAYER_X + col * 18, this.layout.playerY() + row * 18));

        for (int col = 0; col < 9; ++col)
            method_7621(new class_1735(playerInventory, col,
                    ExchangeLayout.PLAYER_X + col * 18, this.layout.hotbarY()));
    }

    public class_1263 tray() {
        return tray;
    }

    public ExchangeLayout layout() {
        return layout;
    }

    /// Первый непустой слот сдачи.
    public class_1799 shown() {
        // Scans in slot order, so slot 0 wins when several slots are filled; an all-empty tray
        // gives the empty stack.
        for (int i = 0; i < SLOTS; i++) {
            class_1799 stack = tray.method_5438(i);
            if (!stack.method_7960()) return stack;
        }
        return class_1799.field_8037;
    }

    /**
     * With the client's empty context the default true is used, so only the tray check applies. On
     * the server, the block at the position must still be an exchange block and the player within
     * interaction reach extended by 4.
     */
    @Override
    public boolean method_7597(class_1657 player) {
        return tray.method_5443(player) && context.method_17396((world, pos) ->
                world.method_8320(pos).method_26204() instanceof ExchangeBlock
                        && player.method_56093(pos, 4.0D), true);
    }

    /// Трей доступен и игрок рядом с блоком биржи; без привязанного к блоку контекста — false.
    public boolean atExchange(class_1657 player) {
        return tray.method_5443(player) && context.method_17396((world, pos) ->
                world.method_8320(pos).method_26204() instanceof ExchangeBlock
                        && player.method_56093(pos, 4.0D), false);
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        // The client double's throwaway tray is never passed on; only the server side calls
        // TrayReturn.give.
        if (!player.method_37908().method_8608()) TrayReturn.give(player, tray);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 copy = stack.method_7972();
        // Tray slots move into the player inventory starting from its end. Player slots try tray
        // slots 0–3, where the tradeable check can refuse the stack.
        if (index < SLOTS) {
            if (!method_7616(stack, SLOTS, field_7761.size(), true))
                return class_1799.field_8037;
        } else if (!method_7616(stack, 0, SLOTS, false))
            return class_1799.field_8037;
        if (stack.method_7960()) slot.method_53512(class_1799.field_8037);
        else slot.method_7668();
        return copy;
    }
}
