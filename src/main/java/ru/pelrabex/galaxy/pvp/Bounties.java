/*
 * Keeps one saved map from a target's UUID to their name and the total sum placed on their head.
 * `place` rejects sums below MIN, self-targeting and payers who cannot afford it, then debits the
 * payer, adds to any existing total, marks the data changed, announces the order to online players
 * and sends the target an offline notice. `claim` removes an entry and returns its total.
 * `method_75` and `fromNbt` write and read the map as a list of tags with id, name and amount.
 */
package ru.pelrabex.galaxy.pvp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.site.Notify;

/// Заказы на голову. Любой может положить деньги на чужую голову; суммы
/// складываются, а заказ целиком забирается, когда голову снимают.
public class Bounties extends class_18 {

	private static final String KEY = "galaxy_bounties";
	/// Минимальная сумма заказа.
	public static final int MIN = 50;

	private record Entry(String name, long amount) {}

	private final Map<UUID, Entry> bounties = new HashMap<>();

	private static final class_18.class_8645<Bounties> TYPE = new class_18.class_8645<>(
			Bounties::new, Bounties::fromNbt, class_4284.field_45077);

	public static Bounties get(MinecraftServer server) {
		// The board is kept in the overworld's data storage under KEY, so every dimension sees the
		// same one.
		return server.method_30002().method_17983().method_17924(TYPE, KEY);
	}

	/// Сколько уже стоит голова этого игрока, ноль если заказа нет.
	public long on(UUID who) {
		Entry e = bounties.get(who);
		return e == null ? 0 : e.amount();
	}

	/// Доска заказов: имя и сумма по каждому игроку.
	public Map<UUID, String> board() {
		Map<UUID, String> out = new HashMap<>();
		for (Map.Entry<UUID, Entry> e : bounties.entrySet()) {
			// Values are display text only: a total of 150 becomes "Name - 150$", and amounts are
			// not meant to be parsed back out.
			out.put(e.getKey(), e.getValue().name() + " - " + e.getValue().amount() + "$");
		}
		return out;
	}

	/// Подать заказ. Деньги списываются со счёта плательщика, только если их хватает.
	public boolean place(class_3222 payer, class_3222 target, int amount) {
		if (amount < MIN) {
			payer.method_7353(class_2561.method_43469("galaxy.bounty.too_small", MIN)
					.method_27692(class_124.field_1061), false);
			return false;
		}
		// Compared by UUID, so a renamed payer still cannot target themselves.
		if (payer.method_5667().equals(target.method_5667())) {
			payer.method_7353(class_2561.method_43471("galaxy.bounty.self")
					.method_27692(class_124.field_1061), false);
			return false;
		}
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) payer).galaxy$getState();
		if (state.exchangeCurrency() < amount) {
			payer.method_7353(class_2561.method_43469("galaxy.bounty.poor", amount)
					.method_27692(class_124.field_1061), false);
			return false;
		}
		// The debit happens only after the balance check above passes, so a failed order leaves
		// the payer's money untouched.
		state.addExchangeCurrency(-amount);
		String tname = target.method_7334().getName();
		// Sums accumulate: paying 50 on a target already worth 100 stores 150, and the stored name
		// is refreshed to the target's current name.
		long total = on(target.method_5667()) + amount;
		bounties.put(target.method_5667(), new Entry(tname, total));
		method_80();

		MinecraftServer server = payer.method_5682();
		if (server != null) {
			server.method_3760().method_43514(
					class_2561.method_43469("galaxy.bounty.placed", payer.method_7334().getName(), amount, tname, total)
							.method_27692(class_124.field_1065), false);
		}
		Notify.offline(server, target.method_5667(), tname, "bounty",
				"На твою голову положили " + amount + "$. Всего за тебя дают " + total + "$.");
		GalaxyNetworking.sendSync(payer);
		GalaxyMod.LOGGER.info("[заказ] {} положил {}$ на {} (всего {})",
				payer.method_7334().getName(), amount, tname, total);
		return true;
	}

	/// Голову сняли: заказ закрывается, возвращается его сумма (0, если заказа не было).
	public long claim(UUID who) {
		// Removing before returning means a second claim for the same player yields 0, so each
		// total is paid out once.
		Entry e = bounties.remove(who);
		if (e == null) return 0;
		// The data is marked changed only when an entry really existed.
		method_80();
		return e.amount();
	}

	@Override
	public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
		class_2499 list = new class_2499();
		for (Map.Entry<UUID, Entry> e : bounties.entrySet()) {
			class_2487 tag = new class_2487();
			tag.method_25927("id", e.getKey());
			tag.method_10582("name", e.getValue().name());
			tag.method_10544("amount", e.getValue().amount());
			list.add(tag);
		}
		nbt.method_10566("bounties", list);
		return nbt;
	}

	private static Bounties fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
		Bounties data = new Bounties();
		// Type 10 selects compound tags, and a missing list gives an empty board.
		class_2499 list = nbt.method_10554("bounties", 10);
		for (int i = 0; i < list.size(); i++) {
			class_2487 tag = list.method_10602(i);
			data.bounties.put(tag.method_25926("id"), new Entry(tag.method_10558("name"), tag.method_10537("amount")));
		}
		return data;
	}
}
