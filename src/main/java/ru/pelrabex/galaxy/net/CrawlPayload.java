/*
 * Reports whether the player is crawling as one boolean through field_48547, under
 * "galaxy-mod:crawl". It carries the state itself, unlike CrawlTogglePayload, which has no fields.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Ползание игрока: ползёт он или нет. */
public record CrawlPayload(boolean crawling)
        implements class_8710 {

    public static final class_8710.class_9154<CrawlPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("galaxy-mod",
                    "crawl"));

    public static final class_9139<class_9129, CrawlPayload>
            CODEC = class_9139.method_56434(
            class_9135.field_48547, CrawlPayload::crawling,
            CrawlPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
