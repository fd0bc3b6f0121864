/*
 * Packet that opens a player's menu, carrying only the nickname as a string encoded with
 * class_9135.field_48554.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Открыть меню игрока; пакет несёт только ник. */
public record OpenPlayerMenuPayload(String nick) implements class_8710 {
    /**
     * Nothing else, such as a UUID, is sent, so the nickname is the only key the receiver gets.
     */
    public static final class_8710.class_9154<OpenPlayerMenuPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "open_player_menu"));
    public static final class_9139<class_9129, OpenPlayerMenuPayload> CODEC =
            class_9139.method_56434(
                    class_9135.field_48554, OpenPlayerMenuPayload::nick,
                    OpenPlayerMenuPayload::new);
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
