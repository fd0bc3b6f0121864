/*
 * Registers the staff-only /automod command and runs its three branches against the automod parts.
 * test feeds a string through the live detector and plan builder and only reports the result. why
 * reads recent verdicts that AutoModLog keeps in memory. forgive lifts steps in AutoModLedger.
 * Each branch reads its arguments from the Brigadier context by the names given at registration,
 * so renaming an argument means changing both places.
 */
package ru.pelrabex.galaxy.chat.automod;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.moder.Punishment;
import ru.pelrabex.galaxy.moder.Staff;

/**
 * {@code /automod test <строка>}, {@code /automod why <ник>} и
 * {@code /automod forgive <ник> [статья]}. Проба идёт через настоящий детектор
 * и план автомода и показывает, что было бы сделано. Лимиты она не списывает.
 */
public final class AutoModCommand {

    private AutoModCommand() {
    }

    static void register() {
        // Registration happens inside the callback, so the tree is added when that event fires.
        // requires sits on the root, so all three branches share the Staff check. forgive has two
        // executes: without an article it passes null, which the ledger treats as lifting
        // everything.
        CommandRegistrationCallback.EVENT.register((dispatcher, registry, environment) ->
                dispatcher.register(class_2170.method_9247("automod")
                        .requires(Staff::allows)
                        .then(class_2170.method_9247("test")
                                .then(class_2170.method_9244("text", StringArgumentType.greedyString())
                                        .executes(AutoModCommand::test)))
                        .then(class_2170.method_9247("why")
                                .then(class_2170.method_9244("nick", StringArgumentType.word())
                                        .suggests((ctx, builder) -> class_2172.method_9265(
                                                ctx.getSource().method_9262(), builder))
                                        .executes(AutoModCommand::why)))
                        .then(class_2170.method_9247("forgive")
                                .then(class_2170.method_9244("nick", StringArgumentType.word())
                                        .executes(ctx -> forgive(ctx, null))
                                        .then(class_2170.method_9244("article", StringArgumentType.word())
                                                .suggests((ctx, builder) -> class_2172.method_9265(
                                                        Articles.ORDER, builder))
                                                .executes(ctx -> forgive(ctx,
                                                        StringArgumentType.getString(ctx, "article"))))))));
    }

    /** Что сработало бы в строке и с каким наказанием. */
    private static int test(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        String text = StringArgumentType.getString(ctx, "text");
        GalaxyConfig cfg = GalaxyConfig.get();
        // The detector runs with the same config snapshot that the action decision below uses, so
        // the listed hits and the summary agree.
        List<Hit> hits = AutoMod.detector().detect(text,
                AutoMod.ctx(source.method_9211(), null, false, cfg));
        if (hits.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("Автомод: нет срабатываний")
                    .method_27692(class_124.field_1060), false);
            return Command.SINGLE_SUCCESS;
        }
        for (Hit hit : hits) {
            // The matched text is quoted only when the span fits inside the text. A hit with no
            // place has a negative start and prints no quote.
            String slice = hit.start() >= 0 && hit.end() <= text.length()
                    ? " «" + text.substring(hit.start(), hit.end()) + "»" : "";
            source.method_9226(() -> class_2561.method_43470(
                            " · " + hit.article() + " " + hit.conf() + " " + hit.rule() + slice)
                    .method_27692(hit.high() ? class_124.field_1061 : class_124.field_1054), false);
        }
        // Only HIGH hits that would lead to action enter this ordered set. Article 3.3 never does.
        // Article 2.11 depends on the swear-mute switch. Any other article must be listed in
        // automodActArticles, which is split on runs of commas, semicolons and spaces, so "2.1,
        // 2.4" gives 2.1 and 2.4. MEDIUM hits stay in the listing above but never reach the plan.
        java.util.Set<String> real = new java.util.LinkedHashSet<>();
        for (Hit hit : hits) {
            if (hit.high() && !"3.3".equals(hit.article())
                    && ("2.11".equals(hit.article())
                        ? cfg.automodSwearMute
                        : java.util.List.of(cfg.automodActArticles.split("[,; ]+"))
                                .contains(hit.article()))) {
                real.add(hit.article());
            }
        }
        // With automod off the mode shows as выкл, but the verdict is still computed, so staff can
        // try strings before enabling it.
        String mode = cfg.automodEnabled ? AutoMod.Mode.of(cfg.automodMode).id() : "выкл";
        String what;
        // When no article qualifies the result is a signal only, and no plan is built.
        if (real.isEmpty()) {
            what = "было бы: только сигнал администрации, строка уходит в чат";
        } else {
            // The plan is built for the current time and the actioned articles. The summary then
            // spells out its mute length, its hold flag, its step and its article.
            AutoMod.Plan plan = AutoMod.plan(cfg, null, real, System.currentTimeMillis());
            // When warnings are configured the line mentions them first, e.g. 3 warnings in 24
            // hours, because the mute described comes only after they run out.
            String warn = cfg.automodWarnings > 0
                    ? "предупреждение (их " + cfg.automodWarnings + " за "
                    + cfg.automodWarnHours + " ч), а когда кончатся - "
                    : "";
            // The step counter is shown only for a ladder of more than one step. A held plan shows
            // no step.
            what = "было бы: " + warn + (plan.hold()
                    ? "мут " + Punishment.spell(plan.ms()) + " до решения администрации"
                    : "мут " + Punishment.spell(plan.ms()) + (plan.of() > 1
                    ? ", ступень " + plan.step() + "/" + plan.of() : ""))
                    + ", статья " + plan.article() + " «" + Articles.name(plan.article()) + "»"
                    + (plan.banHint() == null ? "" : ", подсказка бана " + plan.banHint());
        }
        // A final copy is needed because the reply lambda can't capture what, which is assigned in
        // two branches.
        final String summary = what + " (режим " + mode + ")";
        source.method_9226(() -> class_2561.method_43470(summary)
                .method_27692(class_124.field_1065), false);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Снять ступени вручную. Без статьи снимает все ступени и предупреждения,
     * со статьёй - только по ней.
     */
    private static int forgive(CommandContext<class_2168> ctx, String article) {
        class_2168 source = ctx.getSource();
        String nick = StringArgumentType.getString(ctx, "nick");
        // The nick is resolved to a UUID because the ledger is keyed by UUID. An unknown nick ends
        // with an error message and result 0.
        java.util.UUID uuid = ru.pelrabex.galaxy.auth.Identity.known(nick);
        if (uuid == null) {
            source.method_9213(class_2561.method_43469("galaxy.moder.unknown", nick));
            return 0;
        }
        int lifted = AutoModLedger.forgive(uuid, article);
        source.method_9226(() -> class_2561.method_43470("Снято ступеней: " + lifted
                + (article == null ? "" : " (статья " + article + ")") + " - " + nick), true);
        // Zero lifted steps counts as a failed command even though a message was sent, e.g. when
        // forgiving a player whose steps were all lifted already.
        return lifted > 0 ? Command.SINGLE_SUCCESS : 0;
    }

    /** Что уже было по человеку - по кольцу, там последние 300 вынесенных вердиктов. */
    private static int why(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        String nick = StringArgumentType.getString(ctx, "nick");
        // Returns at most the 10 newest entries for this nick, newest first, matched
        // case-insensitively. Older verdicts are found only in the daily files.
        List<AutoModLog.Entry> last = AutoModLog.recent(nick, 10);
        if (last.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("Автомод: по " + nick
                            + " в памяти нет - смотри logs/automod/"), false);
            return Command.SINGLE_SUCCESS;
        }
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. It uses
        // the default time zone.
        SimpleDateFormat fmt = new SimpleDateFormat("dd.MM HH:mm");
        for (AutoModLog.Entry e : last) {
            // Each article is listed once, in first-seen order, with ? marking a non-HIGH hit. For
            // example, hits 2.11 HIGH, 2.11 HIGH and 3.3 MEDIUM print as 2.11,3.3?.
            List<String> arts = new ArrayList<>();
            for (Hit hit : e.hits()) {
                String art = hit.article() + (hit.high() ? "" : "?");
                if (!arts.contains(art)) {
                    arts.add(art);
                }
            }
            // The raw text goes through AutoModAlerts.shown together with the hits instead of
            // being printed as is. The mute length appears only when ms is positive.
            String line = fmt.format(new Date(e.at())) + " " + String.join(",", arts)
                    + " → " + e.action()
                    + (e.why() == null ? "" : " (" + e.why() + ")")
                    + (e.ms() > 0 ? " " + Punishment.spell(e.ms()) : "")
                    + " [" + e.channel().toLowerCase() + "] «"
                    + AutoModAlerts.shown(e.hits(), e.raw()) + "» " + e.id();
            source.method_9226(() -> class_2561.method_43470(" · " + line)
                    .method_27692(class_124.field_1080), false);
        }
        return Command.SINGLE_SUCCESS;
    }
}
