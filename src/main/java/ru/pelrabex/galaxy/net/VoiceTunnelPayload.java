/*
 * Carries one chunk of voice data as raw bytes, with no format or sender field of its own. The
 * byte-array codec is given MAX, so the same bound applies when the chunk is written and when it
 * is read.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Голосовые данные, передаваемые как массив байтов.
 */
public record VoiceTunnelPayload(byte[] data) implements class_8710 {

    /** Максимальный размер данных в байтах. */
    public static final int MAX = 4096;

    public static final class_8710.class_9154<VoiceTunnelPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "voice_tunnel"));

    public static final class_9139<class_9129, VoiceTunnelPayload> CODEC =
        class_9139.method_56434(class_9135.method_56895(MAX), VoiceTunnelPayload::data, VoiceTunnelPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
