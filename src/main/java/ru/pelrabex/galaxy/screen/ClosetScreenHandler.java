package ru.pelrabex.galaxy.screen;

import com.mojang.datafixers.util.Pair;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1723;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9701;

import ru.pelrabex.galaxy.block.wardrobe.ClosetBlock;
import ru.pelrabex.galaxy.block.wardrobe.WardrobeBlockEntity;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.equip.EquipSlot;
import ru.pelrabex.galaxy.equip.EquipmentSlot;
import ru.pelrabex.galaxy.equip.GalaxyEquipment;

/**
 * Menu of an open wardrobe. A set holds four armour, four accessories and two
 * rows of items; beside it are the clothes the player is wearing.
 */
public class ClosetScreenHandler extends class_1703 {

    /** Columns of the item block and the player inventory. */
    public static final int COLUMNS = 9;
    /** One slot per armour piece, and one per accessory point. */
    public static final int ARMOR = 4;
    /**
     * Accessory slots take EquipSlot.values() 0..3 in order, so that enum needs at least four
     * values.
     */
    public static final int ACCESSORIES = 4;
    /** Rows of the item block. */
    public static final int ITEM_ROWS = 2;
    /** Slots inside the set itself: armour, accessories, then items. */
    public static final int SET_SLOTS = ARMOR + ACCESSORIES + COLUMNS * ITEM_ROWS;
    /** Slots for the clothes the player is wearing. */
    public static final int WORN = ARMOR + ACCESSORIES;

    /** Columns of the set's armour and accessories, and of the worn ones. */
    public static final int SET_X = 8;
    /**
     * Armour and accessory columns sit side by side, 18 pixels apart.
     */
    public static final int SET_ACCESSORY_X = SET_X + 18;
    public static final int WORN_X = 118;
    public static final int WORN_ACCESSORY_X = WORN_X + 18;
    /** First row of the armour and accessory columns. */
    public static final int COLUMN_Y = 18;
    /** Item block, right under the armour columns. */
    public static final int ITEMS_Y = 96;
    /** Player inventory. */
    public static final int PLAYER_Y = 148;

    /** Button id — swap the clothes on the body for the set. */
    public static final int BUTTON_WEAR = 0;
    /**
     * Button id — switch to the other set. Only works in a two-set wardrobe.
     */
    public static final int BUTTON_OTHER = 1;

    /** Player armour slots, head first. */
    private static final class_1304[] ARMOR_SLOTS = {
            class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166
    };
    private static final class_2960[] ARMOR_SPRITES = {
            class_1723.field_21669,
            class_1723.field_21670,
            class_1723.field_21671,
            class_1723.field_21672,
    };

    private final class_1263 set;
    private final WardrobeBlockEntity controller;
    private final class_1657 player;
    /** Which of the two sets this is, and how many the wardrobe holds. */
    private final int index;
    private final int sets;
    /** Set when this menu steps aside for the other one, so closing it leaves the controller open. */
    private boolean switching;

    /**
     * Client-side creation; the data carries the set index in its upper bits
     * and the set count minus one in its lowest bit.
     */
    public ClosetScreenHandler(int syncId, class_1661 playerInventory, Integer data) {
        // The count minus one fits the lowest bit, so only one or two sets can be encoded.
        // Example: data 3 gives index 1 and two sets.
        this(syncId, playerInventory, new class_1277(27), null,
                data.intValue() >> 1, (data.intValue() & 1) + 1);
    }

    /**
     * Server-side view onto one set of a controller.
     */
    public ClosetScreenHandler(
            int syncId, class_1661 playerInventory, class_1263 set,
            WardrobeBlockEntity controller, int index, int sets
    ) {
        super(GalaxyScreenHandlers.CLOSET, syncId);
        this.set = set;
        this.controller = controller;
        this.player = playerInventory.field_7546;
        this.index = index;
        this.sets = sets;

        // Built with 27 slots on the client, while the set uses SET_SLOTS = 26 of them.
        method_17359(set, 27);
        if (controller != null) {
            // The controller is told about this viewer; method_7595 balances it unless the menu is
            // only switching sets.
            controller.method_5435(player);
        }

        // The set on the left, the clothes on the body beside it.
        for (int i = 0; i < ARMOR; i++) {
            method_7621(new SetArmorSlot(set, i, SET_X, COLUMN_Y + i * 18, player,
                    ARMOR_SLOTS[i], ARMOR_SPRITES[i]));
        }
        for (int i = 0; i < ACCESSORIES; i++) {
            method_7621(new SetAccessorySlot(set, ARMOR + i, SET_ACCESSORY_X, COLUMN_Y + i * 18,
                    EquipSlot.values()[i]));
        }
        for (int row = 0; row < ITEM_ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                method_7621(new class_1735(set, ARMOR + ACCESSORIES + row * COLUMNS + column,
                        SET_X + column * 18, ITEMS_Y + 18 * row));
            }
        }

        for (int i = 0; i < ARMOR; i++) {
            class_1304 slot = ARMOR_SLOTS[i];
            // Worn armour uses player inventory indices from 36 upward, offset by each slot's own
            // index.
            method_7621(new WornArmorSlot(playerInventory,
                    player,
                    slot,
                    36 + slot.method_5927(),
                    WORN_X,
                    COLUMN_Y + i * 18,
                    ARMOR_SPRITES[i]));
        }
        GalaxyEquipment equipment = ((GalaxyPlayerDataHolder) player).galaxy$getEquipment();
        for (int i = 0; i < ACCESSORIES; i++) {
            EquipSlot slot = EquipSlot.values()[i];
            method_7621(new EquipmentSlot(equipment, slot, player, WORN_ACCESSORY_X, COLUMN_Y + i * 18));
        }

        // The player inventory stays at the end — the shift-click ranges
        // below depend on it.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                method_7621(new class_1735(playerInventory,
                        column + row * 9 + 9,
                        SET_X + column * 18,
                        PLAYER_Y + row * 18));
            }
        }
        for (int column = 0; column < COLUMNS; column++) {
            method_7621(new class_1735(playerInventory, column, SET_X + column * 18, PLAYER_Y + 58));
        }
    }

    public WardrobeBlockEntity controller() {
        return controller;
    }

    public int index() {
        return index;
    }

    public int sets() {
        return sets;
    }

    private int playerStart() {
        // Equals SET_SLOTS + WORN, 26 + 8 = 34, the first index of the player inventory.
        return WORN + ACCESSORIES + ARMOR + COLUMNS * ITEM_ROWS;
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // The client only confirms that the id is known; the swap and the set change happen on the
        // server.
        if (player.method_37908().method_8608()) {
            return id == BUTTON_WEAR || id == BUTTON_OTHER;
        }
        if (id == BUTTON_WEAR) {
            wear(player);
            return true;
        }
        // Switching needs a two-set wardrobe and a server-side controller. The other set's index
        // is 1 - index.
        if (id == BUTTON_OTHER && sets == 2 && controller != null) {
            // Raised before opening the other set, so when this menu closes the controller stays
            // open for the new one.
            switching = true;
            ClosetBlock.open(player.method_37908(), controller, 1 - index, player);
            controller.recount();
            return true;
        }
        return false;
    }

    /**
     * Swaps the clothes on the body with the set's, slot by slot, so the set
     * keeps whatever was taken off.
     */
    private void wear(class_1657 player) {
        int swapped = 0;
        int skipped = 0;
        for (int i = 0; i < WORN; i++) {
            // Worn slot SET_SLOTS + i pairs with set slot i: armour with armour, accessory with
            // accessory.
            class_1735 worn = field_7761.get(SET_SLOTS + i);
            class_1735 stored = field_7761.get(i);
            class_1799 pulling = stored.method_7677();
            class_1799 leaving = worn.method_7677();
            if (pulling.method_7960() && leaving.method_7960()) {
                continue;
            }
            // A swap is only safe where it is lossless: both stacks must be
            // allowed back into the place the other came from, or one of them
            // ends up somewhere the game would delete it.
            if (!worn.method_7674(player)
                    || !(pulling.method_7960() || worn.method_7680(pulling))
                    || !(leaving.method_7960() || stored.method_7680(leaving))) {
                skipped++;
                continue;
            }
            // Copies are placed so neither slot keeps a stack shared with the other.
            worn.method_7673(pulling.method_7972());
            stored.method_7673(leaving.method_7972());
            swapped++;
        }
        // One sound for the whole swap, and only if at least one pair moved.
        if (swapped > 0) {
            player.method_37908().method_8396(
                    null,
                    player.method_24515(),
                    class_3417.field_14883.comp_349(),
                    class_3419.field_15248,
                    0.8f,
                    1.0f
            );
        }
        // Skipped pieces are reported ahead of the "nothing" message; a swap with no skips stays
        // silent.
        if (skipped > 0) {
            player.method_7353(
                    class_2561.method_43469("galaxy.closet.skipped",
                            skipped),
                    true
            );
        } else if (swapped == 0) {
            player.method_7353(class_2561.method_43471("galaxy.closet.nothing"), true);
        }
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        class_1799 moved = class_1799.field_8037;
        class_1735 clicked = field_7761.get(slot);
        if (clicked == null || !clicked.method_7681()) {
            return moved;
        }

        class_1799 stack = clicked.method_7677();
        moved = stack.method_7972();
        int playerStart = playerStart();
        if (slot < SET_SLOTS) {
            // The set's slots empty into the player's own inventory.
            if (!this.method_7616(stack, playerStart, field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (slot < playerStart) {
            // Worn slots refuse to give up a piece that cannot be taken off.
            if (!clicked.method_7674(player)) {
                return class_1799.field_8037;
            }
            // A worn piece goes back first to its paired set slot (worn i to set i), and otherwise
            // into the player inventory.
            int pair = slot - SET_SLOTS;
            if (!this.method_7616(stack, pair, pair + 1, false)
                    && !this.method_7616(stack, playerStart, field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else {
            // From the player's inventory: into the set first, otherwise
            // between the main inventory and the hotbar.
            if (!this.method_7616(stack, 0, ARMOR + ACCESSORIES, false)
                    && !this.method_7616(stack, ARMOR + ACCESSORIES, SET_SLOTS, false)) {
                // The hotbar is always the last nine slots.
                int hotbarStart = field_7761.size() - 9;
                if (slot < hotbarStart) {
                    if (!this.method_7616(stack, hotbarStart, field_7761.size(), false)) {
                        return class_1799.field_8037;
                    }
                } else if (!this.method_7616(stack, playerStart, hotbarStart, false)) {
                    return class_1799.field_8037;
                }
            }
        }

        if (stack.method_7960()) {
            clicked.method_53512(class_1799.field_8037);
        } else {
            clicked.method_7668();
        }
        return moved;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return set.method_5443(player);
    }

    @Override
    public void method_7595(class_1657 player) {
        // The controller is closed only when the player leaves the wardrobe, not when they move to
        // its other set.
        super.method_7595(player);
        if (controller != null && !switching) {
            controller.method_5432(player);
        }
    }

    /**
     * One of the set's armour slots: it takes only the piece of its kind.
     * Plain slots take anything, so without this a chestplate could be put
     * in as a hat.
     */
    private static class SetArmorSlot extends class_1735 {
        private final class_1657 owner;
        private final class_1304 kind;
        private final class_2960 sprite;

        SetArmorSlot(
                class_1263 inventory,
                int index,
                int x,
                int y,
                class_1657 owner,
                class_1304 kind,
                class_2960 sprite
        ) {
            super(inventory, index, x, y);
            this.owner = owner;
            this.kind = kind;
            this.sprite = sprite;
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            // Takes a stack only if the owner would equip it in this slot's kind, so a chestplate
            // never goes into the head slot.
            return !stack.method_7960() && this.owner.method_32326(stack) == this.kind;
        }

        @Override
        public int method_7675() {
            // Each armour and accessory slot holds a single item.
            return 1;
        }

        @Override
        public Pair<class_2960, class_2960> method_7679() {
            return Pair.of(class_1723.field_21668, this.sprite);
        }
    }

    /**
     * Accessory slot of the set. Plain slots accept anything, so without this
     * a sword could be put into an accessory slot.
     */
    private static class SetAccessorySlot extends class_1735 {
        private final EquipSlot type;

        SetAccessorySlot(class_1263 inventory, int index, int x, int y, EquipSlot type) {
            super(inventory, index, x, y);
            this.type = type;
        }

        public EquipSlot type() {
            return type;
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            return type.accepts(stack);
        }

        @Override
        public int method_7675() {
            return 1;
        }

        @Override
        public Pair<class_2960, class_2960> method_7679() {
            return Pair.of(class_1723.field_21668, type.emptySprite());
        }
    }

    /**
     * The accessory type of a set or worn accessory slot, or {@code null} for
     * any other slot.
     */
    public static EquipSlot accessoryOf(class_1735 slot) {
        if (slot instanceof SetAccessorySlot set) {
            return set.type();
        }
        if (slot instanceof EquipmentSlot worn) {
            return worn.type();
        }
        return null;
    }

    /**
     * Armour slot on the player's body; a piece whose enchantments forbid
     * taking it off stays on, except in creative.
     */
    private static class WornArmorSlot extends class_1735 {
        private final class_1657 owner;
        private final class_1304 kind;
        private final class_2960 sprite;

        WornArmorSlot(
                class_1263 inventory,
                class_1657 owner,
                class_1304 kind,
                int index,
                int x,
                int y,
                class_2960 sprite
        ) {
            super(inventory, index, x, y);
            this.owner = owner;
            this.kind = kind;
            this.sprite = sprite;
        }

        @Override
        public void method_48931(class_1799 stack, class_1799 previousStack) {
            // The owner is told which piece left and which arrived in this kind of slot before the
            // parent handles the change.
            this.owner.method_6116(this.kind, previousStack, stack);
            super.method_48931(stack, previousStack);
        }

        @Override
        public int method_7675() {
            return 1;
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            return !stack.method_7960() && this.owner.method_32326(stack) == this.kind;
        }

        @Override
        public boolean method_7674(class_1657 player) {
            class_1799 stack = this.method_7677();
            return stack.method_7960() || player.method_7337()
                    || !class_1890.method_60142(stack, class_9701.field_51656);
        }

        @Override
        public Pair<class_2960, class_2960> method_7679() {
            return Pair.of(class_1723.field_21668, this.sprite);
        }
    }
}
