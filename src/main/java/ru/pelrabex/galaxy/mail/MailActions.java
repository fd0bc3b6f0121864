/*
 * Runs player mail on top of MailStorage. send validates the recipient and the inbox and daily
 * limits, charges the payment slot, empties the outgoing inventory and stores copies as a Parcel.
 * take removes one parcel and gives its items back, and infoFor builds the compound tag that
 * sendInfo delivers through GalaxyNetworking. Every action returns a Result whose message is a
 * translation key, and failures are colored with one shared style. The limits of 3 parcels per
 * inbox and 3 stacks per day are written as literals in both send and infoFor, so both must be
 * changed together.
 */
package ru.pelrabex.galaxy.mail;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2509;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.net.GalaxyNetworking;

/**
 * Правила почты: отправка посылок, получение и сведения для экрана ящика.
 */
public final class MailActions
{
    /**
     * Number of payment items charged per send, also reported to the client in infoFor.
     */
    public static final int COST = 1;

    private MailActions()
    {
    }

    /** Итог действия и сообщение для игрока. */
    public record Result(boolean ok, class_2561 message)
    {
    }

    /**
     * Отправляет предметы из {@code outgoing} игроку по имени, беря плату из первого слота {@code payment}.
     */
    public static Result send(class_3222 sender, String recipientName, class_1263 outgoing, class_1263 payment)
    {
        MinecraftServer server = sender.method_5682();
        if (server == null)
        {
            // A missing server reuses the unknown-recipient message with an empty name.
            return fail("galaxy.mail.error.unknown", "");
        }
        if (recipientName == null || recipientName.isBlank())
        {
            return fail("galaxy.mail.error.no_name");
        }
        List<class_1799> items = new ArrayList<>();
        // Each non-empty slot counts as one toward the daily limit, whatever the size of its
        // stack.
        for (int i = 0; i < outgoing.method_5439(); i++)
        {
            class_1799 stack = outgoing.method_5438(i);
            if (!stack.method_7960())
            {
                items.add(stack);
            }
        }
        if (items.isEmpty())
        {
            return fail("galaxy.mail.error.empty");
        }
        // The recipient is resolved by trimmed name through the server's profile lookup. Without
        // one, every name is reported as unknown.
        Optional<GameProfile> profile = server.method_3793() == null
                ? Optional.empty()
                : server.method_3793().method_14515(recipientName.trim());
        if (profile.isEmpty())
        {
            return fail("galaxy.mail.error.unknown", recipientName.trim());
        }
        UUID recipient = profile.get().getId();
        if (recipient.equals(sender.method_5667()))
        {
            return fail("galaxy.mail.error.self");
        }
        // Only non-system parcels count toward the inbox limit, so reward parcels never block
        // player mail.
        MailStorage storage = MailStorage.get(server);
        // системные посылки в лимит ящика не входят
        if (storage.inbox(recipient).stream().filter(p -> !RewardMail.isSystem(p)).count() >= 3)
        {
            return fail("galaxy.mail.error.full", profile.get().getName(), 3);
        }
        int sentToday = storage.sentToday(sender.method_5667());
        // The limit counts stacks sent today: with 2 already sent, a 2-stack parcel fails (2 + 2 >
        // 3) and reports 1 left.
        if (sentToday + items.size() > 3)
        {
            return fail("galaxy.mail.error.daily", 3, 3 - sentToday);
        }

        class_1799 paid = payment.method_5438(0);
        // Players for whom this check returns true send without paying.
        boolean free = sender.method_7337();
        if (!free && (!paid.method_31574(class_1802.field_8477) || paid.method_7947() < COST))
        {
            return fail("galaxy.mail.error.no_diamond", COST);
        }
        // Payment is taken only after every check has passed, so any failure leaves both
        // inventories untouched.
        if (!free)
        {
            paid.method_7934(COST);
        }

        // Copies are stored because the slots are emptied next, which keeps the stored parcel
        // independent of the sender's inventory.
        List<class_1799> copies = new ArrayList<>();
        for (class_1799 stack : items)
        {
            copies.add(stack.method_7972());
        }
        for (int i = 0; i < outgoing.method_5439(); i++)
        {
            outgoing.method_5447(i, class_1799.field_8037);
        }
        storage.add(recipient, new Parcel(sender.method_5667(), sender.method_5477().getString(), copies, System.currentTimeMillis()));
        // The sent count grows by stacks, matching the daily check above.
        storage.addSentToday(sender.method_5667(), copies.size());

        sender.method_37908().method_8396(null, sender.method_24515(), class_3417.field_14823, class_3419.field_15245, 0.7F, 1.2F);
        // An online recipient is notified and their mailbox info refreshed, while offline players
        // hear about it in greet.
        class_3222 online = server.method_3760().method_14602(recipient);
        if (online != null)
        {
            online.method_7353(class_2561.method_43469("galaxy.mail.arrived", sender.method_5477().getString()).method_27692(class_124.field_1065), false);
            sendInfo(online);
        }
        return new Result(true, class_2561.method_43469("galaxy.mail.sent", copies.size(), profile.get().getName()).method_27692(class_124.field_1065));
    }

    /** Выдаёт игроку посылку из его ящика по номеру. */
    public static Result take(class_3222 player, int index)
    {
        MinecraftServer server = player.method_5682();
        if (server == null)
        {
            return fail("galaxy.mail.error.empty");
        }
        MailStorage storage = MailStorage.get(server);
        // Null means there is no parcel at that index, for example one that was already taken.
        Parcel parcel = storage.take(player.method_5667(), index);
        if (parcel == null)
        {
            return fail("galaxy.mail.error.gone");
        }
        for (class_1799 stack : parcel.items())
        {
            // не влезшее в инвентарь падает рядом
            player.method_31548().method_7398(stack.method_7972());
        }
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15197, class_3419.field_15248, 0.8F, 1.0F);
        // Refreshes the client view after the inbox has shrunk.
        sendInfo(player);
        // у системных посылок имя отправителя - ключ перевода
        Object from = RewardMail.isSystem(parcel) ? class_2561.method_43471(parcel.fromName()) : parcel.fromName();
        return new Result(true, class_2561.method_43469("galaxy.mail.taken", from).method_27692(class_124.field_1065));
    }

    /** Сведения о ящике и лимитах для клиента. */
    public static class_2487 infoFor(class_3222 player)
    {
        MinecraftServer server = player.method_5682();
        class_2487 tag = new class_2487();
        tag.method_10569("cost", COST);
        // Never goes below zero, and reports zero when there is no server.
        tag.method_10569("dailyLeft", server == null ? 0 : Math.max(0, 3 - MailStorage.get(server).sentToday(player.method_5667())));
        tag.method_10569("daily", 3);
        tag.method_10569("maxParcels", 3);
        class_2499 parcels = new class_2499();
        if (server != null)
        {
            for (Parcel parcel : MailStorage.get(server).inbox(player.method_5667()))
            {
                class_2487 entry = new class_2487();
                entry.method_10582("from", parcel.fromName());
                entry.method_10544("sentAt", parcel.sentAt());
                class_2499 items = new class_2499();
                for (class_1799 stack : parcel.items())
                {
                    // Stacks whose encoding gives no result are left out of the items list.
                    class_1799.field_24671.encodeStart(player.method_37908().method_30349().method_57093(class_2509.field_11560), stack).result().ifPresent(items::add);
                }
                entry.method_10566("items", items);
                parcels.add(entry);
            }
        }
        tag.method_10566("parcels", parcels);
        return tag;
    }

    /**
     * The actual payload is built by infoFor when GalaxyNetworking sends it.
     */
    public static void sendInfo(class_3222 player)
    {
        GalaxyNetworking.sendMailInfo(player);
    }

    /** При входе сообщает о ждущих посылках. */
    public static void greet(class_3222 player)
    {
        MinecraftServer server = player.method_5682();
        if (server == null)
        {
            return;
        }
        // The count includes system parcels, unlike the inbox limit in send.
        int waiting = MailStorage.get(server).inbox(player.method_5667()).size();
        if (waiting > 0)
        {
            player.method_7353(class_2561.method_43469("galaxy.mail.waiting", waiting).method_27692(class_124.field_1065), false);
        }
        sendInfo(player);
    }

    /**
     * Every failure shares this style, so callers only need to check ok.
     */
    private static Result fail(String key, Object... args)
    {
        return new Result(false, class_2561.method_43469(key, args).method_27692(class_124.field_1061));
    }
}
