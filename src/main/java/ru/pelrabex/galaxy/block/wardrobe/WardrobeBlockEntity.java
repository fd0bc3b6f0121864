/*
 * Keeps a wardrobe block's 27 main slots, an optional shelf item whose tier adds one or two rows
 * of nine extra slots, and a vacuum-bags flag that raises stack limits to half again their plain
 * size. Load and save carry all three through nbt, reading the shelf before its slots so that the
 * slot list is sized from the tier. In a double wardrobe the non-upper half is found through
 * mate(), opens a combined menu over both halves, counts viewers, and triggers the door animation
 * on both halves. Removing bags or a shelf drops the affected items one block above this block.
 */
package ru.pelrabex.galaxy.block.wardrobe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1258;
import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1264;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3419;
import net.minecraft.class_5561;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.screen.WardrobeScreenHandler;
import ru.pelrabex.galaxy.sound.GalaxySounds;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A wardrobe with animated doors. In a double wardrobe the non-upper half
 * is the controller: it plays the sounds and swings the doors of both halves.
 */
public class WardrobeBlockEntity extends class_2621 implements GeoBlockEntity {
    /**
     * Assigned only by register(); the public constructor reads it, so register() must run before
     * any wardrobe entity is built that way, or the type passed up is null.
     */
    public static class_2591<WardrobeBlockEntity> TYPE;

    /** Slots in the main inventory of one half. */
    public static final int SLOTS = 27;

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.wardrobe.idle");
    /**
     * Play-and-hold keeps the doors on the last frame of the open or close animation until the
     * other one is triggered.
     */
    private static final RawAnimation OPEN = RawAnimation.begin().thenPlayAndHold("animation.wardrobe.open");
    private static final RawAnimation CLOSE = RawAnimation.begin().thenPlayAndHold("animation.wardrobe.close");

    /**
     * Always SLOTS long; load replaces it with a fresh list of the same size.
     */
    private class_2371<class_1799> inventory = class_2371.method_10213(SLOTS, class_1799.field_8037);

    /**
     * Slots per shelf row.
     */
    public static final int ROW = 9;
    /**
     * The installed shelf, empty for none.
     */
    private class_1799 shelf = class_1799.field_8037;
    /**
     * The shelf's slots, whole rows of them.
     */
    private class_2371<class_1799> extra = class_2371.method_10213(0, class_1799.field_8037);

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Holds the viewer count for this block. Its callbacks play the sounds and start the doors,
     * but only on the controller half.
     */
    private final class_5561 viewers = new class_5561() {
        @Override
        protected void method_31681(class_1937 level, class_2338 pos, class_2680 state) {
            // Only the controller plays the sound and drives the doors.
            if (!isController()) return;
            // The sound is centred in the block, at 0.9 volume and 0.9 pitch.
            level.method_43128(null, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                    GalaxySounds.WARDROBE_OPEN, class_3419.field_15245, 0.9f, 0.9f);
            // The name must match a triggerable animation registered in registerControllers, or
            // nothing plays.
            animatePair("open");
        }

        @Override
        protected void method_31683(class_1937 level, class_2338 pos, class_2680 state) {
            if (!isController()) return;
            level.method_43128(null, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                    GalaxySounds.WARDROBE_CLOSE, class_3419.field_15245, 0.9f, 0.9f);
            animatePair("close");
        }

        @Override
        protected void method_31682(class_1937 level, class_2338 pos, class_2680 state, int oldCount, int newCount) {
            // Schedules a block tick in 100 ticks to check the viewers again.
            level.method_39279(pos, state.method_26204(), 100);
        }

        @Override
        protected boolean method_31679(class_1657 player) {
            // Spectators never count as viewers; every other player counts only while viewedBy
            // finds this wardrobe in their open screen.
            return !player.method_7325() && viewedBy(player);
        }
    };

    /**
     * Whether the player's open screen shows this wardrobe, through either screen type.
     */
    protected boolean viewedBy(class_1657 player) {
        class_1263 open = null;
        if (player.field_7512 instanceof class_1707 handler) open = handler.method_7629();
        else if (player.field_7512 instanceof ru.pelrabex.galaxy.screen.WardrobeScreenHandler wardrobeHandler)
            open = wardrobeHandler.main();
        // Also true when the open object is a `pair` that reports containing this half, so a
        // combined double menu counts for both halves.
        return open == this || open instanceof class_1258 pair && pair.method_5405(this);
    }

    public WardrobeBlockEntity(class_2338 pos, class_2680 state) {
        this(TYPE, pos, state);
    }

    /**
     * Lets a subclass pass its own block entity type.
     */
    protected WardrobeBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    public static void register() {
        TYPE = class_2591.class_2592.method_20528(WardrobeBlockEntity::new, GalaxyBlocks.WARDROBE)
                .method_11034(null);
        // Registered under the id galaxy-mod:wardrobe.
        class_2378.method_10230(class_7923.field_41181, class_2960.method_60655("galaxy-mod", "wardrobe"), TYPE);
    }

    // ====================================================================
    // INVENTORY
    // ====================================================================

    @Override
    public int method_5439() {
        // Fixed at 27 whatever shelf is installed; shelf slots live in `extra` and are reached
        // through extraInventory().
        return SLOTS;
    }

    @Override
    protected class_2371<class_1799> method_11282() {
        return inventory;
    }

    @Override
    protected void method_11281(class_2371<class_1799> inventory) {
        this.inventory = inventory;
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // A fresh empty list first, so slots missing from the nbt end up empty instead of keeping
        // old stacks; it is filled only when the inherited check on nbt returns false.
        inventory = class_2371.method_10213(SLOTS, class_1799.field_8037);
        if (!this.method_54871(nbt))
            class_1262.method_5429(nbt, this.inventory, registries);
        // The shelf before its slots: the count follows the tier.
        shelf = nbt.method_10545("shelf")
                ? class_1799.method_57359(registries, nbt.method_10562("shelf"))
                : class_1799.field_8037;
        // Sized from the loaded shelf, e.g. a niobium shelf gives 2 * 9 = 18 slots, a missing
        // shelf gives 0.
        extra = class_2371.method_10213(rowsOf(shelf) * ROW, class_1799.field_8037);
        if (nbt.method_10545("extra"))
            class_1262.method_5429(nbt.method_10562("extra"), extra, registries);
        // Pairs with the write below, which stores the key only when the flag is on.
        bags = nbt.method_10577("bags");
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        if (!this.method_54872(nbt))
            class_1262.method_5426(nbt, this.inventory, registries);
        if (!shelf.method_7960())
            nbt.method_10566("shelf", shelf.method_57358(registries));
        // Shelf slots go into their own compound under "extra", so they do not share keys with the
        // main inventory written straight into nbt.
        if (!extra.isEmpty()) {
            class_2487 rows = new class_2487();
            class_1262.method_5426(rows, extra, registries);
            nbt.method_10566("extra", rows);
        }
        if (bags) nbt.method_10556("bags", true);
    }

    /**
     * Whether vacuum bags are installed in this wardrobe; a double one
     * reads the controller's flag.
     */
    private boolean bags;

    public boolean bags() {
        return bags;
    }

    /**
     * Only flips the flag and marks the block changed; nothing is dropped here, unlike
     * evictBags().
     */
    public void setBags(boolean on) {
        bags = on;
        method_5431();
    }

    /**
     * Half again the plain stack size, for stackable items only.
     */
    public static int packedMax(class_1799 stack) {
        int max = stack.method_7914();
        // Integer maths: a limit of 64 gives 96 and 16 gives 24, while 1 stays 1, so unstackable
        // items never gain room.
        return max <= 1 ? max : max * 3 / 2;
    }

    /**
     * The controller uses its own flag; the upper half reads the controller's through mate(), and
     * false when there is none.
     */
    private boolean packedPair() {
        if (isController()) return bags;
        WardrobeBlockEntity controller = mate();
        return controller != null && controller.bags;
    }

    @Override
    public int method_58350(class_1799 stack) {
        // Math.max keeps the limit from ever falling below the inherited one.
        return packedPair() ? Math.max(super.method_58350(stack), packedMax(stack)) : super.method_58350(stack);
    }

    /**
     * Whatever outgrew the plain stack count is dropped above the block.
     */
    public void spillOversize() {
        if (field_11863 == null) return;
        boolean changed = false;
        // Covers both the main slots and the shelf slots of this half only; the other half is not
        // touched.
        for (class_2371<class_1799> list : java.util.List.of(inventory, extra))
            for (class_1799 stack : list)
                if (!stack.method_7960() && stack.method_7947() > stack.method_7914()) {
                    // Splits off everything above the plain limit, e.g. 96 in a slot whose plain
                    // limit is 64 drops 32 and leaves 64.
                    class_1799 excess = stack.method_7971(stack.method_7947() - stack.method_7914());
                    class_1264.method_5449(field_11863, field_11867.method_10263() + 0.5, field_11867.method_10264() + 1, field_11867.method_10260() + 0.5, excess);
                    changed = true;
                }
        // The block is marked changed only if some stack was actually split.
        if (changed) method_5431();
    }

    /**
     * Items held beyond the plain stack counts.
     */
    public int oversizeCount() {
        int n = 0;
        for (class_2371<class_1799> list : java.util.List.of(inventory, extra))
            for (class_1799 stack : list)
                n += Math.max(0, stack.method_7947() - stack.method_7914());
        return n;
    }

    /**
     * Takes the vacuum bags out and drops whatever no longer fits.
     */
    public void evictBags() {
        // Checks this half's own flag, so it does nothing on a half whose flag is off, even if the
        // controller's is on.
        if (field_11863 == null || !bags) return;
        // The flag is cleared before spilling, so limits fall back to plain for anything inserted
        // afterwards.
        bags = false;
        class_1264.method_5449(field_11863, field_11867.method_10263() + 0.5, field_11867.method_10264() + 1, field_11867.method_10260() + 0.5,
                new class_1799(GalaxyItems.VACUUM_BAGS));
        spillOversize();
        method_5431();
    }

    // ====================================================================
    // SHELF
    // ====================================================================

    /**
     * The shelf's rows: one for copper, two for niobium, none otherwise.
     */
    public static int rowsOf(class_1799 stack) {
        // An empty stack or any other item gives 0 rows, which leaves `extra` with no slots.
        if (stack.method_31574(GalaxyItems.COPPER_SHELF)) return 1;
        if (stack.method_31574(GalaxyItems.NIOBIUM_SHELF)) return 2;
        return 0;
    }

    public class_1799 shelf() {
        return shelf;
    }

    public class_2371<class_1799> extra() {
        return extra;
    }

    /**
     * Installs, swaps or removes the shelf, keeping whatever it held
     * that the new tier still has room for.
     */
    public void setShelf(class_1799 stack) {
        shelf = stack.method_7972();
        int rows = rowsOf(shelf);
        // Old slots are copied by index up to the shorter length, e.g. copper to niobium keeps
        // slots 0–8 and adds 9 empty ones.
        class_2371<class_1799> grown = class_2371.method_10213(rows * ROW, class_1799.field_8037);
        for (int i = 0; i < Math.min(grown.size(), extra.size()); i++)
            grown.set(i, extra.get(i));
        // Stacks the new tier cannot hold are kept for takeSpill().
        spill = new java.util.ArrayList<>();
        for (int i = grown.size(); i < extra.size(); i++)
            if (!extra.get(i).method_7960()) spill.add(extra.get(i));
        extra = grown;
        // syncTier() is not called here, so a caller that changes the shelf must call it for the
        // block states to show the new tier.
        method_5431();
    }

    private java.util.List<class_1799> spill = new java.util.ArrayList<>();

    /**
     * Hands out the stacks left over from the last shelf change and forgets them.
     */
    public java.util.List<class_1799> takeSpill() {
        // The list is handed over and replaced, so a second call returns an empty list.
        java.util.List<class_1799> out = spill;
        spill = new java.util.ArrayList<>();
        return out;
    }

    /**
     * The shelf slots as an inventory.
     */
    public class_1263 extraInventory() {
        // The methods read the field `extra` on each call, so this view still follows the current
        // list after setShelf or evictShelf replaces it.
        return new class_1263() {
            @Override
            public int method_5439() {
                return extra.size();
            }

            @Override
            public boolean method_5442() {
                return extraCount() == 0;
            }

            @Override
            public class_1799 method_5438(int slot) {
                return extra.get(slot);
            }

            @Override
            public class_1799 method_5434(int slot, int amount) {
                class_1799 taken = class_1262.method_5430(extra, slot, amount);
                // The block is marked changed only when something was removed.
                if (!taken.method_7960()) method_5431();
                return taken;
            }

            @Override
            public class_1799 method_5441(int slot) {
                return class_1262.method_5428(extra, slot);
            }

            @Override
            public void method_5447(int slot, class_1799 stack) {
                extra.set(slot, stack);
                method_5431();
            }

            @Override
            public int method_58350(class_1799 stack) {
                // Uses the wardrobe's limit, so vacuum bags raise the limits in the shelf slots as
                // well.
                return WardrobeBlockEntity.this.method_58350(stack);
            }

            @Override
            public void method_5431() {
                WardrobeBlockEntity.this.method_5431();
            }

            @Override
            public boolean method_5443(class_1657 player) {
                return WardrobeBlockEntity.this.method_5443(player);
            }

            @Override
            public void method_5448() {
                extra.clear();
            }
        };
    }

    /**
     * Writes the shelf tier into the state of this block and the one above.
     */
    public void syncTier() {
        if (field_11863 == null) return;
        int tier = rowsOf(shelf);
        for (class_2338 at : new class_2338[]{field_11867, field_11867.method_10084()}) {
            class_2680 state = field_11863.method_8320(at);
            // Only wardrobe blocks whose tier differs are rewritten, so a second call makes no
            // block updates.
            if (state.method_26204() instanceof WardrobeBlock && state.method_11654(ru.pelrabex.galaxy.block.wardrobe.WardrobeBlock.TIER) != tier)
                field_11863.method_8652(at, state.method_11657(ru.pelrabex.galaxy.block.wardrobe.WardrobeBlock.TIER, tier), 3);
        }
    }

    /**
     * Takes the whole shelf out: whatever it held falls on the floor
     * with it.
     */
    public void evictShelf() {
        if (field_11863 == null || shelf.method_7960()) return;
        // Each stored stack drops first, then the shelf item itself, all one block above.
        for (class_1799 stack : extra)
            if (!stack.method_7960())
                class_1264.method_5449(field_11863, field_11867.method_10263() + 0.5, field_11867.method_10264() + 1, field_11867.method_10260() + 0.5, stack);
        class_1264.method_5449(field_11863, field_11867.method_10263() + 0.5, field_11867.method_10264() + 1, field_11867.method_10260() + 0.5, shelf);
        shelf = class_1799.field_8037;
        // Zero rows with no shelf; syncTier() then writes tier 0 into the block states.
        extra = class_2371.method_10213(0, class_1799.field_8037);
        method_5431();
        syncTier();
    }

    /**
     * Number of non-empty shelf slots.
     */
    public int extraCount() {
        int n = 0;
        for (class_1799 stack : extra)
            if (!stack.method_7960()) n++;
        return n;
    }

    // ====================================================================
    // ANIMATION
    // ====================================================================

    public boolean isController() {
        // True for every part other than UPPER, so a single wardrobe is its own controller.
        return method_11010().method_11654(WardrobeBlock.PART) != WardrobeBlock.Part.UPPER;
    }

    /**
     * The other half, when this one is part of a double wardrobe.
     */
    private WardrobeBlockEntity mate() {
        // Null while no world is set, so the title, menu and animation code treat the wardrobe as
        // single then.
        return field_11863 == null ? null : WardrobeBlock.mateOf(field_11863, field_11867, method_11010());
    }

    @Override
    protected net.minecraft.class_2561 method_17823() {
        return net.minecraft.class_2561.method_43471(mate() != null
                ? "container.galaxy-mod.wardrobe_double" : "container.galaxy-mod.wardrobe");
    }

    @Override
    protected net.minecraft.class_1703 method_5465(int syncId, net.minecraft.class_1661 playerInventory) {
        WardrobeBlockEntity upper = mate();
        // Only the controller with a mate opens the combined menu, passing itself first and the
        // upper half second; the upper half on its own and a single wardrobe open a menu over
        // their own slots.
        if (upper != null && isController())
            return class_1707.method_19247(syncId, playerInventory,
                    new class_1258(this, upper));
        return class_1707.method_19245(syncId, playerInventory, this);
    }

    @Override
    public void method_5435(net.minecraft.class_1657 player) {
        // Skipped when field_11865 is set, for spectators, and on the upper half, so a double
        // wardrobe keeps one count, on its controller.
        if (!field_11865 && !player.method_7325() && isController())
            viewers.method_31684(player, field_11863, field_11867, method_11010());
    }

    @Override
    public void method_5432(net.minecraft.class_1657 player) {
        if (!field_11865 && !player.method_7325() && isController())
            viewers.method_31685(player, field_11863, field_11867, method_11010());
    }

    /**
     * Recounts the players viewing this wardrobe.
     */
    public void recount() {
        // Rechecks which players still view this wardrobe, pairing with the 100-tick check
        // scheduled by the counter; runs on the controller only.
        if (!field_11865 && isController())
            viewers.method_31686(field_11863, field_11867, method_11010());
    }

    /**
     * Plays the animation on this half and on the other one, if any.
     */
    private void animatePair(String animation) {
        // "doors" must match the controller name given in registerControllers.
        triggerAnim("doors", animation);
        WardrobeBlockEntity other = mate();
        if (other != null) other.triggerAnim("doors", animation);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Loops the idle animation by default; "open" and "close" play only when triggered, by the
        // names animatePair passes.
        controllers.add(new AnimationController<>(this, "doors", state -> state.setAndContinue(IDLE))
                .triggerableAnim("open", OPEN)
                .triggerableAnim("close", CLOSE));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }
}
