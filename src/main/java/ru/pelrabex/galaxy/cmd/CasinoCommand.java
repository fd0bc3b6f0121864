/*
 * Registers /casino pay <currency> and passes the matching CasinoCurrency to
 * CasinoDoormanEntity.pay for the calling player. Suggestions and matching both walk
 * CasinoCurrency.values() and read the same name method, so every suggested word is accepted when
 * it is run.
 */
package ru.pelrabex.galaxy.cmd;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.casino.CasinoCurrency;
import ru.pelrabex.galaxy.entity.CasinoDoormanEntity;

/** Casino commands: the doorman payment step. */
public final class CasinoCommand {

	private CasinoCommand() {
	}

	public static void register() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registry, env) ->
				dispatcher.register(class_2170.method_9247("casino")
						.then(class_2170.method_9247("pay")
								.then(class_2170.method_9244("currency", StringArgumentType.word())
										.suggests((ctx, builder) -> {
											// Suggestions are rebuilt from the enum on each
											// request, so a new constant appears without any
											// change to this command.
											for (CasinoCurrency c : CasinoCurrency.values()) {
												builder.suggest(c.method_15434());
											}
											return builder.buildFuture();
										})
										.executes(CasinoCommand::pay))))
		);
	}

	private static int pay(CommandContext<class_2168> ctx) {
		class_2168 source = ctx.getSource();
		class_3222 player = source.method_44023();
		if (player == null) {
			return 0;
		}
		String name = StringArgumentType.getString(ctx, "currency");
		for (CasinoCurrency c : CasinoCurrency.values()) {
			// Matching ignores case, so "GOLD" and "gold" select the same constant, and the first
			// match in declaration order wins.
			if (c.method_15434().equalsIgnoreCase(name)) {
				CasinoDoormanEntity.pay(player, c);
				return 1;
			}
		}
		// Reached only when no currency name matched; the error goes to the source and the command
		// returns 0.
		source.method_9213(class_2561.method_43471("galaxy.casino.doorman.not_taken"));
		return 0;
	}
}
