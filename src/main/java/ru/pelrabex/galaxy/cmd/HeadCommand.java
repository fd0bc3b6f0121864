/*
 * Implements /head. With no arguments it reads the held head item through PlayerHeads and shows
 * one chat line naming the victim, followed by two clickable buttons with the head's money and XP
 * values. Each button runs /head money or /head xp, which passes the choice to PlayerHeads.sell.
 * The offer only displays values; whether a sale happens is decided by PlayerHeads.sell when the
 * button's command runs.
 */
package ru.pelrabex.galaxy.cmd;

import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

import ru.pelrabex.galaxy.pvp.PlayerHeads;

/** The victim's head: clickable reward choices, then a confirming command. */
public final class HeadCommand {

	private HeadCommand() {
	}

	public static void register() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registry, env) ->
				dispatcher.register(class_2170.method_9247("head")
						.executes(HeadCommand::offer)
						.then(class_2170.method_9247("money").executes(ctx -> sell(ctx, false)))
						.then(class_2170.method_9247("xp").executes(ctx -> sell(ctx, true)))));
	}

	private static int offer(CommandContext<class_2168> ctx) {
		class_3222 player = ctx.getSource().method_44023();
		if (player == null) {
			return 0;
		}
		class_1799 stack = player.method_6047();
		int level = PlayerHeads.level(stack);
		// A level of 0 or less means the held stack is not a usable head, so an error is shown and
		// no buttons appear.
		if (level <= 0) {
			ctx.getSource().method_9213(class_2561.method_43471("galaxy.head.none"));
			return 0;
		}

		// The message is assembled by appending in order: title, space, money button, space, XP
		// button, and it is sent as a single chat line.
		class_5250 line = class_2561.method_43469("galaxy.head.choose",
						PlayerHeads.victim(stack))
				.method_27692(class_124.field_1065);
		line.method_10852(class_2561.method_43470(" "));
		line.method_10852(button("galaxy.head.button.money", PlayerHeads.money(stack),
				"/head money"));
		line.method_10852(class_2561.method_43470(" "));
		line.method_10852(button("galaxy.head.button.xp", PlayerHeads.xp(stack),
				"/head xp"));
		player.method_7353(line, false);
		return 1;
	}

	/**
	 * Each button is coloured, runs its command when clicked and shows a hover hint. The amount
	 * fills the translation's argument, so a money value of 120 renders the money key with 120.
	 */
	private static class_5250 button(String key, int amount, String command) {
		return class_2561.method_43469(key, amount).method_10862(class_2583.field_24360
				.method_10977(class_124.field_1060)
				.method_10958(new class_2558(class_2558.class_2559.field_11750, command))
				.method_10949(new class_2568(class_2568.class_5247.field_24342,
						class_2561.method_43471("galaxy.head.button.hover"))));
	}

	private static int sell(CommandContext<class_2168> ctx, boolean asXp) {
		class_3222 player = ctx.getSource().method_44023();
		// Returns 1 only when there is a player and PlayerHeads.sell reports success; asXp true
		// sells for XP and false sells for money.
		return player != null && PlayerHeads.sell(player, asXp) ? 1 : 0;
	}
}
