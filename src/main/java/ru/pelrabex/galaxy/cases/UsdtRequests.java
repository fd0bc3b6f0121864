/*
 * Keeps USDT withdrawal requests as saved world data on the overworld, at most one open request
 * for each player UUID. request() moves the player's vault tickets into a request, marks the store
 * dirty, writes the journal and reports the request to the site as "open". A 200 reply marks it
 * notified; the tick handler resends unnotified requests every RESEND_TICKS. Requests end through
 * paid() or cancel() by nick, through paidFromSite() when the player UUID and timestamp match, or
 * through convert(), which turns them into Gold. sync() brings the player's stored requested
 * amount back in line when they join.
 */
package ru.pelrabex.galaxy.cases;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.site.GoldLedger;
import ru.pelrabex.galaxy.util.SafeFiles;

/**
 * Заявки на вывод USDT. Игрок отдаёт все USDT-билеты из хранилища кейса одной заявкой;
 * заявка уходит на сайт (POST siteUsdtUrl + "/request"), откуда владелец получает её в Телеграм,
 * выплачивает и жмёт «Выплатил» ({@code UsdtPaidWatch}) - или закрывает командой /galaxy usdt paid.
 * Не дошедшие до сайта заявки переотправляются раз в минуту. Журнал - config/galaxy-mod-usdt.txt.
 * Билеты можно и обменять на Gold: {@value #GOLD_PER_USDT} Gold за 1 USDT.
 */
public class UsdtRequests extends class_18 {
    /**
     * Name under which the store is saved in the overworld's persistent state.
     */
    private static final String KEY = "galaxy_usdt";
    private static final class_18.class_8645<UsdtRequests> TYPE = new class_18.class_8645<>(
            UsdtRequests::new, UsdtRequests::fromNbt, class_4284.field_45077);

    public static final String JOURNAL = "galaxy-mod-usdt.txt";
    public static final int GOLD_PER_USDT = 12;
    /**
     * Counted by the static ticks field: the handler does nothing on ticks 1 to 1199, and on tick
     * 1200 it resets and resends.
     */
    private static final int RESEND_TICKS = 1200;
    /** сколько закрытых командой заявок помнить для отметок сайта */
    private static final int CLOSED_KEPT = 200;
    /**
     * One shared client for every report, with a 5-second connect limit; each request adds its own
     * 10-second timeout.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(5))
            .build();
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    public record Ticket(String code, int amount) {}

    /**
     * at is the creation time in milliseconds; together with id it names one particular request,
     * so a mark from the site for an older request never closes a newer one. notified turns true
     * only after the site answers 200 to an "open" report.
     */
    public record Request(UUID id, String nick, int amount, long at, List<Ticket> tickets, boolean notified) {}

    /**
     * Keyed by player UUID, so a second request from the same player is refused. Insertion order
     * decides which request byNick() finds first and the order rows are saved in.
     */
    private final Map<UUID, Request> requests = new LinkedHashMap<>();
    /** закрытые командой: "uuid|at" */
    private final List<String> closedByCommand = new ArrayList<>();
    /**
     * Static, so it is not saved and starts again from zero after a restart.
     */
    private static int ticks;

    /**
     * getOrCreate: a new empty store is made through the constructor when none is saved yet.
     */
    public static UsdtRequests get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE, KEY);
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (++ticks < RESEND_TICKS) return;
            ticks = 0;
            UsdtRequests store = get(server);
            for (Request request : List.copyOf(store.requests.values())) {
                // A request whose POST failed, was skipped or got a non-200 reply stays unnotified
                // and is posted again as "open" every minute until the site answers 200.
                if (!request.notified()) store.report(server, request, "open");
            }
        });
    }

    public Collection<Request> all() {
        return List.copyOf(requests.values());
    }

    /** Кнопка «Вывести»: все USDT-билеты хранилища - в одну заявку. */
    public void request(class_3222 player) {
        GalaxyPlayerState state = state(player);
        // Checked before the vault is read, so a refused click leaves the tickets where they are.
        if (requests.containsKey(player.method_5667())) {
            player.method_7353(class_2561.method_43470("Заявка на вывод уже ждёт выплаты.").method_27692(class_124.field_1061), false);
            return;
        }
        // These entries become the request's tickets; cancel() later gives them back through
        // addCaseVault.
        List<class_2487> entries = state.takeUsdtVault();
        if (entries.isEmpty()) {
            player.method_7353(class_2561.method_43470("USDT-билетов в хранилище нет.").method_27692(class_124.field_1061), false);
            return;
        }
        List<Ticket> tickets = new ArrayList<>();
        int amount = 0;
        // The total is the sum of the ticket amounts: tickets of 5 and 10 make a 15 USDT request.
        for (class_2487 entry : entries) {
            tickets.add(new Ticket(entry.method_10558("code"), entry.method_10550("amount")));
            amount += entry.method_10550("amount");
        }
        Request request = new Request(player.method_5667(), player.method_7334().getName(), amount,
                System.currentTimeMillis(), List.copyOf(tickets), false);
        requests.put(request.id(), request);
        // The player data mirrors the amount, and method_80 marks the store dirty so the new
        // request is saved.
        state.setUsdtRequested(amount);
        method_80();
        journal(request, "заявка");
        GalaxyNetworking.sendSync(player);
        player.method_7353(class_2561.method_43470("Заявка на вывод " + amount
                + " USDT принята. Выплата - после проверки, напишем в Телеграм.").method_27692(class_124.field_1060), false);
        // Reported only after the request is stored; a failed POST never undoes it, because the
        // tick handler resends it.
        report(player.method_5682(), request, "open");
    }

    /** Кнопка «В Gold»: билеты хранилища и ждущая заявка меняются на Gold. */
    public void convert(class_3222 player) {
        GalaxyPlayerState state = state(player);
        int amount = 0;
        for (class_2487 entry : state.takeUsdtVault()) amount += entry.method_10550("amount");
        // A pending request is folded into the exchange, journalled and reported to the site as
        // cancelled, even if the vault was empty.
        Request pending = requests.remove(player.method_5667());
        if (pending != null) {
            amount += pending.amount();
            journal(pending, "заявка снята обменом на Gold");
            report(player.method_5682(), pending, "cancelled");
        }
        if (amount <= 0) {
            player.method_7353(class_2561.method_43470("USDT-билетов нет.").method_27692(class_124.field_1061), false);
            return;
        }
        // Example: 3 vault USDT plus a pending 2 USDT request give 5 × 12 = 60 Gold.
        int gold = amount * GOLD_PER_USDT;
        state.setUsdtRequested(0);
        state.setGold(state.gold() + gold);
        method_80();
        GoldLedger.note(player, gold, "обмен " + amount + " USDT");
        log(player.method_7334().getName() + " | обмен на Gold | " + amount + " USDT → " + gold + " Gold");
        GalaxyNetworking.sendSync(player);
        player.method_7353(class_2561.method_43470(amount + " USDT обменяно на " + gold + " Gold.")
                .method_27692(class_124.field_1060), false);
    }

    /** Закрыть командой как выплаченную; сумма или -1, если заявки нет. */
    public int paid(MinecraftServer server, String nick) {
        // The nick is matched without regard to case, and the first request in insertion order
        // wins.
        Request request = byNick(nick);
        if (request == null) return -1;
        close(server, request, "выплачено командой");
        // The key has the same "uuid|at" form that paidFromSite() builds; past CLOSED_KEPT entries
        // the oldest are dropped first.
        closedByCommand.add(request.id() + "|" + request.at());
        while (closedByCommand.size() > CLOSED_KEPT) closedByCommand.remove(0);
        // close() has already taken the request out of the map, but the record still carries what
        // the report needs.
        report(server, request, "paid");
        return request.amount();
    }

    /** Отменить: билеты - обратно в хранилище. -1 - заявки нет, -2 - игрок не в сети. */
    public int cancel(MinecraftServer server, String nick) {
        Request request = byNick(nick);
        if (request == null) return -1;
        class_3222 player = server.method_3760().method_14602(request.id());
        // The tickets go back into the player's data, so an offline player's request stays open
        // and -2 is returned.
        if (player == null) return -2;
        requests.remove(request.id());
        GalaxyPlayerState state = state(player);
        for (Ticket ticket : request.tickets()) {
            // Each vault entry is rebuilt from the ticket's amount and code by
            // DailyCase.ticketEntry.
            state.addCaseVault(DailyCase.ticketEntry(player, ticket.amount(), ticket.code()));
        }
        state.setUsdtRequested(0);
        method_80();
        journal(request, "отменено");
        report(server, request, "cancelled");
        GalaxyNetworking.sendSync(player);
        player.method_7353(class_2561.method_43470("Заявка на вывод " + request.amount()
                + " USDT отменена, билеты вернулись в хранилище.").method_27692(class_124.field_1065), false);
        return request.amount();
    }

    /** Отметка «Выплатил» с сайта: ok, paid_cmd (уже закрыта командой), other (другая заявка), none, no_uuid. */
    public String paidFromSite(MinecraftServer server, UUID player, long at) {
        if (player == null) return "no_uuid";
        Request request = requests.get(player);
        // Both UUID and timestamp must match. If a player's request was closed by command and a
        // new one opened, the site's mark for the old one finds a different at here, falls to the
        // check below and returns "paid_cmd".
        if (request != null && request.at() == at) {
            close(server, request, "выплачено (сайт)");
            return "ok";
        }
        if (closedByCommand.contains(player + "|" + at)) return "paid_cmd";
        return request != null ? "other" : "none";
    }

    /** При входе: сумма заявки в данных игрока - как в хранилище заявок. */
    public void sync(class_3222 player) {
        Request request = requests.get(player.method_5667());
        int amount = request == null ? 0 : request.amount();
        GalaxyPlayerState state = state(player);
        // Nothing to change when the player data already matches the store.
        if (state.usdtRequested() == amount) return;
        // An amount of zero with a non-zero stored value means the request ended while the player
        // was offline; cancel() and convert() need the player online, so only a payment can do
        // that.
        if (amount == 0) {
            player.method_7353(class_2561.method_43470("Твоя заявка на вывод " + state.usdtRequested()
                    + " USDT закрыта, пока тебя не было.").method_27692(class_124.field_1060), false);
        }
        state.setUsdtRequested(amount);
        GalaxyNetworking.sendSync(player);
    }

    /**
     * Shared by both payment paths. An offline player's data is not touched here; sync() corrects
     * it at the next join.
     */
    private void close(MinecraftServer server, Request request, String how) {
        requests.remove(request.id());
        method_80();
        journal(request, how);
        class_3222 player = server.method_3760().method_14602(request.id());
        if (player != null) {
            state(player).setUsdtRequested(0);
            GalaxyNetworking.sendSync(player);
            player.method_7353(class_2561.method_43470("Вывод " + request.amount() + " USDT выплачен.")
                    .method_27692(class_124.field_1060), false);
        }
    }

    private Request byNick(String nick) {
        for (Request request : requests.values()) {
            if (request.nick().equalsIgnoreCase(nick)) return request;
        }
        return null;
    }

    /** Заявка и её состояние (open, paid, cancelled) - на сайт; открытая помечается дошедшей. */
    private void report(MinecraftServer server, Request request, String status) {
        // With no secret or no site address nothing is sent, so an open request stays unnotified
        // and every resend returns here again.
        GalaxyConfig config = GalaxyConfig.get();
        // Same gate as UsdtPaidWatch, which shares the address.
        if (config.authSecret == null || config.authSecret.isBlank()
                || config.siteUsdtUrl == null || config.siteUsdtUrl.isBlank()) return;
        JsonObject body = new JsonObject();
        body.addProperty("uuid", request.id().toString());
        body.addProperty("nick", request.nick());
        body.addProperty("amount", request.amount());
        body.addProperty("at", request.at());
        body.addProperty("status", status);
        JsonArray tickets = new JsonArray();
        for (Ticket ticket : request.tickets()) {
            JsonObject t = new JsonObject();
            t.addProperty("code", ticket.code());
            t.addProperty("amount", ticket.amount());
            tickets.add(t);
        }
        body.add("tickets", tickets);
        // Trailing slashes are stripped first, so a base ending in "/" or "//" still gets exactly
        // one slash before "request".
        String url = config.siteUsdtUrl.trim().replaceAll("/+$", "") + "/request";
        HttpRequest http;
        // A malformed address makes URI.create or the builder throw IllegalArgumentException; the
        // report is only logged and dropped.
        try {
            http = HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(10))
                    .header("Content-Type", "application/json")
                    .header("x-server-secret", config.authSecret)
                    .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                    .build();
        } catch (IllegalArgumentException e) {
            GalaxyMod.LOGGER.error("[usdt] адрес {} не годится: {}", url, e.toString());
            return;
        }
        // Sent in the background with the reply body discarded; the callbacks below run off the
        // server thread.
        HTTP.sendAsync(http, HttpResponse.BodyHandlers.discarding())
                .thenAccept(response -> {
                    if (response.statusCode() != 200) {
                        GalaxyMod.LOGGER.warn("[usdt] сайт ответил {} на заявку {}", response.statusCode(), request.nick());
                    } else if ("open".equals(status)) {
                        // The map is changed only on the server thread. If the request was closed
                        // meanwhile nothing happens, and if a newer request with a different at
                        // has taken its place, that one is left as it is.
                        server.execute(() -> requests.computeIfPresent(request.id(), (id, r) -> {
                            if (r.at() != request.at()) return r;
                            // Called inside the compute step, and only when the flag is actually
                            // set.
                            method_80();
                            return new Request(r.id(), r.nick(), r.amount(), r.at(), r.tickets(), true);
                        }));
                    }
                })
                .exceptionally(e -> {
                    // Failures are only logged; an "open" request stays unnotified and the tick
                    // handler sends it again.
                    GalaxyMod.LOGGER.warn("[usdt] заявка {} не ушла на сайт: {}", request.nick(), e.toString());
                    return null;
                });
    }

    /**
     * The journal line lists each ticket as code=amount, separated by commas, after the nick, the
     * event and the total.
     */
    private static void journal(Request request, String what) {
        StringBuilder codes = new StringBuilder();
        for (Ticket ticket : request.tickets()) {
            codes.append(codes.isEmpty() ? "" : ", ").append(ticket.code()).append('=').append(ticket.amount());
        }
        log(request.nick() + " | " + what + " | " + request.amount() + " USDT | " + codes);
    }

    /**
     * Each line goes into the journal file with a minute timestamp and also into the server log; a
     * failed write is logged and never thrown to the caller.
     */
    private static void log(String line) {
        Path file = FabricLoader.getInstance().getConfigDir().resolve(JOURNAL);
        try {
            SafeFiles.append(file, LocalDateTime.now().format(STAMP) + " | " + line + System.lineSeparator());
        } catch (IOException e) {
            GalaxyMod.LOGGER.error("[usdt] журнал не записался: {}", e.toString());
        }
        GalaxyMod.LOGGER.info("[usdt] {}", line);
    }

    private static GalaxyPlayerState state(class_3222 player) {
        // The cast expects every server player object to implement GalaxyPlayerDataHolder.
        return ((GalaxyPlayerDataHolder) player).galaxy$getState();
    }

    /**
     * One row per request with its tickets nested inside, then the command-closed keys as plain
     * strings.
     */
    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        for (Request request : requests.values()) {
            class_2487 row = new class_2487();
            row.method_25927("id", request.id());
            row.method_10582("nick", request.nick());
            row.method_10569("amount", request.amount());
            row.method_10544("at", request.at());
            row.method_10556("notified", request.notified());
            class_2499 tickets = new class_2499();
            for (Ticket ticket : request.tickets()) {
                class_2487 t = new class_2487();
                t.method_10582("code", ticket.code());
                t.method_10569("amount", ticket.amount());
                tickets.add(t);
            }
            row.method_10566("tickets", tickets);
            list.add(row);
        }
        nbt.method_10566("requests", list);
        class_2499 closed = new class_2499();
        for (String key : closedByCommand) closed.add(class_2519.method_23256(key));
        nbt.method_10566("closedByCommand", closed);
        return nbt;
    }

    /**
     * Lists are read with NBT type ids 10 (compound) and 8 (string); a missing list comes back
     * empty. The restored notified flag keeps requests the site already has from being resent.
     */
    private static UsdtRequests fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        UsdtRequests store = new UsdtRequests();
        class_2499 list = nbt.method_10554("requests", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 row = list.method_10602(i);
            List<Ticket> tickets = new ArrayList<>();
            class_2499 rows = row.method_10554("tickets", 10);
            for (int j = 0; j < rows.size(); j++) {
                tickets.add(new Ticket(rows.method_10602(j).method_10558("code"), rows.method_10602(j).method_10550("amount")));
            }
            Request request = new Request(row.method_25926("id"), row.method_10558("nick"), row.method_10550("amount"),
                    row.method_10537("at"), List.copyOf(tickets), row.method_10577("notified"));
            store.requests.put(request.id(), request);
        }
        class_2499 closed = nbt.method_10554("closedByCommand", 8);
        for (int i = 0; i < closed.size(); i++) store.closedByCommand.add(closed.method_10608(i));
        return store;
    }
}
