/*
 * Carries news as one NBT value; the single-component codec reads and writes the news field and
 * rebuilds the record through NewsPayload::new.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Новости в виде NBT. */
public record NewsPayload(class_2487 news) implements class_8710 {
    /**
     * The path news gives it its own ID among the several NBT-carrying packets in this namespace.
     */
    public static final class_8710.class_9154<NewsPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "news"));
    public static final class_9139<class_9129, NewsPayload> CODEC =
            class_9139.method_56434(
                    class_9135.field_48556, NewsPayload::news,
                    NewsPayload::new);
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
