/*
 * Places an oriented block that opens GalaxyAnvilScreenHandler, checked on the server, only for
 * players whose profession is BLACKSMITH or ENGINEER. Placement turns it toward the placer, and
 * rotation and mirroring change only FACING.
 */
package ru.pelrabex.galaxy.block;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2753;
import net.minecraft.class_3914;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_747;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.screen.GalaxyAnvilScreenHandler;

/**
 * Наковальня: открывает своё меню только кузнецу и инженеру.
 */
public class GalaxyAnvilBlock extends class_2248 {

	/**
	 * The same property object as class_2383.field_11177, so its values match other blocks
	 * oriented by that field.
	 */
	public static final class_2753 FACING = class_2383.field_11177;

	public GalaxyAnvilBlock(class_4970.class_2251 settings) {
		super(settings);
		this.method_9590(this.method_9564().method_11657(FACING, class_2350.field_11043));
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(FACING);
	}

	@Override
	public class_2680 method_9605(class_1750 ctx) {
		// FACING is the opposite of the placer's direction: a player looking north places it
		// facing south, toward themselves.
		return this.method_9564().method_11657(FACING, ctx.method_8042().method_10153());
	}

	@Override
	protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
		return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
	}

	@Override
	protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
		return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
	}

	@Override
	protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
		// The client returns field_5812 at once; the profession check and the menu opening run
		// only on the server.
		if (world.method_8608()) {
			return class_1269.field_5812;
		}
		// Пользоваться могут только кузнец и инженер
		final var profession = ((GalaxyPlayerDataHolder) player).galaxy$getState().profession();
		if (profession != Profession.BLACKSMITH && profession != Profession.ENGINEER) {
			player.method_7353(class_2561.method_43471("galaxy.anvil.wrong_profession"), true);
			return class_1269.field_5814;
		}
		// The handler receives a context bound to this world and position, so it can refer to this
		// block's location.
		player.method_17355(new class_747(
			(syncId, inventory, opener) -> new GalaxyAnvilScreenHandler(syncId, inventory,
				class_3914.method_17392(world, pos)),
			class_2561.method_43471("galaxy.anvil.title")));
		return class_1269.field_21466;
	}
}
