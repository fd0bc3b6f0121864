/*
 * Registers /case, which opens the daily case for the calling player through DailyCase and echoes
 * the returned text back to the caller when there is any.
 */
package ru.pelrabex.galaxy.cmd;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.cases.DailyCase;

/** Opens the daily case. */
public final class CaseCommand {

	private CaseCommand() {
	}

	public static void register() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, env) -> {
			dispatcher.register(class_2170.method_9247("case").executes(ctx -> {
				class_3222 player = ctx.getSource().method_9207();
				class_2561 result = DailyCase.open(player);
				// A null result only means nothing extra is shown; the command still reports 1
				// either way.
				if (result != null) {
					ctx.getSource().method_9226(() -> result, false);
				}
				return 1;
			}));
		});
	}
}
