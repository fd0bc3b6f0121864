package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The casino (built by the op under the spawn): the doorman's pass, then a slots table opens the casino screen;
 * a spin with nothing on the balance is refused; with gold the spin reaches the server and its result settles on the screen.
 */
class CasinoScreenTest {
    @Test
    void refusesSpinAboveBalanceThenShowsResult() {
        // The doorman's pass is bought with the gold. Then the balance is taken away so the first
        // spin has nothing to bet, and gold is given again before the turbo spin.
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy casino here",
                "server op: /galaxy gold 5000 Alice", "server tick 10", "/casino pay gold", "use -6 64 -14",
                "server op: /galaxy gold take 5000 Alice", "click Slots spin", "tick 2", "screen",
                "server op: /galaxy gold 5000 Alice", "click Slots turbo", "click Slots spin",
                "tick 20", "screen");
        assertTrue(out.contains("[Alice] Швейцар: Doorman paid: 1, G, 60"), out);
        assertTrue(out.contains("=== screen CasinoScreen: Title slots"), out);
        // The refused spin prints this line in place of a result.
        assertTrue(out.contains("  Casino no funds: G\n"), out);
        // the settled spin: nothing won, the win on the meter, or the bonus
        assertTrue(out.matches("(?s).*\n  (Slots (nothing|scatter hit: [0-9]+|wheel hit)|[0-9.]+ G)\n.*"), out);
    }
}
