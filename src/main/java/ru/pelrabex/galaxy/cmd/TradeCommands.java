/*
 * Registers /trade with three forms: /trade <player> sends a request, /trade accept <player>
 * accepts and /trade decline <player> declines. Each form passes the calling player and the chosen
 * target to the matching TradeManager method.
 */
package ru.pelrabex.galaxy.cmd;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;
import net.minecraft.class_2186;

import ru.pelrabex.galaxy.trade.TradeManager;

public final class TradeCommands {

	private TradeCommands() {}

	public static void register() {
		CommandRegistrationCallback.EVENT.register((dispatcher, reg, sel) -> dispatcher.register(
			class_2170.method_9247("trade")
				.then(class_2170.method_9247("accept")
					.then(class_2170.method_9244("player", class_2186.method_9305())
						.executes(ctx -> {
							// The result is always 1; whether the accept worked is left for
							// TradeManager to report.
							TradeManager.accept(ctx.getSource().method_9207(),
								class_2186.method_9315(ctx, "player"));
							return 1;
						})))
				.then(class_2170.method_9247("decline")
					.then(class_2170.method_9244("player", class_2186.method_9305())
						.executes(ctx -> {
							TradeManager.decline(ctx.getSource().method_9207(),
								class_2186.method_9315(ctx, "player"));
							return 1;
						})))
				.then(class_2170.method_9244("player", class_2186.method_9305())
					.executes(ctx -> {
						// A bare player argument, with no accept or decline keyword, starts a new
						// request.
						TradeManager.request(ctx.getSource().method_9207(),
							class_2186.method_9315(ctx, "player"));
						return 1;
					}))));
	}
}
