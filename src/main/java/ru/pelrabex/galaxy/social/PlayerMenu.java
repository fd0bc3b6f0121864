/*
 * Registers a use-entity hook that turns one player's click on another player into an
 * OpenPlayerMenuPayload carrying the target's name, sent only to the clicker. The payload is sent
 * only for a main-hand click with an empty main hand; in every other case field_5811 is returned
 * and nothing is sent.
 */
package ru.pelrabex.galaxy.social;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.net.OpenPlayerMenuPayload;

/**
 * ПКМ по игроку пустой основной рукой - открыть меню игрока на клиенте.
 */
public final class PlayerMenu {
    private PlayerMenu() {
    }

    public static void register() {
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // Any of these returns field_5811 at once, which includes offhand clicks, clicks on
            // non-players and clicks on oneself.
            if (world.method_8608() || hand != class_1268.field_5808
                    || !(player instanceof class_3222 clicker)
                    || !(entity instanceof class_3222 target)
                    || clicker == target) {
                return class_1269.field_5811;
            }
            // С предметом в руке клик обрабатывается как обычно.
            if (!clicker.method_6047().method_7960()) {
                return class_1269.field_5811;
            }

            ServerPlayNetworking.send(clicker, new OpenPlayerMenuPayload(target.method_7334().getName()));
            return class_1269.field_5812;
        });
    }
}
