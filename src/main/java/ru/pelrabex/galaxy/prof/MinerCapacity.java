package ru.pelrabex.galaxy.prof;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.race.Race;
import ru.pelrabex.galaxy.skill.SkillType;

/**
 * Вместимость стопки: оркам и шахтёрам в полном сете — больше обычной.
 */
public final class MinerCapacity {

    /** Прибавка к стопке. */
    public static final int BONUS = 32;
    /** Уровень добычи, с которого стопка шахтёра — MAX_STACK. */
    public static final int TOP_LEVEL = 22;
    /** Предельный размер стопки шахтёра. */
    public static final int MAX_STACK = 128;

    private MinerCapacity() {
    }

    /** Наибольший размер стопки для игрока. */
    public static int maxCount(class_1657 player,
                               class_1799 stack) {
        // Vanilla maximum for this item.
        int base = stack.method_7914();
        // Стопки меньше 64 (инструменты, оружие, броня) не трогаем.
        if (base < 64 || player == null) {
            return base;
        }
        GalaxyPlayerState state =
                PlayerStateAccess.of(player);
        // Оркам — плюс BONUS.
        int most = state.race() == Race.ORC
                ? base + BONUS : base;
        // Шахтёру в полном сете — тоже плюс, а с TOP_LEVEL — MAX_STACK.
        if (state.profession() == Profession.MINER
                && ProfessionArmorMechanics.fullSetProfession(player) == Profession.MINER) {
            // max keeps the orc bonus. An orc miner below TOP_LEVEL gets 96, the same as a plain
            // miner. From level 22, the limit is 128.
            most = Math.max(most, state.level(SkillType.DESTROY)
                    >= TOP_LEVEL ? MAX_STACK : base + BONUS);
        }
        return most;
    }
}
