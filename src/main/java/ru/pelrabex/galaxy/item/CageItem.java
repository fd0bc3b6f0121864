/*
 * Catches one animal whose type is in CATCHABLE, stores it in the cage's custom data, and later
 * recreates it at a chosen position. method_7847 saves the target's tag, removes its identity and
 * placement entries, records the world time and a filled name, then removes the entity.
 * method_7884 and method_7836 both pass the stack to release, which compares the elapsed ticks
 * with CAPTIVITY_TICKS, spawns the animal or reports its death, and clears both components.
 * isFilled is the shared gate: a filled cage cannot catch, and an empty one cannot release. World
 * changes happen only when method_8608() is false.
 */
package ru.pelrabex.galaxy.item;

import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.prof.Profession;

/**
 * A cage that catches a few kinds of animals. Use it on a catchable animal to
 * catch it. Using a filled cage on a block releases the animal next to that
 * block; using it in the air releases it in front of the player. An animal
 * kept too long does not survive.
 */
public class CageItem extends class_1792 {

	/**
	 * Membership is tested with target.method_5864(), so only these exact entity types can be
	 * caught; the set is immutable.
	 */
	private static final Set<class_1299<?>> CATCHABLE = Set.of(
			class_1299.field_6093, class_1299.field_6115, class_1299.field_6085, class_1299.field_6132,
			class_1299.field_6140);

	/**
	 * Both keys live in one custom data compound: the saved entity tag and the capture time.
	 * isFilled looks only at ENTITY_KEY.
	 */
	private static final String ENTITY_KEY = "CagedEntity";
	private static final String CAUGHT_AT_KEY = "CagedAtTime";

	/** A week (7 days × 24000 ticks) in captivity kills the animal. */
	private static final long CAPTIVITY_TICKS = 24000L * 7;

	public CageItem(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
	public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 target, class_1268 hand) {
		// Only the field_5808 hand is accepted; other hands and uncatchable targets return
		// field_5811 at once.
		if (hand != class_1268.field_5808 || !CATCHABLE.contains(target.method_5864())) {
			return class_1269.field_5811;
		}
		// When method_8608() is true this returns field_5812 without changing anything, so the
		// catch itself runs only on the other side.
		if (user.method_37908().method_8608()) {
			return class_1269.field_5812;
		}
		// The stack is read again from the hand instead of using the stack parameter; a stack that
		// is not a cage, or already holds an animal, is refused.
		class_1799 cage = user.method_5998(hand);
		if (!(cage.method_7909() instanceof CageItem) || isFilled(cage)) {
			return class_1269.field_5811;
		}

		// Hunters catch reliably (90%), everyone else has 60%.
		boolean hunter = ((GalaxyPlayerDataHolder) user).galaxy$getState().profession() == Profession.HUNTER;
		float chance = hunter ? 0.9f : 0.6f;

		class_2487 stored = new class_2487();
		// method_43057 gives a float in [0,1); the catch fails when the roll is at or above the
		// chance. A roll of 0.7 catches for a hunter but fails for anyone else. method_5786 is
		// called only after a good roll, and a false result there also counts as a miss.
		if (user.method_59922().method_43057() >= chance || !target.method_5786(stored)) {
			// Missed or the animal could not be saved — the cage wears and the animal is knocked back.
			cage.method_7970(1, user, class_1304.field_6173);
			// Knockback has strength 0.4, and its direction comes from the user-minus-target X and
			// Z offsets.
			target.method_6005(0.4, user.method_23317() - target.method_23317(),
					user.method_23321() - target.method_23321());
			user.method_37908().method_8396(null, target.method_24515(), class_3417.field_24062, class_3419.field_15248, 0.7f, 0.8f);
			return class_1269.field_5812;
		}

		// Strip everything that re-materialises the animal somewhere else.
		stored.method_10551("UUID");
		stored.method_10551("Pos");
		stored.method_10551("Motion");
		stored.method_10551("Passengers");
		stored.method_10551("leash");

		// The entity tag sits beside the capture time, so release can check the animal's age
		// before recreating anything.
		class_2487 data = new class_2487();
		data.method_10566(ENTITY_KEY, stored);
		data.method_10544(CAUGHT_AT_KEY, target.method_37908().method_8510());
		class_9279.method_57453(class_9334.field_49628, cage, data);
		cage.method_57379(class_9334.field_49631,
				class_2561.method_43469("galaxy.cage.filled_name", new Object[]{target.method_5864().method_5897()}));

		// Wear is added before the target is removed. spendUse caps damage at the maximum, so
		// catching never breaks the cage while it holds an animal.
		spendUse(cage, user);
		// The entity is removed only after its tag is written into the cage, which leaves the cage
		// as its one copy.
		target.method_5650(class_1297.class_5529.field_26999);
		user.method_37908().method_8396(null, target.method_24515(), class_3417.field_34376, class_3419.field_15248, 0.6f, 1.2f);
		return class_1269.field_5812;
	}

	@Override
	public class_1269 method_7884(class_1838 context) {
		class_1657 user = context.method_8036();
		if (user == null) {
			return class_1269.field_5811;
		}
		if (context.method_8045().method_8608()) {
			return class_1269.field_5812;
		}
		class_1799 stack = context.method_8041();
		// A world that is not a class_3218 has nothing to release into, so an empty cage or such a
		// world returns field_5811.
		if (!isFilled(stack) || !(context.method_8045() instanceof class_3218 world)) {
			return class_1269.field_5811;
		}
		// Released next to the clicked face of the block.
		release(stack, world, user, context.method_8037().method_10093(context.method_8038()));
		return class_1269.field_5812;
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);
		if (world.method_8608()) {
			return class_1271.method_29237(stack, true);
		}
		if (!isFilled(stack) || !(world instanceof class_3218 serverWorld)) {
			return class_1271.method_22430(stack);
		}
		// In the air, the animal appears in the block next to the player's position, in the
		// direction given by method_5735.
		release(stack, serverWorld, user, user.method_24515().method_10093(user.method_5735()));
		return class_1271.method_29237(stack, false);
	}

	/**
	 * The stack must be filled, because the method_57824 result is dereferenced without a null
	 * check. held is the current world time minus the capture time: a capture at 1000 read at
	 * 169000 gives 168000, which equals CAPTIVITY_TICKS, so the animal is lost.
	 */
	private static void release(class_1799 stack, class_3218 world, class_1657 user, class_2338 at) {
		class_2487 data = stack.method_57824(class_9334.field_49628).method_57461();
		long held = world.method_8510() - data.method_10537(CAUGHT_AT_KEY);

		// Age is checked first, so an expired tag is never turned into an entity.
		Optional<class_1297> released = held < CAPTIVITY_TICKS
				? class_1299.method_5892(data.method_10562(ENTITY_KEY), world)
				: Optional.empty();

		if (released.isPresent()) {
			class_1297 animal = released.get();
			// The animal is centred on the block in X and Z and takes the user's yaw.
			animal.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5, user.method_36454(), 0.0f);
			world.method_8649(animal);
			world.method_8396(null, at, class_3417.field_34377, class_3419.field_15248, 0.6f, 1.0f);
		} else {
			// Held too long, or the animal could not be recreated.
			user.method_7353(class_2561.method_43471("galaxy.cage.died"), true);
		}

		// Both components are cleared whether or not the animal survived, so the cage is empty
		// again either way.
		stack.method_57381(class_9334.field_49628);
		stack.method_57381(class_9334.field_49631);
		// A cage held at its maximum damage by spendUse takes one more point of wear here, only
		// after the animal is out.
		if (stack.method_7919() >= stack.method_7936()) {
			stack.method_7970(1, user, class_1304.field_6173);
		}
	}

	/**
	 * Users for whom method_7337 is true take no wear. Otherwise damage rises by one but is
	 * clamped to the maximum: 63 of 64 becomes 64, and 64 stays 64.
	 */
	private static void spendUse(class_1799 cage, class_1657 user) {
		if (user.method_7337()) {
			return;
		}
		cage.method_7974(Math.min(cage.method_7919() + 1, cage.method_7936()));
	}

	/**
	 * A cage counts as filled only when the component exists and contains ENTITY_KEY; other custom
	 * data alone still reads as empty.
	 */
	private static boolean isFilled(class_1799 stack) {
		class_9279 data = stack.method_57824(class_9334.field_49628);
		return data != null && data.method_57450(ENTITY_KEY);
	}
}
