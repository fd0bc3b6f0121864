/*
 * Empty record asking for the current season pass state, sent under the galaxy-mod
 * season_pass_request id; CODEC from method_56431 moves no fields, so the id alone identifies the
 * request.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Клиент просит текущее состояние сезонного пропуска. Тело пустое.
 */
public record SeasonPassRequestPayload() implements class_8710 {

    public static final class_8710.class_9154<SeasonPassRequestPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "season_pass_request"));

    public static final class_9139<class_9129, SeasonPassRequestPayload> CODEC = class_9139.method_56431(new SeasonPassRequestPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
