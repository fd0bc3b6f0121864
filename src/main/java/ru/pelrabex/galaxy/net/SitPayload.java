/*
 * Empty record for a request to seat the player, sent under the galaxy-mod sit id; CODEC from
 * method_56431 carries no data, so receiving the id is the whole message.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Клиент просит посадить игрока.
 */
public record SitPayload() implements class_8710 {

    public static final class_8710.class_9154<SitPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "sit"));

    public static final class_9139<class_9129, SitPayload> CODEC = class_9139.method_56431(new SitPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
