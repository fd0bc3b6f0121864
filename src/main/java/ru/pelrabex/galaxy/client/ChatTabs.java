/*
 * Adds a row of five channel tabs above the chat input each time a class_408 screen initialises.
 * The selected tab is kept in one static field that outgoing() reads to prefix messages and the
 * tab callbacks write. The current tab's button has field_22763 false, which TabButton requires to
 * be true before it can be pressed, so only the other tabs respond.
 */
package ru.pelrabex.galaxy.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_408;
import net.minecraft.class_4185;
import net.minecraft.class_8016;
import net.minecraft.class_8023;

import ru.pelrabex.galaxy.mixin.ChatScreenAccessor;

/**
 * Chat channel tabs. The selected tab's channel prefix is prepended to
 * outgoing messages that carry no prefix of their own.
 */
@Environment(EnvType.CLIENT)
public final class ChatTabs {

    /**
     * Sizes are in scaled pixels, and tabs are laid out left to right from GAP. For example, the
     * third tab (PARTY) starts at x = 2 + 2 × (46 + 2) = 98.
     */
    private static final int WIDTH = 46;
    private static final int HEIGHT = 12;
    private static final int GAP = 2;
    /**
     * The tab row's y is scaledHeight − 16 − 12, so the bottom of the tabs sits 16 pixels above
     * the screen's bottom edge.
     */
    private static final int ABOVE_INPUT = 16;

    @Environment(EnvType.CLIENT)
    public enum Tab {
        /**
         * Each tab holds a translation key and the one-character prefix that outgoing() prepends.
         * outgoing() tests these same five characters plus "/", so a message is never prefixed
         * twice.
         */
        GLOBAL("galaxy.chat.tab.global", "!"),
        LOCAL("galaxy.chat.tab.local", "~"),
        PARTY("galaxy.chat.tab.party", "#"),
        CLAN("galaxy.chat.tab.clan", "$"),
        PRIVATE("galaxy.chat.tab.private", "@");

        final String key;
        final String prefix;

        Tab(String key, String prefix) {
            this.key = key;
            this.prefix = prefix;
        }
    }

    /**
     * Because the field is static, the choice survives closing and reopening chat. It starts on
     * LOCAL.
     */
    private static Tab current = Tab.LOCAL;

    private ChatTabs() {}

    public static Tab current() {
        return current;
    }

    // A message already addressed to a channel or a command keeps its own route.
    public static String outgoing(String text) {
        if (text.startsWith("/") || text.startsWith("!") || text.startsWith("#") || text.startsWith("$")
                || text.startsWith("~") || text.startsWith("@")) {
            return text;
        }
        // Example: with LOCAL selected, "hi" becomes "~hi", while "#hi" and "/spawn" go out
        // unchanged. Empty text matches no prefix and becomes "~".
        return current.prefix + text;
    }

    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (!(screen instanceof class_408)) {
                return;
            }
            // Each button's callback captures this list. It is filled in Tab.values() order, so
            // index i matches Tab.values()[i] in the loop below.
            List<class_4185> buttons = new ArrayList<>();
            int x = GAP;
            int y = scaledHeight - ABOVE_INPUT - HEIGHT;
            for (Tab tab : Tab.values()) {
                class_4185 button = new TabButton(x, y, class_2561.method_43471(tab.key), b -> {
                    current = tab;
                    for (int i = 0; i < buttons.size(); i++) {
                        // Every tab except the pressed one becomes pressable again.
                        buttons.get(i).field_22763 = Tab.values()[i] != tab;
                    }
                    // Give focus back to the chat input so typing continues after a switch.
                    if (screen instanceof ChatScreenAccessor chat) {
                        screen.method_25395(chat.galaxy$chatField());
                    }
                });
                // A freshly opened chat screen starts from the stored selection.
                button.field_22763 = tab != current;
                buttons.add(button);
                Screens.getButtons(screen).add(button);
                x += WIDTH + GAP;
            }
        });
    }

    @Environment(EnvType.CLIENT)
    private static class TabButton extends class_4185 {

        TabButton(int x, int y, class_2561 message, class_4185.class_4241 onPress) {
            super(x, y, WIDTH, HEIGHT, message, onPress, field_40754);
        }

        @Override public class_8016 method_48205(class_8023 navigation) {
            return null;   // never keyboard-focusable
        }

        // Presses the tab but never consumes the click.
        @Override public boolean method_25402(double mouseX, double mouseY, int button) {
            // Only button 0 triggers a press, and only while field_22763 and field_22764 are set
            // and method_25405 holds for the point.
            if (button == 0 && field_22763 && field_22764 && method_25405(mouseX, mouseY)) {
                method_25354(class_310.method_1551().method_1483());
                method_25306();
            }
            return false;
        }
    }
}
