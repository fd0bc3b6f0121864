/*
 * Registers /start, which asks GalaxyNetworking to reopen the welcome window for the calling
 * player and then returns 1. A source that is not a player fails when method_9207 throws.
 */
package ru.pelrabex.galaxy.cmd;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;

import ru.pelrabex.galaxy.net.GalaxyNetworking;

/** /start — снова открыть окно приветствия, которое новичок видит при первом входе. */
public final class StartCommand {

	private StartCommand() {}

	public static void register() {
		CommandRegistrationCallback.EVENT.register((dispatcher, reg, sel) -> dispatcher.register(
			class_2170.method_9247("start")
				.executes(ctx -> {
					GalaxyNetworking.openWelcome(ctx.getSource().method_9207());
					return 1;
				})));
	}
}
