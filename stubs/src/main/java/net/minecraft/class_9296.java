// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.PropertyMap;
import java.util.Optional;
import java.util.UUID;

/** component/type/ProfileComponent */
public record class_9296(Optional<String> comp_2410, Optional<UUID> comp_2411, PropertyMap comp_2412, GameProfile comp_2413) {
    public class_9296(GameProfile gameProfile) {
        this(Optional.of(gameProfile.getName()), Optional.of(gameProfile.getId()), gameProfile.getProperties(), gameProfile);
    }

    /**
     * Leaves the game profile null, while the game builds one from these values.
     */
    public class_9296(Optional<String> name, Optional<UUID> id, PropertyMap properties) {
        this(name, id, properties, null);
    }
}
