package ru.pelrabex.galaxy.client.screen.casino;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_4185;
import net.minecraft.class_5481;

/**
 * The game body the {@link CasinoScreen} chrome hosts.
 */
@Environment(EnvType.CLIENT)
public abstract class CasinoPanel {

    protected CasinoScreen screen;
    protected class_327 font;

    protected class_2487 state = new class_2487();
    protected int x, y, w, h;

    /**
     * Called by the screen on every layout pass, so x, y, w and h are in the screen's unscaled
     * virtual space and change with each resize.
     */
    void attach(CasinoScreen screen, int x, int y, int w, int h) {
        this.screen = screen;
        this.font = screen.font();
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    protected abstract void init();

    // ---- Live balance ----------------------------------------------------------
    //
    // While a game is still playing out a round, the header keeps showing the
    // balance from before the round instead of the settled one the server has
    // already sent; once the reveal ends it switches to the server's number.

    /** The last balance shown outside a reveal, or -1 before the first. */
    private long shownBalance = -1L;
    /** The balance pinned for the current reveal, or -1 while none is running. */
    private long heldBalance = -1L;

    /**
     * The balance to draw. While the game is {@link #revealing}, it stays pinned at
     * the value from before the reveal began; the moment the reveal ends it
     * switches to the genuine server number.
     */
    long displayBalance(long actual) {
        if (revealing()) {
            // The first reveal after opening pins the current server balance, since there is no
            // earlier shown value to hold.
            if (heldBalance < 0L) heldBalance = shownBalance < 0L ? actual : shownBalance;
            return heldBalance;
        }
        // Clearing the pin here means the next reveal captures a fresh pre-round balance rather
        // than reusing an old one.
        heldBalance = -1L;
        shownBalance = actual;
        return actual;
    }

    /** Whether the game is mid-reveal and the balance must not yet show the settled value. */
    protected boolean revealing() { return false; }

    /** The smallest stake this game will accept. Raised by games with a real floor. */
    long minBet() { return 0L; }

    /**
     * Whether the bet is frozen for now: the bet controls are hidden and the
     * footer shows the stake as locked. A game holds it for as long as the
     * current round still depends on the stake.
     */
    boolean betLocked() { return false; }

    protected abstract void render(class_332 context, int mouseX, int mouseY, float delta);

    /** Click in the screen's scaled space. Return {@code true} if consumed. */
    protected boolean click(double mouseX, double mouseY, int button) { return false; }

    /** A new state arrived. Refresh controls to match. */
    void onState(class_2487 nbt) {
        // The new tag replaces the old one wholesale; keys absent from the packet read back as
        // zero or empty.
        this.state = nbt;
        refresh();
    }

    /** Re-sync button text/enabled-state from {@link #state}. */
    protected abstract void refresh();

    // ---- Helpers ----------------------------------------------------------------

    protected class_4185 button(class_2561 label, int bx, int by, int bw, int bh, class_4185.class_4241 action) {
        return screen.add(class_4185.method_46430(label, action).method_46434(bx, by, bw, bh).method_46431());
    }

    protected void send(String action, int arg, long amount) {
        screen.send(action, arg, amount);
    }

    protected long bet() {
        return screen.bet();
    }

    /**
     * A line of text wrapped to a pixel width. Returns the y just below what was
     * drawn.
     */
    protected int wrapped(class_332 context, class_2561 text, int tx, int ty, int width, int colour) {
        for (class_5481 line : font.method_1728(text, width)) {
            context.method_51430(font, line, tx, ty, colour, false);
            // Each wrapped line advances a fixed 10 pixels, so three lines return ty + 30.
            ty += 10;
        }
        return ty;
    }

    protected class_2561 t(String key, Object... args) {
        // Every key is prefixed, so t("chicken.start") looks up "galaxy.casino.chicken.start".
        return class_2561.method_43469("galaxy.casino." + key, args);
    }

    protected String money(long amount) {
        return screen.currency().format(amount) + " " + screen.currency().symbol();
    }

    /** Play a UI sound on the client. */
    protected void play(class_3414 event, float pitch, float volume) {
        var client = class_310.method_1551();
        // The client can be absent during startup or shutdown, so the sound is silently dropped
        // then.
        if (client != null) client.method_1483()
                .method_4873(class_1109.method_4757(event, pitch, volume));
    }
}
