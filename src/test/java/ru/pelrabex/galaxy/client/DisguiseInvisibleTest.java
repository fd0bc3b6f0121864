package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * A hunter who disguises (the sit key, his full set, level 21) turns invisible (setInvisible): the client's copy of him is
 * invisible too, so another player's frame draws no hunter's coin at his hand (ThiefCoinFeature). His name tag is hidden
 * by his full set's team before and after.
 */
class DisguiseInvisibleTest {
    @Test
    void disguisedHunterHasNoCoin() {
        // Bob stands three blocks east of Alice, so her client draws him. The first screen comes
        // before he disguises, the second one tick after.
        String out = ClientSession.run("click Welcome skip", "server op: /tp Alice 3330.5 64 3300.5", "server bob: hi",
                "server op: /tp bob 3333.5 64 3300.5", "server op: /galaxy give build 200000 bob", "server op: /galaxy profession hunter bob",
                "server op: /give bob galaxy-mod:hunter_helmet", "server bob wear", "server op: /give bob galaxy-mod:hunter_chestplate", "server bob wear",
                "server op: /give bob galaxy-mod:hunter_leggings", "server bob wear", "server op: /give bob galaxy-mod:hunter_boots", "server bob wear",
                "server op: /give bob galaxy-mod:limestone", "tick 20", "screen", "as bob key sit", "tick 1", "screen");
        int on = out.indexOf("[bob] Disguise on: Block limestone");
        String coin = "(entity textures galaxy-mod:textures/entity/thief_coin.png)";
        // The coin must show before the disguise, or its absence afterwards would prove nothing.
        assertTrue(on > 0 && out.lastIndexOf(coin, on) > 0, out);
        // Nothing printed after the disguise line, including the second screen, may contain the
        // coin.
        assertFalse(out.substring(on).contains(coin), out);
    }
}
