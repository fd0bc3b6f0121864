/*
 * Extends CapitalBotEntity with a race stored as an id string in tracked data. race() resolves
 * that id and falls back to HUMAN for unknown ids. The displayed name, name color, idle message
 * key and hitbox scale are all derived from it, so setRace rewrites the custom name and
 * recalculates dimensions after storing the id. A main-hand click by a server player sends
 * OpenRacePayload with the race id to that player. NBT stores the id under "Race" and restores it
 * before the superclass reads its own data.
 */
package ru.pelrabex.galaxy.entity;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import ru.pelrabex.galaxy.net.OpenRacePayload;
import ru.pelrabex.galaxy.race.Race;
import ru.pelrabex.galaxy.race.RaceAttributes;

/**
 * Расовый бот: {@link CapitalBotEntity}, представляющий одну из рас.
 *
 * <p>Раса хранится в синхронизируемых данных по id; имя, цвет имени и размер
 * хитбокса выводятся из неё. По клику основной рукой открывает экран расы.
 */
public class RaceBotEntity extends CapitalBotEntity {

    /**
     * Holds the race id string; because it is tracked, clients resolve the same race for name and
     * hitbox.
     */
    private static final class_2940<String> RACE =
            class_2945.method_12791(RaceBotEntity.class, class_2943.field_13326);

    public RaceBotEntity(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(RACE, Race.HUMAN.id());
    }

    public Race race() {
        Race r = Race.byId(field_6011.method_12789(RACE));
        return r == null ? Race.HUMAN : r;
    }

    public void setRace(Race race) {
        field_6011.method_12778(RACE, race.id());
        // The custom name is botName styled with nameColor. Dimensions are recalculated afterwards
        // so the hitbox follows the new race's scale.
        method_5665(class_2561.method_43470(botName()).method_27694(style -> style.method_36139(nameColor())));
        method_18382();
    }

    /** Множитель размера хитбокса по расе. */
    public float raceScale() {
        // One plus the race's scale offset: an offset of 0.25 gives a hitbox 1.25 times the base
        // size in every pose.
        return 1.0f + (float) RaceAttributes.scaleOf(race());
    }

    @Override
    protected class_4048 method_55694(class_4050 pose) {
        return super.method_55694(pose).method_18383(raceScale());
    }

    @Override
    public String botName() {
        return switch (race()) {
            case HUMAN -> "Человек";
            case ELF -> "Эльф";
            case T800 -> "Т800";
            case VAMPIRE -> "Вампир";
            case AMPHIBIAN -> "Амфибия";
            case ORC -> "Орк";
            case GNOME -> "Гном";
        };
    }

    @Override
    public int nameColor() {
        Race race = race();
        return switch (race) {
            case HUMAN -> 0xE0D0A0;
            case ELF -> 0x9AE0A0;
            case T800 -> 0xC8D0E0;
            case VAMPIRE -> 0xE06060;
            case AMPHIBIAN -> 0x70C8E0;
            case ORC -> 0xC0A060;
            case GNOME -> 0xC89A5A;
        };
    }

    @Override
    protected class_3414[] idleSounds() {
        return new class_3414[]{class_3417.field_15175, class_3417.field_15175, class_3417.field_14815};
    }

    @Override
    protected String idleKey() {
        return "galaxy.racebot." + race().id() + ".idle";
    }

    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        if (method_37908().method_8608()) {
            return class_1269.field_5812;
        }

        // Off-hand clicks and non-server players get a pass result, so only the main-hand click
        // sends the race screen packet.
        if (hand == class_1268.field_5808 && player instanceof class_3222 sp) {
            tell(sp);
            return class_1269.field_21466;
        }

        return class_1269.field_5811;
    }

    private void tell(class_3222 sp) {
        ServerPlayNetworking.send(sp, new OpenRacePayload(race().id()));
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10582("Race", race().id());
    }

    @Override
    public void method_5749(class_2487 nbt) {
        // The race is applied before the superclass load, and dimensions are recalculated after
        // it. A tag without "Race" keeps the current value, which is HUMAN by default.
        if (nbt.method_10545("Race")) {
            field_6011.method_12778(RACE, nbt.method_10558("Race"));
        }
        super.method_5749(nbt);
        method_18382();
    }
}
