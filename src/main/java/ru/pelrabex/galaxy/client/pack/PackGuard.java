package ru.pelrabex.galaxy.client.pack;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.packs.CuratedPacks;

/**
 * Раз в 100 тиков на нашем сервере выключает неодобренные ресурспаки и
 * шейдеры; одобренность сверяется по sha1 файла. Паки-папки выключаются
 * всегда.
 *
 * Вне нашего сервера ничего не трогает. Отметку ставит markOurs(), при
 * отключении она снимается.
 */
@Environment(EnvType.CLIENT)
public final class PackGuard {

    /**
     * At 20 ticks per second, that is one check every 5 seconds.
     */
    private static final int EVERY_TICKS = 100;

    /** Отмечен ли текущий сервер как наш. */
    private static boolean ours;
    /**
     * Counts only ticks that passed the guards above, so time off our server or before the list
     * loads does not count.
     */
    private static int ticks;

    /**
     * Защита от зацикливания: если те же опции шейдера приходится
     * возвращать больше трёх раз подряд с перерывом меньше минуты,
     * перестаём.
     */
    private static String lastFix = "";
    private static long lastFixAt;
    private static int repeats;

    private PackGuard() {}

    public static void register() {
        // Список разрешённого грузим заранее.
        CuratedPacks.refresh();

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            ours = false;
            // Resets loop detection so a new connection starts clean.
            repeats = 0;
            lastFix = "";
        });

        ClientTickEvents.END_CLIENT_TICK.register(PackGuard::tick);
    }

    /** Отметить текущий сервер как наш и обновить список разрешённого. */
    public static void markOurs() {
        ours = true;
        CuratedPacks.refresh();
    }

    public static boolean onOurServer() {
        return ours;
    }

    private static void tick(class_310 client) {
        if (!ours || client.field_1724 == null) return;
        // Пока список не пришёл, не знаем, что у нас разрешено.
        if (!CuratedPacks.loaded()) return;

        ticks++;
        if (ticks < EVERY_TICKS) return;
        ticks = 0;

        Set<String> okResource = CuratedPacks.approved("resource");
        List<String> off = new ArrayList<>();
        for (String id : client.field_1690.field_1887) {
            // Enabled ids that are no longer available are skipped instead of disabled.
            if (!client.method_1520().method_29206().contains(id)) continue;

            // Пак-папку по хешу не сверить, выключаем.
            if (id.startsWith("folder/")) {
                off.add(id);
                continue;
            }
            // Any other source, such as built-in or mod packs, is never checked.
            if (!id.startsWith("file/")) continue;

            if (!okResource.contains(PackFiles.sha1(
                    client.method_1479().resolve(id.substring("file/".length()))))) {
                off.add(id);
            }
        }

        if (!off.isEmpty()) {
            PackLibrary.disableResources(off);
            client.field_1724.method_7353(class_2561.method_43469("galaxy.packs.guard.resource",
                    String.join(", ", off)).method_27692(class_124.field_1054), false);
        }

        Optional<String> shader = Shaders.active();
        if (shader.isPresent()) {
            Path file = Shaders.directory().resolve(shader.get());
            // A shader whose hash is not on the approved list is turned off completely.
            if (!CuratedPacks.approved("shader").contains(PackFiles.sha1(file))) {
                Shaders.apply(null);
                client.field_1724.method_7353(class_2561.method_43469("galaxy.packs.guard.shader",
                        shader.get()).method_27692(class_124.field_1054), false);
            } else {
                // Шейдер разрешён: вернуть закреплённые опции.
                List<String> fixed = ShaderOptions.enforce(shader.get());
                if (!fixed.isEmpty()) {
                    String signature = shader.get() + ":" + String.join(",", fixed);
                    long now = System.currentTimeMillis();

                    // Counts how many times in a row the same shader and options were restored,
                    // with each gap under 60 s; any other signature or a longer gap starts again
                    // at 1.
                    repeats = signature.equals(lastFix) && now - lastFixAt < 60_000
                            ? repeats + 1 : 1;
                    lastFix = signature;
                    lastFixAt = now;

                    // From the fourth repeat on, nothing is reloaded; the warning is logged only
                    // once, at exactly 4.
                    if (repeats > 3) {
                        if (repeats == 4) GalaxyMod.LOGGER.warn(
                                "Замок шейдера не держится, перестаю: {}", signature);
                        return;
                    }

                    // Перечитать шейдер; не вышло - выключить.
                    try {
                        // Throwable is caught so that a broken shader only turns the shader off
                        // instead of crashing the tick.
                        Shaders.reload();
                    } catch (Throwable broken) {
                        Shaders.apply(null);
                    }
                    // The chat notice is shown only on the first fix in a series, so repeated
                    // fixes do not spam chat.
                    if (repeats == 1) client.field_1724.method_7353(class_2561.method_43469(
                            "galaxy.packs.guard.option", String.join(", ", fixed))
                            .method_27692(class_124.field_1054), false);
                }
            }
        }
    }
}
