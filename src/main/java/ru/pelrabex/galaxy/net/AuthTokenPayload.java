/*
 * Carries an authorization token string on the galaxy-mod:auth_token channel, routed by the ID
 * from method_56479.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Токен авторизации. */
public record AuthTokenPayload(String token) implements class_8710 {

    public static final class_8710.class_9154<AuthTokenPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "auth_token"));

    /**
     * Like the nonce codec, this one is typed on class_2540, and it caps the token at 256
     * characters.
     */
    public static final class_9139<class_2540, AuthTokenPayload> CODEC =
            class_9139.method_56434(class_9135.method_56364(256), AuthTokenPayload::token, AuthTokenPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
