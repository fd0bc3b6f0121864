/*
 * Client-to-server packet with the code typed on the keypad of the block at pos.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Клиент → сервер: код, набранный на клавиатуре блока pos (до 16 символов) */
public record KeypadCodePayload(class_2338 pos, String code) implements class_8710 {
    public static final class_8710.class_9154<KeypadCodePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "keypad_code"));
    /**
     * The position is encoded first, then the code through method_56364(16), whose 16 matches the
     * documented cap of 16 characters.
     */
    public static final class_9139<class_9129, KeypadCodePayload> CODEC =
            class_9139.method_56435(
                    class_2338.field_48404, KeypadCodePayload::pos,
                    class_9135.method_56364(16), KeypadCodePayload::code,
                    KeypadCodePayload::new);
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
