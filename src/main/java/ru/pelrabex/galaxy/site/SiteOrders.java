package ru.pelrabex.galaxy.site;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/**
 * Опрос списка с сайта: раз в {@code every} тиков GET адреса → {<list>:[{id, ...}]};
 * каждая строка обрабатывается на главном потоке, итог уходит POST {id, ok}.
 * Обработанное, но не подтверждённое сайтом, второй раз не обрабатывается - только итог
 * шлётся снова. Обработчик возвращает null, если строку пока не решить (игрока нет в сети).
 */
final class SiteOrders {

    private final int every;
    private final Supplier<String> url;
    private final String list;
    private final String what;
    private final BiFunction<MinecraftServer, JsonObject, Boolean> apply;
    /**
     * Maps an id to a result that was already applied but not yet confirmed by the site. It is
     * read and written only inside server.execute, on the main thread.
     */
    private final Map<Long, Boolean> unacked = new HashMap<>();
    private int ticks;
    private volatile boolean busy;

    SiteOrders(int every, Supplier<String> url, String list, String what,
               BiFunction<MinecraftServer, JsonObject, Boolean> apply) {
        this.every = every;
        this.url = url;
        this.list = list;
        this.what = what;
        this.apply = apply;
    }

    void tick(MinecraftServer server) {
        String address = url.get();
        // Ticks count only while the site is ready and no GET is pending. A slow response
        // therefore delays the next poll.
        if (busy || !SiteHttp.ready(address) || ++ticks < every) return;
        ticks = 0;
        busy = true;
        // Rows are handled on the main thread because apply changes game state, for example
        // spending Gold.
        SiteHttp.get(address, what).thenAccept(root -> server.execute(() -> {
            // busy is cleared even when the GET failed, so polling resumes after another every
            // ticks.
            busy = false;
            if (root == null || !root.has(list) || !root.get(list).isJsonArray()) return;
            for (JsonElement element : root.getAsJsonArray(list)) {
                if (element.isJsonObject()) handle(server, address, element.getAsJsonObject());
            }
        }));
    }

    private void handle(MinecraftServer server, String address, JsonObject row) {
        long id;
        try {
            id = row.get("id").getAsLong();
        } catch (RuntimeException e) {
            return;
        }
        // A missing, non-numeric or non-positive id skips the row without any reply.
        if (id <= 0) return;
        Boolean ok = unacked.get(id);
        // apply runs only once per id. Repeated polls resend the stored result instead of applying
        // it again.
        if (ok == null) {
            ok = apply.apply(server, row);
            // Nothing is stored, so the next poll calls apply again for this row.
            if (ok == null) return;
            unacked.put(id, ok);
        }
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("ok", ok);
        SiteHttp.post(address, body, what + " #" + id).thenAccept(status -> {
            // 404: the site no longer knows this id, nothing left to resend.
            if (status == 200 || status == 404) server.execute(() -> unacked.remove(id));
        });
    }
}
