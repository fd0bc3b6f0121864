/*
 * Turns automod decisions into two kinds of signal: a line for staff in game, sent through
 * StaffNotice with command buttons, and a plain text for the owner, sent through Notify.owner.
 * Each of acted, warned and signal masks digits through shown when personal data was hit, builds
 * the staff line and then decides, from its article and the automodTelegram mode, whether to hand
 * telegramText output to telegram. THROTTLE holds a cooldown for each nick and article pair: acted
 * resets it through drain, while warned and signal go through pass and stay silent during the
 * cooldown. THROTTLE and the hourly counters are read and written only inside synchronized static
 * methods.
 */
package ru.pelrabex.galaxy.chat.automod;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.chat.GalaxyChat;
import ru.pelrabex.galaxy.moder.Punishment;
import ru.pelrabex.galaxy.moder.StaffNotice;
import ru.pelrabex.galaxy.site.Notify;

/**
 * Сигналы автомода: персоналу в игре и владельцу в Telegram.
 */
public final class AutoModAlerts {

    /**
     * Cap on non-urgent Telegram messages in one hourly window; the notice text in telegram spells
     * out the same number.
     */
    private static final int TELEGRAM_PER_HOUR = 30;

    /** Статьи, о которых автомод сигналит персоналу в игре. */
    private static final Set<String> SIGNAL_IN_GAME =
            Set.of(Articles.INSULT, Articles.HATE, Articles.ADS, Articles.PERSONAL,
                    Articles.THREAT, Articles.ADULT);

    /** Серьёзные статьи: о них пишем в Telegram и без режима {@code all}. */
    private static final Set<String> SERIOUS =
            Set.of(Articles.HATE, Articles.ADS, Articles.PERSONAL, Articles.THREAT,
                    Articles.ADULT);

    /** {@code ник|статья} -> {время последнего сигнала, сколько сигналов подавлено с тех пор}. */
    private static final Map<String, long[]> THROTTLE = new HashMap<>();

    /**
     * Start of the current hourly window in milliseconds; it starts at 0, so the first call to
     * telegram always opens a new window.
     */
    private static long hourStart;
    /**
     * Messages sent in this window, urgent ones included, so urgent messages also use up the cap.
     */
    private static int sentThisHour;
    /**
     * Non-urgent messages dropped in this window; the first drop sends a notice and the total is
     * reported when the window rolls over.
     */
    private static int overflow;

    private AutoModAlerts() {
    }

    /**
     * Текст для показа: если среди попаданий есть личные данные (2.5),
     * все цифры, кроме двух последних, скрыты.
     */
    public static String shown(List<Hit> hits, String raw) {
        // Masking is all or nothing: a single 2.5 hit anywhere in the list hides digits in the
        // whole message.
        boolean personal = false;
        for (Hit hit : hits) {
            personal |= Articles.PERSONAL.equals(hit.article());
        }
        if (!personal) {
            return raw;
        }
        // Сначала считаем, сколько всего цифр, и открываем только последние две.
        int digits = 0;
        // Digits are counted first because whether a digit stays visible depends on how many
        // digits follow it.
        for (int i = 0; i < raw.length(); i++) {
            if (Character.isDigit(raw.charAt(i))) {
                digits++;
            }
        }
        StringBuilder out = new StringBuilder(raw.length());
        int seen = 0;
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (Character.isDigit(c)) {
                seen++;
                // Example: "call 89161234567" has 11 digits, so digits - 2 = 9 and only the 10th
                // and 11th stay, giving "call •••••••••67"; a text with two digits or fewer stays
                // fully visible.
                out.append(seen > digits - 2 ? c : '•');
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** Канал по-человечески: {@code пати}, {@code клан}, {@code личка → ник}. */
    private static String channelWord(GalaxyChat.Channel channel, String to) {
        // A null channel is labelled as flood, the same rule channelText uses.
        if (channel == null) {
            return "флуд";
        }
        // A switch expression with no default compiles only if every enum constant is covered, so
        // a new channel must also be added here.
        return switch (channel) {
            case GLOBAL -> "общий";
            case LOCAL -> "рядом";
            case PARTY -> "пати";
            case CLAN -> "клан";
            case PRIVATE -> "личка → " + to;
        };
    }

    /**
     * Тот же канал для карточки модератору - ключом перевода.
     */
    private static class_2561 channelText(GalaxyChat.Channel channel, String to) {
        if (channel == null) {
            return class_2561.method_43471("galaxy.automod.channel.flood");
        }
        // Locale.ROOT keeps the key suffix independent of the server locale; a null recipient
        // becomes an empty string, so the argument is never null.
        return class_2561.method_43469("galaxy.automod.channel." + channel.name().toLowerCase(Locale.ROOT),
                to == null ? "" : to);
    }

    /** Имя правила по-нижнему для причин-команд: {@code /mute ник 30m 2.11 мат}. */
    private static String lowerName(String article) {
        // Lowercased so the rule name reads as the free-text reason after the article in /mute and
        // /ban commands.
        return Articles.name(article).toLowerCase(Locale.ROOT);
    }

    /** Первый шаг лестницы мутов для кнопки; для тяжёлых статей - час. */
    private static String firstStep(String article) {
        // Hold articles skip the mute ladder, so their button offers one hour; any other article
        // takes the first step of its ladder, which must therefore not be empty.
        if (Articles.hold(article)) {
            return "1h";
        }
        return AutoMod.ladder(GalaxyConfig.get(), article)[0];
    }

    /**
     * The button text comes from the translation key and args; clicking carries the command, and
     * hovering shows the command text itself.
     */
    private static class_5250 button(String key, String command, Object... args) {
        return class_2561.method_43469(key, args).method_27694(style -> style.method_10977(class_124.field_1075)
                .method_10958(new class_2558(class_2558.class_2559.field_11745, command))
                .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470(command))));
    }

    /**
     * Перезаряжает кулдаун без проверки и возвращает, сколько сигналов
     * подавлено с прошлого раза.
     */
    private static synchronized int drain(String nick, String article, long now) {
        // The nick is lowercased so case variants of one name share a single cooldown.
        String key = nick.toLowerCase(Locale.ROOT) + "|" + article;
        long[] was = THROTTLE.get(key);
        // The suppressed count is reported once and reset, and the fresh timestamp starts a new
        // cooldown for later warned and signal calls.
        int suppressed = was == null ? 0 : (int) was[1];
        THROTTLE.put(key, new long[]{now, 0});
        return suppressed;
    }

    /**
     * Пока кулдаун идёт, считает сигнал подавленным и возвращает {@code -1};
     * иначе перезаряжает кулдаун и возвращает, сколько подавлено.
     */
    private static synchronized int pass(String nick, String article, long now) {
        // A negative setting is clamped to zero, and then no call is ever held back; for example,
        // 60 seconds becomes 60000 ms.
        long cooldown = Math.max(0, GalaxyConfig.get().automodAlertCooldownSeconds) * 1000L;
        String key = nick.toLowerCase(Locale.ROOT) + "|" + article;
        long[] was = THROTTLE.get(key);
        // Example with a 60 s cooldown and the last signal at t=0: a call at t=30000 bumps the
        // counter and returns -1, and a call at t=61000 passes and returns that count.
        if (was != null && now - was[0] < cooldown) {
            was[1]++;
            return -1;
        }
        int suppressed = was == null ? 0 : (int) was[1];
        THROTTLE.put(key, new long[]{now, 0});
        // Старые записи чистим только здесь, когда их больше 2000.
        if (THROTTLE.size() > 2000) {
            // Only entries older than the cooldown are removed, so if every entry is newer the map
            // stays above 2000 and this scan repeats on each passing call.
            THROTTLE.entrySet().removeIf(entry -> now - entry.getValue()[0] > cooldown);
        }
        return suppressed;
    }

    /**
     * Отправка владельцу с лимитом в час; срочные сигналы идут и сверх лимита.
     */
    private static synchronized void telegram(String text, boolean urgent) {
        GalaxyConfig config = GalaxyConfig.get();
        // The off mode silences urgent messages too, because it is checked before the urgent
        // bypass.
        if ("off".equalsIgnoreCase(config.automodTelegram)) {
            return;
        }
        long now = System.currentTimeMillis();
        // The window rolls over only when the next message arrives, so the overflow report for an
        // hour may be sent much later; that report is not counted against the new window.
        if (now - hourStart >= 3600000L) {
            if (overflow > 0) {
                Notify.owner("Автомод: за прошлый час не отправлено ещё " + overflow
                        + " сигналов - смотри logs/automod/ и /automod why <ник>");
            }
            hourStart = now;
            sentThisHour = 0;
            overflow = 0;
        }
        // Urgent messages ignore the cap but still raise sentThisHour.
        if (sentThisHour >= TELEGRAM_PER_HOUR && !urgent) {
            // Only the first drop sends the notice; for example, the 31st non-urgent message
            // triggers it and the 32nd is only counted.
            if (overflow++ == 0) {
                Notify.owner("Автомод: больше 30 сигналов за час - до конца часа молчу, в игре сигналы идут как обычно; /automod why <ник> и logs/automod/ - всё там");
            }
            return;
        }
        sentThisHour++;
        Notify.owner(text);
    }

    /** Сигнал о муте, который автомод уже поставил. Кулдаун не действует,
     *  но подавленные до этого сигналы учитываются. */
    static void acted(MinecraftServer server, class_3222 sender, GalaxyChat.Channel channel, String to,
                      String raw, List<Hit> hits, String logId, AutoMod.Plan plan, Punishment made) {
        String nick = sender.method_7334().getName();
        long now = System.currentTimeMillis();
        // drain instead of pass: a mute that was already applied is always shown to staff,
        // whatever the cooldown.
        int suppressed = drain(nick, plan.article(), now);
        String text = shown(hits, raw);
        // The same remaining-time string goes into the in-game action text and the Telegram line.
        String left = made.left(now);

        class_2561 action = actionText(plan, left);
        class_5250 line = class_2561.method_43469("galaxy.automod.alert.act", nick, plan.article(),
                        Articles.name(plan.article()), channelText(channel, to), text, action)
                .method_27692(class_124.field_1065);
        line.method_27693(" ").method_10852(button("galaxy.automod.btn.unmute", "/unmute " + nick));
        // The ban button appears only when the plan carries a ban term.
        if (plan.banHint() != null) {
            line.method_27693(" ").method_10852(button("galaxy.automod.btn.ban",
                    "/ban " + nick + " " + plan.banHint() + " " + plan.article() + " "
                            + lowerName(plan.article()), plan.banHint()));
        }
        line.method_27693(" ").method_10852(button("galaxy.automod.btn.why", "/automod why " + nick));
        // Signals dropped during the cooldown are added as a tail on this line, not sent
        // separately.
        if (suppressed > 0) {
            line.method_10852(class_2561.method_43469("galaxy.automod.alert.more", suppressed).method_27692(class_124.field_1080));
        }
        StaffNotice.tell(server, line);

        // В Telegram - всё серьёзное, либо всё подряд в режиме "all".
        GalaxyConfig config = GalaxyConfig.get();
        // Insults count as serious only from the third ladder step onward; all articles in SERIOUS
        // always count.
        boolean serious = SERIOUS.contains(plan.article())
                || (Articles.INSULT.equals(plan.article()) && plan.step() >= 3);
        if ("all".equalsIgnoreCase(config.automodTelegram) || serious) {
            // Hold plans say the chat is closed until a decision; a ladder of more than one step
            // adds its position, for example step 2 of 4 gives " (ступень 2/4)", and a single-step
            // plan adds nothing.
            telegram(telegramText(nick, plan.article(), true, channel, to, text,
                    "чат закрыт на " + left + (plan.hold() ? " до решения"
                    : plan.of() > 1
                    ? " (ступень " + plan.step() + "/" + plan.of() + ")" : ""),
                    plan.banHint(), logId, true), urgent(hits));
        }
    }

    /** Сигнал о предупреждении без мута; подчиняется кулдауну. */
    static void warned(MinecraftServer server, class_3222 sender, GalaxyChat.Channel channel, String to,
                       String raw, List<Hit> hits, String logId, AutoMod.Plan plan, int number, int of) {
        String nick = sender.method_7334().getName();
        long now = System.currentTimeMillis();
        // A value of -1 means the pair is still cooling down, so neither staff nor the owner hear
        // about this warning.
        int suppressed = pass(nick, plan.article(), now);
        if (suppressed < 0) {
            return;
        }
        String text = AutoModAlerts.shown(hits, raw);
        class_5250 line = class_2561.method_43469("galaxy.automod.alert.act",
                        nick, plan.article(), Articles.name(plan.article()), channelText(channel, to),
                        text, class_2561.method_43469("galaxy.automod.action.warn", number, of))
                .method_27692(class_124.field_1065);
        // Кнопка мута первой ступенью по той же статье.
        String step = firstStep(plan.article());
        line.method_27693(" ").method_10852(button("galaxy.automod.btn.mute",
                "/mute " + nick + " " + step + " " + plan.article() + " " + lowerName(plan.article()), step));
        if (plan.banHint() != null) {
            line.method_27693(" ").method_10852(button("galaxy.automod.btn.ban",
                    "/ban " + nick + " " + plan.banHint() + " " + plan.article() + " "
                            + lowerName(plan.article()), plan.banHint()));
        }
        line.method_27693(" ").method_10852(button("galaxy.automod.btn.why", "/automod why " + nick));
        if (suppressed > 0) {
            line.method_10852(class_2561.method_43469("galaxy.automod.alert.more", suppressed).method_27692(class_124.field_1080));
        }
        StaffNotice.tell(server, line);

        // Unlike acted, a warning reaches Telegram only for articles in SERIOUS; the all mode does
        // not widen this.
        if (SERIOUS.contains(plan.article())) {
            telegram(telegramText(nick, plan.article(), true, channel, to, text,
                    "предупреждение " + number + "/" + of
                    + ", строка не ушла, мута нет",
                    plan.banHint(), logId, false), urgent(hits));
        }
    }

    /** Сигнал персоналу, когда автомод мут не ставил. {@code would} - мут, который
     *  поставился бы; при {@code ownDataDropped} кнопки мута нет и в Telegram
     *  ничего не уходит. Подчиняется кулдауну. */
    static void signal(MinecraftServer server, class_3222 sender, GalaxyChat.Channel channel, String to,
                       String raw, List<Hit> hits, String logId, boolean ownDataDropped, AutoMod.Plan would) {
        // Самая тяжёлая из найденных статей для сигнала в игре; уверенность - по её попаданиям.
        String article = null;
        boolean sure = false;
        for (Hit hit : hits) {
            if (!SIGNAL_IN_GAME.contains(hit.article())) {
                continue;
            }
            // A lower rank wins and resets confidence to that hit's flag, while more hits on the
            // same article can only raise it; for example, INSULT high, ADS low, ADS high gives
            // ADS and sure.
            if (article == null || Articles.severity(hit.article()) < Articles.severity(article)) {
                article = hit.article();
                sure = hit.high();
            } else if (hit.article().equals(article)) {
                sure |= hit.high();
            }
        }
        // When no hit is in SIGNAL_IN_GAME, for example swearing only, the method returns before
        // pass, so the cooldown is left untouched.
        if (article == null) {
            return;
        }

        String nick = sender.method_7334().getName();
        long now = System.currentTimeMillis();
        int suppressed = pass(nick, article, now);
        if (suppressed < 0) {
            return;
        }

        String text = AutoModAlerts.shown(hits, raw);

        class_5250 line;
        // Without a would-be mute and without dropped own data, the line uses the medium template,
        // which has no action part.
        if (would == null && !ownDataDropped) {
            line = class_2561.method_43469("galaxy.automod.alert.medium",
                            nick, article, Articles.name(article),
                            channelText(channel, to), text)
                    .method_27692(class_124.field_1054);
        } else {
            // Dropped own data takes priority over a would-be mute when choosing the action text.
            class_2561 action = ownDataDropped
                    ? class_2561.method_43471("galaxy.automod.action.own_data")
                    : class_2561.method_43469("galaxy.automod.action.would",
                    actionText(would, Punishment.spell(would.ms())));
            line = class_2561.method_43469("galaxy.automod.alert.act",
                            nick, article, Articles.name(article),
                            channelText(channel, to), text, action)
                    .method_27692(class_124.field_1065);
        }
        // When own data was dropped, no mute button is offered.
        if (!ownDataDropped) {
            String step = firstStep(article);
            line.method_27693(" ").method_10852(button("galaxy.automod.btn.mute",
                    "/mute " + nick + " " + step + " " + article + " " + lowerName(article), step));
        }
        line.method_27693(" ").method_10852(button("galaxy.automod.btn.why", "/automod why " + nick));
        if (suppressed > 0) {
            line.method_10852(class_2561.method_43469("galaxy.automod.alert.more", suppressed).method_27692(class_124.field_1080));
        }
        StaffNotice.tell(server, line);

        String mode = GalaxyConfig.get().automodTelegram;
        boolean mediumToo = "medium".equalsIgnoreCase(mode) || "all".equalsIgnoreCase(mode);
        // Dropped own data never reaches Telegram; otherwise a serious article is sent when the
        // hit is sure, a mute would have applied, or the mode is medium or all.
        boolean journalHit = !ownDataDropped && SERIOUS.contains(article)
                && (sure || would != null || mediumToo);
        if (journalHit) {
            String done = would == null
                    ? "ничего, только сигнал"
                    : "ничего (режим «только сигнал»); было бы - мут "
                    + Punishment.spell(would.ms());
            // No ban term and muted set to false, so the Telegram text has neither a ban line nor
            // an unmute line.
            telegram(telegramText(nick, article, sure, channel, to, text, done, null, logId, false), urgent(hits));
        }
    }

    // Найденный запрещённый ник - только персоналу в игре.
    static void nick(MinecraftServer server, String nick, String found) {
        // Nick alerts bypass both the cooldown and Telegram.
        StaffNotice.tell(server, class_2561.method_43469("galaxy.automod.alert.nick", nick, found)
                .method_27692(class_124.field_1054));
    }

    /**
     * Hold is checked first, so a hold plan never shows ladder steps; a ladder of more than one
     * step shows its position, and anything else uses the flat mute text.
     */
    private static class_2561 actionText(AutoMod.Plan plan, String left) {
        if (plan.hold()) {
            return class_2561.method_43469("galaxy.automod.action.hold", left);
        }
        if (plan.of() > 1) {
            return class_2561.method_43469("galaxy.automod.action.mute", left, plan.step(), plan.of());
        }
        return class_2561.method_43469("galaxy.automod.action.mute_flat", left);
    }

    private static boolean urgent(List<Hit> hits) {
        for (Hit hit : hits) {
            // A single hit whose rule starts with adult.ask is enough to make the message urgent
            // and skip the hourly cap.
            if (hit.rule().startsWith("adult.ask")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Текст сигнала для Telegram: команды пишутся строкой, без кнопок.
     */
    private static String telegramText(String nick, String article, boolean sure,
                                       GalaxyChat.Channel channel, String to, String text, String done,
                                       String banHint, String logId, boolean muted) {
        // Commands are written as plain text here, because the Telegram message has no buttons.
        StringBuilder out = new StringBuilder();
        out.append("Автомод: ").append(nick)
                .append(", статья ").append(article).append(" «").append(Articles.name(article)).append("», ")
                .append(sure ? "уверенно" : "не уверен")
                .append(", канал ").append(channelWord(channel, to))
                .append(".\nСообщение: «").append(text).append("»")
                .append("\nСделано: ").append(done).append('.');
        // The ban line repeats the same command that the in-game ban button carries.
        if (banHint != null) {
            out.append("\nПо правилам бан ").append(banHint).append(": /ban ").append(nick)
                    .append(' ').append(banHint).append(' ').append(article)
                    .append(' ').append(lowerName(article));
        }
        if (muted) {
            out.append("\nСнять: /unmute ").append(nick);
        }
        out.append("\nЗапись: ").append(logId);
        return out.toString();
    }
}
