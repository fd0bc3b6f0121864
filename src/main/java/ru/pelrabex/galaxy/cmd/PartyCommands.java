/*
 * Builds the /party command tree. Four subcommands take one nick, leave and disband take none, and
 * list or a bare /party prints the caller's party. Every action goes through run, which applies a
 * PartyActions call to the calling player, echoes its message, resends party info to that player
 * and turns success into 1 or 0.
 */
package ru.pelrabex.galaxy.cmd;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.party.Party;
import ru.pelrabex.galaxy.party.PartyActions;
import ru.pelrabex.galaxy.party.PartyManager;

/** The /party command tree — a thin front over {@link PartyActions}, as ClanCommands is for clans. */
public final class PartyCommands {

	private PartyCommands() {
	}

	public static void register() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, env) -> {
			// Bare /party behaves like /party list.
			var root = class_2170.method_9247("party")
					.then(named("invite", PartyActions::invite))
					.then(named("accept", PartyActions::accept))
					.then(named("decline", PartyActions::decline))
					.then(named("kick", PartyActions::kick))
					.then(class_2170.method_9247("leave").executes(ctx -> run(ctx, PartyActions::leave)))
					.then(class_2170.method_9247("disband").executes(ctx -> run(ctx, PartyActions::disband)))
					.then(class_2170.method_9247("list").executes(PartyCommands::list))
					.executes(PartyCommands::list);
			dispatcher.register(root);
		});
	}

	/** A subcommand taking one nick, passed to the action as typed. */
	private static LiteralArgumentBuilder<class_2168> named(
			String word, BiFunction<class_3222, String, PartyActions.Result> action) {
		// The argument is a single word, so a nick with spaces cannot be typed. The word is passed
		// to the action unchanged.
		return class_2170.method_9247(word).then(class_2170.method_9244("player", StringArgumentType.word())
				.executes(ctx -> {
					String name = StringArgumentType.getString(ctx, "player");
					return run(ctx, p -> action.apply(p, name));
				}));
	}

	private static int run(CommandContext<class_2168> ctx, Function<class_3222, PartyActions.Result> action)
			throws CommandSyntaxException {
		// Throws when the source is not a player, which fails the command before any action runs.
		class_3222 player = ctx.getSource().method_9207();
		PartyActions.Result result = action.apply(player);
		// A null message means the action has nothing to say, so no feedback line is sent.
		if (result.message() != null) {
			ctx.getSource().method_9226(() -> result.message(), false);
		}
		// Resend the player's party info after every action, as the party screen does.
		GalaxyNetworking.sendPartyInfo(player);
		return result.ok() ? 1 : 0;
	}

	private static int list(CommandContext<class_2168> ctx) throws CommandSyntaxException {
		class_3222 player = ctx.getSource().method_9207();
		// Looks up the party by the player's UUID through the manager for the player's own server.
		// A null result means the player is in no party.
		Party party = PartyManager.get(player.method_5682()).partyOf(player.method_5667());
		if (party == null) {
			ctx.getSource().method_9226(() -> class_2561.method_43471("galaxy.party.none"), false);
			return 0;
		}
		ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.party.list", party.size()), false);
		for (Map.Entry<UUID, String> member : party.members().entrySet()) {
			// A member counts as online only if the server's player list finds that UUID at this
			// moment.
			boolean online = player.method_5682().method_3760().method_14602(member.getKey()) != null;
			// Example: a leader Ann who is in the game prints " * Ann", and an absent member Bob
			// prints " - Bob (offline)".
			String line = " " + (party.isLeader(member.getKey()) ? "* " : "- ") + member.getValue()
					+ (online ? "" : " (offline)");
			ctx.getSource().method_9226(() -> class_2561.method_43470(line), false);
		}
		return 1;
	}
}
