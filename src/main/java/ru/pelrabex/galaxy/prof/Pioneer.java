/*
 * Records, once per server, the first player to reach level 20, and sends that player a named
 * wreath. claim reads the saved state through get, returns if a pioneer is already set, and
 * otherwise stores the nick and day. It then builds the wreath with lore, mails it, announces it
 * to all players, adds a feed entry and logs it. method_75 and fromNbt write and read the same two
 * keys, so the record survives a restart.
 */
package ru.pelrabex.galaxy.prof;

import java.time.LocalDate;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.class_9290;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.feed.FeedKind;
import ru.pelrabex.galaxy.feed.ServerFeed;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.mail.RewardMail;

/**
 * Первый на сервере 20-й уровень: первый дошедший получает именной венец.
 * Награда выдаётся один раз; состояние хранится в overworld'е.
 */
public class Pioneer extends class_18 {
	/**
	 * The storage key in the overworld's state storage; TYPE supplies the constructor for a new
	 * state and fromNbt for a saved one.
	 */
	private static final String KEY = "galaxy_pioneer";
	private static final class_18.class_8645<Pioneer> TYPE =
			new class_18.class_8645<>(Pioneer::new, Pioneer::fromNbt, class_4284.field_45077);

	/**
	 * An empty nick means no pioneer yet; given() depends on this, so nick must only become
	 * non-empty through claim.
	 */
	private String nick = "";
	/**
	 * Holds LocalDate.toString() from the server clock (ISO form), shown in the wreath lore.
	 */
	private String day = "";
	public static final int LEVEL = 20;

	public static Pioneer get(MinecraftServer server) {
		return server.method_30002().method_17983().method_17924(TYPE, KEY);
	}

	public String nick() {
		return nick;
	}

	public boolean given() {
		return !nick.isEmpty();
	}

	/** Вручает венец пионеру — если пионер ещё не назначен. */
	public static void claim(class_3222 player, int maxLevel) {
		MinecraftServer server = player.method_5682();
		// Returns for any maxLevel below LEVEL; 20 and higher go on.
		if (server == null || maxLevel < LEVEL) return;
		Pioneer state = get(server);
		if (state.given()) return;
		// nick and day are set before the reward goes out, so any later claim sees given() true
		// and returns at the line above.
		state.nick = player.method_7334().getName();
		state.day = LocalDate.now().toString();
		state.method_80();
		class_1799 wreath = new class_1799(GalaxyItems.PIONEER_WREATH);
		wreath.method_57379(class_9334.field_49632, new class_9290(List.of(
				class_2561.method_43469("item.galaxy-mod.pioneer_wreath.lore", state.nick, LEVEL, state.day)
						.method_27692(class_124.field_1065))));
		RewardMail.send(player, "galaxy.mail.reward.pioneer", wreath);
		server.method_3760().method_43514(
				class_2561.method_43469("galaxy.pioneer.announce", state.nick, LEVEL)
						.method_27692(class_124.field_1065), false);
		ServerFeed.add(server, FeedKind.RICHES,
				"galaxy.feed.pioneer", state.nick, String.valueOf(LEVEL));
		GalaxyMod.LOGGER.info("[венец] первый {} уровень на сервере: {}",
				LEVEL, state.nick);
	}

	@Override
	public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
		nbt.method_10582("nick", nick);
		nbt.method_10582("day", day);
		return nbt;
	}

	private static Pioneer fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
		Pioneer state = new Pioneer();
		state.nick = nbt.method_10558("nick");
		state.day = nbt.method_10558("day");
		return state;
	}
}
