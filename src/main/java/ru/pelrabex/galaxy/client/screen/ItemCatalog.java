package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1738;
import net.minecraft.class_1743;
import net.minecraft.class_1747;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1810;
import net.minecraft.class_1821;
import net.minecraft.class_1829;
import net.minecraft.class_1831;
import net.minecraft.class_2248;
import net.minecraft.class_2261;
import net.minecraft.class_2343;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

/**
 * Every item in the game, shelved by what it is. An item can sit on several shelves at once, and every item
 * is on "all". Computed once, on first use.
 */
@Environment(EnvType.CLIENT)
public final class ItemCatalog { private ItemCatalog() {} // static-only holder behind shelves()/search(Shelf,String)

	/** One shelf tab: a translation key for its name, and what's on it. */
	@Environment(EnvType.CLIENT) public record Shelf(String key, List<class_1792> items) {
		public class_2561 title() { return class_2561.method_43471(key); }
	}

	/**
	 * Built lazily by shelves() and kept for the rest of the session; items registered after the
	 * first call never appear.
	 */
	private static List<Shelf> shelves;

	public static List<Shelf> shelves() {
		// No locking: this runs only on the client thread, so two callers can't race to build.
		if (shelves == null) shelves = build();
		return shelves;
	}

	/** Items on a shelf matching {@code query} against their name or id — an empty query matches everything. */
	public static List<class_1792> search(Shelf shelf, String query) {
		var needle = query.trim().toLowerCase(Locale.ROOT);
		// Returns the shelf's own list, not a copy; it is unmodifiable, since build() wraps every
		// shelf in List.copyOf.
		if (needle.isEmpty()) return shelf.items();
		var found = new ArrayList<class_1792>();
		// Both sides are lower-cased, so "Iron" and "minecraft:iron_ingot" both match the query
		// "iron"; the id includes its namespace.
		for (var item : shelf.items()) if (name(item).contains(needle) || id(item).contains(needle)) found.add(item);
		return found;
	}

	/**
	 * A fresh stack each call gives the default name, ignoring any custom name; this is rebuilt
	 * for every item on every search.
	 */
	private static String name(class_1792 item) { return new class_1799(item).method_7964().getString().toLowerCase(Locale.ROOT); }

	private static String id(class_1792 item) {
		var key = class_7923.field_41178.method_10221(item);
		// A null id compares as an empty string, which matches only an empty needle, and that case
		// already returned early.
		return key == null ? "" : key.toString().toLowerCase(Locale.ROOT);
	}

	private static List<Shelf> build() {
		var shelved = new LinkedHashMap<String, List<class_1792>>();
		// The order here is the tab order, since LinkedHashMap keeps insertion order; every key
		// returned by shelvesOf must be listed, or get() returns null and add() throws.
		for (var key : new String[] {"all", "blocks", "items", "tools", "resources", "mechanisms", "food", "modules",
				"plants", "containers", "power", "ingredients", "helmets", "chestplates", "leggings", "boots",
				"swords", "shovels", "hoes", "pickaxes", "axes", "bows"}) shelved.put(key, new ArrayList<>());
		for (var item : class_7923.field_41178) {
			if (item == class_1802.field_8162) continue;          // skip air
			shelved.get("all").add(item);
			for (var key : shelvesOf(item)) shelved.get(key).add(item);
		}
		var result = new ArrayList<Shelf>();
		// Shelves that came out empty get no tab at all.
		for (var entry : shelved.entrySet()) if (!entry.getValue().isEmpty())
			result.add(new Shelf("galaxy.picker.shelf." + entry.getKey(), List.copyOf(entry.getValue())));
		return List.copyOf(result);
	}

	/** The shelf keys an item belongs on, besides "all": by its kind, and for this mod's items also by its id. */
	private static List<String> shelvesOf(class_1792 item) {
		var keys = new ArrayList<String>();
		// Only the namespace decides whether an item belongs to this mod; the path is then matched
		// by substring below.
		var galaxy = "galaxy-mod".equals(class_7923.field_41178.method_10221(item).method_12836());
		var path = class_7923.field_41178.method_10221(item).method_12832();

		if (item instanceof class_1747 block) {
			var state = block.method_7711();
			keys.add("blocks");
			if (state instanceof class_2261) keys.add("plants");
			// For this mod's block entities, anything whose id names neither a chest nor a barrel
			// counts as a mechanism; every other block entity, vanilla ones included, goes to
			// containers.
			if (state instanceof class_2343) keys.add(galaxy && !path.contains("chest") && !path.contains("barrel") ? "mechanisms" : "containers");
		} else keys.add("items");

		if (item instanceof class_1738 armor) keys.add(switch (armor.method_48398()) {
			case field_41934 -> "helmets";
			case field_41935 -> "chestplates";
			case field_41936 -> "leggings";
			case field_41937 -> "boots";
			// Armor in any other slot lands on "items", which a non-block already has, so that
			// item appears twice there.
			default -> "items";
		});
		if (item instanceof class_1829) keys.add("swords");
		if (item instanceof class_1821) keys.add("shovels");
		if (item instanceof class_1794) keys.add("hoes");
		if (item instanceof class_1810) keys.add("pickaxes");
		if (item instanceof class_1743) keys.add("axes");
		if (item instanceof class_1753 || item instanceof class_1764) keys.add("bows");
		// Runs after the specific tool checks, so a sword is shelved on both "swords" and "tools".
		if (item instanceof class_1831) keys.add("tools");
		if (new class_1799(item).method_57826(class_9334.field_50075)) keys.add("food");

		// Id-based shelves apply only to this mod's items, so a vanilla item never lands on
		// "modules" or "power".
		if (galaxy && path.startsWith("module_")) keys.add("modules");
		if (galaxy && path.contains("accumulator")) keys.add("power");

		// What's left over: no block, tool, armor, bow or food.
		if (!(item instanceof class_1747) && !(item instanceof class_1831) && !(item instanceof class_1738)
				&& !(item instanceof class_1753) && !(item instanceof class_1764)
				&& !new class_1799(item).method_57826(class_9334.field_50075)) keys.add("ingredients");

		// Substring matches: "raw_" also hits ids that merely contain it, and an item can be both
		// a resource and an ingredient.
		if (galaxy && (path.contains("ingot") || path.contains("plate") || path.contains("crystal")
				|| path.contains("dust") || path.contains("raw_"))) keys.add("resources");
		return keys;
	}
}
