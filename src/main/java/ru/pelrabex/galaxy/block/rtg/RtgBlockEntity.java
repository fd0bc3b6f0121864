package ru.pelrabex.galaxy.block.rtg;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.HudInfo;
import ru.pelrabex.galaxy.block.collider.ColliderGeneratorBlockEntity;

/**
 * A radioisotope generator.
 *
 * <p>{@code fuel} is the number of ingots loaded, {@code burn} the ticks already consumed of the
 * one that is burning. Once a second the block offers {@link #FEED_PER_SECOND} units to every
 * adjacent collider generator that has space; when {@code burn} reaches a whole ingot's worth,
 * one ingot is removed.</p>
 */
public class RtgBlockEntity extends class_2586 implements HudInfo {

	/**
	 * Most ingots the generator holds; insert refuses once fuel reaches it, and loading clamps a
	 * saved count into 0 to this.
	 */
	public static final int CAPACITY = 16;
	/** Game ticks one ingot burns: twelve hours. */
	public static final int BURN_TICKS = 864_000;
	/** Units offered to each adjacent generator per second. */
	public static final int FEED_PER_SECOND = 5;

	/**
	 * Game ticks in one second; tick only acts on every twentieth call and then credits that many
	 * ticks of burn.
	 */
	private static final int SECOND = 20;
	/** While burning, clients are synced once every this many seconds. */
	private static final int SYNC_SECONDS = 60;

	/**
	 * Set once by register; constructing an entity before that passes a null type to the
	 * superclass.
	 */
	public static class_2591<RtgBlockEntity> TYPE;

	private int fuel;
	private int burn;
	private int clock;

	public RtgBlockEntity(class_2338 pos, class_2680 state) {
		super(TYPE, pos, state);
	}

	public static void register() {
		TYPE = class_2378.method_10230(
				class_7923.field_41181,
				class_2960.method_60655("galaxy-mod", "rtg"),
				class_2591.class_2592.method_20528(RtgBlockEntity::new, GalaxyBlocks.RTG).method_11034(null));
	}

	public int fuel() {
		return fuel;
	}

	public boolean full() {
		return fuel >= CAPACITY;
	}

	/** Ingots that have not been started: the whole pile while idle, the queue behind the one burning. */
	public int unburnt() {
		// A non-zero burn means the first ingot is already partly used, so it is not counted as
		// unstarted.
		return burn > 0 ? fuel - 1 : fuel;
	}

	/** Ticks of fuel left: the burning ingot and the queue behind it. */
	public long ticksLeft() {
		// The long cast keeps the product from overflowing: 16 ingots times 864000 ticks is
		// 13824000, and the multiply is done in long either way.
		return fuel <= 0 ? 0 : fuel * (long) BURN_TICKS - burn;
	}

	/** Takes exactly one ingot, unless the generator is full. */
	public boolean insert() {
		if (full()) {
			return false;
		}
		fuel++;
		method_5431();
		updateLit();
		sync();
		return true;
	}

	/** The HUD line: ingots loaded, capacity and the time left in hours and minutes. */
	public class_2561 status() {
		if (fuel <= 0) {
			return class_2561.method_43469("galaxy.hud.rtg_empty", CAPACITY);
		}

		// 1200 ticks to a minute; 864000 ticks left gives 720 minutes, shown as 12 hours and 0
		// minutes.
		long minutes = ticksLeft() / (SECOND * 60L);

		return class_2561.method_43469("galaxy.hud.rtg", fuel, CAPACITY, minutes / 60, minutes % 60);
	}

	@Override
	public class_2561 hudLine() {
		return status();
	}

	public static void tick(class_1937 level, class_2338 pos, class_2680 state, RtgBlockEntity block) {
		// Only the server side counts; the clock ticks up every call and the body runs once it
		// reaches twenty.
		if (level.method_8608() || ++block.clock < SECOND) {
			return;
		}

		block.clock = 0;

		// Keep the lit state in step with the fuel.
		if (state.method_11654(RtgBlock.LIT) != block.fuel > 0) {
			block.updateLit();
		}

		if (block.fuel <= 0) {
			return;
		}

		block.feed(level, pos);
		// Burn advances a whole second per run, which matches the twenty ticks the clock waited.
		block.burn += SECOND;

		if (block.burn >= BURN_TICKS) {
			// Subtracting rather than zeroing keeps any overshoot; with steps of 20 and a total
			// divisible by 20 the remainder is zero.
			block.burn -= BURN_TICKS;
			block.fuel--;

			// With the last ingot gone burn is reset too, so unburnt and ticksLeft do not count
			// leftover ticks against an empty pile.
			if (block.fuel <= 0) {
				block.fuel = 0;
				block.burn = 0;
			}

			block.method_5431();
			block.updateLit();
			block.sync();
		} else {
			block.method_5431();

			// Syncs when burn is a whole multiple of sixty seconds, so clients are updated once a
			// minute instead of every second.
			if ((block.burn / SECOND) % SYNC_SECONDS == 0) {
				block.sync();
			}
		}
	}

	/** Tops up every adjacent collider generator that still has space. */
	private void feed(class_1937 level, class_2338 pos) {
		for (class_2350 dir : class_2350.values()) {
			// Visits all six faces, including above and below; a full generator is skipped and is
			// not offered anything.
			if (level.method_8321(pos.method_10093(dir)) instanceof ColliderGeneratorBlockEntity generator && generator.hasSpace()) {
				generator.pourIn(FEED_PER_SECOND);
			}
		}
	}

	private void updateLit() {
		// Block state is only changed on the server, and never before the entity has a world.
		if (field_11863 == null || field_11863.method_8608()) {
			return;
		}

		class_2680 state = field_11863.method_8320(field_11867);

		// Only touches the block if it is still the generator and its flag differs, so no needless
		// block update is sent.
		if (state.method_27852(GalaxyBlocks.RTG) && state.method_11654(RtgBlock.LIT) != fuel > 0) {
			field_11863.method_8652(field_11867, state.method_11657(RtgBlock.LIT, fuel > 0), 3);
		}
	}

	private void sync() {
		if (field_11863 != null && !field_11863.method_8608()) {
			field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
		}
	}

	public class_2622 toUpdatePacket() {
		return class_2622.method_38585(this);
	}

	@Override
	public class_2487 method_16887(class_7225.class_7874 registries) {
		return method_38244(registries);
	}

	@Override
	protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
		super.method_11014(nbt, registries);
		fuel = Math.max(0, Math.min(CAPACITY, nbt.method_10550("fuel")));
		// Burn stays below one ingot's worth and is zero whenever fuel is zero, the same rules
		// tick keeps.
		burn = fuel > 0 ? Math.max(0, Math.min(BURN_TICKS - 1, nbt.method_10550("burn"))) : 0;
	}

	@Override
	protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
		super.method_11007(nbt, registries);
		nbt.method_10569("fuel", fuel);
		nbt.method_10569("burn", burn);
	}

	@Override
	public class_2596 method_38235() {
		return toUpdatePacket();
	}
}
