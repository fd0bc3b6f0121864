/*
 * Registers /killme, which kills the player who runs it. A source that is not a player makes
 * method_9207 throw, so the command fails before anything happens.
 */
package ru.pelrabex.galaxy.cmd;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;
import net.minecraft.class_3222;

/** /killme — игрок убивает себя сам (застрял, заблудился). */
public final class KillMeCommand {

	private KillMeCommand() {}

	public static void register() {
		CommandRegistrationCallback.EVENT.register((dispatcher, reg, sel) -> dispatcher.register(
			class_2170.method_9247("killme")
				.executes(ctx -> {
					class_3222 player = ctx.getSource().method_9207();
					player.method_5768();
					return 1;
				})));
	}
}
