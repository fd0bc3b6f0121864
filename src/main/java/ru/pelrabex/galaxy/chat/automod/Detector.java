/*
 * Scans one chat line for rule breaks using the word lists and "re:" regex entries of the Lexicon,
 * and returns Hit records that each carry an article, a confidence, the rule that fired and a
 * character span (or -1, -1 when there is no span). Every check reads two copies of the text of
 * the same length, lowercased and visual, so an offset found in either copy is also an offset in
 * the original text; tokens are built once and carry both forms. The constructor compiles each
 * section's regex entries into patterns, which findPhrase and swear read later. detect runs swear
 * first, then insult, hate, flood, ads, personal, threat and adult checks in that order, all
 * adding to one list, while swearSpans, swearHits and nickSwear reuse only the swear pass.
 */
package ru.pelrabex.galaxy.chat.automod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Движок автомодерации над {@link Lexicon}: ищет в строке попадания в статьи правил.
 *
 * <p>Строка сравнивается в двух видах одной длины: {@code lower} — просто нижний регистр
 * (для латиницы и транслита) и {@code visual} — латинские и цифровые двойники букв заменены
 * кириллицей (для русских корней). Так места попаданий остаются местами в исходной строке.
 * Запись раздела с {@code re:} — регулярное выражение по виду visual.
 */
public final class Detector {

    /** Латинские и цифровые двойники кириллицы. */
    private static final String VISUAL_FROM = "aeopcyxkmtbh03@6u";
    /**
     * Paired by index with VISUAL_FROM: the character at position i of VISUAL_FROM becomes the
     * character at position i of VISUAL_TO, so both strings must keep the same length and order,
     * and a new look-alike must be added to both.
     */
    private static final String VISUAL_TO = "аеорсухкмтвнозаби";

    /**
     * A token is a run of letters, digits, '@' or '$', so those two symbols stay inside a word,
     * and visual then maps the '@'.
     */
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}@$]+");
    private static final Pattern IP = Pattern.compile("\\b\\d{1,3}(?:\\.\\d{1,3}){3}(?::\\d{2,5})?\\b");
    /**
     * Group 1 captures the last label, which ads checks against ads.tlds; it only ever runs on the
     * lowercased copy.
     */
    private static final Pattern HOST = Pattern.compile("\\b(?:[a-z0-9-]+\\.)+([a-z]{2,12})\\b");
    /**
     * Ten to thirteen digits, each optionally preceded by '+' and followed by spaces, parentheses
     * or dashes; for example "+7 (999) 123-45-67" holds 11 digits and matches.
     */
    private static final Pattern PHONE = Pattern.compile("(?:\\+?\\d[\\s()-]*){10,13}");
    /**
     * One character followed by at least nine copies of itself, so ten in a row; detect runs it on
     * the original text, where case still matters.
     */
    private static final Pattern REPEAT = Pattern.compile("(.)\\1{9,}");

    private final Lexicon lexicon;
    /**
     * One list per section of Lexicon.KNOWN, in lexicon order; readers use getOrDefault, so any
     * other section simply has no regexes.
     */
    private final Map<String, List<Pattern>> patterns = new HashMap<>();

    public Detector(Lexicon lexicon) {
        this.lexicon = lexicon;
        // регулярные записи собираются один раз; битая уходит в предупреждения словаря
        for (String section : Lexicon.KNOWN) {
            // Every known section gets a list here, an empty one when it has no "re:" entries.
            List<Pattern> list = new ArrayList<>();
            for (String entry : lexicon.get(section)) {
                if (!entry.startsWith("re:")) continue;
                try {
                    // substring(3) drops the "re:" prefix; the flags keep Cyrillic matching
                    // case-insensitive as well.
                    list.add(Pattern.compile(entry.substring(3), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
                } catch (PatternSyntaxException bad) {
                    // A broken pattern is skipped and reported, and the rest of the section still
                    // compiles.
                    lexicon.warn(section + ": не регулярка: " + entry);
                }
            }
            patterns.put(section, list);
        }
    }

    /** Контекст проверки: ники в сети, адресат лички, приватность и порог флуда. */
    public record Ctx(Set<String> nicks, String target, boolean privat, int floodWordsInLine) {
        /**
         * Lowercases the nicks and adds the private-message target to the same set, so that target
         * is both a protected nick and a sign of address; a null set or target is skipped, and the
         * target field keeps its original case.
         */
        public static Ctx of(Set<String> nicks, String target, boolean privat, int floodWordsInLine) {
            Set<String> lower = new LinkedHashSet<>();
            if (nicks != null) for (String n : nicks) lower.add(n.toLowerCase(Locale.ROOT));
            if (target != null) lower.add(target.toLowerCase(Locale.ROOT));
            return new Ctx(lower, target, privat, floodWordsInLine);
        }
    }

    /** Слово строки: место и два вида. */
    private record Token(int start, int end, String lower, String visual) {}

    // ---- разбор ----------------------------------------------------------

    private static String visual(String lower) {
        // Expects already lowercased input; each character is swapped in place, which keeps
        // offsets, and 'ё' folds to 'е' so lexicon entries need only the latter.
        char[] out = lower.toCharArray();
        for (int i = 0; i < out.length; i++) {
            int at = VISUAL_FROM.indexOf(out[i]);
            if (at >= 0) out[i] = VISUAL_TO.charAt(at);
            else if (out[i] == 'ё') out[i] = 'е';
        }
        return new String(out);
    }

    private static List<Token> tokens(String lower, String visual) {
        List<Token> out = new ArrayList<>();
        Matcher m = WORD.matcher(lower);
        while (m.find()) {
            // Tokens are found on lower and the visual slice is cut at the same offsets, which is
            // valid only because both copies have equal length.
            out.add(new Token(m.start(), m.end(), m.group(), visual.substring(m.start(), m.end())));
        }
        return out;
    }

    /**
     * Lowercases char by char because String.toLowerCase can change the length for some characters
     * and would shift every offset.
     */
    private static String lower(String text) {
        // посимвольно, чтобы длина не менялась
        char[] out = text.toCharArray();
        for (int i = 0; i < out.length; i++) out[i] = Character.toLowerCase(out[i]);
        return new String(out);
    }

    private boolean hasWord(List<Token> tokens, String section) {
        return findWord(tokens, section) != null;
    }

    /** Первое слово строки, равное записи раздела (в любом из двух видов). */
    private Token findWord(List<Token> tokens, String section) {
        List<String> words = lexicon.get(section);
        if (words.isEmpty()) return null;
        // Needs a whole token to equal an entry, not just contain it, and returns the first such
        // token in text order, not the first entry of the section.
        for (Token t : tokens) {
            if (words.contains(t.lower) || words.contains(t.visual)) return t;
        }
        return null;
    }

    /** Первое место фразы раздела (подстрока или регулярка); null — нет. */
    private int[] findPhrase(String lower, String visual, String section) {
        // Plain entries are tried first in lexicon order, each searched in visual and then in
        // lower; the first entry that occurs wins even if a later entry occurs earlier in the
        // text. Regexes run only when no plain entry matched, and only against visual. The result
        // is a start and an end offset, end exclusive.
        for (String entry : lexicon.get(section)) {
            if (entry.startsWith("re:")) continue;
            int at = visual.indexOf(entry);
            if (at < 0) at = lower.indexOf(entry);
            if (at >= 0) return new int[]{at, at + entry.length()};
        }
        for (Pattern p : patterns.getOrDefault(section, List.of())) {
            Matcher m = p.matcher(visual);
            if (m.find()) return new int[]{m.start(), m.end()};
        }
        return null;
    }

    private void phrase(List<Hit> out, String lower, String visual, String section,
                        String article, Hit.Conf conf) {
        // Adds at most one hit per section on each call.
        int[] at = findPhrase(lower, visual, section);
        if (at != null) out.add(new Hit(article, conf, section, at[0], at[1]));
    }

    // ---- мат ---------------------------------------------------------------

    /** Места мата; слова-ники из списка не трогаются. */
    public List<int[]> swearSpans(String text, Collection<String> protectedNicks) {
        // Nicks are compared lowercased, and only hits for which high() holds give spans, so
        // MEDIUM swear words are left untouched.
        Set<String> nicks = new LinkedHashSet<>();
        for (String n : protectedNicks) nicks.add(n.toLowerCase(Locale.ROOT));
        List<int[]> out = new ArrayList<>();
        for (Hit h : swear(text, nicks)) {
            if (h.high()) out.add(new int[]{h.start(), h.end()});
        }
        return out;
    }

    public List<Hit> swearHits(String text, Ctx ctx) {
        return swear(text, ctx.nicks());
    }

    /** Ник с матом: сработавшая запись или null. */
    public String nickSwear(String nick) {
        // подчёркивание делит ник на слова
        for (Hit h : swear(nick.replace('_', ' '), Set.of())) {
            if (h.high()) return h.rule();
        }
        return null;
    }

    /**
     * A token that is a protected nick or a listed exception is skipped; otherwise swearRule
     * decides a HIGH hit, and failing that swear.medium, checked on visual only, gives a MEDIUM
     * one. Afterwards the regex roots and wildcard forms scan the whole visual copy, so a match
     * may cross token borders; it is dropped only when it lies wholly inside one skipped token.
     * One word can therefore yield both a word hit and a regex hit.
     */
    private List<Hit> swear(String text, Set<String> nicks) {
        String lower = lower(text);
        String visual = visual(lower);
        List<Hit> out = new ArrayList<>();
        List<String> exceptions = lexicon.get("swear.exceptions");
        List<Token> skipped = new ArrayList<>();
        for (Token t : tokens(lower, visual)) {
            if (nicks.contains(t.lower) || exceptions.contains(t.visual) || exceptions.contains(t.lower)) {
                skipped.add(t);
                continue;
            }
            String rule = swearRule(t);
            if (rule != null) {
                out.add(new Hit(Articles.SWEAR, Hit.Conf.HIGH, rule, t.start, t.end));
            } else if (lexicon.get("swear.medium").contains(t.visual)) {
                out.add(new Hit(Articles.SWEAR, Hit.Conf.MEDIUM, "swear.medium", t.start, t.end));
            }
        }
        for (String section : List.of("swear.roots", "swear.wildcard_forms")) {
            for (Pattern p : patterns.getOrDefault(section, List.of())) {
                Matcher m = p.matcher(visual);
                while (m.find()) {
                    int s = m.start();
                    int e = m.end();
                    if (skipped.stream().anyMatch(t -> t.start <= s && e <= t.end)) continue;
                    out.add(new Hit(Articles.SWEAR, Hit.Conf.HIGH, section + ":re", s, e));
                }
            }
        }
        return out;
    }

    /**
     * The first list that matches names the rule, so the order of these checks matters;
     * swear.words and roots read the visual form, while translit and English lists read the
     * lowercased form.
     */
    private String swearRule(Token t) {
        if (lexicon.get("swear.words").contains(t.visual)) return "swear.words:" + t.visual;
        if (lexicon.get("swear.translit_words").contains(t.lower)) return "swear.translit_words:" + t.lower;
        if (lexicon.get("swear.english").contains(t.lower)) return "swear.english:" + t.lower;
        // Roots match by containment, so a root catches every token that has it inside; "re:"
        // roots are left to the regex pass in swear.
        for (String root : lexicon.get("swear.roots")) {
            if (!root.startsWith("re:") && t.visual.contains(root)) return "swear.roots:" + root;
        }
        for (String root : lexicon.get("swear.translit_roots")) {
            if (!root.startsWith("re:") && t.lower.contains(root)) return "swear.translit_roots:" + root;
        }
        return null;
    }

    // ---- всё вместе ----------------------------------------------------------

    public List<Hit> detect(String text, Ctx ctx) {
        String lower = lower(text);
        String visual = visual(lower);
        List<Token> tokens = tokens(lower, visual);
        List<Hit> out = new ArrayList<>();

        // The same result also feeds the flood count below.
        List<Hit> swear = swear(text, ctx.nicks());
        out.addAll(swear);

        // 2.1 оскорбление: сильное слово при обращении к игроку (ник, «ты», личка)
        boolean addressed = ctx.privat() || hasWord(tokens, "insult.address")
                || hasWord(tokens, "insult.address_nominative")
                || tokens.stream().anyMatch(t -> ctx.nicks().contains(t.lower));
        // Self, meta or negation words anywhere in the line cancel both the strong and the mild
        // word hits, but not the phrase, relatives or suicide checks; an unaddressed strong word
        // still gives MEDIUM.
        boolean selfOrMeta = hasWord(tokens, "insult.self") || hasWord(tokens, "insult.meta")
                || hasWord(tokens, "insult.negation");
        Token strong = findWord(tokens, "insult.strong");
        if (strong != null && !selfOrMeta) {
            out.add(new Hit(Articles.INSULT, addressed ? Hit.Conf.HIGH : Hit.Conf.MEDIUM,
                    "insult.strong", strong.start, strong.end));
        }
        Token mild = findWord(tokens, "insult.mild");
        if (mild != null && addressed && !selfOrMeta) {
            out.add(new Hit(Articles.INSULT, Hit.Conf.MEDIUM, "insult.mild", mild.start, mild.end));
        }
        phrase(out, lower, visual, "insult.phrases", Articles.INSULT, Hit.Conf.HIGH);
        // Both lists need a word anywhere in the line, and the hit is placed on the first
        // relatives word.
        if (hasWord(tokens, "insult.relatives") && hasWord(tokens, "insult.sex_verbs")) {
            Token r = findWord(tokens, "insult.relatives");
            out.add(new Hit(Articles.INSULT, Hit.Conf.HIGH, "insult.relatives", r.start, r.end));
        }
        phrase(out, lower, visual, "insult.suicide", Articles.INSULT, Hit.Conf.HIGH);
        phrase(out, lower, visual, "insult.suicide_medium", Articles.INSULT, Hit.Conf.MEDIUM);

        // 2.2 ненависть
        Token slur = findWord(tokens, "hate.slurs");
        if (slur != null) out.add(new Hit(Articles.HATE, Hit.Conf.HIGH, "hate.slurs", slur.start, slur.end));
        Token hateMedium = findWord(tokens, "hate.medium");
        if (hateMedium != null) {
            out.add(new Hit(Articles.HATE, Hit.Conf.MEDIUM, "hate.medium", hateMedium.start, hateMedium.end));
        }
        phrase(out, lower, visual, "hate.slogans", Articles.HATE, Hit.Conf.HIGH);
        phrase(out, lower, visual, "hate.symbols", Articles.HATE, Hit.Conf.HIGH);
        if (hasWord(tokens, "hate.groups") && (hasWord(tokens, "hate.violence") || hasWord(tokens, "hate.die")
                || hasWord(tokens, "hate.dehuman"))) {
            Token g = findWord(tokens, "hate.groups");
            out.add(new Hit(Articles.HATE, Hit.Conf.HIGH, "hate.groups", g.start, g.end));
        }

        // 2.3 флуд: мат очередями, одно слово подряд, капс, повтор символа
        int limit = Math.max(2, ctx.floodWordsInLine());
        // limit is never below 2; with floodWordsInLine 3, three high swear hits, regex ones
        // included, add flood.swear.
        long swearHigh = swear.stream().filter(Hit::high).count();
        if (swearHigh >= limit) out.add(new Hit(Articles.FLOOD, Hit.Conf.HIGH, "flood.swear", -1, -1));
        Map<String, Integer> same = new HashMap<>();
        for (Token t : tokens) {
            // merge returns the new count, so a word fires exactly once, when it reaches the
            // limit: with limit 3, "go go go go" gives one hit at the third "go".
            if (same.merge(t.visual, 1, Integer::sum) == limit) {
                out.add(new Hit(Articles.FLOOD, Hit.Conf.HIGH, "flood.words:" + t.visual, -1, -1));
            }
        }
        int letters = 0;
        int upper = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetter(c)) {
                letters++;
                if (Character.isUpperCase(c)) upper++;
            }
        }
        // Counted on the original text because lower has lost case; in integer arithmetic 15
        // letters need 12 capitals, since 120 >= 120.
        if (letters >= 15 && upper * 10 >= letters * 8) {
            out.add(new Hit(Articles.FLOOD, Hit.Conf.MEDIUM, "flood.caps", -1, -1));
        }
        Matcher rep = REPEAT.matcher(text);
        if (rep.find()) out.add(new Hit(Articles.FLOOD, Hit.Conf.MEDIUM, "flood.repeat", rep.start(), rep.end()));

        // 2.4 реклама: чужой адрес, приглашения, магазины
        ads(out, lower, visual, tokens);

        // 2.5 личные данные: телефон и адрес; свои — с пометкой /self
        boolean own = hasWord(tokens, "personal.own_markers") && !hasWord(tokens, "personal.other_markers");
        // own only changes the rule name to "/self"; only the first phone match in the lowercased
        // copy is reported.
        Matcher phone = PHONE.matcher(lower);
        if (phone.find()) {
            out.add(new Hit(Articles.PERSONAL, Hit.Conf.HIGH, own ? "personal.phone/self" : "personal.phone",
                    phone.start(), phone.end()));
        }
        Token street = findWord(tokens, "personal.street");
        // Needs a street word, no stop word, and a token made only of digits somewhere after the
        // street word, as in "street 5".
        if (street != null && findWord(tokens, "personal.street_stop") == null
                && tokens.stream().anyMatch(t -> t.start > street.start && t.lower.chars().allMatch(Character::isDigit))) {
            out.add(new Hit(Articles.PERSONAL, Hit.Conf.HIGH, own ? "personal.street/self" : "personal.street",
                    street.start, street.end));
        }

        // 2.6 угрозы
        phrase(out, lower, visual, "threat.irl", Articles.THREAT, Hit.Conf.HIGH);
        // Both this section and threat.irl report HIGH, and each adds at most one hit.
        phrase(out, lower, visual, "threat.high", Articles.THREAT, Hit.Conf.HIGH);
        phrase(out, lower, visual, "threat.medium", Articles.THREAT, Hit.Conf.MEDIUM);

        // 2.7 18+ и запрещённое
        phrase(out, lower, visual, "adult.sites", Articles.ADULT, Hit.Conf.HIGH);
        Token ask = findWord(tokens, "adult.ask_verbs");
        if (ask != null && hasWord(tokens, "adult.ask_objects")) {
            out.add(new Hit(Articles.ADULT, Hit.Conf.HIGH, "adult.ask", ask.start, ask.end));
        }
        phrase(out, lower, visual, "adult.high", Articles.ADULT, Hit.Conf.HIGH);
        phrase(out, lower, visual, "adult.medium", Articles.ADULT, Hit.Conf.MEDIUM);
        phrase(out, lower, visual, "adult.darknet", Articles.ADULT, Hit.Conf.HIGH);
        Token drug = findWord(tokens, "adult.drugs");
        if (drug != null) {
            // A trade word anywhere in the line raises the drug hit to HIGH and renames its rule.
            boolean trade = hasWord(tokens, "adult.drug_trade");
            out.add(new Hit(Articles.ADULT, trade ? Hit.Conf.HIGH : Hit.Conf.MEDIUM,
                    trade ? "adult.drug_trade" : "adult.drugs", drug.start, drug.end));
        }
        phrase(out, lower, visual, "adult.drugs_medium", Articles.ADULT, Hit.Conf.MEDIUM);
        return out;
    }

    private void ads(List<Hit> out, String lower, String visual, List<Token> tokens) {
        List<String> ownIps = lexicon.get("ads.own_ips");
        List<String> safeIps = lexicon.get("ads.safe_ips");
        Matcher ip = IP.matcher(lower);
        while (ip.find()) {
            // The port is cut off before the lookup, so listing an address in either list also
            // covers it with any port.
            String addr = ip.group().split(":")[0];
            if (ownIps.contains(addr) || safeIps.contains(addr)) continue;
            out.add(new Hit(Articles.ADS, Hit.Conf.HIGH, "ads.ip", ip.start(), ip.end()));
        }
        List<String> tlds = lexicon.get("ads.tlds");
        Matcher host = HOST.matcher(lower);
        while (host.find()) {
            String name = host.group();
            // An empty ads.tlds list lets every TLD through; otherwise only the listed ones count.
            if (!tlds.isEmpty() && !tlds.contains(host.group(1))) continue;
            // Own and safe hosts are skipped entirely; medium hosts are reported, but only at
            // MEDIUM.
            if (endsWithAny(name, lexicon.get("ads.own_hosts")) || endsWithAny(name, lexicon.get("ads.safe_hosts"))) continue;
            boolean medium = endsWithAny(name, lexicon.get("ads.medium_hosts"));
            out.add(new Hit(Articles.ADS, medium ? Hit.Conf.MEDIUM : Hit.Conf.HIGH,
                    medium ? "ads.medium_hosts" : "ads.host", host.start(), host.end()));
        }
        phrase(out, lower, visual, "ads.invites", Articles.ADS, Hit.Conf.HIGH);
        phrase(out, lower, visual, "ads.shops", Articles.ADS, Hit.Conf.HIGH);
        Token server = findWord(tokens, "ads.server_names");
        if (server != null) {
            // A server name alone gives MEDIUM; a server or recruit word anywhere in the line
            // raises it to HIGH.
            boolean recruit = hasWord(tokens, "ads.server_words") || hasWord(tokens, "ads.recruit");
            out.add(new Hit(Articles.ADS, recruit ? Hit.Conf.HIGH : Hit.Conf.MEDIUM,
                    "ads.server_names", server.start, server.end));
        }
        Token money = findWord(tokens, "ads.money_verbs");
        if (money != null && (hasWord(tokens, "ads.money_things") || hasWord(tokens, "ads.money_words"))) {
            out.add(new Hit(Articles.ADS, Hit.Conf.MEDIUM, "ads.money", money.start, money.end));
        }
    }

    private static boolean endsWithAny(String host, List<String> suffixes) {
        for (String s : suffixes) {
            // Matches the whole host or a suffix after a dot, so "a.example.com" matches
            // "example.com" while "badexample.com" does not.
            if (host.equals(s) || host.endsWith("." + s)) return true;
        }
        return false;
    }
}
