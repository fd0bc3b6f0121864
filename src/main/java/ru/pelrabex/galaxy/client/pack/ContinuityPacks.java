package ru.pelrabex.galaxy.client.pack;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_3283;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Один раз включает наборы Continuity из WANTED, если они доступны и ещё
 * не включены.
 *
 * Флаг "включили один раз" пишем в config, чтобы при следующем заходе не
 * трогать список: игрок мог их выключить, второй раз не уговариваем.
 */
@Environment(EnvType.CLIENT)
public final class ContinuityPacks {

    /** Наборы, которые мод включает сам. Нет в списке - ничего не делаем. */
    private static final List<String> WANTED = List.of(
            "continuity:default",
            "continuity:glass_pane_culling_fix");

    /**
     * Marker file in the config directory; while it exists, apply does nothing.
     */
    private static final String MARKER = "galaxy-continuity.txt";

    /**
     * Set even when apply throws, so the attempt is made at most once per game run.
     */
    private static boolean tried;

    private ContinuityPacks() {}

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(ContinuityPacks::tick);
    }

    private static void tick(class_310 client) {
        // Один раз, когда менеджер паков готов и нет экрана загрузки.
        if (tried || client.method_1520() == null || client.method_18506() != null) return;
        tried = true;
        try {
            apply(client);
        } catch (Exception error) {
            GalaxyMod.LOGGER.warn("[стекло] набор Continuity включить не вышло: {}", error.toString());
        }
    }

    private static void apply(class_310 client) throws Exception {
        Path marker = FabricLoader.getInstance().getConfigDir().resolve(MARKER);
        // Once the marker is written, later runs never re-enable packs the player turned off.
        if (Files.exists(marker)) return;

        class_3283 manager = client.method_1520();
        // Rescans first, so packs added since startup count as available.
        manager.method_14445(); // перечитать список доступных паков

        List<String> add = new ArrayList<>();
        for (String id : WANTED) {
            if (manager.method_29206().contains(id) && !client.field_1690.field_1887.contains(id)) add.add(id);
        }

        // The marker is written before anything is enabled, so a failure while enabling does not
        // lead to a retry next launch.
        Files.createDirectories(marker.getParent());
        String note = "Наборы Continuity включены модом один раз, дальше выбор за игроком."
                + " Удалить файл - включит снова.";
        Files.writeString(marker, note, StandardCharsets.UTF_8);

        if (add.isEmpty()) return;
        for (String id : add) manager.method_49427(id);
        // Saves the pack order to options, then reloads resources so the enabled packs take
        // effect.
        client.field_1690.method_49598(manager);
        client.field_1690.method_1640();
        client.method_1521();
        GalaxyMod.LOGGER.info("[стекло] включены наборы: {}", String.join(", ", add));
    }
}
