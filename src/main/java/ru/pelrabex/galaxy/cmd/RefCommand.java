/*
 * Registers the /ref command. Without an argument it only replies with a usage message; with a
 * single-word nick it passes the calling player and that nick to Referrals.invite and shows the
 * text it returns to the caller.
 */
package ru.pelrabex.galaxy.cmd;

import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

import ru.pelrabex.galaxy.social.Referrals;

/** /ref {nick} — пригласить игрока по рефералке. */
public final class RefCommand {

	private RefCommand() {}

	public static void register() {
		CommandRegistrationCallback.EVENT.register((dispatcher, reg, sel) -> dispatcher.register(
			class_2170.method_9247("ref")
				.executes(ctx -> {
					// The bare /ref branch passes 10 as the argument of the usage translation and
					// still returns 1.
					ctx.getSource().method_9226(() -> class_2561.method_43469(
						"galaxy.ref.usage", 10), false);
					return 1;
				})
				.then(class_2170.method_9244("nick", StringArgumentType.word())
					.executes(ctx -> {
						// The invite runs once, before the reply supplier is built, so the lambda
						// only captures the finished answer instead of inviting again when
						// evaluated.
						class_2561 answer = Referrals.invite(ctx.getSource().method_9207(),
							StringArgumentType.getString(ctx, "nick"));
						ctx.getSource().method_9226(() -> answer, false);
						return 1;
					}))));
	}
}
