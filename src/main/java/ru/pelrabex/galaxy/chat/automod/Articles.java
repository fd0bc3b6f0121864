package ru.pelrabex.galaxy.chat.automod;

import java.util.Collection;
import java.util.List;

/**
 * Статьи правил автомодерации и их порядок от тяжёлого к лёгкому.
 */
public final class Articles {

    /**
     * Constant values are unordered on purpose; severity comes only from the position in ORDER,
     * never from the article number.
     */
    public static final String PERSONAL = "2.5";   // личные данные
    public static final String THREAT = "2.6";   // угрозы
    public static final String ADULT = "2.7";   // 18+ и запрещённое
    public static final String ADS = "2.4";   // реклама чужого
    public static final String HATE = "2.2";   // ненависть по признаку
    public static final String INSULT = "2.1";   // оскорбление игрока
    public static final String FLOOD = "2.3";   // флуд, капс и мат очередями
    public static final String SWEAR = "2.11";  // мат
    public static final String NICK = "3.3";   // ник

    /** В порядке убывания веса. Позиция в списке = ранг тяжести. */
    public static final List<String> ORDER =
            List.of(PERSONAL, THREAT, ADULT, ADS, HATE, INSULT, FLOOD, SWEAR, NICK);

    private Articles() {
    }

    /** Ранг тяжести: 0 - самое тяжёлое, {@link #ORDER} и есть шкала; неизвестная статья легче всех. */
    public static int severity(String article) {
        // Comparison uses equals, so a null or unlisted article gets indexOf -1 and maps to
        // ORDER.size(), lighter than every known article.
        int at = ORDER.indexOf(article);
        return at < 0 ? ORDER.size() : at;
    }

    /** Самое тяжёлое правило из найденных; для пустого набора {@code null}. */
    public static String heaviest(Collection<String> articles) {
        String best = null;
        for (String article : articles) {
            // Strict less-than keeps the first of equally heavy articles, so duplicates or two
            // unknown articles resolve to whichever came first in iteration.
            if (best == null || severity(article) < severity(best)) {
                best = article;
            }
        }
        return best;
    }

    /** Короткое человеческое имя правила для карточек, кнопок и причин. */
    public static String name(String article) {
        // A switch on a null article throws NullPointerException; unknown articles fall back to
        // their own code as the name.
        return switch (article) {
            case PERSONAL -> "Личные данные";
            case THREAT -> "Угрозы";
            case ADULT -> "18+ и запрещённое";
            case ADS -> "Реклама чужого";
            case HATE -> "Ненависть по признаку";
            case INSULT -> "Оскорбление игрока";
            case FLOOD -> "Флуд, капс и мат очередями";
            case SWEAR -> "Мат";
            case NICK -> "Ник";
            default -> article;
        };
    }

    /**
     * Тяжёлые статьи, которые не идут по лестнице мутов.
     */
    public static boolean hold(String article) {
        return THREAT.equals(article) || ADS.equals(article) || PERSONAL.equals(article)
               || ADULT.equals(article);
    }

}
