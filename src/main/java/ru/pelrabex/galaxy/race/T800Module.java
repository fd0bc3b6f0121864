package ru.pelrabex.galaxy.race;

/**
 * T-800 modules. Most occupy one of the four body slots; armor plates fit
 * any slot, and the container fits none.
 */
public enum T800Module {

	/**
	 * The third argument is durability in wear ticks; -1 matches INFINITE and never wears out.
	 */
	THERMAL_INSULATION("thermal_insulation", Slot.BODY, -1, Mount.SELF),
	NANOBOTS("nanobots", Slot.BODY, 10_000, Mount.ENGINEER),
	SOLAR_BATTERY("solar_battery", Slot.BODY, 10_000, Mount.ENGINEER),
	FORCE_MOUNT("force_mount", Slot.BODY, -1, Mount.SELF),
	ELECTRIC_DRIVE("electric_drive", Slot.LEG, 10_000, Mount.ENGINEER),
	ELECTRIC_DRIVE_ARM("electric_drive_arm", Slot.ARM, 10_000, Mount.ENGINEER),
	SHOCK_ABSORBER("shock_absorber", Slot.LEG, -1, Mount.ENGINEER),
	HYDRAULICS_ARM("hydraulics_arm", Slot.ARM, 10_000, Mount.ENGINEER),
	HYDRAULICS_LEG("hydraulics_leg", Slot.LEG, 10_000, Mount.ENGINEER),
	INFRARED_VISOR("infrared_visor", Slot.HEAD, 10_000, Mount.SELF),
	/**
	 * The container has a durability but no slot, and fits() rejects it for every cell.
	 */
	CONTAINER("container", null, 2_048, Mount.SELF),

	// Armor plates fit any slot; each adds its structure bonus to max health.
	ARMOR_PLATES("armor_plates", null, -1, Mount.SELF, 6),
	ARMOR_PLATES_STEEL("armor_plates_steel", null, -1, Mount.SELF, 8),
	ARMOR_PLATES_COPPER("armor_plates_copper", null, -1, Mount.SELF, 10),

	OPTICS("optics", Slot.HEAD, -1, Mount.SELF);

	/** Durability of a module that never wears out. */
	public static final int INFINITE = -1;

	/** Body slots a module can occupy. */
	public enum Slot { HEAD, BODY, ARM, LEG }

	private final String id;
	@org.jetbrains.annotations.Nullable private final Slot position;
	private final int maxDurability;
	private final Mount mount;
	/** Max-health points this plate adds; 0 = not an armor plate. */
	private final int structureBonus;

	public enum Mount { SELF, ENGINEER }

	T800Module(String id, @org.jetbrains.annotations.Nullable Slot position, int maxDurability, Mount mount) {
		this(id, position, maxDurability, mount, 0);
	}

	T800Module(String id, @org.jetbrains.annotations.Nullable Slot position, int maxDurability, Mount mount, int structureBonus) {
		this.id = id;
		this.position = position;
		this.maxDurability = maxDurability;
		this.mount = mount;
		this.structureBonus = structureBonus;
	}

	/** Who installs the module: the player or an engineer. */
	public Mount mount() {
		return mount;
	}

	public boolean isInfinite() {
		return maxDurability == INFINITE;
	}

	public String id() {
		return id;
	}

	/** The body slot, or null if the module is not bound to one. */
	@org.jetbrains.annotations.Nullable
	public Slot position() {
		return position;
	}

	/** Whether the module may be installed in this cell. */
	public boolean fits(Slot cell) {
		// the container never goes into a body cell
		if (this == CONTAINER) return false;
		// A null position matches any cell, which is what lets plates go anywhere.
		return position == null || position == cell;
	}

	/** An armor plate: strengthens the structure and costs speed. */
	public boolean isArmorSegment() {
		return structureBonus > 0;
	}

	/** Max-health points the plate adds; 0 for non-plates. */
	public int structureBonus() {
		return structureBonus;
	}

	/** Wear limit in ticks, or {@link #INFINITE}. */
	public int maxDurability() {
		return maxDurability;
	}

	@org.jetbrains.annotations.Nullable
	public static T800Module byId(String id) {
		// A linear scan over values(); an unknown id gives null, so callers must handle a missing
		// module.
		for (T800Module module : values()) {
			if (module.id.equals(id)) return module;
		}
		return null;
	}
}
