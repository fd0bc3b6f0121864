/*
 * Lists the actions a zone can allow, each with a lowercase string id used for translation keys
 * and id lookup; the defaults grant every action except MANAGE, and a separate five-member use
 * group covers interaction rights.
 */
package ru.pelrabex.galaxy.zone;

import java.util.EnumSet;

import net.minecraft.class_2561;

public enum ZonePermission {
	BREAK("break"),
	PLACE("place"),
	LIQUIDS("liquids"),
	EXPLOSIVES("explosives"),
	PLACE_HOME("place_home"),
	MANAGE("manage"),
	DOORS("doors"),
	CONTAINERS("containers"),
	MACHINES("machines"),
	SWITCHES("switches"),
	ENTITIES("entities");

	private final String id;

	ZonePermission(String id) {
		this.id = id;
	}

	public String id() {
		return id;
	}

	public class_2561 label() {
		// Builds the translation key from the id, so PLACE_HOME gives galaxy.zone.perm.place_home.
		return class_2561.method_43471("galaxy.zone.perm." + id);
	}

	/**
	 * Scans every constant in order; an unknown or null id matches none and yields null.
	 */
	public static ZonePermission byId(String id) {
		for (ZonePermission permission : values()) {
			if (permission.id.equals(id)) {
				return permission;
			}
		}
		return null;
	}

	public static EnumSet<ZonePermission> defaults() {
		EnumSet<ZonePermission> set = EnumSet.allOf(ZonePermission.class);
		set.remove(MANAGE);
		return set;
	}

	public static EnumSet<ZonePermission> useRights() {
		return EnumSet.of(DOORS, CONTAINERS, MACHINES, SWITCHES, ENTITIES);
	}
}
