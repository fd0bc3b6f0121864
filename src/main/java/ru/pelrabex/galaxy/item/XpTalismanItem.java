/*
 * Turns a right-click into a call to XpTalisman.extend on the user's state, which returns the end
 * time of the bonus window. A server player then gets a state sync, an icon sync and a green chat
 * message showing the bonus and the time left. The client returns early with the stack unchanged.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.skill.XpTalisman;

/**
 * XP talisman. Use it to start — or extend — the 25% XP bonus window kept by {@link XpTalisman};
 * one is consumed per use.
 */
public class XpTalismanItem extends class_1792 {
    public XpTalismanItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.method_8608()) {
            return class_1271.method_29237(stack, true);
        }
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) user).galaxy$getState();
        // Extend runs for every server-side user, so the state changes before the branch below
        // checks whether the user is a server player.
        long until = XpTalisman.extend(state);
        if (user instanceof class_3222 server) {
            GalaxyNetworking.sendSync(server);
            XpTalisman.syncIcon(server, state);
            // The message shows 25 as the bonus figure and the time left derived from until. The
            // false flag sends it to chat rather than the action bar.
            server.method_7353(class_2561.method_43469("galaxy.talisman.start",
                    Math.round(25.0), XpTalisman.left(until))
                    .method_27692(class_124.field_1060), false);
        }
        world.method_8396(null, user.method_24515(), class_3417.field_14709, class_3419.field_15248, 0.6f, 1.4f);
        // Unlike the XP potion, one talisman is removed even in creative mode.
        stack.method_7934(1);
        return class_1271.method_29237(stack, false);
    }
}
