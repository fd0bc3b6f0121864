package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Casino tables away from the spawn (the casino the op builds under it, the doorman's pass paid), reached by
 * teleport and used from the client (`use X Y Z`: CasinoTableBlock.onUse, or a table's side, CasinoFillerBlock handing
 * the hit to its table): a HiLo table on the gallery plays a round (a start refused without funds; a guess up, then down, since one of them is open for any card), a Plinko
 * ball dropped by its button lands and pays, a roulette used by its side plays one.
 */
class CasinoTablesTest {
    /**
     * Every gallery table test starts this way: the casino is built, 5000 gold is given, ten
     * server ticks pass and the doorman is paid.
     */
    private static final String[] ENTRY = {"click Welcome skip", "server op: /galaxy casino here", "server op: /galaxy gold 5000 Alice",
            "server tick 10", "/casino pay gold"};

    private static String[] with(String... lines) {
        // copyOf pads the new array with nulls, and arraycopy fills them with the lines.
        String[] all = java.util.Arrays.copyOf(ENTRY, ENTRY.length + lines.length);
        System.arraycopy(lines, 0, all, ENTRY.length, lines.length);
        return all;
    }

    @Test
    void hiloOnTheGalleryPlaysARound() {
        // 5000 is given, 1 goes to the doorman and 4999 is taken, which leaves 0. The first start
        // is refused, and then 5000 more allows a bet.
        String out = ClientSession.run(with("server op: /tp Alice -6 72 12", "use -6 71 13",
                "server op: /galaxy gold take 4999 Alice", "click Hilo start", "tick 2", "screen",
                "server op: /galaxy gold 5000 Alice", "click Hilo start", "tick 2", "screen", "click Hilo hi", "tick 20", "click Hilo lo", "tick 20", "screen"));
        assertTrue(out.contains("=== screen CasinoScreen: Title hilo"), out);
        assertTrue(out.contains("  Casino no funds: G\n"), out);
        // The started round locks the bet of 1 G.
        assertTrue(out.contains("  Casino bet locked: 1, G\n"), out);
        String last = out.substring(out.lastIndexOf("=== screen CasinoScreen"));
        // a guess was played (skip is offered only before the first); a right one may keep x1.00, the floor (lo on a king, hi on an ace)
        assertTrue(last.matches("(?s).*\n  Hilo (lost|push|total: x[0-9.]+)\n.*") && !last.contains("[Hilo skip]"), last);
    }

    /**
     * Plinko's drop button (its frame reads the left mouse button from the client's GLFW window): a drop refused
     * without funds, then a ball that falls (the balance hides its win) and lands 1.14 s on, paying its slot.
     */
    @Test
    void plinkoBallDroppedByItsButtonLandsAndPays() {
        // The balance is 0 again, so the first drop is refused. Then 300 is given and one ball
        // costs 1.
        String out = ClientSession.run(with("server op: /tp Alice -10 72 12", "use -10 71 13",
                "server op: /galaxy gold take 4999 Alice", "click Plinko drop", "tick 2", "screen",
                "server op: /galaxy gold 300 Alice", "click Plinko drop", "tick 2", "screen", "tick 24", "screen"));
        assertTrue(out.contains("=== screen CasinoScreen: Title plinko"), out);
        assertTrue(out.contains("  Casino no funds: G\n"), out);
        // Searching back from just before the last dump finds the one before it, taken while the
        // ball falls.
        String falling = out.substring(out.lastIndexOf("=== screen CasinoScreen", out.lastIndexOf("=== screen CasinoScreen") - 1));
        // 300 minus the bet of 1 is 299, and the win is not yet added.
        assertTrue(falling.contains("  Casino balance: 299, G\n"), falling);
        // The balance is read from the last dump, taken after the ball landed.
        java.util.regex.Matcher landed = java.util.regex.Pattern.compile("\n  Casino balance: ([0-9.]+), G\n").matcher(out.substring(out.lastIndexOf("=== screen CasinoScreen")));
        // the lowest slot pays x0.3 of the bet of 1
        assertTrue(landed.find() && new java.math.BigDecimal(landed.group(1)).compareTo(new java.math.BigDecimal("299.3")) >= 0, out);
    }

    /** The capital's own casino (built 140 ticks after the start, its doorman by the door): a bet, the spin, the result. */
    @Test
    void rouletteUsedByItsSidePlaysARound() {
        // After 150 server ticks, the capital casino built at 140 ticks stands.
        String out = ClientSession.run("click Welcome skip", "server tick 150", "server op: /galaxy gold 5000 Alice",
                "server op: /tp Alice 59 64 20", "/casino pay gold", "server op: /tp Alice 44 65 40", "use 42 64 41", "click Kind red",
                "tick 2", "screen", "tick 180", "screen", "tick 160", "screen");
        assertTrue(out.contains("=== screen CasinoScreen: Title roulette"), out);
        assertTrue(out.contains("  Casino balance: 4998, G\n"), out);
        assertTrue(out.contains("  Roulette betting: 8\n"), out);
        assertTrue(out.contains("  Roulette spinning\n"), out);
        assertTrue(out.matches("(?s).*\n  Roulette result: \\d+\n.*"), out);
    }

    /** The capital casino's gold poker table heads-up: the big blind's preflop turn times out (a check), and on the flop he acts first with a whole turn again. */
    @Test
    void pokerBigBlindGetsAWholeTurnOnTheFlop() {
        // Alice uses the table again once bob sits: the one client process's open screen is bob's until then
        String out = ClientSession.run("click Welcome skip", "server tick 150", "server op: /galaxy gold 5000 Alice", "as bob screen",
                "server op: /galaxy gold 5000 bob", "server op: /tp Alice 59 64 20", "server op: /tp bob 59 64 20", "/casino pay gold",
                "as bob /casino pay gold", "server op: /tp Alice 67 64 40", "use 70 64 40", "click Poker sit", "server op: /tp bob 67 64 41",
                "as bob use 70 64 40", "as bob click Poker sit", "use 70 64 40", "tick 101", "click Poker call", "tick 506", "screen");
        // The table's screen must have opened for Alice.
        assertTrue(out.contains("=== screen CasinoScreen: Title poker"), out);
        // Only the final dump counts, because it shows whose turn the flop is.
        String last = out.substring(out.lastIndexOf("=== screen CasinoScreen"));
        // the flop is bob's, with (nearly) the whole 25 s; not timed out again at once, handing the turn to Alice
        assertTrue(last.matches("(?s).*\n  Poker turn: bob, 2[0-5]\n.*"), last);
    }

    /** The capital casino with one block of its floor's gold border broken still stands: its gate puts a player without a pass out at the door. */
    @Test
    void casinoWithABrokenBorderBlockStillKeepsItsDoor() {
        // The setblock removes one gold border block. Alice then comes to 56 64 40 without a pass.
        String out = ClientSession.run("click Welcome skip", "server tick 150", "server op: /setblock 70 63 40 minecraft:air",
                "server op: /tp Alice 56 64 40", "tick 20", "server Alice status");
        // This confirms the block was really removed, so the door check runs on a broken border.
        assertTrue(out.contains("[op] commands.setblock.success"), out);
        // She is found at 56 64 23, which means the gate put her out at the door.
        assertTrue(out.contains(" in minecraft:overworld at 56 64 23, "), out);
    }

    /** The capital casino's gold Crash table: a bet's round launches after its 140-tick countdown and a cashout pays (or it crashed at once); a bet beyond the balance is refused. */
    @Test
    void crashRoundLaunchesAndPays() {
        // The 10 gold is short of the 25 bet, so the first bet is refused. With 3000 more the bet
        // is placed, and 141 ticks pass the 140-tick countdown.
        String out = ClientSession.run("click Welcome skip", "server tick 150", "server op: /galaxy gold 10 Alice",
                "server op: /tp Alice 59 64 20", "/casino pay gold", "server op: /tp Alice 46 64 28", "use 46 64 26", "click 25", "click Crash bet", "tick 2", "screen",
                "server op: /galaxy gold 3000 Alice", "click Crash bet", "tick 141", "screen", "click Crash cashout", "tick 2", "screen");
        assertTrue(out.contains("=== screen CasinoScreen: Title crash"), out);
        int refused = out.indexOf("  Casino no funds: G\n");
        // Counted from the refusal, the round either flies or has crashed at 1.00 at once.
        assertTrue(refused > 0 && (out.indexOf("  Crash flying\n", refused) > 0 || out.indexOf("  Crash crashed: 1.00\n", refused) > 0), out);
        assertTrue(out.matches("(?s).*\n  (Crash cashed: \\d\\.\\d\\d, \\d+ G|Crash crashed: 1.00)\n.*"), out);
    }
}
