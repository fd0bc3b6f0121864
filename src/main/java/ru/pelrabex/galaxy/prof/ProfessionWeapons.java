/*
 * Restricts six profession weapons to their profession. required maps each item to a profession,
 * allowed compares that with the player's current profession, and register hooks the check into
 * Fabric's attack and item-use events. Using a restricted item is refused, while an attack with
 * one goes ahead and only shows the player a warning.
 */
package ru.pelrabex.galaxy.prof;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.item.GalaxyItems;

/**
 * Оружие профессий. Игроку чужой профессии предмет не даётся в использование,
 * а при ударе он получает предупреждение.
 */
public final class ProfessionWeapons {

    private ProfessionWeapons() {}

    /** Обязательная профессия для предмета; {@code null} — можно без неё. */
    public static Profession required(class_1792 item) {
        // Compares item singletons by identity. Any item not listed here is free; a vanilla sword,
        // for example, returns null.
        if (item == GalaxyItems.DAGGER || item == GalaxyItems.HUNTER_BOW) return Profession.HUNTER;
        if (item == GalaxyItems.SLEDGEHAMMER) return Profession.BLACKSMITH;
        if (item == GalaxyItems.ELECTRIC_BATON) return Profession.ENGINEER;
        if (item == GalaxyItems.JACKHAMMER) return Profession.MINER;
        if (item == GalaxyItems.INJECTOR) return Profession.MEDIC;
        if (item == GalaxyItems.NAIL_GUN) return Profession.BUILDER;
        return null;
    }

    /** Доступен ли предмет игроку с его профессией. */
    public static boolean allowed(class_1657 player, class_1799 stack) {
        Profession need = required(stack.method_7909());
        // A player whose state holds no profession fails every restricted item, since null never
        // equals a required profession.
        return need == null || PlayerStateAccess.of(player).profession() == need;
    }

    private static void deny(class_1657 player, class_1799 stack) {
        // Returns on the client, so only the server sends the warning. deny is called only after
        // allowed failed, so required is non-null below.
        if (player.method_37908().method_8608()) return;
        // The true flag sends the message to the action bar instead of chat.
        player.method_7353(class_2561.method_43469("galaxy.weapon.only",
                new Object[]{class_2561.method_43471("galaxy.profession." + required(stack.method_7909()).id())}), true);
    }

    /** Регистрирует проверки удара и использования предмета. */
    public static void register() {
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            class_1799 weapon = player.method_6047();
            // Both branches return the same pass result, so the attack itself is never cancelled;
            // a mismatch only adds the warning.
            if (allowed(player, weapon)) return class_1269.field_5811;
            deny(player, weapon);
            return class_1269.field_5811;
        });
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 stack = player.method_5998(hand);
            if (allowed(player, stack)) return class_1271.method_22430(stack);
            deny(player, stack);
            // The failing result stops the item's use. The allowed branch passes the unchanged
            // stack on to other handlers.
            return class_1271.method_22431(stack);
        });
    }
}
