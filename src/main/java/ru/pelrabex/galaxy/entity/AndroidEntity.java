/*
 * Runs a mining robot that an owner places at an install block. On each server update it counts
 * down a lifespan and checks the charge in its accumulator slots. While charged, it picks the
 * nearest block in a fixed area below the install point that matches one of its sample items,
 * walks to it, breaks it over several updates and stores the drops in its own slots. The update
 * logic shares several fields: the 34-slot list, the current target, break progress, a map of
 * temporarily skipped positions and a cache of sample matches. Tracked values mirror the timer,
 * color, install position, owner, digging and powered flags and area mode, and the getters and
 * animation controllers read those copies; loading from nbt rewrites both the fields and the
 * tracked copies.
 */
package ru.pelrabex.galaxy.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1314;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1767;
import net.minecraft.class_1769;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3908;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8567;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.item.AccumulatorItem;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.screen.AndroidScreenHandler;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZonePermission;
import ru.pelrabex.galaxy.zone.ZoneProtection;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Serves as its own menu provider through createMenu and as a GeoEntity through the animation
 * cache and controller registration below.
 */
public class AndroidEntity extends class_1314 implements class_3908, GeoEntity {
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The digging and power-down controllers poll isDigging and isPowered, which read tracked
     * flags written by work and the update method.
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        GalaxyMobAnimations.register(controllers, this, false, false, 1.0);
        GalaxyMobAnimations.registerDigging(controllers, this, AndroidEntity::isDigging);
        GalaxyMobAnimations.registerPowerDown(controllers, this, AndroidEntity::isPowered);
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    // Number of layers below the install block to dig, from 1 to DEPTH.
    public int digDepth() {
        return digDepth;
    }

    public void setDigDepth(int depth) {
        // Clamps into 1..DEPTH, so 0 becomes 1 and 15 becomes 10; findTarget uses the result as
        // the deepest layer offset below the install block.
        this.digDepth = Math.max(1, Math.min(DEPTH, depth));
    }
    /**
     * Remaining lifespan in ticks; the update method lowers it by one per call, and timeLeft reads
     * it back.
     */
    private static final class_2940<Integer> TIME_LEFT = class_2945.method_12791(AndroidEntity.class,
            class_2943.field_13327);

    /**
     * Holds the color as its integer id from method_7789, and accentColor turns it back with
     * method_7791.
     */
    private static final class_2940<Integer> ACCENT_COLOR = class_2945.method_12791(AndroidEntity.class,
            class_2943.field_13327);

    /**
     * Mirrors the installPos field; workAreaCenter reads this copy, while findTarget reads the
     * field.
     */
    private static final class_2940<class_2338> INSTALL_POS = class_2945.method_12791(AndroidEntity.class,
            class_2943.field_13324);

    /**
     * Mirrors ownerUuid; belongsTo reads this copy, while isOwner reads the field.
     */
    private static final class_2940<Optional<UUID>> OWNER = class_2945.method_12791(AndroidEntity.class,
            class_2943.field_13313);

    // Drives the digging animation.
    private static final class_2940<Boolean> DIGGING = class_2945.method_12791(AndroidEntity.class,
            class_2943.field_13323);

    // Drives the power-down animation.
    private static final class_2940<Boolean> POWERED = class_2945.method_12791(AndroidEntity.class,
            class_2943.field_13323);

    /**
     * Stores the mode as its enum ordinal, decoded again through BotAreaMode.byOrdinal.
     */
    private static final class_2940<Integer> AREA_MODE = class_2945.method_12791(AndroidEntity.class,
            class_2943.field_13327);

    // Slot 0 tool, 1-4 samples, 5-6 accumulators, 7-33 storage.
    private final class_2371<class_1799> slots = class_2371.method_10213(TOTAL_SLOTS, class_1799.field_8037);

    /**
     * Null until install or load sets it; while null, isOwner is false for everyone, allowedHere
     * refuses every zoned block and notifyOwner sends nothing.
     */
    private UUID ownerUuid;

    // The install block, the center of the work area.
    private class_2338 installPos = class_2338.field_10980;

    /**
     * Block currently being walked to or broken; null means none, and giveUpOn, forgetSamples and
     * an empty pickTarget set it back to null.
     */
    private class_2338 target;

    /**
     * Updates spent breaking the current target; 0 means not started, which triggers a crack reset
     * in work.
     */
    private int breakProgress;

    /**
     * Consecutive updates spent with method_5799 true, zeroed as soon as it turns false.
     */
    private int waterTicks;

    /**
     * Keeps the low-time message to one send; it is saved as "Warned", so a reload does not repeat
     * it.
     */
    private boolean warned;

    // How long an unreachable block is skipped.
    private static final int GIVE_UP_TICKS = 1200;

    /**
     * After a scan finds nothing, this many following pickTarget calls skip scanning.
     */
    private static final int SCAN_INTERVAL = 10;

    /**
     * Maps a skipped position to the age (field_6012) at which the skip ends; work purges expired
     * entries first and findTarget ignores any key still present.
     */
    private final Map<class_2338, Integer> givenUp = new HashMap<>();

    // Caches whether a block state matches one of the samples.
    private final Map<class_2680, Boolean> sampleMatches = new HashMap<>();

    /**
     * Counts down the skipped scans set from SCAN_INTERVAL; it is zeroed after a block breaks or a
     * sample or tool slot changes, so the next scan runs at once.
     */
    private int scanCooldown;

    public AndroidEntity(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
        this.method_5971();
    }

    public boolean method_17326() {
        return true;
    }

    public static class_5132.class_5133 createAndroidAttributes() {
        return class_1314.method_26828()
                .method_26868(class_5134.field_23716, 200.0)
                .method_26868(class_5134.field_23719, 0.28)
                .method_26868(class_5134.field_23717, 32.0);
    }

    /**
     * The goals at priorities 7 and 8 add isPowered to both their start and continue checks, so
     * they never start and stop at once while uncharged; the priority 0 goal has no such gate.
     */
    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(7, new class_1361(this, class_1657.class, 8.0F) {
            @Override
            public boolean method_6264() {
                return isPowered() && super.method_6264();
            }

            @Override
            public boolean method_6266() {
                return isPowered() && super.method_6266();
            }
        });
        this.field_6201.method_6277(8, new class_1376(this) {
            @Override
            public boolean method_6264() {
                return isPowered() && super.method_6264();
            }

            @Override
            public boolean method_6266() {
                return isPowered() && super.method_6266();
            }
        });
    }

    /**
     * Powered starts false, so the first update that finds charge flips it and plays the power-up
     * sound.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(TIME_LEFT, LIFESPAN_TICKS);
        builder.method_56912(ACCENT_COLOR, DEFAULT_ACCENT.method_7789());
        builder.method_56912(INSTALL_POS, class_2338.field_10980);
        builder.method_56912(OWNER, Optional.empty());
        builder.method_56912(DIGGING, false);
        builder.method_56912(POWERED, false);
        builder.method_56912(AREA_MODE, BotAreaMode.AIMED.ordinal());
    }

    /**
     * 60 * 60 * 20 = 72000 ticks, one hour at 20 ticks per second.
     */
    public static final int LIFESPAN_TICKS = 60 * 60 * 20;

    /**
     * Writes the owner and position both to the fields and to their tracked copies, and restarts
     * the timer at the full lifespan.
     */
    public void install(class_1657 owner, class_2338 pos) {
        this.ownerUuid = owner.method_5667();
        this.installPos = pos;
        this.method_5841().method_12778(TIME_LEFT, LIFESPAN_TICKS);
        this.method_5841().method_12778(INSTALL_POS, pos);
        this.method_5841().method_12778(OWNER, Optional.of(this.ownerUuid));
    }

    // The install block, the center of the work area.
    public class_2338 workAreaCenter() {
        return this.method_5841().method_12789(INSTALL_POS);
    }

    /**
     * False when no owner is tracked, because the empty Optional falls through to orElse(false).
     */
    public boolean belongsTo(UUID player) {
        return this.method_5841().method_12789(OWNER).map(player::equals).orElse(false);
    }

    public boolean isDigging() {
        return this.method_5841().method_12789(DIGGING);
    }

    public BotAreaMode areaMode() {
        return BotAreaMode.byOrdinal(this.method_5841().method_12789(AREA_MODE));
    }

    public void setAreaMode(BotAreaMode mode) {
        this.method_5841().method_12778(AREA_MODE, mode.ordinal());
    }

    public boolean isPowered() {
        return this.method_5841().method_12789(POWERED);
    }

    public UUID ownerUuid() {
        return this.ownerUuid;
    }

    public static final class_1767 DEFAULT_ACCENT = class_1767.field_7951;

    public class_1767 accentColor() {
        return class_1767.method_7791(this.method_5841().method_12789(ACCENT_COLOR));
    }

    public void setAccentColor(class_1767 color) {
        this.method_5841().method_12778(ACCENT_COLOR, color.method_7789());
    }

    /**
     * Reads the field rather than the tracked copy, so it answers false until install or load has
     * set the owner.
     */
    public boolean isOwner(class_1657 player) {
        return this.ownerUuid != null && this.ownerUuid.equals(player.method_5667());
    }

    public int timeLeft() {
        return this.method_5841().method_12789(TIME_LEFT);
    }

    /**
     * Runs in a fixed order: countdown, warning, expiry, damage effects, water check, held tool,
     * power state and finally work. Each step past the guard needs a class_3218 world.
     */
    @Override
    public void method_5773() {
        super.method_5773();

        if (this.method_37908().method_8608() || !(this.method_37908() instanceof class_3218 world)) {
            return;
        }

        // Decrements before any check, so the expiry test below sees the new value.
        int left = this.timeLeft() - 1;
        this.method_5841().method_12778(TIME_LEFT, left);

        // At 3600 ticks, 3600 / 1200 gives 3 minutes; at 500 ticks it gives 0, which Math.max
        // raises to 1.
        if (left <= 20 * 60 * 3 && !this.warned) {
            this.warned = true;
            this.notifyOwner(class_2561.method_43469("galaxy.android.running_out",
                    Math.max(1, left / (20 * 60))));
        }

        // Out of time: spill the contents and drop the android as an item.
        if (left <= 0) {
            this.notifyOwner(class_2561.method_43469("galaxy.android.expired",
                    this.method_24515().method_10263(), this.method_24515().method_10264(),
                    this.method_24515().method_10260()));
            // packUp removes the entity, so the return keeps work from running on it.
            this.packUp(true);
            return;
        }

        // Passes health as a fraction of max health along with the entity's age.
        BotDamageFx.tick(this, this.method_6032() / this.method_6063(), this.field_6012);

        // Standing in water may short the accumulators.
        this.shortCircuitInWater();

        this.showHeldTool();

        // Powered whenever any accumulator holds charge.
        boolean powered = this.charge() > 0;

        // Writes only on a change, so the power-up sound plays once per transition from uncharged
        // to charged.
        if (powered != this.isPowered()) {
            this.method_5841().method_12778(POWERED, powered);

            if (powered) {
                this.playPowerUp();
            }
        }

        if (!powered) {
            // An uncharged android stands still with its arm dropped.
            this.method_5841().method_12778(DIGGING, false);
            this.method_5942().method_6340();
            return;
        }

        this.work(world);
    }

    /**
     * The first roll comes at 300 updates in water, then one every 20th update; each roll has a
     * 20% chance to strike.
     */
    private void shortCircuitInWater() {
        if (!this.method_5799()) {
            this.waterTicks = 0;
            return;
        }

        this.waterTicks++;

        if (this.waterTicks < WATER_GRACE_TICKS || this.waterTicks % 20 != 0) {
            return;
        }

        if (this.method_59922().method_43057() < WATER_SHORT_CHANCE) {
            for (int slot = FIRST_POWER; slot < FIRST_POWER + POWER_SLOTS; slot++) {
                class_1799 cell = this.slots.get(slot);

                if (AccumulatorItem.isAccumulator(cell)) {
                    // Removes a quarter of capacity, rounded: a capacity of 100 loses 25 and a
                    // capacity of 10 loses 3, since 2.5 rounds up.
                    AccumulatorItem.drain(cell, Math.round(AccumulatorItem.capacity(cell) * 0.25F));
                }
            }

            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15102,
                    class_3419.field_15254, 0.6F, 1.6F);
        }
    }

    // Smallest drop in squared distance that counts as getting closer.
    private static final double PROGRESS_STEP = 0.01;

    /**
     * Purges expired skips, keeps or replaces the target, then either walks toward it or adds one
     * update of break progress. Once a block breaks, it stores the drops, may draw charge and
     * picks the next target.
     */
    private void work(class_3218 world) {
        // Runs before any retargeting, so a position whose skip has just ended can be chosen again
        // on this update.
        this.givenUp.values().removeIf(until -> this.field_6012 >= until);

        // Retargets when the block at the target no longer matches, for example after something
        // else removed it.
        if (this.target == null || !this.matchesSample(world.method_8320(this.target))) {
            this.pickTarget(world);
        }

        // Nothing in range matches the samples; a charged android stands
        // down instead of digging air.
        if (this.target == null) {
            this.method_5841().method_12778(DIGGING, false);
            return;
        }

        // Clear any crack left over before starting on this block.
        if (this.breakProgress == 0) {
            this.showCracks(world, this.target, -1);
        }

        // Squared distance, so with REACH 3 anything above 9.0 counts as out of reach.
        double distance = this.method_5707(class_243.method_24953(this.target));

        // Out of reach: walk closer, and give up on the block if the path
        // fails or stops making progress.
        if (distance > REACH * REACH) {
            // With closingOn at 50.0, a new distance of 49.5 resets the timeout; 49.995 does not,
            // because it is not below 50.0 - 0.01.
            if (distance < this.closingOn - PROGRESS_STEP) {
                this.reachTicks = 0;
                this.closingOn = distance;
            }

            // Walking also costs charge.
            if (++this.walkedTicks % TICKS_PER_STEP_CHARGE == 0) {
                this.drawCharge(1);
            }

            // The arm hangs while the legs work.
            this.method_5841().method_12778(DIGGING, false);

            boolean pathed = this.method_5942().method_6337(target.method_10263() + 0.5,
                    target.method_10264(), target.method_10260() + 0.5, 1.0);

            // A failed path gives up at once; otherwise 100 updates without progress do. The block
            // is then skipped for GIVE_UP_TICKS.
            if (!pathed || ++this.reachTicks > REACH_TIMEOUT) {
                this.giveUpOn(this.target);
                this.pickTarget(world);
            }

            return;
        }

        // Once in reach, the walking progress state resets so the next out-of-reach target starts
        // its timeout fresh.
        this.reachTicks = 0;
        this.closingOn = Double.MAX_VALUE;
        this.method_5942().method_6340();
        this.method_5988().method_19615(class_243.method_24953(this.target));
        this.method_5841().method_12778(DIGGING, true);

        // Computed on every update, so a tool swapped in mid-break changes the needed count at
        // once.
        int needed = this.breakTicks(world.method_8320(this.target), this.target);

        if (++breakProgress < needed) {
            // Maps progress onto stages 0 to 9: with 20 needed and progress 5, 5 * 10 / 20 = 2.
            this.showCracks(world, this.target, this.breakProgress * 10 / needed);
            return;
        }

        this.showCracks(world, this.target, -1);
        this.breakProgress = 0;
        this.harvest(world, this.target);

        // One charge is drawn per BLOCKS_PER_CHARGE blocks broken.
        if (++this.brokenBlocks % BLOCKS_PER_CHARGE == 0) {
            this.drawCharge(1);
        }

        // Forgets all skips after a success, so blocks skipped earlier are considered again in the
        // next scan.
        this.givenUp.clear();
        this.scanCooldown = 0;
        this.pickTarget(world);
    }

    /**
     * Counts broken blocks across targets, so charge is drawn on every 4th break regardless of
     * which block it was.
     */
    private int brokenBlocks;

    private static final int WARNING_TICKS = 20 * 60 * 3;

    // Ticks without getting closer before an unreachable block is abandoned.
    private static final int REACH_TIMEOUT = 100;

    private int reachTicks;

    // Closest squared distance to the target so far; getting closer resets
    // the reach timeout.
    private double closingOn = Double.MAX_VALUE;

    /**
     * Offsets run from -10 to +9 on both x and z, a 20 by 20 square of columns around the install
     * block.
     */
    public static final int REACH_NORTH_WEST = 10;
    public static final int REACH_SOUTH_EAST = 9;

    public static final int DEPTH = 10;

    /**
     * Scanning starts this many layers above the install block (dy = -1), and STOREY sets each
     * band to two layers.
     */
    public static final int HEAD_ROOM = 1;

    public static final int STOREY = HEAD_ROOM + 1;

    private int digDepth = DEPTH;

    // Reach in blocks; the squared distance is compared against its square.
    private static final double REACH = 3.0;

    // Blocks broken per charge drawn.
    private static final int BLOCKS_PER_CHARGE = 4;

    // Ticks of walking per charge drawn.
    private static final int TICKS_PER_STEP_CHARGE = 400;

    private static final int WATER_GRACE_TICKS = 300;

    private static final float WATER_SHORT_CHANCE = 0.2F;

    private int walkedTicks;

    /**
     * Example with factor 1.0: hardness 1.5 and speed 1 give 30 * 1.5 / 1 = 45 updates, or 150
     * with the 100 penalty. Negative hardness is raised to 0, which gives the minimum of 2.
     */
    private int breakTicks(class_2680 state, class_2338 pos) {
        float hardness = Math.max(0.0F, state.method_26214(this.method_37908(), pos));

        class_1799 tool = this.slots.get(TOOL_SLOT);
        float speed = Math.max(1.0F, tool.method_7924(state));

        // Blocks that need a proper tool take much longer without one.
        int penalty = state.method_29291() && !tool.method_7951(state) ? 100 : 30;

        return Math.max(2, (int) Math.round(penalty * hardness / speed * GalaxyConfig.get().androidDigFactor));
    }

    /**
     * Computes drops with slot 0's tool before removing the block; any part that store cannot fit
     * is scattered at the block's position. Afterwards a non-empty tool for which method_7963
     * holds takes one point through method_7970.
     */
    private void harvest(class_3218 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        class_1799 tool = this.slots.get(TOOL_SLOT);

        for (class_1799 drop : class_2248.method_9609(state, world, pos,
                world.method_8321(pos), this, tool)) {
            if (!this.store(drop)) {
                class_1264.method_5449(world, pos.method_10263(), pos.method_10264(), pos.method_10260(), drop);
            }
        }

        // Drops were handled above, so the block is removed without dropping.
        world.method_8651(pos, false, this);

        if (!tool.method_7960() && tool.method_7963()) {
            tool.method_7970(1, this, class_1304.field_6173);
        }
    }

    /**
     * Only storage slots 7 to 33 are used, in order, so an earlier empty slot takes the whole
     * remainder even if a later slot holds the same item. The passed stack is shrunk in place, so
     * the caller drops only what is left. Example: 10 items against a matching slot holding 60 of
     * 64 move 4 and carry 6 onward.
     */
    private boolean store(class_1799 stack) {
        for (int slot = FIRST_STORE; slot < TOTAL_SLOTS && !stack.method_7960(); slot++) {
            class_1799 held = this.slots.get(slot);

            if (held.method_7960()) {
                this.slots.set(slot, stack.method_7972());
                stack.method_7939(0);
            } else if (class_1799.method_31577(held, stack)) {
                int room = held.method_7914() - held.method_7947();
                int moved = Math.min(room, stack.method_7947());
                held.method_7933(moved);
                stack.method_7934(moved);
            }
        }

        return stack.method_7960();
    }

    /**
     * With digDepth 10, bands start at dy -1, 1, 3, 5, 7 and 9, and the last covers 9 and 10. With
     * digDepth 1, the bands are -1..0 and then just 1.
     */
    private class_2338 findTarget(class_3218 world) {
        // Scans two-layer bands from the top down and takes the nearest
        // allowed match in the first band that has one.
        for (int top = -HEAD_ROOM; top <= this.digDepth; top += STOREY) {
            class_2338 best = null;
            double bestDistance = Double.MAX_VALUE;

            for (int dy = top; dy < top + STOREY && dy <= this.digDepth; dy++) {
                for (int dx = -REACH_NORTH_WEST; dx <= REACH_SOUTH_EAST; dx++) {
                    for (int dz = -REACH_NORTH_WEST; dz <= REACH_SOUTH_EAST; dz++) {

                        // Negative dy lowers the y coordinate, so positive offsets reach downward
                        // from the install block.
                        class_2338 pos = installPos.method_10069(dx, -dy, dz);

                        if (!this.givenUp.containsKey(pos) && this.matchesSample(world.method_8320(pos))) {
                            double distance = this.method_5707(class_243.method_24953(pos));

                            // The zone lookup runs only for candidates that are closer than the
                            // current best.
                            if (distance < bestDistance && this.allowedHere(world, pos)) {
                                bestDistance = distance;
                                best = pos;
                            }
                        }
                    }
                }
            }

            if (best != null) {
                return best;
            }
        }

        return null;
    }

    /**
     * Always clears break and walking progress. During a cooldown it decrements and leaves the
     * target null; since work calls this again on every update without a target, an empty scan is
     * followed by 10 idle updates before the next one.
     */
    private void pickTarget(class_3218 world) {
        this.breakProgress = 0;
        this.reachTicks = 0;
        this.closingOn = Double.MAX_VALUE;

        if (this.scanCooldown > 0) {
            this.scanCooldown--;
            this.target = null;
            return;
        }

        this.target = this.findTarget(world);

        if (this.target == null) {
            this.scanCooldown = SCAN_INTERVAL;
        }
    }

    private void playPowerUp() {
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14962,
                class_3419.field_15254, 0.6F, 1.4F);
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14703,
                class_3419.field_15254, 0.45F, 1.7F);
    }

    // Sends the block-breaking progress; -1 clears it.
    private void showCracks(class_3218 world, class_2338 pos, int stage) {
        world.method_8517(this.method_5628(), pos, stage);
    }

    /**
     * The skip lasts GIVE_UP_TICKS from the current age, and clearing the target makes the next
     * work call pick again.
     */
    private void giveUpOn(class_2338 pos) {
        if (this.method_37908() instanceof class_3218 world) {
            this.showCracks(world, pos, -1);
        }

        this.givenUp.put(pos.method_10062(), this.field_6012 + GIVE_UP_TICKS);
        this.target = null;
        this.reachTicks = 0;
        this.closingOn = Double.MAX_VALUE;
    }

    // The bot holds the tool it works with: harvesting always uses slot 0.
    private void showHeldTool() {
        class_1799 tool = this.slots.get(TOOL_SLOT);

        // Equips a copy, so the display stack stays separate from slot 0. When harvest damages the
        // slot item, the two differ and a fresh copy is taken on the next update.
        if (!class_1799.method_7973(this.method_6047(), tool)) {
            this.method_5673(class_1304.field_6173, tool.method_7972());
            this.method_5946(class_1304.field_6173, 0.0F);
        }
    }

    /**
     * Sums the charge of both power slots; the update method treats any total above 0 as powered.
     */
    private int charge() {
        int total = 0;

        for (int slot = FIRST_POWER; slot < FIRST_POWER + POWER_SLOTS; slot++) {
            total += AccumulatorItem.charge(this.slots.get(slot));
        }

        return total;
    }

    /**
     * Drains slot 5 first and passes whatever it could not supply to slot 6. The loop treats the
     * return of drain as the amount actually taken.
     */
    private void drawCharge(int amount) {
        int slot = FIRST_POWER;

        while (slot < FIRST_POWER + POWER_SLOTS && amount > 0) {
            amount -= AccumulatorItem.drain(this.slots.get(slot), amount);
            slot++;
        }
    }

    // Drops the android as an item, spilling its contents first if asked.
    public void packUp(boolean spill) {
        if (spill) {
            class_1264.method_17349(this.method_37908(), this.method_24515(), this.slots);
        }

        class_2248.method_9577(this.method_37908(), this.method_24515(),
                new class_1799(GalaxyItems.ANDROID));

        this.method_31472();
    }

    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_14959;
    }

    protected class_3414 method_6002() {
        return class_3417.field_15055;
    }

    /**
     * Plays two sounds; the second is at half this entity's volume.
     */
    protected void method_6013(class_1282 source) {
        this.method_5783(class_3417.field_14959, this.method_6107(), 1.6F);
        this.method_5783(class_3417.field_19344, this.method_6107() * 0.5F, 1.9F);
    }

    /**
     * Only the owner gets past the second check. A held dye recolors the android, a held wrench
     * packs it up and hands over its contents, and anything else opens the menu.
     */
    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        if (this.method_37908().method_8608()) {
            return class_1269.field_5812;
        }

        if (!this.isOwner(player)) {
            player.method_7353(class_2561.method_43471("galaxy.android.not_yours"), true);
            return class_1269.field_5814;
        }

        // A dye recolours the accent parts.
        if (player.method_5998(hand).method_7909() instanceof class_1769 dye) {
            if (dye.method_7802() != this.accentColor()) {
                this.setAccentColor(dye.method_7802());

                // The dye is used up unless field_7477 on the player's abilities is set.
                if (!player.method_31549().field_7477) {
                    player.method_5998(hand).method_7934(1);
                }

                this.method_37908().method_8396(null, this.method_24515(), class_3417.field_28391,
                        class_3419.field_15254, 0.8F, 1.2F);
            }

            // Returns the same result even when the dye already matches, in which case nothing is
            // consumed.
            return class_1269.field_5812;
        }

        if (player.method_5998(hand).method_31574(GalaxyItems.WRENCH)) {
            // Passes false, so nothing spills here; the loop below gives each slot stack to the
            // player, dropping whatever method_7394 cannot insert.
            this.packUp(false);

            for (class_1799 stack : this.slots) {
                if (!player.method_31548().method_7394(stack)) {
                    player.method_7329(stack, false, false);
                }
            }

            return class_1269.field_5812;
        }

        player.method_17355(this);
        return class_1269.field_5812;
    }

    @Override
    protected void method_16080(class_3218 world, class_1282 source) {
        // After the superclass call, every slot's contents are scattered at the entity's block.
        super.method_16080(world, source);
        class_1264.method_17349(world, this.method_24515(), this.slots);
    }

    /**
     * Returns a new view on each call, backed by the same slot list.
     */
    public class_1263 slots() {
        return new AndroidSlots();
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("entity.galaxy-mod.android");
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return new AndroidScreenHandler(syncId, playerInventory, this.slots(), this);
    }

    /**
     * The owner key is omitted when no owner is set, and the install position is saved as three
     * integers.
     */
    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);

        if (this.ownerUuid != null) {
            nbt.method_25927("Owner", this.ownerUuid);
        }

        nbt.method_10569("InstallX", this.installPos.method_10263());
        nbt.method_10569("InstallY", this.installPos.method_10264());
        nbt.method_10569("InstallZ", this.installPos.method_10260());
        nbt.method_10569("TimeLeft", this.timeLeft());
        nbt.method_10556("Warned", this.warned);

        nbt.method_10569("Accent", this.accentColor().method_7789());
        nbt.method_10569("AreaMode", this.areaMode().ordinal());
        nbt.method_10569("DigDepth", this.digDepth);

        class_1262.method_5426(nbt, this.slots, this.method_56673());
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);

        // Goes through setDigDepth, so a saved value outside 1..10 is clamped; a missing key means
        // full depth.
        this.setDigDepth(nbt.method_10545("DigDepth") ? nbt.method_10550("DigDepth") : DEPTH);

        if (nbt.method_10545("Owner")) {
            this.ownerUuid = nbt.method_25926("Owner");
        }

        this.installPos = new class_2338(
                nbt.method_10550("InstallX"),
                nbt.method_10550("InstallY"),
                nbt.method_10550("InstallZ"));
        // Rewrites the tracked copies so workAreaCenter and belongsTo agree with the loaded
        // fields.
        this.method_5841().method_12778(INSTALL_POS, this.installPos);
        this.method_5841().method_12778(OWNER, Optional.ofNullable(this.ownerUuid));

        this.method_5841().method_12778(TIME_LEFT,
                nbt.method_10545("TimeLeft") ? nbt.method_10550("TimeLeft") : LIFESPAN_TICKS);
        this.warned = nbt.method_10577("Warned");

        this.setAccentColor(nbt.method_10545("Accent")
                ? class_1767.method_7791(nbt.method_10550("Accent"))
                : DEFAULT_ACCENT);

        this.setAreaMode(nbt.method_10545("AreaMode")
                ? BotAreaMode.byOrdinal(nbt.method_10550("AreaMode"))
                : BotAreaMode.AIMED);

        // Clears first, so any slot absent from the saved list ends up empty.
        this.slots.clear();
        class_1262.method_5429(nbt, this.slots, this.method_56673());

        // Saved samples or a saved tool may differ from those used to fill the cache, so it starts
        // empty.
        this.sampleMatches.clear();
    }

    @Override
    public boolean method_5931() {
        return false;
    }

    /**
     * 1 tool, 4 sample, 2 power and 27 storage slots add up to TOTAL_SLOTS, 34; each FIRST_ index
     * is the previous start plus its count.
     */
    public static final int TOOL_SLOT = 0;

    public static final int FIRST_SAMPLE = 1;

    public static final int SAMPLE_SLOTS = 4;

    public static final int FIRST_POWER = 5;

    public static final int POWER_SLOTS = 2;

    public static final int FIRST_STORE = 7;

    public static final int STORE_SLOTS = 27;

    public static final int TOTAL_SLOTS = 34;

    public static final int STRUCTURE = 200;

    // Air and unbreakable blocks never match; other states are judged once
    // and cached.
    private boolean matchesSample(class_2680 state) {
        if (state.method_26215() || state.method_26204().method_36555() < 0) {
            return false;
        }

        // The cache keys on the block state alone, though drop checks also depend on the tool;
        // forgetSamples clears it for the tool slot and the sample slots.
        Boolean known = this.sampleMatches.get(state);
        if (known != null) {
            return known;
        }

        boolean matches = this.judgeSample(state);
        this.sampleMatches.put(state, matches);
        return matches;
    }

    /**
     * Skips empty sample slots, so an android with no samples matches nothing and stands down.
     */
    private boolean judgeSample(class_2680 state) {
        class_1799 asItem = new class_1799(state.method_26204().method_8389());

        for (int slot = FIRST_SAMPLE; slot < FIRST_SAMPLE + SAMPLE_SLOTS; slot++) {
            class_1799 sample = this.slots.get(slot);

            if (sample.method_7960()) {
                continue;
            }

            // A block matches if its item or one of its drops equals the sample.
            if (class_1799.method_7984(sample, asItem) || this.dropsSample(state, sample)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds the loot context with this entity's position and slot 0's tool, so the result depends
     * on the tool; forgetSamples clears the cache for that reason.
     */
    private boolean dropsSample(class_2680 state, class_1799 sample) {
        if (!(this.method_37908() instanceof class_3218 world)) {
            return false;
        }

        class_8567.class_8568 context = new class_8567.class_8568(world)
                .method_51874(class_181.field_24424, this.method_19538())
                .method_51874(class_181.field_1229, this.slots.get(TOOL_SLOT));

        for (class_1799 drop : state.method_26189(context)) {
            if (class_1799.method_7984(drop, sample)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Exposes the slot list to menus. Taking, removing or setting a stack calls forgetSamples, so
     * sample and tool changes made through the menu reset matching.
     */
    private class AndroidSlots implements class_1263 {
        @Override
        public int method_5439() {
            return TOTAL_SLOTS;
        }

        @Override
        public boolean method_5442() {
            return AndroidEntity.this.slots.stream().allMatch(class_1799::method_7960);
        }

        @Override
        public class_1799 method_5438(int slot) {
            return AndroidEntity.this.slots.get(slot);
        }

        @Override
        public class_1799 method_5434(int slot, int amount) {
            AndroidEntity.this.forgetSamples(slot);
            return class_1262.method_5430(AndroidEntity.this.slots, slot, amount);
        }

        @Override
        public class_1799 method_5441(int slot) {
            AndroidEntity.this.forgetSamples(slot);
            return class_1262.method_5428(AndroidEntity.this.slots, slot);
        }

        @Override
        public void method_5447(int slot, class_1799 stack) {
            AndroidEntity.this.slots.set(slot, stack);
            AndroidEntity.this.forgetSamples(slot);
        }

        @Override
        public void method_5431() {
        }

        @Override
        public boolean method_5443(class_1657 player) {
            // Requires a living android, the owner, and a squared distance of at most 64, that is
            // 8 blocks.
            return AndroidEntity.this.method_5805() && AndroidEntity.this.isOwner(player)
                    && player.method_5858(AndroidEntity.this) <= 8.0 * 8.0;
        }

        /**
         * Empties every slot and the match cache together.
         */
        public void method_5448() {
            AndroidEntity.this.slots.clear();
            AndroidEntity.this.sampleMatches.clear();
        }
    }

    /**
     * Slot 3 clears the cache and target; slot 10 (storage) or slot 5 (power) leaves them as they
     * are.
     */
    private void forgetSamples(int slot) {
        if (slot == TOOL_SLOT || (slot >= FIRST_SAMPLE && slot < FIRST_SAMPLE + SAMPLE_SLOTS)) {
            // A changed sample or tool invalidates the cache and the current target.
            this.sampleMatches.clear();
            this.target = null;
            this.scanCooldown = 0;
        }
    }

    /**
     * Unzoned positions are allowed. In a zone, the owner must hold BREAK, so an android with no
     * owner cannot dig there.
     */
    private boolean allowedHere(class_3218 world, class_2338 pos) {
        Zone zone = ZoneProtection.zoneAt(world, pos);
        return zone == null || (this.ownerUuid != null && zone.can(this.ownerUuid, ZonePermission.BREAK));
    }

    /**
     * Looks the owner up by UUID through method_18470; when that returns null, the message is not
     * sent.
     */
    private void notifyOwner(class_2561 message) {
        if (this.ownerUuid == null || this.method_37908().method_8608()) {
            return;
        }

        class_1657 owner = this.method_37908().method_18470(this.ownerUuid);

        if (owner != null) {
            owner.method_7353(message, false);
        }
    }
}
