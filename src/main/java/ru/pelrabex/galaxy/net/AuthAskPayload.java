/*
 * Sends a nonce string on the galaxy-mod:auth_ask channel. The record carries nothing else, and ID
 * is what method_56479 returns for routing.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record AuthAskPayload(String nonce) implements class_8710 {

    public static final class_8710.class_9154<AuthAskPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "auth_ask"));

    /**
     * The codec is typed on class_2540 instead of class_9129 like most payloads here, and it
     * rejects a nonce longer than 64 characters.
     */
    public static final class_9139<class_2540, AuthAskPayload> CODEC =
            class_9139.method_56434(class_9135.method_56364(64), AuthAskPayload::nonce, AuthAskPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
