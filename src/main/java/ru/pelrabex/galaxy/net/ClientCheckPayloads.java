/*
 * Groups the two halves of a client check: an empty Ask and an Answer holding three strings. Each
 * half has its own id in the "galaxy-mod" namespace. Both codecs work on class_2540, while the
 * other payloads here use class_9129.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Проверка клиента: запрос и ответ со сведениями о модах, ресурспаках и хэше. */
public final class ClientCheckPayloads {

    /**
     * The constructor is private because the class only holds the nested records.
     */
    private ClientCheckPayloads() {}

    /** Запрос — пустой пакет */
    public record Ask() implements class_8710 {

        /**
         * A shared instance. The codec below is built from this object alone, with no field
         * codecs, so it writes nothing and decoding yields this same object.
         */
        public static final Ask INSTANCE = new Ask();

        public static final class_8710.class_9154<Ask> ID =
                new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod",
                        "check_ask"));

        public static final class_9139<class_2540, Ask> CODEC =
                class_9139.method_56431(INSTANCE);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Ответ: сведения о модах, о ресурспаках и хэш.
     */
    public record Answer(String mods, String packs, String hash)
            implements class_8710 {

        public static final class_8710.class_9154<Answer> ID =
                new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod",
                        "check_answer"));

        /**
         * Fields go in the order mods, packs, hash, each through the string codec field_48554.
         */
        public static final class_9139<class_2540, Answer> CODEC =
                class_9139.method_56436(class_9135.field_48554,
                                Answer::mods, class_9135.field_48554, Answer::packs,
                                class_9135.field_48554, Answer::hash,
                                Answer::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
}
