/*
 * Signs the player in to the site account, using a nick field pre-filled from SiteLogin's saved
 * nick or else the game session's name, and a password field shown as asterisks. Submitting checks
 * that neither field is empty, marks the screen busy and disables the enter button, then hands
 * both values to SiteLogin.login with a callback. That callback clears busy and either shows the
 * returned reason as a translation key, or passes the site nick to Twinks.adopt and runs
 * onSuccess. The status line starts from the opened text or the openedWhy key and is drawn below
 * the buttons, wrapped and kept on screen.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.client.net.Hardware;
import ru.pelrabex.galaxy.client.net.SiteLogin;
import ru.pelrabex.galaxy.client.net.SiteRoute;
import ru.pelrabex.galaxy.client.net.Twinks;

/**
 * Sign in with the site account: nick and password fields, a button that opens the site's registration page,
 * and a button back to the parent screen.
 */
@Environment(EnvType.CLIENT)
public class LoginScreen extends class_437 {
	private static final int FIELD_W = 200;
	private static final int FIELD_H = 20;
	private static final int GAP = 8;

	private final class_437 parent;
	private final Runnable onSuccess;
	private final String openedWhy; // lang key shown as the status on opening
	private class_342 nick;
	private class_342 password;
	private class_4185 enter;
	private class_2561 status = class_2561.method_43473();
	private class_2561 opened; // ready-made status text, shown instead of openedWhy
	/**
	 * Set while a login request is pending so submit ignores repeats; only the login callback
	 * clears it.
	 */
	private boolean busy;

	public LoginScreen(class_437 parent, Runnable onSuccess, String openedWhy) {
		super(class_2561.method_43471("galaxy.login.title"));
		this.parent = parent;
		this.onSuccess = onSuccess;
		this.openedWhy = openedWhy;
	}

	public LoginScreen(class_437 parent, Runnable onSuccess, class_2561 opened) {
		// The cast picks the String constructor, since a bare null would match both overloads;
		// opened is then set and takes priority in setup.
		this(parent, onSuccess, (String) null);
		this.opened = opened;
	}

	/** The translatable error shown when the site nick differs from the game session's nick. */
	public static class_2561 nickDiffers(String session) {
		return class_2561.method_43469("galaxy.login.error.nick_differs", SiteLogin.siteNick(), session);
	}

	@Override
	protected void method_25426() {
		Hardware.warm();
		int x = (field_22789 - FIELD_W) / 2;
		int y = field_22790 / 2 - 40;

		// Pre-filled with the remembered site nick, else the session nick.
		String remembered = SiteLogin.savedNick();
		// Falls back to an empty name when the client or its session is missing.
		String session = field_22787 != null && field_22787.method_1548() != null ? field_22787.method_1548().method_1676() : "";
		nick = new class_342(field_22793, x, y, FIELD_W, FIELD_H, class_2561.method_43471("galaxy.login.nick"));
		// Nick is capped at 32 characters, the password at 128.
		nick.method_1880(32);
		nick.method_1852(remembered.isEmpty() ? session : remembered);
		method_37063(nick);

		password = new class_342(field_22793, x, y + FIELD_H + GAP + 12, FIELD_W, FIELD_H, class_2561.method_43471("galaxy.login.password"));
		password.method_1880(128);
		// Only the drawn text is masked: one asterisk per character, while the field keeps the
		// real password.
		password.method_1854((text, offset) -> class_5481.method_30747("*".repeat(text.length()), class_2583.field_24360));
		method_37063(password);

		// Buttons start at y + 80, below the password field, which spans y + 40 to y + 60.
		int row = y + 80;
		enter = class_4185.method_46430(class_2561.method_43471("galaxy.login.enter"), b -> submit())
			.method_46434(x, row, FIELD_W, FIELD_H).method_46431();
		method_37063(enter);

		// Registration opens the site's page in the browser.
		method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.login.register"), b -> class_156.method_668().method_670(SiteRoute.site() + "/register"))
			.method_46434(x, row + FIELD_H + GAP, 98, FIELD_H).method_46431());
		method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.login.back"), b -> field_22787.method_1507(parent))
			.method_46434(x + 100 + 2, row + FIELD_H + GAP, 98, FIELD_H).method_46431());

		if (opened != null) status = opened;
		else if (openedWhy != null && !openedWhy.isEmpty()) status = class_2561.method_43471(openedWhy);
		// With a pre-filled nick and an empty password, focus goes straight to the password field.
		method_48265(password.method_1882().isEmpty() && !nick.method_1882().isEmpty() ? password : nick);
	}

	private void submit() {
		if (busy) return;
		String who = nick.method_1882().trim();
		String pass = password.method_1882();
		// The nick is trimmed before this check but the password is not, so a password of spaces
		// still counts.
		if (who.isEmpty() || pass.isEmpty()) {
			status = class_2561.method_43471("galaxy.login.error.empty");
			return;
		}
		busy = true;
		enter.field_22763 = false;
		status = class_2561.method_43471("galaxy.login.wait");
		SiteLogin.login(who, pass, (ok, why) -> {
			busy = false;
			enter.field_22763 = true;
			if (!ok) {
				// The failure reason is shown as a translation key.
				status = class_2561.method_43471(why);
				return;
			}
			Twinks.adopt(SiteLogin.siteNick());
			onSuccess.run();
		});
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		// 257 and 335 are the GLFW codes for Enter and keypad Enter; they submit only while the
		// password field has focus.
		if ((keyCode == 257 || keyCode == 335) && password.method_25370()) {
			submit();
			return true;
		}
		return super.method_25404(keyCode, scanCode, modifiers);
	}

	@Override
	public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
		super.method_25394(ctx, mouseX, mouseY, delta);
		int x = (field_22789 - FIELD_W) / 2;
		int y = field_22790 / 2 - 40;

		ctx.method_27535(field_22793, field_22785, (field_22789 - field_22793.method_27525(field_22785)) / 2, y - 30, 0xFFFFFF);
		ctx.method_27535(field_22793, class_2561.method_43471("galaxy.login.nick"), x, y - FIELD_H + 9, 0xA0A0A0);
		ctx.method_27535(field_22793, class_2561.method_43471("galaxy.login.password"), x, y + FIELD_H + GAP + 1, 0xA0A0A0);

		if (!status.getString().isEmpty()) {
			// Grey while waiting for the site, red otherwise.
			int colour = busy ? 0xA0A0A0 : 0xFF6060;
			// Wraps to the wider of 200 px and the screen width minus 40, e.g. 360 px on a
			// 400-wide screen.
			var lines = field_22793.method_1728(status, Math.max(FIELD_W, field_22789 - FIELD_W / 5));
			int step = field_22793.field_2000 + 1;
			// Centered below the buttons, pulled up so every wrapped line stays on screen.
			int buttonsEnd = y + 80 + FIELD_H + GAP + FIELD_H;
			// Prefers 6 px below the two button rows, but no lower than fits every line above the
			// bottom edge, and never above the buttons. With height 240 (y = 80), two lines and a
			// step of 10: min(222, 240 - 20 - 1 = 219) = 219, then max(210, 219) = 219.
			int line = Math.max(buttonsEnd + 2, Math.min(y + 80 + 2 * (FIELD_H + GAP) + 6, field_22790 - lines.size() * step - 1));
			for (var part : lines) {
				ctx.method_35719(field_22793, part, field_22789 / 2, line, colour);
				line += step;
			}
		}
	}

	@Override
	public boolean method_25421() {
		// Without Esc, the Back button is the screen's own way out.
		return false; // Esc doesn't close this screen
	}
}
