package ru.pelrabex.galaxy.entity;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;

import ru.pelrabex.galaxy.halloween.DraculaEvent;
import ru.pelrabex.galaxy.halloween.HalloweenCoins;
import ru.pelrabex.galaxy.halloween.Vampiric;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.world.Arena;

/**
 * A vampire fighting on Dracula's side in the Halloween arena.
 *
 * It is bound to a fight: when that fight is no longer current, the vampire
 * is gone with it. It only targets players inside the arena.
 */
public class DraculaVampireEntity extends class_1588 implements GalaxyBoss, Vampiric {
	public static final double MAX_HEALTH = 30;
	public static final double ATTACK_DAMAGE = 6;
	public static final double SPEED = 0.3;
	/** The chance to drop the vampire necklace on a player kill. */
	public static final float NECKLACE_CHANCE = 0.0001f;
	/** The Halloween coins for a player kill. */
	public static final int COINS = 1;

	/** The duel this vampire belongs to (DraculaEvent id). */
	private long fightId;

	public DraculaVampireEntity(class_1299<? extends DraculaVampireEntity> type, class_1937 world) {
		super(type, world);
		this.field_6194 = 10;
		this.method_5971();
	}

	public static class_5132.class_5133 createVampireAttributes() {
		return class_1588.method_26918()
				.method_26868(class_5134.field_23716, MAX_HEALTH)
				.method_26868(class_5134.field_23721, ATTACK_DAMAGE)
				.method_26868(class_5134.field_23719, SPEED)
				.method_26868(class_5134.field_23717, 24);
	}

	protected void method_5959() {
		this.field_6201.method_6277(1, new class_1366(this, 1.0, true));
		this.field_6201.method_6277(8, new class_1361(this,
				class_1657.class, 12.0F));
		this.field_6201.method_6277(8, new class_1376(this));
		this.field_6185.method_6277(1, new class_1399(this, new Class[0]));
		this.field_6185.method_6277(2, new class_1400<class_1657>(this, class_1657.class, 10,
				true, false, p -> Arena.inside(method_37908(), p.method_24515())));
	}

	/** Bind to the duel: the vampire lives and dies with this fight. */
	public void joinFight(long id) {
		this.fightId = id;
	}

	public long fightId() {
		return fightId;
	}

	/**
	 * Never despawns by distance; it leaves only through vanish.
	 */
	public boolean method_5974(double distanceSquared) {
		return false;
	}

	@Override
	public boolean method_5947() {
		return true;
	}

	@Override
	protected void method_5958() {
		super.method_5958();
		// Runs once a second and only on the server.
		if (field_6012 % 20 != 0 || !(method_37908() instanceof class_3218 world)) return;
		// the fight is no longer current: the vampire goes with it
		if (!DraculaEvent.isCurrent(world.method_8503(), fightId)) {
			vanish();
			return;
		}
		class_1309 target = method_5968();
		// Drops a target that has left the arena, so the vampire never chases anyone outside.
		if (target != null && !Arena.inside(world, target.method_24515())) method_5980(null);

		// a vampire outside the arena is put back next to its centre
		class_2338 centre = Arena.built(world.method_8503());
		if (centre != null && !Arena.inside(world, method_24515())) {
			class_2338 back = centre.method_10084();
			// Stopping the path first keeps the old route from pulling it straight back out.
			method_5942().method_6340();
			// Lands on a random block within two of the spot above the centre, so several
			// returning vampires don't stack on one block.
			method_5808(back.method_10263() + 0.5 + field_5974.method_43048(5) - 2.0, back.method_10264(),
					back.method_10260() + 0.5 + field_5974.method_43048(5) - 2.0, method_36454(), method_36455());
			DraculaEvent.puff(world, this);
		}
	}

	@Override
	public boolean method_5643(class_1282 source, float amount) {
		// Damage of the tagged bypass kind is never refused; otherwise the event may reject a hit
		// coming from the stands.
		if (!method_37908().method_8608() && !source.method_48789(class_8103.field_42242)
				&& method_37908() instanceof class_3218 sw
				&& DraculaEvent.refusedFromStands(source, sw)) return false;
		return super.method_5643(source, amount);
	}

	@Override
	protected void method_16077(class_1282 damageSource, boolean causedByPlayer) {
		// Only a kill by a server player drops coins or the necklace; other deaths drop nothing
		// here.
		if (!causedByPlayer || !(field_6258 instanceof class_3222 killer)) return;
		HalloweenCoins.drop(this, killer, COINS);
		// Odds of 0.0001 mean about one necklace per ten thousand player kills.
		if (field_5974.method_43057() < NECKLACE_CHANCE) {
			method_5775(new class_1799(GalaxyItems.NECKLACE_VAMPIRE));
		}
	}

	/** Removes the vampire with a puff. */
	public void vanish() {
		if (method_37908() instanceof class_3218 sw) {
			DraculaEvent.puff(sw, this);
		}
		method_31472();
	}

	@Override
	public void method_5652(class_2487 nbt) {
		super.method_5652(nbt);
		nbt.method_10544("GalaxyFight", fightId);
	}

	@Override
	public void method_5749(class_2487 nbt) {
		super.method_5749(nbt);
		// A missing key reads as 0, which is then checked against the current fight like any other
		// id.
		this.fightId = nbt.method_10537("GalaxyFight");
	}

	protected class_3414 method_5994() {
		return class_3417.field_15009;
	}

	protected class_3414 method_6011(class_1282 source) {
		return class_3417.field_15115;
	}

	protected class_3414 method_6002() {
		return class_3417.field_14904;
	}

	@Override
	public float method_6017() {
		// Pitch stays in 0.7 to 0.8, lower than the usual voice.
		return 0.7f + field_5974.method_43057() * 0.1f;
	}
}
