/*
 * Radioisotope generator block. It holds a LIT property, makes one RtgBlockEntity for each
 * position and gives that entity a ticker on the server only. A click with plutonium calls the
 * entity's insert() and then reports its status(); any other click only reports status. When the
 * block is removed for another block, the entity's unburnt() count is dropped as plutonium.
 */
package ru.pelrabex.galaxy.block.rtg;

import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_9062;

import ru.pelrabex.galaxy.item.GalaxyItems;

/**
 * The radioisotope generator block. Plutonium in hand loads one ingot per click; an empty hand
 * shows what is loaded. LIT follows the fuel and is kept by {@link RtgBlockEntity}.
 */
public class RtgBlock extends class_2248 implements class_2343 {

	public static final class_2746 LIT = class_2741.field_12548;

	public RtgBlock(class_4970.class_2251 settings) {
		super(settings);
		// LIT starts false, so a freshly placed generator looks unlit until its entity's tick
		// switches it on.
		method_9590(method_9564().method_11657(LIT, false));
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(LIT);
	}

	@Override
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new RtgBlockEntity(pos, state);
	}

	@Override
	public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
		// Ticking runs only on the logical server and only for the generator's own entity type;
		// the client gets null and never ticks.
		return !world.method_8608() && type == RtgBlockEntity.TYPE
				? (tickWorld, pos, tickState, entity) -> RtgBlockEntity.tick(tickWorld, pos, tickState, (RtgBlockEntity) entity)
				: null;
	}

	@Override
	protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
									  class_1657 player, class_1268 hand, class_3965 hit) {
		// Any item other than plutonium falls through to the plain-use handler below, which just
		// shows the status.
		if (!stack.method_31574(GalaxyItems.PLUTONIUM)) {
			return class_9062.field_47731;
		}
		// The client only reports success; loading and consuming the ingot happen on the server.
		if (world.method_8608()) {
			return class_9062.field_47728;
		}
		// With no generator entity at this position the click falls through, and nothing is loaded
		// or consumed.
		if (!(world.method_8321(pos) instanceof RtgBlockEntity rtg)) {
			return class_9062.field_47731;
		}
		// One ingot per click; a full generator takes nothing.
		if (!rtg.insert()) {
			// Sent to the action bar (true), with CAPACITY filled into the translated text.
			player.method_7353(class_2561.method_43469("galaxy.rtg.full", RtgBlockEntity.CAPACITY), true);
			return class_9062.field_47729;
		}
		// Players in creative mode keep their ingot; everyone else loses exactly one from the held
		// stack.
		if (!player.method_7337()) {
			stack.method_7934(1);
		}
		// A null player means the sound goes to everyone nearby, the clicker included.
		world.method_8396(null, pos, class_3417.field_15167, class_3419.field_15245, 0.6f, 1.0f);
		player.method_7353(rtg.status(), true);
		return class_9062.field_47729;
	}

	@Override
	protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
		if (world.method_8608()) {
			return class_1269.field_5812;
		}
		if (world.method_8321(pos) instanceof RtgBlockEntity rtg) {
			player.method_7353(rtg.status(), true);
		}
		return class_1269.field_21466;
	}

	/**
	 * Blocks are compared rather than states, so LIT switching on or off never spills fuel; only
	 * removal or replacement by another block drops unburnt() ingots at the block centre. super
	 * still runs afterwards so the usual removal of the block entity happens.
	 */
	@Override
	protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
		// Ingots not yet started come back out; the one already burning is spent.
		if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof RtgBlockEntity rtg
				&& rtg.unburnt() > 0) {
			class_1264.method_5449(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
					new class_1799(GalaxyItems.PLUTONIUM, rtg.unburnt()));
		}
		super.method_9536(state, world, pos, newState, moved);
	}
}
