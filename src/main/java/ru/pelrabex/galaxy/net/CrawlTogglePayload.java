/*
 * An empty request to flip crawling, under "galaxy-mod:crawl_toggle". The codec is built from one
 * shared instance, so it writes nothing and every decoded value is that instance; the id alone
 * carries the meaning.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Переключить ползание — пустой пакет */
public record CrawlTogglePayload()
        implements class_8710 {

    public static final class_8710.class_9154<CrawlTogglePayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("galaxy-mod",
                    "crawl_toggle"));

    public static final class_9139<class_9129, CrawlTogglePayload>
            CODEC = class_9139.method_56431(new CrawlTogglePayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
