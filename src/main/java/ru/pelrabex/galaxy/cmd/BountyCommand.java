/*
 * Registers /bounty. With no arguments it lists every current bounty from the server's Bounties
 * board. With a player and an amount it asks Bounties to place a bounty paid by the caller. Both
 * handlers work on the same per-server Bounties instance. The board returns the number of lines
 * shown, while placing returns 1 or 0 depending on whether Bounties accepted the bounty.
 */
package ru.pelrabex.galaxy.cmd;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.pvp.Bounties;

public final class BountyCommand {

	private BountyCommand() {
	}

	public static void register() {
		// The amount argument has a lower bound of 50, so a call such as "/bounty Steve 10" is
		// rejected during parsing and place never runs.
		CommandRegistrationCallback.EVENT.register((dispatcher, registry, env) ->
				dispatcher.register(class_2170.method_9247("bounty")
						.executes(BountyCommand::board)
						.then(class_2170.method_9244("игрок", class_2186.method_9305())
								.then(class_2170.method_9244("сумма", IntegerArgumentType.integer(50))
										.executes(BountyCommand::place)))));
	}

	/**
	 * Returns the number of board entries, so an empty board gives 0 and a board with three
	 * bounties gives 3.
	 */
	private static int board(CommandContext<class_2168> ctx) {
		class_2168 source = ctx.getSource();
		MinecraftServer server = source.method_9211();
		Map<UUID, String> board = Bounties.get(server).board();
		if (board.isEmpty()) {
			source.method_9226(() -> class_2561.method_43471("galaxy.bounty.empty")
					.method_27692(class_124.field_1080), false);
			return 0;
		}
		source.method_9226(() -> class_2561.method_43471("galaxy.bounty.board")
				.method_27692(class_124.field_1065), false);
		// Only the map values are printed, each as its own bulleted line, in whatever iteration
		// order the map returned by Bounties has.
		for (String line : board.values()) {
			source.method_9226(() -> class_2561.method_43470("• " + line).method_27692(class_124.field_1054), false);
		}
		return board.size();
	}

	private static int place(CommandContext<class_2168> ctx)
			throws CommandSyntaxException {
		class_3222 payer = ctx.getSource().method_44023();
		// A source with no player behind it has nobody to pay, so nothing is placed and 0 is
		// returned.
		if (payer == null) {
			return 0;
		}
		class_3222 target = class_2186.method_9315(ctx, "игрок");
		int amount = IntegerArgumentType.getInteger(ctx, "сумма");
		return Bounties.get(ctx.getSource().method_9211()).place(payer, target, amount) ? 1 : 0;
	}
}
