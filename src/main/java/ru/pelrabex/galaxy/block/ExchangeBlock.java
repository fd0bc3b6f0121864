package ru.pelrabex.galaxy.block;

import net.minecraft.class_1269;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3914;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_747;

import ru.pelrabex.galaxy.screen.ExchangeScreenHandler;

/**
 * Блок биржи. Клиент при клике сам просит свежие цены (GalaxyModClient), а сервер здесь
 * открывает меню сдачи, привязанное к этому блоку.
 */
public class ExchangeBlock extends class_2248 {

    public ExchangeBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // The client reports success without opening anything; only the server builds the menu.
        if (world.method_8608()) {
            return class_1269.field_5812;
        }
        // Свой лоток на каждое открытие; что осталось — вернёт TrayReturn при закрытии.
        player.method_17355(new class_747(
                (syncId, inventory, opener) -> new ExchangeScreenHandler(syncId, inventory,
                        new class_1277(ExchangeScreenHandler.SLOTS), class_3914.method_17392(world, pos)),
                class_2561.method_43471("galaxy.exchange.title")));
        return class_1269.field_21466;
    }
}
