package ru.pelrabex.galaxy.block.mech;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.net.KeypadOpenPayload;

/**
 * Everything that can carry a keypad code. The constraints are shared,
 * the consequences are not. {@link Keypad#open} is the one way any of
 * them sends a screen.
 */
public interface Keypad {
    int MAX_LENGTH = 8;

    /** The code itself; empty means nothing was ever set. */
    String password();
    void setPassword(String password);

    default boolean hasPassword() {
        // An empty string is the marker for no code, which is why valid rejects empty codes.
        return !password().isEmpty();
    }

    /** A code is the same kind of thing everywhere: short and digits only. */
    static boolean valid(String code) {
        // Accepts one to eight ASCII digits only, e.g. "0042" is valid, "" and "123456789" are
        // not.
        if (code.isEmpty() || code.length() > MAX_LENGTH) return false;
        for (int i = 0; i < code.length(); i++) {
            if (code.charAt(i) < '0' || code.charAt(i) > '9') return false;
        }
        return true;
    }

    /** The single way any keypad opens: ticket, then the screen. */
    static void open(class_3222 player, class_1937 world, class_2338 pos, boolean safe, boolean hasPassword) {
        // The ticket must be issued before the screen is sent, so the player's first code is
        // already accepted.
        KeypadGuard.opened(player, pos);
        ServerPlayNetworking.send(player, new KeypadOpenPayload(pos, safe, hasPassword));
    }
}
