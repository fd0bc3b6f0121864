/*
 * Builds the /clan command tree. Each subcommand parses its arguments and hands a function of the
 * calling player to run, which applies it, shows any returned message and resends the player's
 * clan info. Member actions go to ClanActions. The ally, unally, war, peace and refuse subcommands
 * share the diplomacy helper, which turns a clan tag into an id before calling
 * ClanDiplomacyActions. Both plain /clan and /clan list print the caller's roster.
 */
package ru.pelrabex.galaxy.cmd;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.BiFunction;
import java.util.function.Function;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.clan.Clan;
import ru.pelrabex.galaxy.clan.ClanActions;
import ru.pelrabex.galaxy.clan.ClanDiplomacyActions;
import ru.pelrabex.galaxy.clan.ClanManager;
import ru.pelrabex.galaxy.net.GalaxyNetworking;

/** The /clan command tree — a thin front over {@link ClanActions}. */
public final class ClanCommands {

	private ClanCommands() {
	}

	public static void register() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, env) -> {
			var root = class_2170.method_9247("clan")
					.then(class_2170.method_9247("create").then(class_2170.method_9244("tag", StringArgumentType.word())
							.then(class_2170.method_9244("name", StringArgumentType.greedyString())
									.executes(ctx -> {
										String tag = StringArgumentType.getString(ctx, "tag");
										String name = StringArgumentType.getString(ctx, "name");
										// The tag is a single word and the name takes the rest of
										// the line, so "/clan create ABC Red Wolves" gives tag ABC
										// and name "Red Wolves".
										return run(ctx, p -> ClanActions.create(p, name, tag));
									}))))
					.then(class_2170.method_9247("invite").then(class_2170.method_9244("player", class_2186.method_9305())
							.executes(ctx -> {
								// The name is resolved from the selected player before run is
								// entered, so a selector that matches nobody throws
								// CommandSyntaxException and ClanActions.invite is never called.
								String name = targetName(ctx);
								return run(ctx, p -> ClanActions.invite(p, name));
							})))
					.then(class_2170.method_9247("accept")
							.then(class_2170.method_9244("id", IntegerArgumentType.integer(1))
									.executes(ctx -> {
										// Ids start at 1 because of the argument's lower bound;
										// "/clan accept" with no id falls through to acceptFirst
										// instead.
										int id = IntegerArgumentType.getInteger(ctx, "id");
										return run(ctx, p -> ClanActions.accept(p, id));
									}))
							.executes(ctx -> run(ctx, ClanCommands::acceptFirst)))
					.then(class_2170.method_9247("decline").then(class_2170.method_9244("id", IntegerArgumentType.integer(1))
							.executes(ctx -> {
								int id = IntegerArgumentType.getInteger(ctx, "id");
								return run(ctx, p -> ClanActions.decline(p, id));
							})))
					.then(class_2170.method_9247("kick").then(class_2170.method_9244("player", StringArgumentType.word())
							.executes(ctx -> {
								// Kick takes a plain word rather than a player selector, so the
								// name is passed on as typed without needing a matching online
								// player.
								String name = StringArgumentType.getString(ctx, "player");
								return run(ctx, p -> ClanActions.kick(p, name));
							})))
					.then(class_2170.method_9247("icon").then(class_2170.method_9244("n", IntegerArgumentType.integer(0, 15))
							.executes(ctx -> {
								// The icon index is limited to 0–15 by the argument type, so 16 is
								// rejected before setIcon runs.
								int n = IntegerArgumentType.getInteger(ctx, "n");
								return run(ctx, p -> ClanActions.setIcon(p, n));
							})))
					.then(diplomacy("ally", ClanDiplomacyActions::proposeAlliance))
					.then(diplomacy("unally", ClanDiplomacyActions::breakAlliance))
					.then(diplomacy("war", ClanDiplomacyActions::declareWar))
					.then(diplomacy("peace", ClanDiplomacyActions::proposePeace))
					.then(diplomacy("refuse", ClanDiplomacyActions::refuse))
					.then(class_2170.method_9247("leave").executes(ctx -> run(ctx, ClanActions::leave)))
					.then(class_2170.method_9247("disband").executes(ctx -> run(ctx, ClanActions::disband)))
					.then(class_2170.method_9247("list").executes(ClanCommands::list))
					.executes(ClanCommands::list);

			dispatcher.register(root);
		});
	}

	/** {@code /clan accept} with no id takes the first pending invite. */
	private static ClanActions.Result acceptFirst(class_3222 player) {
		ClanManager manager = ClanManager.get(player.method_5682());
		var invites = manager.invitesFor(player.method_5667());
		if (invites.isEmpty()) {
			return ClanActions.Result.fail("galaxy.clan.error.no_invite");
		}
		// Only the first entry is used, so which invite is accepted depends on the order of the
		// list returned by invitesFor.
		return ClanActions.accept(player, invites.get(0).clanId());
	}

	private static String targetName(CommandContext<class_2168> ctx)
			throws CommandSyntaxException {
		// Throws CommandSyntaxException when the selector does not resolve to a player, which
		// aborts the command before any action runs.
		class_3222 target = class_2186.method_9315(ctx, "player");
		return target.method_5477().getString();
	}

	/**
	 * A diplomacy subcommand whose argument is a clan tag, resolved to a clan id
	 * through {@link ClanDiplomacyActions#idByTag}.
	 */
	private static LiteralArgumentBuilder<class_2168> diplomacy(
			String word, BiFunction<class_3222, Integer, ClanActions.Result> action) {
		// The tag is a greedy string, so it may contain spaces. It is resolved against the
		// caller's server only at execution time, and whatever idByTag returns for an unknown tag
		// is handed straight to the action.
		return class_2170.method_9247(word).then(class_2170.method_9244("tag", StringArgumentType.greedyString())
				.executes(ctx -> {
					String tag = StringArgumentType.getString(ctx, "tag");
					return run(ctx, p -> action.apply(p,
							ClanDiplomacyActions.idByTag(p.method_5682(), tag)));
				}));
	}

	/**
	 * Returns 1 when the action's result is ok and 0 otherwise; the same path serves every
	 * subcommand except list.
	 */
	private static int run(CommandContext<class_2168> ctx,
			Function<class_3222, ClanActions.Result> action)
			throws CommandSyntaxException {
		class_3222 player = ctx.getSource().method_9207();
		ClanActions.Result result = action.apply(player);
		// Actions that return no message print nothing, but the clan info below is still resent.
		if (result.message() != null) {
			ctx.getSource().method_9226(() -> result.message(), false);
		}
		// Resend the player's clan info after every action.
		GalaxyNetworking.sendClanInfo(player);
		return result.ok() ? 1 : 0;
	}

	private static int list(CommandContext<class_2168> ctx)
			throws CommandSyntaxException {
		class_3222 player = ctx.getSource().method_9207();
		Clan clan = ClanManager.get(player.method_5682()).clanOf(player.method_5667());
		if (clan == null) {
			ctx.getSource().method_9226(() -> class_2561.method_43471("galaxy.clan.none"), false);
			return 0;
		}
		ctx.getSource().method_9226(() -> class_2561.method_43469(
						"galaxy.clan.list_title", clan.name(), clan.tag(), clan.size(),
						50)
				.method_27661().method_27692(class_124.field_1065), false);

		for (var entry : clan.members().entrySet()) {
			// Roster shows everyone, online or not — the colour is the difference.
			boolean online = player.method_5682()
					.method_3760().method_14602(entry.getKey()) != null;
			// The leader's row goes through a translation that wraps the name, while every other
			// member is shown as plain name text.
			class_2561 row = clan.isLeader(entry.getKey())
					? class_2561.method_43469("galaxy.clan.leader_name", entry.getValue())
					: class_2561.method_43470(entry.getValue());
			ctx.getSource().method_9226(() -> row.method_27661()
					.method_27692(online ? class_124.field_1068 : class_124.field_1063), false);
		}
		// Returns the clan size, or 0 above when the caller has no clan.
		return clan.size();
	}
}
