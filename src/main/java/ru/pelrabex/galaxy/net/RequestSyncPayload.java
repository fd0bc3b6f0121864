/*
 * Empty record sent under the galaxy-mod request_sync id; CODEC from method_56431 has no fields to
 * move, so the payload id alone carries the request.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RequestSyncPayload() implements class_8710 {

    public static final class_8710.class_9154<RequestSyncPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "request_sync"));

    public static final class_9139<class_9129, RequestSyncPayload> CODEC = class_9139.method_56431(new RequestSyncPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
