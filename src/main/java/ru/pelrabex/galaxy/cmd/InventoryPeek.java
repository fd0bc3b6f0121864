/*
 * Shows an offline player's saved items without changing anything. run turns the nick into a UUID.
 * It stops if the player is online or has no save file. Otherwise it reads the player's compressed
 * .dat file from the world's player data folder and hands the inventory and ender chest lists to
 * list, which prints a header and one line per stored item. Each failure sends an error to the
 * caller and returns 0.
 */
package ru.pelrabex.galaxy.cmd;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2561;
import net.minecraft.class_5218;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.auth.Identity;

/**
 * /galaxy inv &lt;ник&gt; — просмотр вещей игрока не в сети из его файла в playerdata:
 * инвентарь и эндер-сундук, по строке на слот. Только чтение.
 */
public final class InventoryPeek {

    private InventoryPeek() {}

    public static int run(class_2168 source, String nick) {
        UUID id = Identity.known(nick);
        if (id == null) {
            source.method_9213(class_2561.method_43470("[вещи] " + nick + " в игре не был"));
            return 0;
        }
        // An online player's file lags behind the live inventory, so the command stops here rather
        // than show stale data.
        if (source.method_9211().method_3760().method_14602(id) != null) {
            // живой инвентарь открывает админка; файл онлайн-игрока устарел
            source.method_9213(class_2561.method_43470("[вещи] " + nick + " в сети - файл устарел, смотри через панель"));
            return 0;
        }
        Path file = source.method_9211().method_27050(class_5218.field_24182).resolve(id + ".dat");
        if (!Files.isRegularFile(file)) {
            source.method_9213(class_2561.method_43470("[вещи] файла игрока " + nick + " нет"));
            return 0;
        }
        class_2487 nbt;
        try {
            // The file is read with an unlimited size tracker. Any failure, including a corrupt
            // file, is logged with the nick and reported to the caller; it is not thrown.
            nbt = class_2507.method_30613(file, class_2505.method_53898());
        } catch (Exception ex) {
            GalaxyMod.LOGGER.warn("[вещи] файл игрока {} не прочитался: {}", nick, ex.toString());
            source.method_9213(class_2561.method_43470("[вещи] файл игрока " + nick + " не прочитался"));
            return 0;
        }
        int shown = list(source, nick + ": инвентарь", nbt.method_10554("Inventory", 10));
        shown += list(source, nick + ": эндер-сундук", nbt.method_10554("EnderItems", 10));
        // At least 1 is returned, so a readable file with no items still counts as success. Three
        // inventory items plus two ender chest items give 5.
        return Math.max(1, shown);
    }

    /** Заголовок и по строке на предмет: слот, число, id. */
    private static int list(class_2168 source, String title, class_2499 items) {
        source.method_9226(() -> class_2561.method_43470(title + " (" + items.size() + ")")
                .method_27692(class_124.field_1065), false);
        for (int i = 0; i < items.size(); i++) {
            class_2487 item = items.method_10602(i);
            // Each line shows slot, count and item id, with a trailing star when the entry carries
            // a components tag.
            String line = " " + slotName(item.method_10571("Slot")) + ": " + item.method_10550("count")
                    + " x " + item.method_10558("id") + (item.method_10545("components") ? " *" : "");
            source.method_9226(() -> class_2561.method_43470(line), false);
        }
        // Returns the entry count. An empty list prints only its header with "(0)" and adds
        // nothing to the total.
        return items.size();
    }

    /** 0-8 панель, 9-35 рюкзак, 100-103 броня, -106 вторая рука. */
    private static String slotName(int slot) {
        // Example: slot 102 prints as "броня 2". Slots 0 to 35 and any value not matched here
        // print as the bare number.
        if (slot >= 100 && slot <= 103) return "броня " + (slot - 100);
        if (slot == -106) return "левая рука";
        return String.valueOf(slot);
    }
}
