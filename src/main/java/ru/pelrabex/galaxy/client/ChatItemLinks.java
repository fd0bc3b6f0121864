/*
 * Rewrites every incoming chat message that is not an overlay so that any component whose hover
 * action is field_24343 with a non-empty class_1799, and whose style has no method_10970 value,
 * gets a class_2558 running "/wiki " plus the string of the stack's method_7964, and is passed
 * through method_30938(true). register hooks decorate into the receive event. decorate walks
 * siblings and translatable arguments recursively and returns a rebuilt copy. openSearch is
 * separate: it queues a WikiTab search and then opens GalaxyScreen on the wiki tab.
 */
package ru.pelrabex.galaxy.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_1799;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_7417;

import ru.pelrabex.galaxy.client.screen.GalaxyScreen;
import ru.pelrabex.galaxy.client.screen.GalaxyTab;
import ru.pelrabex.galaxy.client.screen.WikiTab;

/** Chat item components become underlined links that run /wiki for the item when clicked. */
@Environment(EnvType.CLIENT)
public final class ChatItemLinks {

    private ChatItemLinks() {}

    public static void register() {
        // Overlay messages come back unchanged; only the other messages are decorated.
        ClientReceiveMessageEvents.MODIFY_GAME.register((message, overlay) ->
                overlay ? message : decorate(message));
    }

    private static class_2561 decorate(class_2561 text) {
        class_2583 style = text.method_10866();
        class_2568 hover = style.method_10969();
        // The method_10970() == null test leaves a component that already has one as it is, so an
        // existing click action is never replaced.
        if (hover != null
                && hover.method_10892() == class_2568.class_5247.field_24343
                && style.method_10970() == null) {
            class_2568.class_5249 content =
                    hover.method_10891(class_2568.class_5247.field_24343);
            // A null hover content falls back to field_8037, which the method_7960 check below
            // treats as empty, so no link is added.
            class_1799 stack = content == null ? class_1799.field_8037 : content.method_27683();
            if (!stack.method_7960()) {
                style = style.method_10958(new class_2558(
                                class_2558.class_2559.field_11750,
                                "/wiki " + stack.method_7964().getString()))
                        .method_30938(true);
            }
        }
        // The component is rebuilt from its own content and style, then each sibling is decorated
        // in turn, so items nested anywhere in the message get links too.
        // A translated message's arguments are no siblings: they are decorated in place.
        class_7417 content = text.method_10851();
        if (content instanceof class_2588 translatable) {
            // The argument array is cloned so the source message's own array is not overwritten.
            // Arguments that are not class_2561, such as numbers or plain strings, are copied over
            // as they are.
            Object[] args = translatable.method_11023().clone();
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof class_2561 arg) args[i] = decorate(arg);
            }
            // A fresh translatable is built from the same two fields and the decorated arguments,
            // and only its content is kept; the style is applied on the next line.
            content = class_2561.method_48322(translatable.method_11022(), translatable.method_48323(), args).method_10851();
        }
        // The new component takes the possibly linked style, and siblings are appended in their
        // original order.
        class_5250 out = class_5250.method_43477(content).method_10862(style);
        for (class_2561 sibling : text.method_10855()) {
            out.method_10852(decorate(sibling));
        }
        return out;
    }

    public static void openSearch(String query) {
        class_310 client = class_310.method_1551();
        // method_18858 defers both steps. The search is set before the screen is constructed, so
        // the new GalaxyScreen sees the query.
        client.method_18858(() -> {
            WikiTab.search(query);
            client.method_1507(new GalaxyScreen(GalaxyTab.WIKI));
        });
    }
}
