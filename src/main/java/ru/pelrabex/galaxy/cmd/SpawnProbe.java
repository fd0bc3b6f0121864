/*
 * Prints diagnostics for one column: the biome name at x, z, then for each mob category with a
 * non-empty spawn pool, the entries with their weights and integer percentage shares, sent to the
 * command source.
 */
package ru.pelrabex.galaxy.cmd;

import net.minecraft.class_1311;
import net.minecraft.class_1959;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_5483;
import net.minecraft.class_6012;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * Диагностика «почему нет мобов»: биом в точке и пул спавна по каждой категории мобов.
 */
public final class SpawnProbe {

	private SpawnProbe() {}

	public static int run(class_2168 source, int x, int z) {
		class_3218 world = source.method_9225();
		// The probe height is half of world.method_31600(); X and Z come from the caller.
		class_2338 pos = new class_2338(x, world.method_31600() / 2, z);
		class_6880<class_1959> biome = world.method_23753(pos);
		source.method_9226(() -> class_2561.method_43470(
			"биом на " + x + ", " + z + ": " + biome.method_40230()
				.map(key -> key.method_29177().toString()).orElse("без имени")), false);
		for (class_1311 group : class_1311.values()) {
			class_6012<class_5483.class_1964> pool =
				world.method_14178().method_12129().method_12113(biome, world.method_27056(), group, pos);
			// Categories whose pool is empty print no line at all.
			if (pool.method_34993()) continue;
			StringBuilder line = new StringBuilder(group.method_6133()).append(": ");
			int total = 0;
			// The first pass sums all weights so the second pass can give each entry its share.
			for (class_5483.class_1964 entry : pool.method_34994()) total += entry.method_34979().method_34976();
			for (class_5483.class_1964 entry : pool.method_34994()) {
				line.append(class_7923.field_41177.method_10221(entry.field_9389).method_12832())
					.append(" ").append(entry.method_34979().method_34976());
				// Integer division truncates: weights 100, 95 and 5 give 50%, 47% and 2%. The
				// total > 0 check prevents division by zero when every weight is 0.
				if (total > 0) line.append(" (").append(entry.method_34979().method_34976() * 100 / total).append("%)");
				line.append(", ");
			}
			// Cuts the trailing ", "; the pool is non-empty here, so at least one entry has been
			// appended.
			String text = line.substring(0, line.length() - 2);
			source.method_9226(() -> class_2561.method_43470(text), false);
		}
		return 1;
	}
}
