package ru.pelrabex.galaxy.race;

import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.prof.Profession;

/**
 * Правила и проверки операции.
 */
public final class Operation {

    /** Длительность анестезии в тиках (10 минут). */
    public static final int ANESTHESIA_TICKS = 12_000;

    private Operation() {}

    /**
     * Первая причина, по которой операция невозможна, или null, когда
     * операция допустима.
     */
    public static String precheck(class_1657 medic, class_1657 patient) {
        if (((GalaxyPlayerDataHolder) medic).galaxy$getState().profession() != Profession.MEDIC) {
            return "galaxy.operation.not_medic";
        }
        // Identity comparison: the medic and patient must be the same player object to be refused
        // here.
        if (patient == medic) {
            return "galaxy.operation.not_self";
        }
        if (!patient.method_6113()) {
            return "galaxy.operation.not_sleeping";
        }
        if (!isNight(patient.method_37908())) {
            return "galaxy.operation.not_night";
        }
        if (wearsArmor(patient)) {
            return "galaxy.operation.patient_armored";
        }
        return null;
    }

    /**
     * Причина, по которой {@code target} недопустим как цель операции,
     * или null, если допустим.
     *
     * <p>Операция идёт только из человека в другую расу или обратно.
     * Для любой цели, кроме Т-800, на пациенте должен быть эффект.</p>
     */
    public static String checkTarget(class_1657 patient, Race target) {
        Race current = ((GalaxyPlayerDataHolder) patient).galaxy$getState().race();
        // XOR of the two "is human" tests: human to non-human or non-human to human passes, while
        // human to human and, for example, elf to orc are both refused.
        boolean validDirection = (current == Race.HUMAN) != (target == Race.HUMAN);
        if (!validDirection) {
            return "galaxy.operation.must_be_human";
        }
        // T-800 is the only target exempt from the effect requirement; every other target needs it
        // on the patient.
        if (target != Race.T800 && !patient.method_6059(class_1294.field_5916)) {
            return "galaxy.operation.patient_sober";
        }
        return null;
    }

    /** Ночь по классическому игровому времени Minecraft. */
    public static boolean isNight(class_1937 level) {
        // Day time keeps counting past 24000, so the modulo folds it into one day; for example,
        // 37000 becomes 13000, which counts as night.
        long timeOfDay = level.method_8532() % 24_000L;
        // Night is the half-open range from 13000 to 23000; tick 23000 itself is already not
        // night.
        return timeOfDay >= 13_000L && timeOfDay < 23_000L;
    }

    private static boolean wearsArmor(class_1657 patient) {
        // Any non-empty slot in this array counts as worn armor, so a single piece is enough to
        // block the operation.
        for (class_1799 piece : patient.method_31548().field_7548) {
            if (!piece.method_7960()) {
                return true;
            }
        }
        return false;
    }
}
