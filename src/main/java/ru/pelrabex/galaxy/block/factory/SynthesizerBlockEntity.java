/*
 * Drives a machine block that works once every 40 ticks on the server side. On each of those
 * checks it scans its surroundings: if they form a valid uranium factory it advances synthesis,
 * otherwise it handles the pylon, barrier, bridge, terraformer and teleport pad roles from the
 * same position. Synthesis adds progress toward a random target and then places a uranium block in
 * a free plasma spot. The barrier burns one uranium per 54000 ticks, the bridge forms after a
 * random delay, and the terraformer counts down 2000 ticks before wiping the chunk. Every timer is
 * saved to and restored from NBT.
 */
package ru.pelrabex.galaxy.block.factory;

import net.minecraft.class_124;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7225;

import ru.pelrabex.galaxy.block.CounterBlock;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.barrier.Barrier;
import ru.pelrabex.galaxy.block.barrier.UraniumTankBlockEntity;
import ru.pelrabex.galaxy.block.bridge.Bridge;
import ru.pelrabex.galaxy.block.collider.ColliderGeneratorBlockEntity;
import ru.pelrabex.galaxy.block.pylon.Pylon;
import ru.pelrabex.galaxy.block.pylon.PylonField;
import ru.pelrabex.galaxy.block.teleport.TeleportPad;
import ru.pelrabex.galaxy.block.terraformer.Terraformer;

public class SynthesizerBlockEntity extends class_2586 {
    /**
     * Bounds for the random synthesis target, in ticks. Progress grows by 40 per check, so one
     * batch takes between 300 and 450 checks.
     */
    private static final int MIN_SYNTHESIS_TICKS = 12000;
    private static final int MAX_SYNTHESIS_TICKS = 18000;
    /**
     * Every timer in this class is advanced by this amount once per check, never tick by tick.
     */
    private static final int CHECK_INTERVAL = 40;
    private int progress;
    private int target;
    private int checkTimer;
    private class_2350 barrierBeam;
    private int barrierBurn;
    private int barrierTarget;
    private class_2350 bridgeBeam;
    /**
     * -1 means no bridge countdown is running, and a value of 0 or more is the remaining delay.
     * The NBT reader restores -1 when the key is absent.
     */
    private int bridgeDelay = -1;

    public SynthesizerBlockEntity(class_2338 pos, class_2680 state) {
        super(GalaxyFactoryBlockEntities.SYNTHESIZER, pos, state);
    }

    public int progress() {
        return this.progress;
    }

    /**
     * Before a target is rolled, this reports the maximum of 18000, so a progress display still
     * has a denominator.
     */
    public int target() {
        return this.target > 0 ? this.target : MAX_SYNTHESIS_TICKS;
    }

    public UraniumFactory scan() {
        return UraniumFactory.scan(this.field_11863, this.field_11867);
    }

    /**
     * Spawns two particle bursts above the block to show that the factory is present but not
     * allowed to work.
     */
    private static void markIdle(class_1937 world, class_2338 pos) {
        if (!(world instanceof class_3218 server)) {
            return;
        }
        double x = pos.method_10263() + 0.5;
        double y = pos.method_10264() + 1.3;
        double z = pos.method_10260() + 0.5;
        server.method_14199(class_2398.field_11231, x, y + 0.4, z, 2, 0.25, 0.1, 0.25, 0.0);
        server.method_14199(class_2398.field_11251, x, y, z, 8, 0.25, 0.05, 0.25, 0.01);
    }

    /**
     * Forgets this pylon when its structure is gone or it lies outside a city or spawn. Otherwise
     * it registers the pylon, and shows particles above its generator while the generator holds
     * charge.
     */
    private static void tickPylon(class_3218 world, class_2338 pos) {
        if (!Pylon.scan(world, pos) || !FactoryLimits.inCityOrSpawn(world, pos)) {
            PylonField.forget(world, pos);
            return;
        }
        PylonField.note(world, pos);
        ColliderGeneratorBlockEntity generator = PylonField.generator(world, pos);
        if (generator != null && generator.batteryCharge() > 0) {
            class_2338 top = Pylon.generatorPos(pos);
            world.method_14199(class_2398.field_11207, top.method_10263() + 0.5, top.method_10264() + 1.2, top.method_10260() + 0.5, 6, 0.05, 0.8, 0.05, 0.01);
        }
    }

    public int barrierTicksLeft() {
        // With a fuel target of 54000 and a burn of 4000 this returns 50000. A target of 0 or less
        // means no uranium is loaded, so the result is 0.
        return this.barrierTarget <= 0 ? 0 : Math.max(0, this.barrierTarget - this.barrierBurn);
    }

    public class_2350 barrierDirection() {
        return this.barrierBeam;
    }

    public boolean barrierUp() {
        return this.barrierBeam != null;
    }

    /**
     * Loads one uranium from the tank on the fuel side whenever no fuel is loaded. It then adds 40
     * to the burn on each check and re-lays the wall up to its current reach.
     */
    private static void tickBarrier(class_3218 world, class_2338 pos, SynthesizerBlockEntity synthesizer) {
        Barrier.Layout layout = Barrier.layout(world, pos);
        if (layout == null || !FactoryLimits.inCity(world, pos)) {
            synthesizer.dropBarrier(world);
            return;
        }
        // If the layout now faces another way, the old wall is cleared before the new one is laid,
        // so no stray blocks are left behind.
        if (synthesizer.barrierBeam != null && synthesizer.barrierBeam != layout.beam()) {
            Barrier.clear(world, pos, synthesizer.barrierBeam);
        }
        if (!Barrier.powered(world, pos, layout.fuel())) {
            // dropWall keeps barrierBurn and barrierTarget, so the remaining fuel survives a power
            // loss and burning resumes when power returns.
            synthesizer.dropWall(world);
            return;
        }
        if (synthesizer.barrierTarget <= 0) {
            if (!(world.method_8321(pos.method_10093(layout.fuel())) instanceof UraniumTankBlockEntity tank) || !tank.takeUranium()) {
                synthesizer.dropWall(world);
                return;
            }
            world.method_8455(pos.method_10093(layout.fuel()), world.method_8320(pos.method_10093(layout.fuel())).method_26204());
            // One uranium keeps the barrier up for this many ticks
            synthesizer.barrierTarget = 54000;
            synthesizer.barrierBurn = 0;
        }
        synthesizer.barrierBeam = layout.beam();
        synthesizer.barrierBurn += CHECK_INTERVAL;
        int reach = Barrier.reach(world, pos, layout.beam());
        Barrier.lay(world, pos, layout.beam(), reach);
        // After 54000 / 40 = 1350 checks the fuel is spent. Resetting the target makes the next
        // check pull a fresh uranium, or take the wall down if the tank is empty.
        if (synthesizer.barrierBurn >= synthesizer.barrierTarget) {
            synthesizer.barrierBurn = 0;
            synthesizer.barrierTarget = 0;
        }
        synthesizer.method_5431();
    }

    public boolean bridgeUp() {
        return this.bridgeBeam != null;
    }

    public int bridgeSecondsLeft() {
        // Rounds up to whole seconds, so a delay of 21 ticks gives 2 and a delay of 1200 gives 60.
        // Outside a countdown, or once the bridge is up, it returns 0.
        return this.bridgeBeam == null && this.bridgeDelay >= 0 ? (this.bridgeDelay + 19) / 20 : 0;
    }

    private static void tickBridge(class_3218 world, class_2338 pos, SynthesizerBlockEntity synthesizer) {
        Bridge.Layout layout = Bridge.layout(world, pos);
        // Clearing the bridge also resets the delay to -1, so rebuilding the structure starts a
        // fresh random countdown.
        if (layout == null || Bridge.blockedInFront(world, pos, layout)) {
            synthesizer.dropBridge(world);
            return;
        }
        if (synthesizer.bridgeBeam != null && synthesizer.bridgeBeam != layout.beam()) {
            Bridge.clear(world, pos, synthesizer.bridgeBeam);
            synthesizer.bridgeBeam = null;
            synthesizer.bridgeDelay = -1;
        }
        if (synthesizer.bridgeBeam == null) {
            // The bridge forms after a random delay counted down in ticks
            if (synthesizer.bridgeDelay < 0) {
                // 20 plus a random value from 0 to 1180 gives a delay of 20 to 1200 ticks. Setting
                // it uses up this check, and the countdown starts on the next one.
                synthesizer.bridgeDelay = 20 + world.method_8409().method_43048(1181);
                synthesizer.method_5431();
                return;
            }
            // A delay of 20 becomes -20 on the first decrement, which is not above zero, so the
            // bridge appears on that same check.
            synthesizer.bridgeDelay -= CHECK_INTERVAL;
            if (synthesizer.bridgeDelay > 0) {
                synthesizer.method_5431();
                return;
            }
            synthesizer.bridgeBeam = layout.beam();
            world.method_8396(null, pos, class_3417.field_14703, class_3419.field_15245, 0.8F, 1.3F);
        }
        // The bridge is laid again on every check while the layout holds, not only when it first
        // forms.
        Bridge.lay(world, pos, layout);
        synthesizer.method_5431();
    }

    public void bridgeNudge(class_2338 changed) {
        if (!(this.field_11863 instanceof class_3218 serverWorld)) {
            return;
        }
        Bridge.Layout layout = Bridge.layout(this.field_11863, this.field_11867);
        // When the middle plutonium block changes, the delay is set to 0. The tickBridge call
        // below then subtracts 40, leaving it below zero, so the bridge forms at once instead of
        // waiting.
        if (layout != null && changed.equals(layout.middlePlutonium(this.field_11867))) {
            this.bridgeDelay = 0;
        }
        // The bridge is ticked even when the layout is gone, as long as a beam exists, so a broken
        // structure takes its bridge down right away.
        if (layout != null || this.bridgeBeam != null) {
            tickBridge(serverWorld, this.field_11867, this);
        }
    }

    public int terraformSecondsLeft() {
        // Returns -1 while idle. Otherwise it rounds up to whole seconds, so 1960 ticks gives 98.
        return this.terraformTicks < 0 ? -1 : (this.terraformTicks + 19) / 20;
    }

    private int terraformTicks = -1;

    private static void tickTerraformer(class_3218 world, class_2338 pos, SynthesizerBlockEntity synthesizer) {
        boolean ready = Terraformer.complete(world, pos) && Terraformer.powered(world, pos) && Terraformer.chunkInCity(world, pos);
        if (!ready) {
            if (synthesizer.terraformTicks >= 0) {
                synthesizer.terraformTicks = -1;
                showCountdown(world, pos, 0);
                synthesizer.method_5431();
            }
            return;
        }
        if (synthesizer.terraformTicks < 0) {
            // 2000 ticks is the 100 seconds given in the start message.
            synthesizer.terraformTicks = 2000;
            world.method_8396(null, pos, class_3417.field_14703, class_3419.field_15245, 1.0F, 0.7F);
            warn(world, pos, class_2561.method_43469("galaxy.terraformer.started", 100).method_27692(class_124.field_1061), false);
        }
        synthesizer.terraformTicks -= CHECK_INTERVAL;
        // Worked example: after the first check the timer holds 1960 ticks, so seconds is 98. The
        // counter digit is then (98 + 9) / 10 = 10, which showCountdown clamps to 9.
        int seconds = Math.max(0, (synthesizer.terraformTicks + 19) / 20);
        // The counter block shows the remaining time in tens of seconds
        showCountdown(world, pos, (seconds + 9) / 10);
        // Seconds fall by 2 on each check, so chat warnings appear at 80, 60, 40 and 20, and then
        // on every check from 10 down to 2.
        if (seconds > 0 && ((seconds <= 10) || (seconds % 20 == 0))) {
            warn(world, pos, class_2561.method_43469("galaxy.terraformer.countdown", seconds).method_27692(class_124.field_1061), true);
        }
        synthesizer.method_5431();
        // After 50 checks the timer reaches 0. The whole chunk containing the block is wiped, and
        // the timer returns to idle.
        if (synthesizer.terraformTicks <= 0) {
            synthesizer.terraformTicks = -1;
            world.method_8396(null, pos, class_3417.field_14865, class_3419.field_15245, 1.5F, 0.8F);
            Terraformer.wipe(world, new class_1923(pos));
        }
    }

    private static void showCountdown(class_1937 world, class_2338 pos, int digit) {
        class_2338 counter = pos.method_10084();
        class_2680 state = world.method_8320(counter);
        if (!state.method_27852(GalaxyBlocks.COUNTER)) {
            return;
        }
        // Clamps the digit to the 0 to 9 range. The block is rewritten only when its value
        // changes, which avoids needless block updates on every check.
        int value = Math.max(0, Math.min(9, digit));
        if (state.method_11654(CounterBlock.VALUE) != value) {
            world.method_8652(counter, state.method_11657(CounterBlock.VALUE, value), 3);
        }
    }

    private static void warn(class_3218 world, class_2338 pos, class_2561 text, boolean actionBar) {
        // Every player within 48 blocks of the machine in each direction receives the text. When
        // actionBar is true it is sent as an overlay rather than a chat line.
        class_238 near = new class_238(pos).method_1014(48.0);
        for (class_3222 player : world.method_8390(class_3222.class, near, p -> true)) {
            player.method_7353(text, actionBar);
        }
    }

    public void dropBridge(class_1937 world) {
        if (this.bridgeBeam != null) {
            Bridge.clear(world, this.field_11867, this.bridgeBeam);
            this.bridgeBeam = null;
        }
        this.bridgeDelay = -1;
        this.method_5431();
    }

    /**
     * Removes only the wall blocks and keeps the loaded fuel. dropBarrier below also discards the
     * burn progress.
     */
    public void dropWall(class_1937 world) {
        if (this.barrierBeam == null) {
            return;
        }
        Barrier.clear(world, this.field_11867, this.barrierBeam);
        this.barrierBeam = null;
        this.method_5431();
    }

    public void dropBarrier(class_1937 world) {
        if (this.barrierBeam == null) {
            return;
        }
        Barrier.clear(world, this.field_11867, this.barrierBeam);
        this.barrierBeam = null;
        this.barrierBurn = 0;
        this.barrierTarget = 0;
        this.method_5431();
    }

    public static void tick(class_1937 world, class_2338 pos, class_2680 state, SynthesizerBlockEntity synthesizer) {
        if (world.method_8608()) {
            return;
        }
        // The counter restarts at 0 after each check, so all the work below runs once every 40
        // ticks.
        if (++synthesizer.checkTimer < CHECK_INTERVAL) {
            return;
        }
        synthesizer.checkTimer = 0;
        UraniumFactory factory = synthesizer.scan();
        if (world.method_8503() != null) {
            // The registry is told on every check whether this position currently forms a valid
            // factory.
            FactoryRegistry.get(world).setFactory(pos, factory.valid());
        }
        if (!factory.valid()) {
            // All five roles run on every check, and each one decides from its own layout whether
            // it applies here.
            if (world instanceof class_3218 serverWorld) {
                tickPylon(serverWorld, pos);
                tickBarrier(serverWorld, pos, synthesizer);
                tickBridge(serverWorld, pos, synthesizer);
                tickTerraformer(serverWorld, pos, synthesizer);
                TeleportPad.tick(serverWorld, pos, CHECK_INTERVAL);
            }
            return;
        }
        if (world instanceof class_3218 serverWorld) {
            // A valid factory takes priority: any pylon record, barrier or bridge left from an
            // earlier role is taken down.
            PylonField.forget(serverWorld, pos);
            synthesizer.dropBarrier(serverWorld);
            synthesizer.dropBridge(serverWorld);
        }
        if (world.method_8503() != null && !FactoryRegistry.get(world).has(pos)) {
            FactoryRegistry.get(world).add(pos);
        }
        UraniumCollectorBlockEntity collector = UraniumCollectorBlockEntity.under(world, pos);
        // When working is not allowed, progress resets to zero rather than pausing, and the
        // collector is told that the factory is idle.
        if (!FactoryLimits.working(world, pos)) {
            synthesizer.progress = 0;
            markIdle(world, pos);
            if (collector != null) {
                collector.factoryIdle(world);
            }
            return;
        }
        if (collector != null) {
            collector.collect(world, factory);
        }
        // Synthesis stalls while uranium made earlier is still waiting to be collected.
        if (factory.hasUncollectedUranium(world)) {
            return;
        }
        if (synthesizer.target <= 0) {
            // 12000 plus a random value from 0 to 6000 gives a target anywhere from 12000 to 18000
            // ticks, inclusive.
            synthesizer.target = MIN_SYNTHESIS_TICKS + world.method_8409().method_43048(MAX_SYNTHESIS_TICKS - MIN_SYNTHESIS_TICKS + 1);
        }
        synthesizer.progress += CHECK_INTERVAL;
        synthesizer.method_5431();
        if (synthesizer.progress < synthesizer.target) {
            return;
        }
        class_2338 spot = factory.freePlasmaSpot(world);
        // With no free plasma spot, progress stays at or above the target, and placement is
        // retried on every check until a spot opens.
        if (spot == null) {
            return;
        }
        world.method_8501(spot, GalaxyBlocks.URANIUM.method_9564());
        world.method_8396(null, spot, class_3417.field_14891, class_3419.field_15245, 0.8F, 0.6F);
        synthesizer.progress = 0;
        synthesizer.target = 0;
        synthesizer.method_5431();
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        this.progress = nbt.method_10550("progress");
        this.target = nbt.method_10550("target");
        // A direction is written only when a beam exists, so a missing key is read back as no
        // beam.
        this.barrierBeam = nbt.method_10545("barrierBeam") ? class_2350.method_10168(nbt.method_10558("barrierBeam")) : null;
        this.barrierBurn = nbt.method_10550("barrierBurn");
        this.barrierTarget = nbt.method_10550("barrierTarget");
        this.bridgeBeam = nbt.method_10545("bridgeBeam") ? class_2350.method_10168(nbt.method_10558("bridgeBeam")) : null;
        // These two timers fall back to -1 when their keys are absent, because 0 would mean a live
        // countdown.
        this.bridgeDelay = nbt.method_10545("bridgeDelay") ? nbt.method_10550("bridgeDelay") : -1;
        this.terraformTicks = nbt.method_10545("terraformTicks") ? nbt.method_10550("terraformTicks") : -1;
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
        nbt.method_10569("progress", this.progress);
        nbt.method_10569("target", this.target);
        if (this.barrierBeam != null) {
            nbt.method_10582("barrierBeam", this.barrierBeam.method_10151());
        }
        nbt.method_10569("barrierBurn", this.barrierBurn);
        nbt.method_10569("barrierTarget", this.barrierTarget);
        if (this.bridgeBeam != null) {
            nbt.method_10582("bridgeBeam", this.bridgeBeam.method_10151());
        }
        nbt.method_10569("bridgeDelay", this.bridgeDelay);
        nbt.method_10569("terraformTicks", this.terraformTicks);
    }
}
