package ru.pelrabex.galaxy.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_310;
import net.minecraft.class_490;

import ru.pelrabex.galaxy.client.cosmetic.CosmeticsScreen;
import ru.pelrabex.galaxy.client.screen.ExchangeScreen;
import ru.pelrabex.galaxy.client.screen.GalaxyScreen;
import ru.pelrabex.galaxy.client.screen.GalaxyTab;
import ru.pelrabex.galaxy.client.screen.IconTabButton;
import ru.pelrabex.galaxy.client.screen.PerkScreen;
import ru.pelrabex.galaxy.client.screen.SeasonPassScreen;
import ru.pelrabex.galaxy.client.screen.ShopScreen;
import ru.pelrabex.galaxy.mixin.HandledScreenAccessor;
import ru.pelrabex.galaxy.net.RequestSyncPayload;
import ru.pelrabex.galaxy.net.ZoneActionPayload;

/**
 * Вкладки окон мода у экрана инвентаря: магазин, перки, сезонный пропуск, гардероб, обменник,
 * зоны и прочие вкладки {@link GalaxyTab}.
 *
 * <p>Расположение — в {@link #layout(class_490, List)}: слева от окна инвентаря. Каждая вкладка
 * открывается свежим окном из {@link #open(class_310, GalaxyTab)} без родителя. Текущая вкладка
 * («Инвентарь») неактивна.
 */
@Environment(EnvType.CLIENT)
public final class InventoryTabs {

    private InventoryTabs() {
    }

    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (!(screen instanceof class_490 inventory)) return;
            List<IconTabButton> tabs = new ArrayList<>();
            for (GalaxyTab tab : GalaxyTab.values()) {
                boolean current = tab == GalaxyTab.INVENTORY;
                // A fresh set of buttons is built on every init of the inventory, because the
                // screen's button list is rebuilt on init.
                IconTabButton button = new IconTabButton(0, 0, tab, current, () -> open(client, tab));
                button.field_22763 = !current; // на инвентаре уже стоим
                tabs.add(button);
                Screens.getButtons(screen).add(button);
            }
            layout(inventory, tabs);
            // Позиции пересчитываем каждый кадр, вслед за окном инвентаря.
            ScreenEvents.beforeRender(screen).register((s, context, mouseX, mouseY, delta) -> layout(inventory, tabs));
        });
    }

    /** Раскладывает кнопки слева от окна инвентаря. */
    private static void layout(class_490 inventory, List<IconTabButton> tabs) {
        HandledScreenAccessor anchor = (HandledScreenAccessor) inventory;
        int x = anchor.galaxy$getX() - 56;
        int y = anchor.galaxy$getY() + 4;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).reposition(x + IconTabButton.offsetX(i, tabs.size()), y + IconTabButton.offsetY(i));
        }
    }

    private static void open(class_310 client, GalaxyTab tab) {
        // The current tab's button is disabled; this guard also covers a direct call.
        if (tab == GalaxyTab.INVENTORY) return;
        // Перед открытием любой вкладки просим у сервера свежие данные.
        ClientPlayNetworking.send(new RequestSyncPayload());
        if (tab == GalaxyTab.SHOP) {
            client.method_1507(new ShopScreen());
            return;
        }
        if (tab == GalaxyTab.PERKS) {
            client.method_1507(new PerkScreen(null));
            return;
        }
        if (tab == GalaxyTab.PASS) {
            client.method_1507(new SeasonPassScreen(null));
            return;
        }
        if (tab == GalaxyTab.WARDROBE) {
            client.method_1507(new CosmeticsScreen(null));
            return;
        }
        if (tab == GalaxyTab.EXCHANGE) {
            client.method_1507(ExchangeScreen.viewOnly(null));
            return;
        }
        if (tab == GalaxyTab.ZONES) {
            // The zone tab also asks for a zone refresh, then opens in the shared screen below,
            // not by returning early.
            ClientPlayNetworking.send(ZoneActionPayload.of("refresh"));
        }
        // Остальные вкладки — в общем окне мода.
        client.method_1507(new GalaxyScreen(tab));
    }
}
