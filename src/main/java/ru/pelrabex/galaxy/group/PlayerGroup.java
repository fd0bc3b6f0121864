package ru.pelrabex.galaxy.group;

import java.util.Locale;

import net.minecraft.class_124;

/**
 * Группа игрока: без группы, VIP, Premium. Порядок констант — старшинство групп.
 * VIP бессрочна, Premium — подписка по месяцам (см. {@link GroupExpiry}).
 */
public enum PlayerGroup {
    // id, задержка /spawn и /home в секундах, прибавка к радиусу дома, цвет ника
    NONE("none", 5, 0, class_124.field_1068, false),
    VIP("vip", 3, 2, class_124.field_1060, false),
    PREMIUM("premium", 1, 5, class_124.field_1065, true);

    private final String id;
    private final int spawnDelaySeconds;
    private final int homeRadiusBonus;
    private final class_124 nameColor;
    private final boolean temporary;

    PlayerGroup(String id, int spawnDelaySeconds, int homeRadiusBonus, class_124 nameColor, boolean temporary) {
        this.id = id;
        this.spawnDelaySeconds = spawnDelaySeconds;
        this.homeRadiusBonus = homeRadiusBonus;
        this.nameColor = nameColor;
        this.temporary = temporary;
    }

    /** id для ключей перевода и команд: none, vip, premium. */
    public String id() {
        return id;
    }

    /** Группа по id или имени константы без учёта регистра; неизвестное и пустое — NONE. */
    public static PlayerGroup byId(String id) {
        if (id == null) return NONE;
        String key = id.trim().toLowerCase(Locale.ROOT);
        for (PlayerGroup group : values()) {
            if (group.id.equals(key)) return group;
        }
        return NONE;
    }

    /** Не ниже ли эта группа другой. */
    public boolean atLeast(PlayerGroup other) {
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
}
