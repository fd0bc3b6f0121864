package ru.pelrabex.galaxy.net;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import ru.pelrabex.galaxy.zone.ZoneBox;

/**
 * An action that needs a cuboid - creating a home, city or spawn, or reshaping a zone. The box
 * travels as {@link ZoneBox} NBT, and the name rides in the same tag.
 */
public record ZoneBoxPayload(String action, class_2487 data) implements class_8710 {

    public static final String CREATE_HOME  = "create_home";
    public static final String CREATE_CITY  = "create_city";
    public static final String CREATE_SPAWN = "create_spawn";
    public static final String RESHAPE      = "reshape";

    public static final class_8710.class_9154<ZoneBoxPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "zone_box"));
    /**
     * The action string goes first and the compound tag second.
     */
    public static final class_9139<class_9129, ZoneBoxPayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_48554, ZoneBoxPayload::action,
                    class_9135.field_48556, ZoneBoxPayload::data,
                    ZoneBoxPayload::new);

    /**
     * Builds the tag from the box and adds "name"; a null name is stored as empty so the key is
     * always present.
     */
    public static ZoneBoxPayload of(String action, ZoneBox box, String name) {
        class_2487 data = box.toNbt();
        // The name shares the tag with the box fields, so a box field called "name" would be
        // overwritten.
        data.method_10582("name", name == null ? "" : name);
        return new ZoneBoxPayload(action, data);
    }

    public ZoneBox box() {
        return ZoneBox.fromNbt(data);
    }

    /**
     * Reads "name" back from the same tag that box() decodes.
     */
    public String name() {
        return data.method_10558("name");
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
