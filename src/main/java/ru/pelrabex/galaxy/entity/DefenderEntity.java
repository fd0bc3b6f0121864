package ru.pelrabex.galaxy.entity;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1667;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8111;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.explosion.Emp;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneManager;

/**
 * A stationary defender that shoots arrows at hostile players nearby.
 *
 * Filters narrow the shooting: peaceful (don't attack), pk only (kill-karma
 * players only), builders (also attack zone members).
 */
public class DefenderEntity extends class_1314 {
	/** Hostility radius in blocks. */
	public static final double RANGE = 16;
	/**
	 * One shot per second at most: after a shot the next tick may fire no sooner than 20 ticks
	 * later.
	 */
	private static final int SHOT_COOLDOWN_TICKS = 20;
	private static final double DAMAGE = 30;
	private static final float ARROW_SPEED = 3f;

	private UUID ownerUuid;
	private String ownerName = "";
	/** -1 when spawned outside any zone. */
	private int zoneId = -1;
	private boolean peaceful;
	private boolean onlyPk;
	private boolean attackBuilders;

	private int cooldown;
	/** Game time until which this defender is jammed by an EMP. */
	private long empUntil;

	public DefenderEntity(class_1299<? extends class_1314> type, class_1937 world) {
		super(type, world);
		method_5971();
		method_5684(true);
		method_5977(false);
	}

	public static class_5132.class_5133 createDefenderAttributes() {
		return class_1314.method_26828()
				.method_26868(class_5134.field_23716, 40)
				.method_26868(class_5134.field_23719, 0)
				.method_26868(class_5134.field_23717, RANGE + 8);
	}

	protected void method_5959() {
		// stands still — a tower, not a chaser
		this.field_6201.method_6277(1, new class_1361(this, class_1657.class, (float) RANGE));
		this.field_6201.method_6277(2, new class_1376(this));
	}

	public UUID ownerUuid() {
		return ownerUuid;
	}

	public String ownerName() {
		return ownerName;
	}

	/** Sets the owner. */
	public void setOwner(class_1657 owner) {
		this.ownerUuid = owner.method_5667();
		this.ownerName = owner.method_7334().getName();
	}

	public int zoneId() {
		return zoneId;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	public boolean peaceful() {
		return peaceful;
	}

	public boolean onlyPk() {
		return onlyPk;
	}

	public boolean attackBuilders() {
		return attackBuilders;
	}

	public void setPeaceful(boolean peaceful) {
		this.peaceful = peaceful;
	}

	public void setOnlyPk(boolean onlyPk) {
		this.onlyPk = onlyPk;
	}

	public void setAttackBuilders(boolean attackBuilders) {
		this.attackBuilders = attackBuilders;
	}

	/**
	 * The owner and mayors of the bound zone manage their defenders;
	 * a defender without a zone is managed by its owner.
	 */
	public boolean canManage(class_1657 player) {
		var zone = zone();
		if (zone != null) {
			return zone.isOwner(player.method_5667()) || zone.isMayor(player.method_5667());
		}
		// A null ownerUuid matches nobody, so only zone managers can then manage it.
		return player.method_5667().equals(ownerUuid);
	}

	private Zone zone() {
		// Returns null with no server, for example on the client, so zone checks there fall back
		// to the owner-only rules.
		if (zoneId < 0 || method_37908().method_8503() == null) return null;
		return ZoneManager.get(method_37908().method_8503()).byId(zoneId);
	}

	@Override
	public boolean method_5810() {
		return false;
	}

	protected void method_6087(class_1297 entity) {
		// immovable
	}

	public boolean method_5675() {
		return false;
	}

	public boolean method_5679(class_1282 source) {
		// invulnerable to everything but one damage type
		return !source.method_49708(class_8111.field_44869);
	}

	public boolean method_5931() {
		return false;
	}

	public boolean method_17326() {
		return true;
	}

	protected boolean method_23734() {
		return false;
	}

	/**
	 * Jams the defender until the given game time (from an EMP).
	 * Jammed defenders don't shoot.
	 */
	public void jam(long untilTick) {
		// Keeps the later of the two times, so a shorter EMP never cuts an existing jam short.
		this.empUntil = Math.max(this.empUntil, untilTick);
	}

	/** Whether a jam is in force; one more than 3600 ticks ahead is ignored. */
	public boolean jammed() {
		long now = method_37908().method_8510();
		// Capping the look-ahead at 3600 ticks means a stored time far in the future, for example
		// one carried over from a different world clock, does not jam the defender forever.
		return empUntil > now && empUntil - now <= 3600L;
	}

	@Override
	public void method_5773() {
		super.method_5773();
		if (method_37908().method_8608()) return;

		// the EMP check: re-run every second, and immediately when a shot is ready
		if (field_6012 % 20 == 0 || cooldown <= 0) {
			int remaining = Emp.remaining(method_37908(), method_19538());
			if (remaining > 0) jam(method_37908().method_8510() + remaining);
		}
		if (jammed()) {
			if (field_6012 % 10 == 0 && method_37908() instanceof class_3218 sw) {
				sw.method_14199(class_2398.field_29644,
						method_23317(), method_23323(0.7), method_23321(), 3, 0.3, 0.4, 0.3, 0.05);
			}
			return;
		}

		// A peaceful defender still reacts to EMPs above, so its jammed state stays current.
		if (peaceful) return;

		// The cooldown only counts down while the defender is neither jammed nor peaceful, so a
		// jam pauses it.
		if (cooldown > 0) {
			cooldown--;
			return;
		}

		class_3222 target = pickTarget();
		if (target == null) return;

		// The cooldown is set only when a target was found, so an idle defender fires on the first
		// tick someone qualifies.
		cooldown = SHOT_COOLDOWN_TICKS;
		method_5988().method_6226(target, 30, 30);
		shoot(target);
	}

	/** The closest hostile player within RANGE, or null. */
	private class_3222 pickTarget() {
		class_238 within = method_5829().method_1014(RANGE);
		List<class_3222> nearby = method_37908().method_8390(class_3222.class, within,
				p -> shouldAttack(p) && method_5858(p) <= RANGE * RANGE && method_6057(p));
		class_3222 best = null;
		double bestDist = Double.MAX_VALUE;
		for (class_3222 p : nearby) {
			double d = method_5858(p);
			if (d < bestDist) {
				bestDist = d;
				best = p;
			}
		}
		return best;
	}

	/** Whether this player passes the hostility filters. */
	private boolean shouldAttack(class_3222 player) {
		if (player.method_7337() || player.method_7325() || !player.method_5805()) return false;
		if (player.method_5667().equals(ownerUuid)) return false;

		// A karma above zero marks a player killer.
		boolean pk = ((GalaxyPlayerDataHolder) player).galaxy$getState().karma() > 0;
		if (onlyPk && !pk) return false;

		var zone = zone();
		if (zone == null) {
			// no zone to be inside of: only karma makes a player fair game
			return pk;
		}
		// Zone owners and mayors are never attacked, even when they have karma, and this holds
		// even with attackBuilders set.
		if (zone.isOwner(player.method_5667()) || zone.isMayor(player.method_5667())) return false;
		if (zone.isMember(player.method_5667()) && !attackBuilders) return false;
		// player killers are fair game anywhere, anyone else only inside the zone
		return pk || zone.contains(method_37908().method_27983(), player.method_24515());
	}

	private void shoot(class_3222 target) {
		class_1667 arrow = new class_1667(method_37908(), this, new class_1799(class_1802.field_8107), null);
		// The arrow cannot be picked up by players.
		arrow.field_7572 = class_1665.class_1666.field_7592;
		double dx = target.method_23317() - method_23317();
		double dz = target.method_23321() - method_23321();
		double horizontal = Math.sqrt(dx * dx + dz * dz);
		// Aims at a third of the target's height, measured from the arrow's own spawn height
		// rather than the defender's feet.
		double dy = target.method_23323(1.0 / 3.0) - arrow.method_23318();
		// Aiming a fifth of the horizontal distance higher offsets the arrow's drop: at 10 blocks
		// away the aim point is raised by 2 blocks. Zero divergence keeps every shot on the same
		// line.
		arrow.method_7485(dx, dy + horizontal * 0.2, dz, ARROW_SPEED, 0);
		// arrow damage scales with its speed, so divide it back out
		double speed = Math.max(0.1, arrow.method_18798().method_1033());
		arrow.method_7438(DAMAGE / speed);
		arrow.method_7439(false);
		method_37908().method_8649(arrow);
		method_37908().method_43128(null, method_23317(), method_23318(), method_23321(),
				class_3417.field_14600, class_3419.field_15251, 1.0F, 1.0F);
	}

	public class_1269 method_5992(class_1657 player, class_1268 hand) {
		// Client side reports success without acting; the server decides.
		if (method_37908().method_8608()) return class_1269.field_5812;
		if (!(player instanceof class_3222 serverPlayer)) return class_1269.field_5811;
		if (!canManage(player)) {
			player.method_7353(class_2561.method_43469("galaxy.defender.not_yours", new Object[]{ownerName}), true);
			return class_1269.field_21466;
		}
		DefenderActions.open(serverPlayer, this);
		return class_1269.field_21466;
	}

	/** Drops the defender as an item and removes it. */
	public void pickUp(class_3218 world) {
		method_5775(new class_1799(GalaxyItems.DEFENDER));
		world.method_43128(null, method_23317(), method_23318(), method_23321(),
				class_3417.field_15197, class_3419.field_15254, 0.8F, 1.0F);
		method_31472();
	}

	@Override
	public void method_5652(class_2487 nbt) {
		super.method_5652(nbt);
		// Owner is written only when set; on load an absent key leaves the field null.
		if (ownerUuid != null) nbt.method_25927("Owner", ownerUuid);
		nbt.method_10582("OwnerName", ownerName);
		nbt.method_10569("Zone", zoneId);
		nbt.method_10556("Peaceful", peaceful);
		nbt.method_10556("OnlyPk", onlyPk);
		nbt.method_10556("AttackBuilders", attackBuilders);
		// Absent key reads back as 0, which is never in the future, so the defender loads
		// unjammed.
		if (empUntil > 0) nbt.method_10544("EmpUntil", empUntil);
	}

	@Override
	public void method_5749(class_2487 nbt) {
		super.method_5749(nbt);
		if (nbt.method_25928("Owner")) this.ownerUuid = nbt.method_25926("Owner");
		this.ownerName = nbt.method_10558("OwnerName");
		// A missing key reads back as -1, meaning no zone, rather than the default 0.
		this.zoneId = nbt.method_10545("Zone") ? nbt.method_10550("Zone") : -1;
		this.peaceful = nbt.method_10577("Peaceful");
		this.onlyPk = nbt.method_10577("OnlyPk");
		this.attackBuilders = nbt.method_10577("AttackBuilders");
		this.empUntil = nbt.method_10537("EmpUntil");
	}
}
