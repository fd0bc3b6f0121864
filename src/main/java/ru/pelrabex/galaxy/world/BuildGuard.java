package ru.pelrabex.galaxy.world;

import net.minecraft.class_1263;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_3218;

/** Подсчёт непустых контейнеров в кубе вокруг места постройки. */
public final class BuildGuard {
	private BuildGuard() {}

	/** Сколько на радиусе непустых контейнеров. Пустые не считаем. */
	public static int loot(class_3218 world, class_2338 centre, int radius, int down, int up) {
		// The cube is inclusive on every side: (2r+1)² × (down+up+1) positions. Empty containers
		// are not counted.
		int found = 0;
		for (class_2338 pos : class_2338.method_10097(
				centre.method_10069(-radius, -down, -radius),
				centre.method_10069(radius, up, radius))) {
			class_2586 be = world.method_8321(pos);
			if (be instanceof class_1263 box && !box.method_5442()) found++;
		}
		return found;
	}
}
