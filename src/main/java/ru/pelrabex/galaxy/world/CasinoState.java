/*
 * Keeps one optional block position, the casino centre, as saved data on the overworld under the
 * key "galaxy_casino". Callers fetch the shared instance through of and set the centre with
 * remember. method_75 writes the centre as three ints, and read rebuilds it from them when the
 * data is loaded.
 */
package ru.pelrabex.galaxy.world;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * Where the casino is, saved with the overworld.
 *
 * It stores only the centre.
 */
public final class CasinoState extends class_18 {

	/**
	 * Stays null until a centre is remembered or loaded; while null, method_75 writes nothing, so
	 * it is still null after a reload.
	 */
	class_2338 centre;

	public static CasinoState of(MinecraftServer server) {
		return server.method_30002().method_17983().method_17924(new class_18.class_8645<>(CasinoState::new, CasinoState::read, null), "galaxy_casino");
	}

	public void remember(class_2338 centre) {
		this.centre = centre;
		method_80();
	}

	private static CasinoState read(class_2487 nbt, class_7225.class_7874 lookup) {

		var state = new CasinoState();

		// Only "x" is checked, because method_75 writes x, y and z together or not at all.
		if (nbt.method_10545("x")) {
			state.centre = new class_2338(nbt.method_10550("x"), nbt.method_10550("y"), nbt.method_10550("z"));
		}

		return state;
	}

	public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {

		if (centre != null) {
			nbt.method_10569("x", centre.method_10263());
			nbt.method_10569("y", centre.method_10264());
			nbt.method_10569("z", centre.method_10260());
		}

		return nbt;
	}
}
