// Stand-in for Minecraft 1.21.1 (intermediary names): only what the host's listener uses.
package net.minecraft;

/** network/packet/c2s/handshake/ConnectionIntent: STATUS 1, LOGIN 2, TRANSFER 3. */
public enum class_8592 {
    field_44974, field_44975, field_48227;

    /** byId; an unknown id is a decoding error. */
    public static class_8592 method_52284(int id) {
        if (id < 1 || id > 3) throw new IllegalArgumentException("Unknown connection intent: " + id);
        return values()[id - 1];
    }
}
