/*
 * Defines a cabinet block whose state holds a horizontal facing, a part (single, lower or upper)
 * and a tier from 0 to 2, with a block entity storing the contents. On the server, placing a
 * wardrobe pairs it with a lone, same-facing wardrobe directly below or above it. Removing one
 * half drops its contents and turns the surviving half back into a single tier-0 cabinet. All
 * interaction goes through controllerAt, which finds the lower or lone block entity, and mateOf,
 * which finds the other half: items with shelf rows fit a shelf, vacuum bags fit bags, and a plain
 * click opens a single or double screen. Taking bags or a shelf out while items depend on them
 * requires a repeat click within WARN_MS, tracked per player in a static map.
 */
package ru.pelrabex.galaxy.block.wardrobe;

import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_124;
import net.minecraft.class_1258;
import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2753;
import net.minecraft.class_2754;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3542;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_9062;

import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.screen.WardrobeScreenHandler;

/**
 * A wardrobe cabinet with a block entity holding its contents.
 *
 * <p>A single wardrobe stands alone. Placed directly above or below a lone wardrobe facing the
 * same way, the two pair up: the bottom one becomes the LOWER half, the top one the UPPER half,
 * and together they open as one double screen. A shelf or vacuum bags can be fitted into a
 * paired cabinet.
 */
public class WardrobeBlock extends class_2237 {

    /**
     * The three layouts a wardrobe can be in. Each constant's lowercase string is the value
     * written into the PART block state property.
     */
    public enum Part implements class_3542 {
        SINGLE("single"),
        LOWER("lower"),
        UPPER("upper");

        private final String name;

        Part(final String name) {
            this.name = name;
        }

        /**
         * Returns the lowercase name as the serialized value of the state property, for example
         * "lower" for LOWER.
         */
        @Override
        public String method_15434() {
            return this.name;
        }
    }

    /**
     * Ranges from 0 to 2 inclusive. It is reset to 0 whenever a pair splits, and the controller's
     * syncTier is called after every shelf change.
     */
    public static final class_2758 TIER = class_2758.method_11867("tier", 0, 2);

    public static final MapCodec<WardrobeBlock> CODEC = method_54094(WardrobeBlock::new);
    public static final class_2753 FACING = class_2383.field_11177;
    public static final class_2754<Part> PART = class_2754.method_11850("part", Part.class);

    /**
     * Starts with facing north, part SINGLE and tier 0. Placement then overwrites only the facing.
     */
    public WardrobeBlock(final class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564()
                .method_11657(FACING, class_2350.field_11043)
                .method_11657(PART, Part.SINGLE)
                .method_11657(TIER, 0));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(final class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, PART, TIER);
    }

    @Override
    public class_2680 method_9605(final class_1750 context) {
        // Faces opposite to the placing player's horizontal facing, so the doors point back toward
        // the player. PART and TIER keep their defaults, and pairing happens afterward in
        // method_9567.
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    protected class_2680 method_9598(final class_2680 state, final class_2470 rotation) {
        // Rotation only changes FACING, so part and tier survive structure rotation.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(final class_2680 state, final class_2415 mirror) {
        // The mirror is turned into a rotation based on the current facing and then applied
        // through the rotate path above.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected class_2464 method_9604(final class_2680 state) {
        // Forces the block to render as its model, because the block-entity base class would
        // otherwise draw nothing for it.
        return class_2464.field_11455;
    }

    @Override
    public class_2586 method_10123(final class_2338 pos, final class_2680 state) {
        return new WardrobeBlockEntity(pos, state);
    }

    // ---------------------------------------------------------------------
    // Placement — a lone wardrobe pairs with a lone wardrobe directly below or above it
    // that faces the same way
    // ---------------------------------------------------------------------

    @Override
    public void method_9567(final class_1937 world, final class_2338 pos, final class_2680 state,
                            final class_1309 placer, final class_1799 stack) {
        super.method_9567(world, pos, state, placer, stack);
        // Pairing runs only on the server. Clients learn the new PART values through the state
        // updates below, which use flag 3 to notify neighbours and send the change to clients.
        if (world.method_8608()) {
            return;
        }
        final class_2350 facing = state.method_11654(FACING);
        final class_2680 below = world.method_8320(pos.method_10074());
        // The block below is tried first. For example, a wardrobe placed between two lone
        // wardrobes pairs with the lower one, and the one above stays SINGLE.
        if (isLoneWardrobe(below, facing)) { // the one below takes the LOWER half
            // These writes replace a wardrobe with another wardrobe state, so method_9536 takes
            // its early-return branch and the contents are kept.
            world.method_8652(pos.method_10074(), below.method_11657(PART, Part.LOWER), 3);
            world.method_8652(pos, state.method_11657(PART, Part.UPPER), 3);
            return;
        }
        final class_2680 above = world.method_8320(pos.method_10084());
        if (isLoneWardrobe(above, facing)) { // the one above becomes the UPPER half
            world.method_8652(pos, state.method_11657(PART, Part.LOWER), 3);
            world.method_8652(pos.method_10084(), above.method_11657(PART, Part.UPPER), 3);
        }
    }

    /**
     * A candidate qualifies only if it is this same block, still SINGLE, and facing the same way.
     * Halves that are already paired are never re-paired, so a stack of three gives at most one
     * pair plus one lone cabinet.
     */
    private boolean isLoneWardrobe(final class_2680 candidate, final class_2350 facing) {
        return candidate.method_26204() == this
                && candidate.method_11654(PART) == Part.SINGLE
                && candidate.method_11654(FACING) == facing;
    }

    @Override
    protected void method_9536(final class_2680 state, final class_1937 world, final class_2338 pos,
                               final class_2680 newState, final boolean moved) {
        // A replacement by the same block covers pairing, splitting and tier changes. Contents
        // must stay put in that case, so nothing is evicted or dropped.
        if (state.method_27852(newState.method_26204())) {
            super.method_9536(state, world, pos, newState, moved);
            return;
        }
        // Shelf first, then bags.
        if (world.method_8321(pos) instanceof WardrobeBlockEntity wardrobe) {
            // The shelf is evicted before the bags, and only then is the remaining inventory
            // scattered. Comparators are updated afterward so they see the emptied container.
            wardrobe.evictShelf();
            wardrobe.evictBags();
            class_1264.method_5451(world, pos, wardrobe);
            world.method_8455(pos, this);
        }
        if (!world.method_8608()) {
            // the other half survives and becomes a lone cabinet again
            final class_2338 partner = state.method_11654(PART) == Part.LOWER ? pos.method_10084()
                    : state.method_11654(PART) == Part.UPPER ? pos.method_10074() : null;
            if (partner != null) {
                final class_2680 partnerState = world.method_8320(partner);
                // The neighbour must still be a wardrobe and still in a paired part. A lone
                // cabinet cannot hold a shelf or bags, so the survivor sheds both, spills any
                // oversize items, and is then set to SINGLE with tier 0.
                if (partnerState.method_26204() instanceof WardrobeBlock
                        && partnerState.method_11654(PART) != Part.SINGLE) {
                    if (world.method_8321(partner) instanceof WardrobeBlockEntity keeper) {
                        keeper.evictShelf();
                        keeper.evictBags();
                        keeper.spillOversize();
                    }
                    world.method_8652(partner,
                            partnerState.method_11657(PART, Part.SINGLE).method_11657(TIER, 0), 3);
                }
            }
        }
        super.method_9536(state, world, pos, newState, moved);
    }

    // ---------------------------------------------------------------------
    // Interaction
    // ---------------------------------------------------------------------

    @Override
    protected class_9062 method_55765(final class_1799 stack, final class_2680 state,
                                      final class_1937 world, final class_2338 pos,
                                      final class_1657 player, final class_1268 hand,
                                      final class_3965 hit) {
        // Bags are checked before rowsOf, so a bag item is never treated as a shelf.
        if (stack.method_31574(GalaxyItems.VACUUM_BAGS)) {
            return putBags(stack, state, world, pos, player);
        }
        final int rows = WardrobeBlockEntity.rowsOf(stack);
        // Any item without shelf rows returns this result so the click continues to the plain use
        // handler, method_55766, instead of being treated as a fitting attempt.
        if (rows == 0) {
            return class_9062.field_47731;
        }
        // The client answers at once. All checks, messages and changes happen on the server.
        if (world.method_8608()) {
            return class_9062.field_47728;
        }
        // The shelf and bags always live on the controller, which is the lower half or a lone
        // wardrobe, whichever half was clicked.
        final WardrobeBlockEntity controller = controllerAt(world, pos, state);
        if (controller == null) {
            return class_9062.field_47729;
        }
        // The mate is looked up from the controller's own position and state, so clicking the
        // upper half tests the same pair. A lone cabinet is refused with an action-bar message.
        if (mateOf(world, controller.method_11016(), world.method_8320(controller.method_11016())) == null) {
            player.method_7353(class_2561.method_43471("galaxy.wardrobe.shelf_single"), true);
            return class_9062.field_47729;
        }
        if (!controller.shelf().method_7960()) {
            player.method_7353(class_2561.method_43471("galaxy.wardrobe.shelf_present"), true);
            return class_9062.field_47729;
        }
        // Fitting is refused while any player within 8 blocks has a wardrobe screen open, so the
        // slot layout never changes under an open screen.
        if (viewed(world, controller)) {
            player.method_7353(class_2561.method_43471("galaxy.wardrobe.shelf_viewed"), true);
            return class_9062.field_47729;
        }
        // Only one item is copied into the shelf slot, and the held stack loses one item unless
        // the player is in creative mode.
        controller.setShelf(stack.method_46651(1));
        // The tier is derived from the new shelf, so it is synced only after setShelf.
        controller.syncTier();
        if (!player.method_7337()) {
            stack.method_7934(1);
        }
        world.method_8396(null, pos, class_3417.field_14785, class_3419.field_15245, 0.6f, 1.4f);
        // The shelf's row count is passed into the message, so a 2-row shelf reports 2.
        player.method_7353(class_2561.method_43469("galaxy.wardrobe.shelf_set", rows), true);
        return class_9062.field_47729;
    }

    /**
     * Follows the same order of checks as the shelf path, client, controller, pair, already
     * fitted, viewed, but records a flag instead of a stack and does not touch the tier.
     */
    private class_9062 putBags(final class_1799 stack, final class_2680 state, final class_1937 world,
                               final class_2338 pos, final class_1657 player) {
        if (world.method_8608()) {
            return class_9062.field_47728;
        }
        final WardrobeBlockEntity controller = controllerAt(world, pos, state);
        if (controller == null) {
            return class_9062.field_47729;
        }
        if (mateOf(world, controller.method_11016(), world.method_8320(controller.method_11016())) == null) {
            player.method_7353(class_2561.method_43471("galaxy.wardrobe.bags_single"), true);
            return class_9062.field_47729;
        }
        if (controller.bags()) {
            player.method_7353(class_2561.method_43471("galaxy.wardrobe.bags_present"), true);
            return class_9062.field_47729;
        }
        if (viewed(world, controller)) {
            player.method_7353(class_2561.method_43471("galaxy.wardrobe.shelf_viewed"), true);
            return class_9062.field_47729;
        }
        controller.setBags(true);
        if (!player.method_7337()) {
            stack.method_7934(1);
        }
        world.method_8396(null, pos, class_3417.field_34376, class_3419.field_15245,
                0.9f, 0.8f);
        player.method_7353(class_2561.method_43471("galaxy.wardrobe.bags_set"), true);
        return class_9062.field_47729;
    }

    @Override
    protected class_1269 method_55766(final class_2680 state, final class_1937 world, final class_2338 pos,
                                      final class_1657 player, final class_3965 hit) {
        // Returns success on the client at once. Everything below runs only on the server.
        if (world.method_8608()) {
            return class_1269.field_5812;
        }
        // A blocked front is checked before anything else, so it also prevents taking out bags or
        // the shelf.
        if (doorsBlocked(world, pos, state)) { // the door refuses to open
            player.method_7353(class_2561.method_43471("galaxy.wardrobe.blocked"), true);
            return class_1269.field_21466;
        }
        final WardrobeBlockEntity controller = controllerAt(world, pos, state);
        if (controller == null) {
            return class_1269.field_21466;
        }
        final WardrobeBlockEntity upper = mateOf(world, controller.method_11016(),
                world.method_8320(controller.method_11016()));
        // A sneaking click with an empty main hand removes one fitting per click, and bags come
        // first. With both fitted, the first click takes the bags and the second takes the shelf.
        if (player.method_5715() && player.method_6047().method_7960() && controller.bags()) {
            takeBags(world, controller, upper, player); // the mirror of putting bags in
            return class_1269.field_21466;
        }
        if (player.method_5715() && player.method_6047().method_7960() && !controller.shelf().method_7960()) {
            takeShelf(world, controller, player);
            return class_1269.field_21466;
        }
        // A lone wardrobe opens its own block entity's screen, which has no shelf rows or bag
        // flag.
        if (upper == null) {
            player.method_17355(controller);
            return class_1269.field_21466;
        }
        // The double screen gets 6 base rows plus the shelf's rows, so a 2-row shelf gives 8. Both
        // values are captured now and stay fixed for this opening.
        final int rows = 6 + WardrobeBlockEntity.rowsOf(controller.shelf());
        final boolean packed = controller.bags();
        // The opening data carries the row count and the bag flag to the client screen handler.
        player.method_17355(new ExtendedScreenHandlerFactory<Integer>() {
            @Override
            public Integer getScreenOpeningData(final class_3222 viewer) {
                return WardrobeScreenHandler.openingData(rows, packed);
            }

            @Override
            public class_2561 method_5476() {
                return class_2561.method_43471("container.galaxy-mod.wardrobe_double");
            }

            @Override
            public class_1703 createMenu(final int syncId, final class_1661 inventory,
                                         final class_1657 viewer) {
                // The controller comes first in the combined inventory, so the lower half's slots
                // precede the upper half's. The shelf rows come from the controller's separate
                // extra inventory.
                return new WardrobeScreenHandler(syncId, inventory, new class_1258(controller, upper),
                        controller.extraInventory(), packed);
            }
        });
        return class_1269.field_21466;
    }

    // ---------------------------------------------------------------------
    // Bags, shelf: out. Taking either out while items still depend on it earns a warning
    // first; repeating the move within WARN_MS goes through.
    // ---------------------------------------------------------------------

    private static final Map<UUID, Long> WARNED = new HashMap<>();
    /**
     * WARN_MS is the repeat window in milliseconds for the WARNED map above. That map is shared by
     * takeBags and takeShelf and keyed by player UUID, so a warning from one also arms the other.
     * Entries leave the map only when a removal goes through.
     */
    private static final long WARN_MS = 5000L;

    private static void takeBags(final class_1937 world, final WardrobeBlockEntity controller,
                                 final WardrobeBlockEntity upper, final class_1657 player) {
        // Removal is refused while any nearby player has a wardrobe screen open, the same rule as
        // fitting.
        if (viewed(world, controller)) {
            player.method_7353(class_2561.method_43471("galaxy.wardrobe.shelf_viewed"), true);
            return;
        }
        // Oversize items in both halves are counted, because bags serve the whole pair.
        final int over = controller.oversizeCount()
                + (upper != null ? upper.oversizeCount() : 0);
        final long now = System.currentTimeMillis();
        final Long warned = WARNED.get(player.method_5667());
        // The first click only warns. For example, with 3 oversize items, a warning at t=0 lets a
        // click at t=4000 through (4000 ≤ 5000), while a click at t=6000 warns again. If the count
        // is zero, removal goes through at once.
        if (over > 0 && (warned == null || now - warned > WARN_MS)) {
            WARNED.put(player.method_5667(), now);
            player.method_7353(class_2561.method_43469("galaxy.wardrobe.bags_warn", over)
                    .method_27692(class_124.field_1061), true);
            return;
        }
        WARNED.remove(player.method_5667());
        // The bag flag is cleared before spilling, and each half sheds its own oversize items.
        controller.setBags(false);
        controller.spillOversize();
        if (upper != null) {
            upper.spillOversize();
        }
        final class_1799 bags = new class_1799(GalaxyItems.VACUUM_BAGS);
        // The returned bags go into the inventory, or are dropped at the player if they don't fit.
        if (!player.method_31548().method_7394(bags)) {
            player.method_7328(bags, false);
        }
        world.method_8396(null, controller.method_11016(), class_3417.field_34377,
                class_3419.field_15245, 0.9f, 0.8f);
        player.method_7353(class_2561.method_43471("galaxy.wardrobe.bags_taken"), true);
    }

    private static void takeShelf(final class_1937 world, final WardrobeBlockEntity controller,
                                  final class_1657 player) {
        if (viewed(world, controller)) {
            player.method_7353(class_2561.method_43471("galaxy.wardrobe.shelf_viewed"), true);
            return;
        }
        // The warning threshold is the number of items held in the shelf's extra rows.
        final int inside = controller.extraCount();
        final long now = System.currentTimeMillis();
        final Long warned = WARNED.get(player.method_5667());
        if (inside > 0 && (warned == null || now - warned > WARN_MS)) {
            WARNED.put(player.method_5667(), now);
            player.method_7353(class_2561.method_43469("galaxy.wardrobe.shelf_warn", inside)
                    .method_27692(class_124.field_1061), true);
            return;
        }
        WARNED.remove(player.method_5667());
        // The shelf is copied before the slot is emptied, because setShelf replaces the stack that
        // shelf() returns.
        final class_1799 shelf = controller.shelf().method_7972();
        controller.setShelf(class_1799.field_8037);
        // Items the shelf was holding are scattered one block above the centre of the controller,
        // not at the player.
        for (final class_1799 spilled : controller.takeSpill()) {
            class_1264.method_5449(world, controller.method_11016().method_10263() + 0.5,
                    controller.method_11016().method_10264() + 1.0,
                    controller.method_11016().method_10260() + 0.5, spilled);
        }
        // Called after the shelf is cleared so the tier matches the empty slot.
        controller.syncTier();
        if (!player.method_31548().method_7394(shelf)) {
            player.method_7328(shelf, false);
        }
        world.method_8396(null, controller.method_11016(), class_3417.field_14823,
                class_3419.field_15245, 0.7f, 0.8f);
        player.method_7353(class_2561.method_43471("galaxy.wardrobe.shelf_taken"), true);
    }

    /** True if any player within 8 blocks of this cabinet has a wardrobe screen open. */
    private static boolean viewed(final class_1937 world, final WardrobeBlockEntity controller) {
        // Squared distance is compared with 64, so no square root is needed. A player 7 blocks
        // away gives 49 ≤ 64, which counts. Any wardrobe screen counts, not only this cabinet's.
        for (final class_1657 other : world.method_18456()) {
            if (other.field_7512 instanceof WardrobeScreenHandler
                    && other.method_5707(controller.method_11016().method_46558()) <= 8 * 8) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------------
    // Doors
    // ---------------------------------------------------------------------

    /**
     * The doors can't open when a solid block stands in front of the cabinet — in front of
     * this block, or, for a paired cabinet, in front of its other half.
     */
    public static boolean doorsBlocked(final class_1937 world, final class_2338 pos, final class_2680 state) {
        // The checked cell is the block one step in the facing direction.
        final class_2350 front = state.method_11654(FACING);
        if (solidAt(world, pos.method_10093(front))) {
            return true;
        }
        final Part part = state.method_11654(PART);
        if (part == Part.SINGLE) {
            return false;
        }
        // the paired cabinet has doors on the other half too
        final class_2338 mateLine = part == Part.LOWER ? pos.method_10084() : pos.method_10074();
        // For a lower half at height 64 facing north, this checks the north neighbour at height 65
        // after the one at height 64.
        return solidAt(world, mateLine.method_10093(front));
    }

    private static boolean solidAt(final class_1937 world, final class_2338 pos) {
        // Uses the block state's own solidity test at that position, so non-solid blocks in front
        // do not block the doors.
        return world.method_8320(pos).method_26212(world, pos);
    }

    /** The block entity of the lower half, or of the wardrobe itself while it stands alone. */
    public static WardrobeBlockEntity controllerAt(final class_1937 world, final class_2338 pos,
                                                   final class_2680 state) {
        // An UPPER half defers to the block entity directly below it. Null comes back if that
        // position holds no wardrobe block entity.
        final class_2338 at = state.method_11654(PART) == Part.UPPER ? pos.method_10074() : pos;
        return world.method_8321(at) instanceof WardrobeBlockEntity wardrobe ? wardrobe : null;
    }

    /** The other half of the cabinet, or null while it stands alone. */
    public static WardrobeBlockEntity mateOf(final class_1937 world, final class_2338 pos,
                                             final class_2680 state) {
        final Part part = state.method_11654(PART);
        if (part == Part.SINGLE) {
            return null;
        }
        // The other half's position is read only from PART: one block up for LOWER, one block down
        // for UPPER.
        final class_2338 at = part == Part.LOWER ? pos.method_10084() : pos.method_10074();
        return world.method_8321(at) instanceof WardrobeBlockEntity wardrobe ? wardrobe : null;
    }

    // ---------------------------------------------------------------------
    // Ticks and comparators
    // ---------------------------------------------------------------------

    @Override
    protected void method_9588(final class_2680 state, final class_3218 world, final class_2338 pos,
                               final class_5819 random) {
        // A scheduled tick makes the block entity recount its contents.
        if (world.method_8321(pos) instanceof WardrobeBlockEntity wardrobe) {
            wardrobe.recount();
        }
    }

    @Override
    protected boolean method_9498(final class_2680 state) {
        // Enables comparator output for every state, paired or not.
        return true;
    }

    @Override
    protected int method_9572(final class_2680 state, final class_1937 world, final class_2338 pos) {
        // Each half reports only its own block entity's fill level, computed by the screen-handler
        // helper from that inventory.
        return class_1703.method_7608(world.method_8321(pos));
    }
}
