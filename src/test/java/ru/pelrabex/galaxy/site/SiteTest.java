/*
 * Runs a real dedicated server against a SiteStandIn HTTP server that is started once for the
 * class, with its address written into the mod's config before GalaxyConfig reloads. Each test
 * drives a fresh server through session, which captures standard output, runs the steps, pumps
 * tasks with await and stops the server. Assertions then read the printed text or the requests the
 * site logged. received filters that log by since, the start time of the current session, so
 * requests from earlier tests are ignored. Purchase rows are placed with row and checked as
 * cleared in siteTick, while configure replays a join's configuration phase through ClientAuth.
 */
package ru.pelrabex.galaxy.site;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl;
import net.fabricmc.loader.impl.launch.Main;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2658;
import net.minecraft.class_310;
import net.minecraft.class_3176;
import net.minecraft.class_3222;
import net.minecraft.class_4844;
import net.minecraft.class_8610;
import net.minecraft.class_8710;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import site.standin.SiteStandIn;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.client.net.ClientAuth;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.group.PlayerGroup;
import ru.pelrabex.galaxy.mail.MailStorage;
import ru.pelrabex.galaxy.mail.Parcel;
import ru.pelrabex.galaxy.net.ChoosePayload;
import ru.pelrabex.galaxy.net.ShopBuyPayload;

/**
 * The mod and its site (the in-process stand-in): reports, login, USDT payouts, offline letters, and the purchases
 * made on the site (VIP, Gold credits, tag, cape and rename orders), each set only by the test's own call.
 */
class SiteTest {
    /**
     * The site and the config's authSecret share this value, and siteTick sends it as the
     * x-server-secret header when it reads rows back.
     */
    private static final String SECRET = "test-secret";
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    /**
     * A relative path, so it resolves against the test run's working directory; it is rewritten
     * for the reload and then restored.
     */
    private static final Path CONFIG = Path.of("config", "galaxy-mod.json");
    private static SiteStandIn site;
    /**
     * The config text from before the class ran, written back both right after the reload and in
     * restore.
     */
    private static String original;
    /** The ids of the purchase rows the running test put on the site. */
    private static final List<Long> ROWS = new java.util.ArrayList<>();
    /** When the running session began: what the site received before is not looked at. */
    private static long since;

    /** The config points at the site while the class runs; the file is put back at once. */
    @BeforeAll
    static void pointAtSite() throws Exception {
        Main.initialize();
        // Registered before any session, because configure answers the server's configuration
        // payloads through receivers it finds in PayloadChannel.CONFIGURATION_CLIENT.
        ClientAuth.register();
        site = SiteStandIn.start(0, SECRET);
        original = Files.readString(CONFIG);
        JsonObject config = JsonParser.parseString(original).getAsJsonObject();
        config.addProperty("authEnabled", true);
        config.addProperty("authSecret", SECRET);
        config.addProperty("clientCheckEnabled", false);
        config.addProperty("capitalAutoBuild", false);
        // Every URL set here is built from site.base(), so the mod talks only to the site started
        // above.
        config.addProperty("authVerifyUrl", site.base() + "/api/auth/verify");
        // Each key names a config field site<Name>Url, followed by the path segment after a colon,
        // or the lowercased name when there is no colon. For example, "Cape:capes" gives
        // siteCapeUrl = base/api/server/capes, and "Usdt" gives siteUsdtUrl =
        // base/api/server/usdt.
        for (String key : List.of("Online", "Vip", "Stats", "Exchange", "Rename", "Cape:capes", "Tag:tags", "Usdt",
                "Prize", "Calls", "Session", "Punishments", "Moder")) {
            String[] parts = key.split(":");
            config.addProperty("site" + parts[0] + "Url", site.base() + "/api/server/"
                    + (parts.length > 1 ? parts[1] : parts[0].toLowerCase()));
        }
        Files.writeString(CONFIG, config.toString());
        GalaxyConfig.reload();
        // The edited config sits on disk only for the reload, so the file ends unchanged while the
        // loaded settings keep pointing at the site until restore.
        Files.writeString(CONFIG, original);
    }

    @AfterAll
    static void restore() throws Exception {
        // Rewriting the original before the reload returns the loaded settings to the file's
        // values, and the site stops only after that.
        Files.writeString(CONFIG, original);
        GalaxyConfig.reload();
        site.stop();
    }

    @Test
    void onlineReportArrives() throws Exception {
        session(server -> {
            server.join("alice");
            // The join and 600 ticks come first, and then await pumps tasks until the site has
            // logged at least one online request in this session.
            server.line("tick 600");
            await(server, () -> !received("/api/server/online").isEmpty());
        });
        JsonObject report = received("/api/server/online").get(0).getAsJsonObject();
        // secretOk is the flag the site logged with the request, and the test requires it to be
        // true.
        assertTrue(report.get("secretOk").getAsBoolean());
        assertTrue(report.getAsJsonObject("body").getAsJsonArray("players").toString().contains("alice"), report.toString());
    }

    @Test
    void siteTokenLetsInAndWrongTokenIsRefused() throws Exception {
        // The token comes from the site's launcher login and reaches each join through the
        // porakopatb.token system property, which is set just before configure.
        String token = post("/api/launcher/login", "{\"nick\":\"Player\",\"password\":\"pw\"}").get("token").getAsString();
        boolean[] in = new boolean[2];
        String out = session(server -> {
            System.setProperty("porakopatb.token", token);
            in[0] = configure(server, "Player");
            // The same nick with a token the site will not take must end the join unconfigured and
            // print the refusal asserted below.
            System.setProperty("porakopatb.token", "wrong");
            in[1] = configure(server, "Player");
        });
        // Cleared after the session so that later tests do not carry the property into their
        // joins.
        System.clearProperty("porakopatb.token");
        assertTrue(in[0], out);
        assertFalse(in[1], out);
        assertTrue(out.contains("[Player] Disconnected: Вход не подтверждён: ключ не принят"), out);
    }

    @Test
    void paidMarkClosesUsdtRequest() throws Exception {
        String out = session(server -> {
            class_3222 alice = server.join("alice");
            // A usdt ticket for 5 is put straight into alice's case vault, so the withdraw choice
            // below has something to request.
            class_2487 ticket = new class_2487();
            ticket.method_10582("kind", "usdt");
            ticket.method_10582("code", "USDT-1");
            ticket.method_10569("amount", 5);
            ((GalaxyPlayerDataHolder) alice).galaxy$getState().addCaseVault(ticket);
            PayloadChannel.receivePlay(alice, new ChoosePayload("usdt_withdraw", ""));
            await(server, () -> !received("/api/server/usdt/request").isEmpty());
            // Two paid marks are posted: one for alice, matching her request, and one for a random
            // UUID that has no request in the game.
            post("/_test/paid", "{\"nick\":\"alice\"}");
            post("/_test/paid", "{\"uuid\":\"" + UUID.randomUUID() + "\",\"at\":1}");
            server.line("tick 600");
            // Both marks must come back as closed reports, one per mark, after 600 ticks of
            // polling.
            await(server, () -> received("/api/server/usdt/closed").size() == 2);
        });
        assertTrue(out.contains("[alice] Заявка на вывод 5 USDT принята."), out);
        assertTrue(out.contains("[alice] Вывод 5 USDT выплачен."), out);
        JsonArray closed = received("/api/server/usdt/closed");
        // Alice's request is closed; a mark with no request in the game is answered "none".
        assertTrue(closed.toString().contains("\"result\":\"ok\"") && closed.toString().contains("\"result\":\"none\""), closed.toString());
    }

    /** The shop's "VIP from the site" button: refused while the site has no payment; granted once it has. */
    @Test
    void vipPaidOnTheSiteIsGranted() throws Exception {
        String out = session(server -> {
            class_3222 alice = server.join("alice");
            PayloadChannel.receivePlay(alice, new ShopBuyPayload("vip_private"));
            // Waiting on the vip path ensures the mod has asked the site before the payment
            // exists, so the first buy is refused.
            await(server, () -> !received("/api/server/vip").isEmpty());
            site.vip("alice", true);
            PayloadChannel.receivePlay(alice, new ShopBuyPayload("vip_private"));
            // The wait ends on alice's group in her state becoming VIP, not on a chat line.
            await(server, () -> state(alice).group() == PlayerGroup.VIP);
        });
        // Reset after the session so that the payment for alice does not stay on the site for
        // other tests.
        site.vip("alice", false);
        assertTrue(out.contains("[alice] Оплаты VIP на сайте для тебя нет."), out);
        assertTrue(out.contains("[alice] Group granted: Group vip"), out);
    }

    /** Gold for Telegram stars (a credit row) reaches the player in the game at the tags poll. */
    @Test
    void starsCreditIsGold() throws Exception {
        row("/api/server/tags", "credits", "{\"nick\":\"alice\",\"amount\":10,\"reason\":\"stars\"}");
        int[] gold = new int[1];
        // alice starts with 0 Gold, so the callback reads exactly the 10 credited by the row.
        String out = siteTick(0, "/api/server/tags", 1, alice -> gold[0] = state(alice).gold());
        assertTrue(out.contains("[alice] Gold stars credited: 10"), out);
        assertEquals(10, gold[0]);
    }

    /** Tag orders are paid with the buyer's Gold; one past his balance is refused. */
    @Test
    void tagOrderIsPaidWithGold() throws Exception {
        row("/api/server/tags", "orders", "{\"buyer\":\"alice\",\"tag\":\"AL\",\"price\":40}");
        row("/api/server/tags", "orders", "{\"buyer\":\"alice\",\"tag\":\"BO\",\"price\":40}");
        // alice starts with 60 Gold: AL at 40 leaves 20, so BO at 40 is refused with the balance
        // 20 shown in the message.
        String out = siteTick(60, "/api/server/tags", 2, alice -> {});
        assertTrue(out.contains("[alice] Tag paid: AL, 40"), out);
        assertTrue(out.contains("[alice] Tag no gold: BO, 40, 20"), out);
    }

    /** A cape ordered on the site costs its Gold in the game; a second one past the balance is refused. */
    @Test
    void capeOrderIsPaidWithGold() throws Exception {
        row("/api/server/capes", "orders", "{\"nick\":\"alice\",\"cape\":\"star\"}");
        row("/api/server/capes", "orders", "{\"nick\":\"alice\",\"cape\":\"moon\"}");
        // From 60 Gold the first cape costs 50 and leaves 10, which is short of the second cape's
        // 50.
        String out = siteTick(60, "/api/server/capes", 2, alice -> {});
        assertTrue(out.contains("[alice] Плащ «star» оплачен: 50 Gold."), out);
        assertTrue(out.contains("[alice] Плащ «moon» стоит 50 Gold, а у тебя 10 - заказ на сайте отклонён."), out);
    }

    /** A rename ordered on the site costs its Gold and binds the new nick; a nick taken by another is refused. */
    @Test
    void renameOrderIsPaidWithGold() throws Exception {
        row("/api/server/rename", "orders", "{\"nick\":\"alice\",\"to\":\"bob\"}");
        row("/api/server/rename", "orders", "{\"nick\":\"alice\",\"to\":\"alicia\"}");
        // bob is online in every siteTick session, so the rename to bob is refused as taken, and
        // the rename to alicia costs the 100 Gold alice starts with.
        String out = siteTick(100, "/api/server/rename", 2, alice -> {});
        assertTrue(out.contains("[alice] Ник «bob» уже занят - смена ника отклонена."), out);
        assertTrue(out.contains("[alice] Ник сменён на «alicia» (100 Gold)."), out);
    }

    @Test
    void lastDayLetterGoesToOfflinePlayerOnly() throws Exception {
        session(server -> {
            UUID bob = server.join("bob").method_5667();
            UUID alice = server.join("alice").method_5667();
            // Dated KEEP_MS minus one hour ago, so each parcel is one hour from the end of its
            // keep time.
            long sixDaysAgo = System.currentTimeMillis() - MailStorage.KEEP_MS + 3_600_000L;
            MailStorage.get(server).add(bob, new Parcel(alice, "alice", List.of(), sixDaysAgo));
            MailStorage.get(server).add(alice, new Parcel(bob, "bob", List.of(), sixDaysAgo));
            // Only bob goes offline, so only the parcel addressed to him may produce a site
            // notice; alice, still online, gets none.
            server.line("leave bob");
            server.line("tick 1200");
            await(server, () -> !received("/api/server/notify").isEmpty());
        });
        JsonArray letters = received("/api/server/notify");
        // Exactly one letter is expected, and its text names alice as the sender, matching bob's
        // parcel.
        assertEquals(1, letters.size(), letters.toString());
        JsonObject letter = letters.get(0).getAsJsonObject().getAsJsonObject("body");
        assertEquals("mail", letter.get("kind").getAsString());
        assertTrue(letter.get("text").getAsString().startsWith("Посылка от alice ждёт у ящика последний день"));
    }

    /** A purchase row the site holds, put there by the test's own call (id unique across runs: the mod remembers ids). */
    private static void row(String path, String list, String json) {
        JsonObject row = JsonParser.parseString(json).getAsJsonObject();
        // System.nanoTime gives an id that differs from run to run, and ROWS records it so that
        // siteTick can check it was cleared.
        row.addProperty("id", System.nanoTime());
        ROWS.add(row.get("id").getAsLong());
        site.add(path, list, row);
    }

    /**
     * bob and alice (with that Gold) online, a poll's 600 ticks, until the mod has answered that many rows at the path;
     * its answers cleared the rows: the site's lists there no longer hold them.
     */
    private static String siteTick(int gold, String path, int answers, Consumer<class_3222> then) throws Exception {
        String out = session(server -> {
            server.join("bob");
            class_3222 alice = server.join("alice");
            // Gold is added in hundredths, so a gold of 60 becomes 6000.
            state(alice).addGoldHundredths(gold * 100L);
            server.line("tick 600");
            // Only POST requests on the path count as answers, so other methods logged there are
            // ignored.
            await(server, () -> received(path).asList().stream()
                    .filter(r -> r.getAsJsonObject().get("method").getAsString().equals("POST")).count() >= answers);
            then.accept(alice);
        });
        // The rows left on the site are read with the secret header after the server has stopped.
        String left = HTTP.send(HttpRequest.newBuilder(URI.create(site.base() + path)).header("x-server-secret", SECRET).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        // ROWS is copied and cleared before the check, so a failed assertion does not leave ids
        // for the next test.
        List<Long> ids = List.copyOf(ROWS);
        ROWS.clear();
        // The orders list must still be present, and none of this test's ids may appear anywhere
        // in the body.
        assertTrue(left.contains("\"orders\":[") && ids.stream().noneMatch(id -> left.contains("\"id\":" + id)), left);
        return out;
    }

    private static GalaxyPlayerState state(class_3222 player) {
        return ((GalaxyPlayerDataHolder) player).galaxy$getState();
    }

    /** A fresh server in a new world, as the start runs it; returns what was printed. */
    private static String session(Steps steps) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output goes to a UTF-8 buffer for the whole session, and the finally puts System.out
        // back even when a step throws.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        // Each session gets a new temporary world directory, so mail and player data from earlier
        // sessions' worlds are not loaded.
        class_3176 server = new class_3176(Files.createTempDirectory("galaxy-world"), Set.of());
        try {
            // since is set before start, so received counts only what this session makes the mod
            // send.
            since = System.currentTimeMillis();
            server.start();
            steps.run(server);
            // Answers still on their way come back before the server stops.
            await(server, () -> false, 300);
            // This stop follows a full 300 ms of task pumping, because the condition passed above
            // never turns true.
            server.stop();
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** The configuration phase of a join: the server's tasks, the client's answers through ClientAuth. */
    @SuppressWarnings("unchecked")
    private static boolean configure(class_3176 server, String nick) {
        // The handler is held in an array so that the answer sender, built before the handler
        // exists, can refer to it.
        class_8610[] handler = new class_8610[1];
        PacketSender answer = payload -> PayloadChannel.receiveConfiguration(server, handler[0], payload);
        // Each packet the server sends is cast to a custom payload, its client receiver is looked
        // up by payload id, and the payload is passed through PayloadChannel.roundTrip with a
        // fresh buffer before the receiver gets it.
        handler[0] = new class_8610(server, class_4844.method_54140(nick), packet -> {
            class_8710 payload = ((class_2658) packet).comp_1646();
            var receiver = (ClientConfigurationNetworking.ConfigurationPayloadHandler<class_8710>)
                    PayloadChannel.CONFIGURATION_CLIENT.get(payload.method_56479().comp_2242());
            receiver.receive(PayloadChannel.roundTrip(PayloadTypeRegistryImpl.CONFIGURATION_S2C, payload,
                    new class_2540(Unpooled.buffer())), new ClientConfigurationNetworking.Context() {
                public class_310 client() { return class_310.method_1551(); }
                // The client's answers go straight back into receiveConfiguration on the server
                // for this same handler.
                public PacketSender responseSender() { return answer; }
            });
        });
        handler[0].method_52409();
        // The wait ends when method_48106 turns false or configured() turns true, and otherwise
        // after the 10-second limit.
        await(server, () -> !handler[0].method_48106() || handler[0].configured());
        // The result is true only if configuration finished, so the refused token leaves it false.
        return handler[0].configured();
    }

    private static void await(class_3176 server, BooleanSupplier done) {
        await(server, done, 10_000);
    }

    /** Runs the server's waiting tasks until done or the time is up. */
    private static void await(class_3176 server, BooleanSupplier done, long millis) {
        // The condition is checked before each pump, so a condition that is already true returns
        // at once. Running out of time ends the loop without an error and leaves failure to the
        // caller's assertions.
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            server.method_16075();
            try {
                // The 20 ms pause between task pumps gives HTTP replies and site requests time to
                // complete.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption is rethrown as IllegalStateException, which ends the wait.
                throw new IllegalStateException(e);
            }
        }
    }

    private static JsonArray received(String path) {
        try {
            // The path is added to the query string as it is, without encoding.
            String body = HTTP.send(HttpRequest.newBuilder(URI.create(site.base() + "/_received?path=" + path)).build(),
                    HttpResponse.BodyHandlers.ofString()).body();
            JsonArray rows = new JsonArray();
            for (JsonElement row : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("received")) {
                // Requests logged before this session's start are dropped, so each test sees only
                // its own traffic.
                if (row.getAsJsonObject().get("at").getAsLong() >= since) rows.add(row);
            }
            return rows;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject post(String path, String json) {
        try {
            String body = HTTP.send(HttpRequest.newBuilder(URI.create(site.base() + path))
                    .POST(HttpRequest.BodyPublishers.ofString(json)).build(), HttpResponse.BodyHandlers.ofString()).body();
            // Any failure, including a reply that is not a JSON object, surfaces as
            // IllegalStateException.
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Works like Consumer but may throw any Exception, which session passes on to the test.
     */
    private interface Steps {
        void run(class_3176 server) throws Exception;
    }
}
