/*
 * Carries feed data as one NBT value; the single-component codec reads and writes the feed field
 * through class_9135.field_48556 and rebuilds the record with FeedPayload::new.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Данные ленты в виде NBT. */
public record FeedPayload(class_2487 feed) implements class_8710 {
    public static final class_8710.class_9154<FeedPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "feed"));
    public static final class_9139<class_9129, FeedPayload> CODEC =
            class_9139.method_56434(
                    class_9135.field_48556, FeedPayload::feed,
                    FeedPayload::new);
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
