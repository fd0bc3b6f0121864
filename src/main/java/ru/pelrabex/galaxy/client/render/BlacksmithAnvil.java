package ru.pelrabex.galaxy.client.render;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_5819;
import net.minecraft.class_630;
import net.minecraft.class_638;
import net.minecraft.class_761;
import net.minecraft.class_7833;

import ru.pelrabex.galaxy.client.ClientProfessions;
import ru.pelrabex.galaxy.prof.Profession;

/**
 * The blacksmith's anvil from {@code blacksmith_forge.png}, floating beside
 * every working smith. Its hammer strikes twice per cycle and every blow
 * throws a few sparks.
 */
@Environment(EnvType.CLIENT)
public final class BlacksmithAnvil {

	private BlacksmithAnvil() {}

	private static final class_2960 TEXTURE = class_2960.method_60655("galaxy-mod", "textures/entity/blacksmith_forge.png");

	/** Model units to blocks. */
	private static final float SCALE = 0.3f;
	/** Offset per unit of the entity's scale: sideways. */
	private static final double SIDE = 0.46;
	/** Offset per unit of the entity's scale: backwards. */
	private static final double BACK = 0.0;
	/** Offset per unit of the entity's scale: up. */
	private static final double HEIGHT = 1.5;
	/** Smoothing toward the anchor, so a quick turn does not snap the anvil. */
	private static final float CHASE = 0.28f;

	/** A gentle bob over time. */
	private static final float BOB = 0.025f;
	private static final float BOB_SPEED = 0.16f;

	/** One strike cycle, in ticks, and where the two blows fall inside it. */
	private static final int BEAT = 30;
	/**
	 * The second blow starts at tick 7 of the 30-tick cycle, so with 3 ticks down and 6 up the
	 * first blow's return (ticks 3 to 9) overlaps the second blow's stroke.
	 */
	private static final int SECOND_BLOW = 7;
	private static final int DOWN_TICKS = 3;
	private static final int UP_TICKS = 6;
	/** The hammer's raised angle at rest, in degrees. */
	private static final float RAISED = 62f;
	private static final int EMBERS_PER_BLOW = 2;

	/**
	 * Keyed by entity id; entries are dropped when the entity leaves the world, stops being a
	 * smith, or the world is gone.
	 */
	private static final Map<Integer, Spot> SPOTS = new HashMap<>();
	private static class_630 anvil;
	private static class_630 hammer;

	/** A smoothed position (so a turn does not snap the anvil) and the tick of
	 *  the last blow already answered with sparks. */
	private static final class Spot {
		class_243 pos, prev;
		/**
		 * -1 can never equal an entity's age, so the first blow always throws sparks.
		 */
		int struck = -1;

		Spot(class_243 at) {
			this.pos = at;
			this.prev = at;
		}
	}

	/** Advances the smoothed position of every working forger in the world. */
	public static void tick(class_310 client) {
		// With no world loaded every tracked spot is stale, so the map is emptied.
		if (client.field_1687 == null) {
			SPOTS.clear();
			return;
		}
		for (class_1309 entity : ProfessionBearers.of(client.field_1687)) {
			if (ClientProfessions.of(entity.method_5628()) != Profession.BLACKSMITH) {
				SPOTS.remove(entity.method_5628());
				continue;
			}
			// The target uses partial tick 0, since ticking happens on whole ticks.
			class_243 target = seat(entity, 0);
			// A new smith starts at its target with prev equal to pos, so it appears in place
			// instead of sliding in from the origin.
			Spot spot = SPOTS.computeIfAbsent(entity.method_5628(), id -> new Spot(target));
			// The previous position is kept so rendering can interpolate between ticks.
			spot.prev = spot.pos;
			spot.pos = spot.pos.method_35590(target, CHASE);
		}
		// Removes ids whose entity no longer exists in the world, which the loop above never
		// visits.
		SPOTS.keySet().removeIf(id -> client.field_1687.method_8469(id) == null);
	}

	/** Where the anvil floats beside a smith, at the smith's own scale. */
	private static class_243 seat(class_1309 entity, float partialTick) {
		// Body yaw is interpolated so the seat turns smoothly between ticks.
		double yaw = Math.toRadians(class_3532.method_17821(partialTick, entity.field_6220, entity.field_6283));
		class_243 facing = new class_243(-Math.sin(yaw), 0, Math.cos(yaw));
		// The facing vector rotated a quarter turn in the horizontal plane.
		class_243 left = new class_243(-facing.field_1350, 0, facing.field_1352);
		// The bob rises and falls by at most BOB blocks before scaling by the entity's size.
		double bob = Math.sin((entity.field_6012 + partialTick) * BOB_SPEED) * BOB;
		double scale = entity.method_55693();
		return entity.method_19538()
				.method_1019(left.method_1021(SIDE * scale))
				.method_1019(facing.method_1021(-BACK * scale))
				.method_1031(0, (HEIGHT + bob) * scale, 0);
	}

	/** Draws every tracked anvil and throws a shower at each blow. */
	public static void render(WorldRenderContext context) {
		class_638 level = context.world();
		// Nothing to draw until tick has tracked at least one smith.
		if (level == null || SPOTS.isEmpty()) return;
		build();

		float partialTick = context.tickCounter().method_60637(false);
		class_243 camera = context.camera().method_19326();
		class_4587 poseStack = context.matrixStack();
		class_4588 consumer = context.consumers().getBuffer(class_1921.method_23578(TEXTURE));
		class_310 client = class_310.method_1551();
		boolean firstPersonSelf = client.field_1690.method_31044().method_31034();

		for (Map.Entry<Integer, Spot> entry : SPOTS.entrySet()) {
			if (!(level.method_8469(entry.getKey()) instanceof class_1309 entity)) continue;
			boolean invisible = entity.method_5767();
			// The local player's own anvil is hidden in first person, where it would sit in front
			// of the camera.
			if (invisible || (firstPersonSelf && (Object) entity == client.field_1724)) continue;

			Spot spot = entry.getValue();
			// Interpolates between the last two ticked positions by the frame's partial tick.
			class_243 position = spot.prev.method_35590(spot.pos, partialTick);
			float yaw = class_3532.method_17821(partialTick, entity.field_6220, entity.field_6283);
			/* Each smith's beat is offset by its id, so they do not strike in
			 * unison; every blow is answered by a shower. */
			float cycle = (entity.field_6012 + entity.method_5628() * 11) % BEAT + partialTick;
			// Sparks are thrown before drawing so a blow is answered in the frame it lands.
			strike(entity, spot, cycle, position);
			int light = class_761.method_23794(level, class_2338.method_49638(position));

			poseStack.method_22903();
			poseStack.method_22904(position.field_1352 - camera.field_1352, position.field_1351 - camera.field_1351,
					position.field_1350 - camera.field_1350);
			/* Turn the model to where the smith faces. */
			poseStack.method_22907(class_7833.field_40716.rotationDegrees(180f - yaw));
			float scale = SCALE * entity.method_55693();
			// Negative x and y flip the model into world orientation while the size follows the
			// entity's scale.
			poseStack.method_22905(-scale, -scale, scale);
			/* A further quarter turn around the vertical axis. */
			poseStack.method_22907(class_7833.field_40716.rotationDegrees(-90f));
			anvil.method_22698(poseStack, consumer, light, class_4608.field_21444);

			// Set per frame, since the one hammer part is shared by every anvil drawn.
			hammer.field_3654 = (float) Math.toRadians(-angle(cycle));
			hammer.method_22698(poseStack, consumer, light, class_4608.field_21444);
			poseStack.method_22909();
		}
	}

	/** The hammer's lean at a point in the cycle: raised, driven down, brought
	 *  back. Two blows fall in every cycle; of them, whichever leaves the hammer
	 *  lowest decides. */
	private static float angle(float cycle) {
		// Starting at the rest angle means outside both blows the hammer stays raised.
		float angle = RAISED;
		for (int blow : new int[] { 0, SECOND_BLOW }) {
			float inBlow = cycle - blow;
			if (inBlow < 0) continue;
			float drop;
			if (inBlow < DOWN_TICKS) {
				float t = inBlow / DOWN_TICKS;
				// Eases in: at t = 0.5 the hammer has 75% of the way left, 46.5 degrees.
				drop = RAISED * (1 - t * t); // the driving stroke
			} else if (inBlow < DOWN_TICKS + UP_TICKS) {
				float t = (inBlow - DOWN_TICKS) / UP_TICKS;
				// Rises back to 62 degrees by the end of the 6 up ticks.
				drop = RAISED * (float) Math.sin(Math.PI / 2 * t); // back to rest
			} else continue;
			// While the blows overlap, the lower angle wins.
			angle = Math.min(angle, drop);
		}
		return angle;
	}

	/** At the moment of impact, throws a shower from the face of the anvil. */
	private static void strike(class_1309 entity, Spot spot, float cycle, class_243 position) {
		// Truncating the cycle means the whole first tick of each blow counts as the impact.
		int beat = (int) cycle;
		if (beat != 0 && beat != SECOND_BLOW) return;
		// Several frames can fall in one tick; only the first throws sparks.
		if (spot.struck == entity.field_6012) return; // once per tick, however many frames
		spot.struck = entity.field_6012;

		/* Roughly the face of the anvil. */
		class_5819 random = entity.method_59922();
		// Example at scale 1: 1.32 / 16 * 2 = 0.165 blocks above the anvil's position.
		double top = position.field_1351 + (double) 1.32f * entity.method_55693() / 16 * 2;
		for (int i = 0; i < EMBERS_PER_BLOW; ++i) {
			entity.method_37908().method_8406(class_2398.field_27783,
					position.field_1352, top, position.field_1350,
					(random.method_43058() - .5) * .04, .02 + random.method_43058() * .02, (random.method_43058() - .5) * .04);
		}
	}

	/** Builds the model once, in code. */
	private static void build() {
		// Both parts are built together, so a non-null anvil means the hammer exists too.
		if (anvil != null) return;

		class_5609 mesh = new class_5609();
		class_5610 root = mesh.method_32111();
		/* Dimensions in model pixels. */
		class_5610 anvil = root.method_32117("anvil", class_5606.method_32108().method_32101(0, 0)
				.method_32097(-3f, -1.2f, -2f, 6f, 1.2f, 4f), class_5603.field_27701);
		anvil.method_32117("waist", class_5606.method_32108().method_32101(0, 0)
				.method_32097(-1.8f, -3f, -1.2f, 3.6f, 1.8f, 2.4f), class_5603.field_27701);
		anvil.method_32117("face", class_5606.method_32108().method_32101(0, 0)
				.method_32097(-3.5f, -4.4f, -1.8f, 7f, 1.4f, 3.6f), class_5603.field_27701);
		anvil.method_32117("horn", class_5606.method_32108().method_32101(0, 0)
				.method_32097(3.5f, -4.2f, -.8f, 2.4f, 1f, 1.6f), class_5603.field_27701);
		/* The hammer pivots at the end of its handle. */
		class_5610 hammer = root.method_32117("hammer", class_5606.method_32108().method_32101(32, 0)
				.method_32097(-.4f, -.4f, -5f, .8f, .8f, 5f), class_5603.method_32090(-1f, -5.6f, 3.4f));
		hammer.method_32117("head", class_5606.method_32108().method_32101(48, 0)
				.method_32097(-1f, -1f, -6.2f, 2f, 1.8f, 1.6f), class_5603.field_27701);

		// The texture is 64 by 32 pixels, matching the UV offsets used above.
		class_630 built = class_5607.method_32110(mesh, 64, 32).method_32109();
		BlacksmithAnvil.anvil = built.method_32086("anvil");
		BlacksmithAnvil.hammer = built.method_32086("hammer");
	}
}
