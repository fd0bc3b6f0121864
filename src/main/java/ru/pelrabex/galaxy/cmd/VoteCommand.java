/*
 * Shows /vote output: a title, one line per configured vote link with a clickable URL, the reward
 * terms from GalaxyConfig, and the caller's vote count with the votes still needed for the next
 * gold reward.
 */
package ru.pelrabex.galaxy.cmd;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2170;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.vote.VoteRewards;

/** /vote — ссылки голосования, напоминание о награде и личный прогресс. */
public final class VoteCommand {

	private VoteCommand() {}

	/** Строка ссылки кликабельна — и по нажатию, и по hover. */
	private static class_2561 clickable(String line) {
		// The line is split at the first "http": the text before it stays plain and the trimmed
		// rest becomes a link that opens on click and shows a tooltip on hover. For "Top: <url>"
		// the head is "Top: ".
		int at = line.indexOf("http");
		// A line without "http" becomes one plain entry with no click action.
		if (at < 0) return class_2561.method_43470(" • " + line).method_27692(class_124.field_1075);
		String head = line.substring(0, at);
		String url = line.substring(at).trim();
		return class_2561.method_43470(" • " + head)
			.method_27692(class_124.field_1075)
			.method_10852(class_2561.method_43470(url)
				.method_10862(class_2583.field_24360
					.method_10977(class_124.field_1075)
					.method_30938(true)
					.method_10958(new class_2558(class_2558.class_2559.field_11749, url))
					.method_10949(new class_2568(class_2568.class_5247.field_24342,
						class_2561.method_43471("galaxy.vote.open")))));
	}

	public static void register() {
		CommandRegistrationCallback.EVENT.register((dispatcher, reg, sel) -> dispatcher.register(
			class_2170.method_9247("vote").executes(ctx -> {
				class_3222 player = ctx.getSource().method_9207();
				GalaxyConfig config = GalaxyConfig.get();
				// Votes are looked up by the player's profile name, not by UUID.
				int votes = VoteRewards.get(player.field_13995).votes(player.method_7334().getName());
				// Clamped to at least 1 so the modulo below cannot divide by zero.
				int every = java.lang.Math.max(1, config.voteGoldEvery);
				ctx.getSource().method_9226(
					() -> class_2561.method_43471("galaxy.vote.title").method_27692(class_124.field_1065),
					false);
				for (String link : config.voteLinks) {
					ctx.getSource().method_9226(() -> clickable(link), false);
				}
				ctx.getSource().method_9226(
					() -> class_2561.method_43469("galaxy.vote.reward",
						(int) config.voteMoney, every, config.voteGold)
						.method_27692(class_124.field_1080), false);
				ctx.getSource().method_9226(
					() -> class_2561.method_43469("galaxy.vote.mine", votes,
						every - votes % every)
						.method_27692(class_124.field_1068), false);
				return 1;
			})));
	}
}
