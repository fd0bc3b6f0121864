/*
 * Lets an admin see and edit another online player's inventory live in a nine-by-five chest menu.
 * View maps the target's inventory onto 45 chest slots: 0 to 26 main rows, 27 to 35 hotbar, 36 to
 * 39 armour, 41 offhand. Slots 40 and 42 to 44 have no backing slot, and the handler ignores
 * clicks and shift-clicks on them. Reads and writes go straight to the target's inventory, so
 * edits take effect at once. The menu stays open only while the target is present and connected
 * and the viewer passes Admins.is.
 */
package ru.pelrabex.galaxy.screen;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

import ru.pelrabex.galaxy.guard.Admins;

public class LiveInventoryScreenHandler extends class_1707 {
    private final class_3222 target;

    // View slots that have no backing slot in the player inventory.
    private static boolean dead(int s) {
        // The dead slots are 40, 42, 43 and 44.
        return s == 40 || (s >= 42 && s < 45);
    }

    public LiveInventoryScreenHandler(int syncId, class_1661 adminInv, class_3222 target) {
        // Five chest rows give the 45 view slots; the admin's own inventory follows as menu slots
        // 45 onward.
        super(class_3917.field_18667, syncId, adminInv, new View(target.method_31548()), 5);
        this.target = target;
    }

    @Override
    public void method_7593(int slotId, int button, class_1713 actionType, class_1657 player) {
        // Negative ids, such as clicks outside the window, and the admin's own slots pass through
        // to normal handling.
        if (slotId >= 0 && slotId < 45 && dead(slotId)) {
            return;
        }
        super.method_7593(slotId, button, actionType, player);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        if (slot < 45) {
            // Live view slots use the chest's own shift-click, which moves the stack into the
            // admin's inventory.
            return dead(slot) ? class_1799.field_8037 : super.method_7601(player, slot);
        }
        class_1735 s = field_7761.get(slot);
        if (!s.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 stack = s.method_7677();
        class_1799 before = stack.method_7972();
        // From the admin's inventory, stacks go only into view slots 0 to 35, the target's main
        // rows and hotbar, never armour or offhand.
        if (!method_7616(stack, 0, 36, false)) {
            return class_1799.field_8037;
        }
        if (stack.method_7960()) {
            s.method_53512(class_1799.field_8037);
        } else {
            s.method_7668();
        }
        return before;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // A removed target or one with no network handler closes the menu, and only a server
        // player who is an admin may keep it open.
        return !target.method_31481() && target.field_13987 != null
                && player instanceof class_3222 admin && Admins.is(admin);
    }

    private static final class View implements class_1263 {
        private final class_1661 inventory;

        View(class_1661 inventory) {
            this.inventory = inventory;
        }

        // Maps a view slot to the player inventory index: main rows, hotbar, armour (reversed), offhand at 41.
        private static int vanilla(int s) {
            if (s < 27) {
                return s + 9;
            }
            if (s < 36) {
                return s - 27;
            }
            if (s < 40) {
                return 39 - (s - 36);
            }
            return s == 41 ? 40 : -1;
        }

        @Override
        public int method_5439() {
            return 45;
        }

        @Override
        public boolean method_5442() {
            return inventory.method_5442();
        }

        @Override
        public class_1799 method_5438(int s) {
            int v = vanilla(s);
            // Unmapped slots read as empty, so the dead cells always show nothing.
            return v < 0 ? class_1799.field_8037 : inventory.method_5438(v);
        }

        @Override
        public class_1799 method_5434(int s, int c) {
            int v = vanilla(s);
            // A removal from an unmapped slot returns empty and does not touch the target's
            // inventory.
            return v < 0 ? class_1799.field_8037 : inventory.method_5434(v, c);
        }

        @Override
        public class_1799 method_5441(int s) {
            int v = vanilla(s);
            return v < 0 ? class_1799.field_8037 : inventory.method_5441(v);
        }

        @Override
        public void method_5447(int s, class_1799 stack) {
            int v = vanilla(s);
            // Writes to unmapped slots are dropped.
            if (v >= 0) {
                inventory.method_5447(v, stack);
            }
        }

        @Override
        public void method_5431() {
            inventory.method_5431();
        }

        @Override
        public boolean method_5443(class_1657 player) {
            // Access is decided by the handler's own canUse, so the view itself allows any player.
            return true;
        }

        @Override
        public void method_5448() {
        }
    }
}
