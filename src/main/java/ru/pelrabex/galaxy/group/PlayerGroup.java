package ru.pelrabex.galaxy.group;

import java.util.Locale;

import net.minecraft.class_124;

/**
 * Группа игрока: без группы, VIP, Premium. Порядок констант — старшинство групп.
 * VIP бессрочна, Premium — подписка по месяцам (см. {@link GroupExpiry}).
 */
public enum PlayerGroup {
    // id, задержка /spawn и /home в секундах, прибавка к радиусу дома, цвет ника, временная ли,
    // строк преимуществ в магазине (ключи galaxy.group.<id>.perk.<n>)
    NONE("none", 5, 0, class_124.field_1068, false, 0),
    /**
     * Declaration order is the rank used by atLeast: NONE < VIP < PREMIUM. A new group must go in
     * at its rank.
     */
    VIP("vip", 3, 2, class_124.field_1060, false, 6),
    /**
     * Only PREMIUM is temporary, so it is the only group GroupExpiry.check ever takes away.
     */
    PREMIUM("premium", 1, 5, class_124.field_1065, true, 7);

    private final String id;
    private final int spawnDelaySeconds;
    private final int homeRadiusBonus;
    private final class_124 nameColor;
    private final boolean temporary;
    private final int perkLines;

    PlayerGroup(String id, int spawnDelaySeconds, int homeRadiusBonus, class_124 nameColor, boolean temporary,
                int perkLines) {
        this.id = id;
        this.spawnDelaySeconds = spawnDelaySeconds;
        this.homeRadiusBonus = homeRadiusBonus;
        this.nameColor = nameColor;
        this.temporary = temporary;
        this.perkLines = perkLines;
    }

    /** id для ключей перевода и команд: none, vip, premium. */
    public String id() {
        return id;
    }

    /** Группа по id или имени константы без учёта регистра; неизвестное и пустое — NONE. */
    public static PlayerGroup byId(String id) {
        if (id == null) return NONE;
        // Input is trimmed and lowercased, then compared with id only, so "Vip " and "VIP" both
        // give VIP.
        String key = id.trim().toLowerCase(Locale.ROOT);
        for (PlayerGroup group : values()) {
            if (group.id.equals(key)) return group;
        }
        // Unknown ids fall back to NONE instead of failing.
        return NONE;
    }

    /** Не ниже ли эта группа другой. */
    public boolean atLeast(PlayerGroup other) {
        // Equal groups count as at least each other.
        return ordinal() >= other.ordinal();
    }

    /** Временная группа — покупается помесячно и истекает. */
    public boolean temporary() {
        return temporary;
    }

    public int spawnDelaySeconds() {
        return spawnDelaySeconds;
    }

    public int homeRadiusBonus() {
        return homeRadiusBonus;
    }

    public class_124 nameColor() {
        return nameColor;
    }

    /** Сколько строк преимуществ показывает магазин. */
    public int perkLines() {
        return perkLines;
    }
}
