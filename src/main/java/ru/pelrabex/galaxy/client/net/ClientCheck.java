package ru.pelrabex.galaxy.client.net;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_310;

import ru.pelrabex.galaxy.client.pack.PackFiles;
import ru.pelrabex.galaxy.client.pack.PackGuard;
import ru.pelrabex.galaxy.client.pack.Shaders;
import ru.pelrabex.galaxy.net.ClientCheckPayloads;

/**
 * Клиентская половина {@link ru.pelrabex.galaxy.auth.ClientCheck}: на вопрос сервера
 * отвечает списком модов, включёнными наборами текстур ("id#sha1"), шейдером
 * ("shader:имя#sha1") и суммой jar-а мода.
 * Спрашивает только наш сервер, поэтому здесь же он отмечается для PackGuard.
 */
@Environment(EnvType.CLIENT)
public final class ClientCheck {

    private ClientCheck() {}

    public static void register() {
        ClientConfigurationNetworking.registerGlobalReceiver(ClientCheckPayloads.Ask.ID, (payload, context) -> {
            // Marked before the answer is sent.
            PackGuard.markOurs();
            context.responseSender().sendPacket(new ClientCheckPayloads.Answer(mods(), packs(context.client()),
                    ru.pelrabex.galaxy.auth.ClientCheck.hashOfOurJar()));
        });
    }

    /**
     * Ids are joined by commas in the order the loader lists them.
     */
    private static String mods() {
        List<String> ids = new ArrayList<>();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            ids.add(mod.getMetadata().getId());
        }
        return String.join(",", ids);
    }

    private static String packs(class_310 client) {
        List<String> packs = new ArrayList<>();
        for (String id : client.field_1690.field_1887) {
            // Enabled in the options but gone from disk: not loaded, not reported.
            if (!client.method_1520().method_29206().contains(id)) continue;
            // Only pack files can be summed; other packs go by id.
            packs.add(id.startsWith("file/")
                    ? id + "#" + PackFiles.sha1(client.method_1479().resolve(id.substring("file/".length())))
                    : id);
        }
        Optional<String> shader = Shaders.active();
        // The shader is sent the same way. An unreadable shader file leaves nothing after '#'.
        shader.ifPresent(name -> packs.add("shader:" + name + "#" + PackFiles.sha1(Shaders.directory().resolve(name))));
        return String.join(",", packs);
    }
}
