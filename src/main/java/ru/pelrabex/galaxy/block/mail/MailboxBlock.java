/*
 * A placeable mailbox block that stores one horizontal facing, turns it toward the placing player
 * and keeps it consistent under rotation and mirroring, with a fixed post-and-box outline. On the
 * server, using it sends the player a mail summary and then opens MailboxScreenHandler bound to
 * this world and position. hudLine reads the player's inbox size from MailStorage to pick one of
 * two translation keys.
 */
package ru.pelrabex.galaxy.block.mail;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2753;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3914;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_747;

import ru.pelrabex.galaxy.mail.MailActions;
import ru.pelrabex.galaxy.mail.MailStorage;
import ru.pelrabex.galaxy.screen.MailboxScreenHandler;

/**
 * Почтовый ящик. Смотрит на поставившего его игрока и по щелчку открывает
 * экран почты.
 */
public class MailboxBlock extends class_2248 {
    public static final class_2753 FACING = class_2383.field_11177;

    /** Штатив и сам ящик. */
    private static final class_265 SHAPE = class_259.method_1084(
            class_2248.method_9541(5, 0, 5, 11, 9, 11),
            class_2248.method_9541(2, 9, 3, 14, 16, 13)
    );

    public static final int WAITING_UNKNOWN = -1;

    public MailboxBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state faces north, and placement overrides it.
        method_9590(method_9564().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // The property must be registered here, or setting FACING on any state of this block
        // fails.
        builder.method_11667(FACING);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // Ящик смотрит лицом к игроку.
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // The stored direction is mapped by the rotation: for example, north turned a quarter
        // clockwise becomes east.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // The mirror is converted into the rotation it implies for the current facing, and that
        // rotation is applied to the whole state.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // The same outline is returned for every facing.
        return SHAPE;
    }

    /**
     * На сервере шлёт игроку сводку почты и открывает экран ящика.
     */
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // The client only reports success, and all the work happens on the server.
        if (world.method_8608()) return class_1269.field_5812;
        if (player instanceof class_3222 serverPlayer) {
            MailActions.sendInfo(serverPlayer);
            // The handler is created when the screen opens, with a context tied to this world and
            // position.
            serverPlayer.method_17355(new class_747((syncId, inventory, user) -> new MailboxScreenHandler(syncId, inventory, class_3914.method_17392(world, pos)), class_2561.method_43471("block.galaxy-mod.mailbox")));
            return class_1269.field_21466;
        }
        // This is reached on the server only when the player is not a server player, and then
        // nothing is done.
        return class_1269.field_5811;
    }

    /**
     * Строка HUD: сколько писем ждёт игрока во входящих.
     */
    public static class_2561 hudLine(class_3222 player) {
        // With no server the count falls back to 0, and storage is not read.
        int received = player.method_5682() == null ? 0 : MailStorage.get(player.method_5682()).inbox(player.method_5667()).size();
        // Zero selects the plain key; any other count, for example 3, is passed as the argument of
        // the counted key.
        return received == 0
                ? class_2561.method_43471("galaxy.mail.hud_empty")
                : class_2561.method_43469("galaxy.mail.hud", received);
    }
}
