package ru.pelrabex.galaxy.chat.automod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Лексикон автомодерации: база {@code lexicon.txt}, поверх неё дополнение
 * {@code galaxy-automod-words.txt} и старый простой список слов.
 *
 * <p>Заголовок {@code [раздел]} дописывает следующие записи в раздел, а
 * {@code [раздел!]} в дополнении сначала очищает раздел. Строка
 * {@code -слово} в дополнении убирает запись из текущего раздела.
 *
 * <p>Записи хранятся в нижнем регистре; строка, начинающаяся с
 * {@code re:}, остается в исходном виде. Строка до первого заголовка,
 * неизвестный раздел и удаление отсутствующей записи не прерывают разбор,
 * а копятся в предупреждениях.
 */
public final class Lexicon {

    /** Разделы, которые понимает движок; незнакомый заголовок даёт предупреждение. */
    public static final Set<String> KNOWN = Set.of(
            "swear.roots", "swear.words", "swear.prefixes", "swear.exceptions",
            "swear.medium", "swear.translit_roots", "swear.translit_words",
            "swear.latin_visual", "swear.english", "swear.wildcard_forms",
            "glue.common_short",
            "insult.address", "insult.address_nominative", "insult.prepositions",
            "insult.third_person", "insult.third_after", "insult.subjects",
            "insult.adjectives", "insult.adjective_tail", "insult.fillers",
            "insult.intensifiers", "insult.strong", "insult.not_strong",
            "insult.oblique", "insult.object_cues", "insult.end_strong",
            "insult.mild", "insult.self", "insult.negation", "insult.not_person",
            "insult.report", "insult.meta",
            "insult.go_verbs", "insult.go_soft", "insult.go_targets",
            "insult.go_targets_medium", "insult.go_object", "insult.commands",
            "insult.suicide", "insult.suicide_medium", "insult.shut_verbs",
            "insult.shut_objects", "insult.shut_medium",
            "insult.relatives", "insult.sex_verbs",
            "insult.sex_verb_questions",
            "insult.relative_slurs", "insult.relative_dead",
            "insult.mothers", "insult.relative_places", "insult.place_verbs",
            "insult.possessive", "insult.possessive_accusative", "insult.phrases",
            "hate.slurs", "hate.medium", "hate.groups", "hate.singular_before",
            "hate.violence", "hate.violence_on", "hate.die", "hate.dehuman",
            "hate.link", "hate.progress",
            "hate.slogans", "hate.symbols",
            "ads.own_hosts", "ads.own_ips", "ads.safe_ips", "ads.own_paths",
            "ads.safe_hosts",
            "ads.server_words", "ads.server_names", "ads.neutral_labels",
            "ads.shops", "ads.tlds",
            "ads.invites", "ads.recruit",
            "ads.medium_hosts", "ads.money_verbs", "ads.money_things",
            "ads.money_words",
            "personal.street", "personal.street_stop", "personal.units",
            "personal.flat", "personal.own_markers", "personal.other_markers",
            "personal.name",
            "threat.irl", "threat.high", "threat.medium",
            "adult.sites", "adult.ask_verbs", "adult.ask_objects",
            "adult.high", "adult.medium",
            "adult.drugs", "adult.drug_trade", "adult.darknet", "adult.drugs_medium",
            "never.hate", "never.adult", "never.drugs");

    private final Map<String, List<String>> sections;
    private final List<String> warnings;

    private Lexicon(Map<String, List<String>> sections, List<String> warnings) {
        this.sections = sections;
        this.warnings = warnings;
    }

    /**
     * Разбирает источники по порядку: сначала базу, затем дополнение сверху,
     * затем старый список.
     *
     * @param defaultLines базовый словарь
     * @param overrideLines дополнение поверх базы
     * @param legacyLines старый простой список слов, уходящий под {@code swear.roots}
     */
    public static Lexicon parse(List<String> defaultLines, List<String> overrideLines,
            List<String> legacyLines) {
        // LinkedHashMap keeps sections in the order they first appear.
        Map<String, List<String>> sections = new LinkedHashMap<>();
        List<String> warnings = new ArrayList<>();
        // Order matters: the override must run after the base so its removals and "!" resets see
        // the base entries, and the old list runs last so its words are appended under
        // swear.roots.
        read(defaultLines, sections, warnings, false, "lexicon.txt");
        read(overrideLines, sections, warnings, true, "galaxy-automod-words.txt");
        for (String line : legacyLines) {
            String word = line.trim();
            // The old list has no headers or removals; each non-comment line is one lower-cased
            // word, even if it starts with "re:".
            if (!word.isEmpty() && !word.startsWith("#")) {
                add(sections, "swear.roots", word.toLowerCase(Locale.ROOT));
            }
        }
        return new Lexicon(sections, warnings);
    }

    private static void read(List<String> lines, Map<String, List<String>> sections,
            List<String> warnings, boolean override, String source) {
        String section = null;
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n).trim();
            int lineNo = n + 1;
            // Only the first line can carry a byte order mark, so a file saved with BOM still
            // reads its first header or entry; the trim after stripping also drops spaces that
            // followed the mark.
            if (n == 0 && !line.isEmpty() && line.charAt(0) == '\ufeff') {
                line = line.substring(1).trim();
            }
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                // The header is lower-cased before the "!" check, so "[Swear.Roots!]" and
                // "[swear.roots!]" mean the same section.
                String header = line.substring(1, line.length() - 1).trim().toLowerCase(Locale.ROOT);
                boolean replace = header.endsWith("!");
                if (replace) {
                    header = header.substring(0, header.length() - 1).trim();
                }
                if (!KNOWN.contains(header)) {
                    warnings.add(source + ":" + lineNo + ": незнакомый раздел [" + header + "]");
                }
                // An unknown header still becomes the current section, so its entries are kept and
                // parsing goes on after the warning.
                section = header;
                // The "!" suffix clears a section only in the override file; in the base file
                // "[x!]" just selects section x, so its entries are appended like a plain header.
                if (replace && override) {
                    // The cleared list replaces the old one even when the section did not exist
                    // yet, so the section then exists with zero entries.
                    sections.put(header, new ArrayList<>());
                }
                continue;
            }
            if (section == null) {
                warnings.add(source + ":" + lineNo + ": запись вне раздела: " + line);
                continue;
            }
            // A lone "-" is not a removal and, like any line in the base file, is stored as an
            // ordinary entry.
            if (override && line.startsWith("-") && line.length() > 1) {
                String adjusted = entry(line.substring(1).trim());
                List<String> list = sections.get(section);
                // The match ignores case because a "re:" entry keeps its original case while the
                // removal line may differ; every equal entry is removed, and a missing section or
                // no match only adds a warning.
                if (list == null || !list.removeIf(one -> one.equalsIgnoreCase(adjusted))) {
                    warnings.add(source + ":" + lineNo + ": убирать нечего: " + adjusted);
                }
            } else {
                add(sections, section, entry(line));
            }
        }
    }

    /** Обычное слово в нижнем регистре, запись с {@code re:} не трогается. */
    private static String entry(String line) {
        return line.startsWith("re:") ? line : line.toLowerCase(Locale.ROOT);
    }

    private static void add(Map<String, List<String>> sections, String section, String entry) {
        List<String> list = sections.computeIfAbsent(section, key -> new ArrayList<>());
        // Exact-match duplicate check keeps each entry once per section in first-seen order; two
        // "re:" entries differing only in case both stay.
        if (!list.contains(entry)) {
            list.add(entry);
        }
    }

    /** Записи раздела; пустой список, если раздела нет. */
    public List<String> get(String section) {
        List<String> list = sections.get(section);
        // The view is read-only but reflects the live list.
        return list == null ? List.of() : Collections.unmodifiableList(list);
    }

    /** Суммарное число записей во всех разделах. */
    public int size() {
        int total = 0;
        for (List<String> list : sections.values()) {
            total += list.size();
        }
        return total;
    }

    /** Предупреждения разбора в виде "источник:строка: описание". */
    public List<String> warnings() {
        return Collections.unmodifiableList(warnings);
    }

    /** Дописывает предупреждение, найденное вне разбора. */
    void warn(String message) {
        warnings.add(message);
    }

}
