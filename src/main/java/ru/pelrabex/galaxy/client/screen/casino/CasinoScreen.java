package ru.pelrabex.galaxy.client.screen.casino;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_6379;

import ru.pelrabex.galaxy.casino.CasinoCurrency;
import ru.pelrabex.galaxy.casino.CasinoGame;
import ru.pelrabex.galaxy.net.CasinoActionPayload;
import ru.pelrabex.galaxy.net.CasinoOpenPayload;
import ru.pelrabex.galaxy.net.CasinoStatePayload;

/**
 * One game at a time: a framed lane in the middle, the game drawn inside it, its
 * controls beside. The frame and the bet row are the {@link CasinoScreen}'s; the
 * middle belongs to the {@link CasinoPanel}.
 */
@Environment(EnvType.CLIENT)
public final class CasinoScreen extends class_437 {

    private static final int WIDTH = 430;
    private static final int HEIGHT = 236;
    private static final int HEADER = 18;
    private static final int FOOTER = 36;

    // Quick-pick stake values, one ladder per currency.
    private static final long[] EXCHANGE_CHIPS = {10, 25, 50, 100, 250, 500};
    private static final long[] GOLD_CHIPS = {100, 500, 1000, 2500, 5000};
    private static final long[] DIAMOND_CHIPS = {10, 20, 40, 80, 160, 320};

    private static long[] chipsFor(CasinoCurrency currency) {
        return switch (currency) {
            case EXCHANGE -> EXCHANGE_CHIPS;
            case GOLD -> GOLD_CHIPS;
            case DIAMOND -> DIAMOND_CHIPS;
        };
    }

    /**
     * The uniform scale the whole machine is drawn at, computed in {@link #method_25426}
     * so it fits the window; it never goes above 1. Mouse input is mapped through
     * it too, or every button would sit {@code scale}× from where it was clicked.
     */
    private float scale = 1f;

    /** The machine on screen, if any — so a late packet never updates a closed one. */
    private static CasinoScreen current;

    private final class_2338 pos;
    private final CasinoGame game;
    private final CasinoCurrency currency;
    private final CasinoPanel panel;

    private class_2487 state;
    private long bet = 10;

    private final List<class_4185> betControls = new ArrayList<>();
    private final List<class_4185> chips = new ArrayList<>();
    private final List<Long> chipValues = new ArrayList<>();

    private int left, top;

    public CasinoScreen(class_2338 pos, CasinoGame game, CasinoCurrency currency, class_2487 state) {
        super(class_2561.method_43471("galaxy.casino.title." + game.id()));
        this.pos = pos;
        this.game = game;
        this.currency = currency;
        this.state = state;
        this.panel = switch (game) {
            case ROULETTE -> new RoulettePanel();
            case BLACKJACK -> new BlackjackPanel();
            case POKER -> new PokerPanel();
            case MINES -> new MinesPanel();
            case SLOTS -> new SlotsPanel();
            case CRASH -> new CrashPanel();
            case PLINKO -> new PlinkoPanel();
            case HILO -> new HiLoPanel();
            case KENO -> new KenoPanel();
            case PENALTY -> new PenaltyPanel();
            case CHICKEN -> new ChickenPanel();
            case AVIATOR -> new AviatorPanel();
            case GALAXY -> new GalaxyPanel();
            case SLIDE -> new SlidePanel();
            case MINEDROP -> new MinedropPanel();
        };
    }

    // ---- Open / state sync ---------------------------------------------------

    public static void open(CasinoOpenPayload payload) {
        CasinoGame game = CasinoGame.byId(payload.game());
        // Unknown game ids are ignored so a newer server cannot open a screen this client cannot
        // build.
        if (game == null) return;   // an id this client doesn't know
        CasinoScreen screen = new CasinoScreen(payload.pos(), game,
                CasinoCurrency.byId(payload.currency()), payload.state());
        // Recorded before the screen is shown so state packets arriving right after open already
        // find it.
        current = screen;
        class_310.method_1551().method_1507(screen);
    }

    public static void update(CasinoStatePayload payload) {
        CasinoScreen screen = current;
        // Packets for a different machine position are dropped, so two machines never share one
        // screen's state.
        if (screen == null || !screen.pos.equals(payload.pos())) return;
        // A stale reference is ignored once another screen has replaced this one, even before
        // close has cleared it.
        if (class_310.method_1551().field_1755 != screen) return;
        screen.state = payload.state();
        screen.panel.onState(payload.state());
    }

    // ---- Layout ----------------------------------------------------------------

    @Override
    protected void method_25426() {
        // Shrink the whole machine to fit a small window; it is never drawn
        // larger than 1:1. Everything below is laid out in this virtual 430×236
        // space; `scale` maps it to the window.
        scale = Math.min(1f, Math.min((this.field_22789 - 4) / (float) WIDTH, (this.field_22790 - 4) / (float) HEIGHT));
        // Divided by scale because the pose is scaled at render time; at scale 0.5 a 500-wide
        // window becomes 1000 virtual units and left is 285.
        left = (int) ((this.field_22789 / scale - WIDTH) / 2f);
        top = (int) ((this.field_22790 / scale - HEIGHT) / 2f);

        // The panel gets the lane between header and footer with a 6-pixel inset: 418 wide and 236
        // − 18 − 36 − 8 = 174 tall.
        panel.attach(this, left + 6, top + HEADER + 4, WIDTH - 12, HEIGHT - HEADER - FOOTER - 8);
        panel.init();

        // Layout runs again on every resize, so the lists are emptied first to avoid stacking
        // duplicate buttons.
        betControls.clear();
        int bx = left + 8, by = top + HEIGHT - FOOTER + 15;
        // The stake is quick-picked from this currency's chips. What you see on a
        // chip is what the stake is.
        chips.clear();
        chipValues.clear();
        for (long chip : chipsFor(currency)) {
            // Copied into its own local so each button's lambda captures its own chip value.
            long value = chip;
            var b = add(class_4185.method_46430(class_2561.method_43470(currency.format(chip)), btn -> setBet(value))
                    .method_46434(bx, by, 26, 16).method_46431());
            chips.add(b);
            chipValues.add(chip);
            betControls.add(b);
            bx += 28;
        }
        // ×2 / ½ double or halve the stake; Max bets as much as the limit and the balance allow.
        betControls.add(add(class_4185.method_46430(class_2561.method_43470("×2"), btn -> setBet(bet * 2)).method_46434(bx, by, 22, 16).method_46431()));
        bx += 24;
        betControls.add(add(class_4185.method_46430(class_2561.method_43470("½"), btn -> setBet(bet / 2)).method_46434(bx, by, 22, 16).method_46431()));
        bx += 24;
        // The Max button reads balance at click time, so it follows the latest state rather than
        // the one present at layout.
        betControls.add(add(class_4185.method_46430(class_2561.method_43471("galaxy.casino.max"), btn -> setBet(Math.min(maxBet(), state.method_10537("balance"))))
                .method_46434(bx, by, 34, 16).method_46431()));

        // Re-clamps the stake to the current min and max after a resize or a fresh state.
        setBet(bet);
        panel.onState(state);
    }

    /** Register a widget (the panels add their own through this). */
    <T extends class_364 & class_4068 & class_6379> T add(T widget) {
        return method_37063(widget);
    }

    private long maxBet() {
        // A missing or zero "max" still allows a stake of 1, so the clamp never collapses below
        // the floor.
        return Math.max(1, state.method_10537("max"));
    }

    private long minBet() {
        // The stricter of the server minimum and the game's own floor applies, and never below 1.
        return Math.max(Math.max(1, state.method_10537("min")), panel.minBet());
    }

    private void setBet(long value) {
        // The minimum wins over the maximum when they conflict, so a floor above max still yields
        // the floor.
        bet = Math.max(minBet(), Math.min(maxBet(), value));
    }

    // ---- CasinoPanel access ------------------------------------------------------

    public long bet() {
        return bet;
    }

    public CasinoCurrency currency() {
        return currency;
    }

    public class_327 font() {
        return field_22793;
    }

    public class_2487 state() {
        return state;
    }

    public void send(String action, int arg, long amount) {
        ClientPlayNetworking.send(new CasinoActionPayload(pos, action, arg, amount));
    }

    // ---- Render ----------------------------------------------------------------

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Everything from here is drawn in the machine's own virtual space and
        // scaled to fit the window.
        context.method_51448().method_22903();
        context.method_51448().method_22905(scale, scale, 1f);
        // Widgets and the panel are laid out in virtual space, so the mouse is mapped back into it
        // before hit-testing.
        mouseX = (int) (mouseX / scale);
        mouseY = (int) (mouseY / scale);

        context.method_25294(left, top, left + WIDTH, top + HEIGHT, 0xF0121418);
        context.method_49601(left, top, WIDTH, HEIGHT, 0xFFB8862B);

        // The game's title, in bold gold.
        context.method_51439(this.field_22793, this.field_22785.method_27661().method_27692(class_124.field_1067), left + 8, top + 6,
                0xFFFFD700, false);
        class_2561 balance = class_2561.method_43469("galaxy.casino.balance",
                currency.format(panel.displayBalance(state.method_10537("balance"))), currency.symbol());
        // Right-aligned to the frame's inner edge.
        context.method_51439(this.field_22793, balance, left + WIDTH - 8 - this.field_22793.method_27525(balance), top + 6, 0xFFFFFFFF, false);
        context.method_25294(left + 6, top + HEADER, left + WIDTH - 6, top + HEADER + 1, 0xFF3A3A44);

        panel.render(context, mouseX, mouseY, delta);

        int fy = top + HEIGHT - FOOTER;
        context.method_25294(left + 6, fy, left + WIDTH - 6, fy + 1, 0xFF3A3A44);

        boolean locked = panel.betLocked();
        // Hiding rather than disabling removes the bet buttons from both drawing and clicks while
        // locked.
        for (class_4185 b : betControls) b.field_22764 = !locked;
        // Disable the chips below this game's floor rather than letting them
        // snap the bet up to it.
        long floor = minBet();
        // The chip list and value list are filled together, so index i refers to the same chip in
        // both.
        for (int i = 0; i < chips.size(); i++) chips.get(i).field_22763 = chipValues.get(i) >= floor;

        // Run every frame because the panel's floor and the server limits can change between
        // states.
        setBet(bet);   // keep the stake honest as the floor moves
        // While the bet is locked, say so in the bet's own place.
        class_2561 bet = locked
                ? class_2561.method_43469("galaxy.casino.bet_locked", currency.format(this.bet), currency.symbol())
                : class_2561.method_43469("galaxy.casino.bet", currency.format(this.bet), currency.symbol());
        context.method_51439(this.field_22793, bet, left + 8, fy + 4, 0xFFFFD700, false);

        if (state.method_10545("note")) {
            // The note key is itself a translation key, with noteArg as its single argument.
            class_2561 note = class_2561.method_43469(state.method_10558("note"), state.method_10558("noteArg"));
            context.method_51439(this.field_22793, note, left + WIDTH - 8 - this.field_22793.method_27525(note), fy + 4, 0xFFFF6A6A, false);
        }

        super.method_25394(context, mouseX, mouseY, delta);   // the chips, drawn over the lane

        // Paired with the push at the start; every early path must still reach this pop or the
        // pose stack is left unbalanced.
        context.method_51448().method_22909();
    }

    // ---- Input ------------------------------------------------------------------

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        double mx = mouseX / scale, my = mouseY / scale;
        // The screen's own buttons get the click first; the panel only sees clicks they did not
        // consume.
        if (super.method_25402(mx, my, button)) return true;
        return panel.click(mx, my, button);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return super.method_25406(mouseX / scale, mouseY / scale, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dx, double dy) {
        // Drag deltas are scaled as well, since they are distances in the same window space.
        return super.method_25403(mouseX / scale, mouseY / scale, button, dx / scale, dy / scale);
    }

    /** The game keeps running while the machine is open. */
    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        // Tells the server the machine is closed before the screen goes away.
        send("close", 0, 0);
        // Only clears the static slot if it still points here, so a newer screen opened meanwhile
        // is not lost.
        if (current == this) current = null;
        super.method_25419();
    }
}
