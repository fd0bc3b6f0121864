package ru.pelrabex.galaxy.zone;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * What each builder is allowed to <em>use</em> inside each zone, kept in world
 * saved data apart from the zone itself.
 *
 * Rights are stored by their ids, so unknown ids are skipped on load.
 */
public final class ZoneRightsLedger extends class_18 {
	private static final String KEY = "galaxy_zone_rights";
	private static final class_18.class_8645<ZoneRightsLedger> TYPE = new class_18.class_8645<>(
		ZoneRightsLedger::new,
		ZoneRightsLedger::fromNbt,
		class_4284.field_45077
	);

	/** Keyed by {@code zoneId + "/" + builder}. */
	private final Map<String, EnumSet<ZonePermission>> rights = new HashMap<>();

	public static ZoneRightsLedger get(MinecraftServer server) {
		return server.method_30002().method_17983().method_17924(TYPE, KEY);
	}

	private static String key(Zone zone, UUID builder) {
		return zone.id() + "/" + builder;
	}

	public static void record(MinecraftServer server, Zone zone, UUID builder, EnumSet<ZonePermission> permissions) {
		EnumSet<ZonePermission> use = EnumSet.copyOf(ZonePermission.useRights());
		use.retainAll(permissions);
		// Only use rights are kept; a builder with all of them is dropped from the ledger rather
		// than stored.
		if (use.equals(ZonePermission.useRights())) {
			// Full use is the default, so there is nothing to remember.
			forget(server, zone, builder);
			return;
		}
		ZoneRightsLedger ledger = get(server);
		ledger.rights.put(key(zone, builder), use);
		// Marks the saved data dirty so the change is written on the next save.
		ledger.method_80();
	}

	public static void forget(MinecraftServer server, Zone zone, UUID builder) {
		ZoneRightsLedger ledger = get(server);
		if (ledger.rights.remove(key(zone, builder)) != null) {
			ledger.method_80();
		}
	}

	/** Drop builders that are no longer in their zone's own book. */
	void retainBuilders(Iterable<Zone> zones) {
		Set<String> live = new HashSet<>();
		for (Zone zone : zones) {
			for (UUID builder : zone.builders().keySet()) {
				live.add(key(zone, builder));
			}
		}
		// Removes entries for builders and zones that no longer exist, and saves only if something
		// was dropped.
		if (rights.keySet().retainAll(live)) {
			method_80();
		}
	}

	/** Null means the builder is trusted with the use group in full. */
	EnumSet<ZonePermission> lookup(Zone zone, UUID builder) {
		EnumSet<ZonePermission> use = rights.get(key(zone, builder));
		// Returns a copy so callers cannot change the stored set.
		return use == null ? null : EnumSet.copyOf(use);
	}

	@Override
	public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup) {
		class_2487 all = new class_2487();
		for (Map.Entry<String, EnumSet<ZonePermission>> entry : rights.entrySet()) {
			class_2499 ids = new class_2499();
			for (ZonePermission permission : entry.getValue()) {
				ids.add(class_2519.method_23256(permission.id()));
			}
			all.method_10566(entry.getKey(), ids);
		}
		nbt.method_10566("rights", all);
		return nbt;
	}

	private static ZoneRightsLedger fromNbt(class_2487 nbt, class_7225.class_7874 registryLookup) {
		ZoneRightsLedger ledger = new ZoneRightsLedger();
		class_2487 all = nbt.method_10562("rights");
		for (String key : all.method_10541()) {
			// Unknown ids are skipped, so an entry may load as an empty set, meaning no use rights
			// at all.
			EnumSet<ZonePermission> use = EnumSet.noneOf(ZonePermission.class);
			// 8 is the NBT string tag type.
			class_2499 ids = all.method_10554(key, 8);
			for (int i = 0; i < ids.size(); i++) {
				ZonePermission permission = ZonePermission.byId(ids.method_10608(i));
				if (permission != null) {
					use.add(permission);
				}
			}
			ledger.rights.put(key, use);
		}
		return ledger;
	}
}
