/*
 * Armor piece tagged with a Profession, which fullSetProfession compares across all four worn
 * slots. For a stack that EngineerBarrier recognises as a barrier chest, both the in-hand use and
 * an inventory click with an empty cursor open the barrier screen. Any other stack keeps the
 * normal armor behaviour.
 */
package ru.pelrabex.galaxy.prof;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_5536;
import net.minecraft.class_5630;
import net.minecraft.class_6880;

/**
 * Броня профессии: каждая деталь знает, к какой профессии относится.
 */
public class ProfessionArmorItem extends class_1738 {
    private final Profession profession;

    public ProfessionArmorItem(class_6880<class_1741> material, class_1738.class_8051 type,
                               Profession profession, class_1792.class_1793 settings) {
        super(material, type, settings);
        this.profession = profession;
    }

    public Profession profession() { return profession; }

    /**
     * Использование сундука-барьера инженера открывает его экран.
     */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // If openScreen returns false, control falls through to the normal armor use below.
        if (EngineerBarrier.isBarrierChest(stack)
                && EngineerBarrier.openScreen(user)) {
            return class_1271.method_29237(stack, world.method_8608());
        }
        return super.method_7836(world, user, hand);
    }

    /**
     * Клик по сундуку-барьеру в инвентаре пустым курсором открывает его экран вместо
     * обычной обработки клика.
     */
    @Override
    public boolean method_31566(class_1799 stack, class_1799 otherStack, class_1735 slot,
                                class_5536 clickType, class_1657 player, class_5630 cursorStackReference) {
        // The field_27014 click type with an empty cursor is the only click intercepted; any other
        // click, or a non-barrier stack, returns false and is handled as usual.
        if (clickType == class_5536.field_27014 && otherStack.method_7960()
                && EngineerBarrier.isBarrierChest(stack)) {
            // On a side where the player is not a class_3222 nothing opens, but the click is still
            // reported as handled.
            if (player instanceof class_3222 serverPlayer) {
                // Экран открывается через очередь задач сервера, а не прямо внутри клика.
                serverPlayer.field_13995.execute(
                        () -> EngineerBarrier.openScreen(serverPlayer));
            }
            return true;
        }
        return false;
    }
}
