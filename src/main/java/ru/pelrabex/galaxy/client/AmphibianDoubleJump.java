package ru.pelrabex.galaxy.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import ru.pelrabex.galaxy.race.Race;

/**
 * Двойной прыжок амфибии и плазменного прыжка: повторное нажатие прыжка в
 * полёте подбрасывает ещё раз, не чаще одного раза до касания земли, и
 * сообщает об этом серверу.
 */
@Environment(EnvType.CLIENT)
public final class AmphibianDoubleJump {

    /**
     * This is whether jump was held on the previous tick, which is needed to find the moment of
     * pressing.
     */
    private static boolean jumpWasDown = false;
    /** второй прыжок в этом полёте уже сделан */
    private static boolean spent = false;
    // стоял ли на земле на прошлом тике - чтобы понять момент первого прыжка
    private static boolean wasOnGround = true;

    private AmphibianDoubleJump() {
    }

    public static void tick(net.minecraft.class_310 client) {
        net.minecraft.class_746 player = client.field_1724;
        if (player == null) {
            // With no player the key state is reset, so holding the key through loading does not
            // count as a press.
            jumpWasDown = false;
            return;
        }

        // сам разбираю "нажал ли прыжок": нужен момент нажатия, а не удержание
        boolean down = client.field_1690.field_1903.method_1434();
        boolean pressed = down && !jumpWasDown;
        jumpWasDown = down;

        // на земле, в воде или на лестнице - считаем, что стоит
        boolean grounded = player.method_24828() || player.method_5799() || player.method_6101();
        // нажатие в тот же тик, что оттолкнулся от земли, - это первый прыжок, не второй
        boolean launchedNow = pressed && wasOnGround;
        // This is written before the return checks, so every tick updates the ground state.
        wasOnGround = grounded;
        if (grounded) {
            // Touching the ground, water or a ladder gives the second jump back.
            spent = false;
            return;
        }
        // A press with a screen open is ignored and does not spend the jump.
        if (!pressed || launchedNow || spent || client.field_1755 != null) {
            return;
        }
        // только амфибия или с плазменным прыжком
        if (GalaxyClientState.state().race() != Race.AMPHIBIAN && !GalaxyClientState.state().plasmaJump()) {
            return;
        }
        // лёжа двойного прыжка нет
        if (((ru.pelrabex.galaxy.race.CrawlingPlayer) player).galaxy$isCrawling()) {
            return;
        }
        // верхом, в полёте и на элитрах двойного прыжка нет
        if (player.method_5765() || player.method_31549().field_7479 || player.method_6128()) {
            return;
        }
        // The jump is marked spent before the jump itself, so it fires once per flight even if the
        // code below fails.
        spent = true;
        // горизонтальная скорость остаётся прежней, вертикальная - как у обычного прыжка
        net.minecraft.class_243 before = player.method_18798();
        // The regular jump sets the vertical speed, and then the horizontal speed is put back from
        // before.
        player.method_6043();
        player.method_18800(before.field_1352, player.method_18798().field_1351, before.field_1350);
        // The server is told about every second jump that was made.
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.send(
                new ru.pelrabex.galaxy.net.DoubleJumpPayload());
    }
}
