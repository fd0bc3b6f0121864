package ru.pelrabex.galaxy.prof;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_1869;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8786;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.screen.ProfessionWorkbenchScreenHandler;

/// "Заполнить сетку" в верстаке профессии
///
/// Клиент присылает только id рецепта, а сервер сам раскладывает ингредиенты
/// из инвентаря игрока по слотам сетки 1-9.
public final class WorkbenchFiller {
	private WorkbenchFiller() {}

	public static void fill(class_3222 player, String recipeId) {
		// Only acts while the player has a profession workbench open; the recipe id comes from the
		// client, so any malformed or unknown id simply ends the call with no change.
		if (!(player.field_7512 instanceof ProfessionWorkbenchScreenHandler handler)) return;
		class_2960 id = class_2960.method_12829(recipeId);
		if (id == null) return;
		class_8786<?> holder = player.method_5682().method_3772().method_8130(id).orElse(null);
		if (holder == null) return;
		class_1860<?> recipe = holder.comp_1933();

		// Рецепт чужой профессии не раскладываем.
		class_1799 out = recipe.method_8110(player.method_56673());
		// A null required profession means the result is not tied to a profession; the
		// general-craft check below then decides.
		Profession required = ProfessionCraftGate.requiredProfession(out.method_7909(), id);
		Profession mine = ((GalaxyPlayerDataHolder) player).galaxy$getState().profession();
		if (required != null && required != mine) {
			player.method_7353(class_2561.method_43471("galaxy.crafts.not_yours"), true);
			return;
		}
		// Общий крафт не привязан к профессии, но доступен не всем.
		if (required == null && GeneralCrafts.isGeneral(out.method_7909()) && !GeneralCrafts.allowed(mine)) {
			player.method_7353(class_2561.method_43471("galaxy.crafts.not_yours"), true);
			return;
		}
		// The level check runs after both profession checks, so a player of the wrong profession
		// sees the profession message, not the level one.
		if (!ProfessionCraftGate.levelReached(player, out.method_7909())) {
			player.method_7353(class_2561.method_43469(
					"galaxy.crafts.level", ProfessionCraftGate.requiredBuildLevel(out.method_7909())), true);
			return;
		}

		class_1661 inventory = player.method_31548();
		// Сначала возвращаем всё из сетки в инвентарь.
		for (int i = 1; i <= 9; i++) {
			class_1799 there = handler.method_7611(i).method_7677();
			if (!there.method_7960()) {
				inventory.method_7398(there.method_7972());
				handler.method_7611(i).method_53512(class_1799.field_8037);
			}
		}

		List<class_1856> ingredients = recipe.method_8117();
		// Shapeless recipes are laid out at most 3 wide; for example, 5 ingredients give width 3,
		// so rows of 3 and 2.
		int width = recipe instanceof class_1869 shaped ? shaped.method_8150() : Math.min(3, Math.max(1, ingredients.size()));

		// Сперва проверяем, что предметов хватит на весь рецепт, и только потом двигаем,
		// чтобы при нехватке сетка не осталась заполненной наполовину; считается
		// количество, а не просто наличие.
		List<List<int[]>> plans = new ArrayList<>();
		// Holds how much of each inventory stack is already promised to earlier recipe slots, so
		// two slots never count the same items twice.
		int[] reserved = new int[inventory.field_7547.size()];
		for (int i = 0; i < ingredients.size(); i++) {
			class_1856 ingredient = ingredients.get(i);
			List<int[]> plan = new ArrayList<>();
			plans.add(plan);
			// An empty ingredient is a gap in the shape; it keeps an empty plan so plan indices
			// stay in line with ingredient indices.
			if (ingredient.method_8103()) continue;
			// Один слот рецепта набирается только из одинаковых предметов, даже если
			// ингредиент принимает несколько видов.
			class_1799 chosen = null;
			// Starts at 1 so the loop runs; the first matching stack then sets the real amount
			// through GeneralCrafts.need.
			int want = 1;
			int gathered = 0;
			for (int s = 0; s < inventory.field_7547.size() && gathered < want; s++) {
				class_1799 in = inventory.field_7547.get(s);
				int free = in.method_7947() - reserved[s];
				if (in.method_7960() || free <= 0 || !ingredient.method_8093(in)) continue;
				if (chosen == null) { chosen = in; want = GeneralCrafts.need(out.method_7909(), in.method_7909()); }
				else if (!class_1799.method_31577(chosen, in)) continue;
				int take = Math.min(free, want - gathered);
				plan.add(new int[]{s, take});
				reserved[s] += take;
				gathered += take;
			}
			// On a shortage nothing has been moved from the inventory yet, but the grid is already
			// empty.
			if (gathered < want || chosen == null) {
				class_1799[] shown = ingredient.method_8105();
				class_2561 what = shown.length == 0 ? class_2561.method_43470("?") : shown[0].method_7954();
				// For example, if 3 are needed the message reads "3 × " followed by the item name.
				if (want > 1) what = class_2561.method_43470(want + " × ").method_10852(what);
				player.method_7353(class_2561.method_43469("galaxy.crafts.missing", what), true);
				// Сетка уже очищена: отправляем клиенту её новое состояние.
				handler.method_7623();
				return;
			}
		}

		for (int i = 0; i < ingredients.size(); i++) {
			List<int[]> plan = plans.get(i);
			if (plan.isEmpty()) continue;
			// Maps a recipe index onto the 3-wide grid; with width 2, index 3 becomes row 1, col 1
			// and slot 1 + 3 + 1 = 5.
			int row = i / width;
			int col = i % width;
			class_1735 slot = handler.method_7611(1 + row * 3 + col);
			// Из стаков берём только нужное количество, остаток остаётся в инвентаре.
			class_1799 cell = inventory.field_7547.get(plan.get(0)[0]).method_7971(plan.get(0)[1]);
			// Later plan entries are split from their stacks and only their counts are added, so
			// the cell keeps the first stack's data.
			for (int k = 1; k < plan.size(); k++) {
				cell.method_7933(inventory.field_7547.get(plan.get(k)[0]).method_7971(plan.get(k)[1]).method_7947());
			}
			slot.method_53512(cell);
		}
		// Синхронизируем слоты с клиентом.
		handler.method_7623();
	}
}
