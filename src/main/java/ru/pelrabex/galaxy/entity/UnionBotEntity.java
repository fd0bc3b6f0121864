/*
 * A union NPC whose profession is kept as a synced string id on the entity. That profession drives
 * its name, nameplate color, idle chat key and the armor it wears, and right-click hands a server
 * player to UnionActions.open. setProfession writes the id, renames the bot and dresses it. Saving
 * stores the id under Profession, and loading restores it before re-dressing.
 */
package ru.pelrabex.galaxy.entity;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1314;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;

import ru.pelrabex.galaxy.item.GalaxyComponents;
import ru.pelrabex.galaxy.prof.GalaxyArmor;
import ru.pelrabex.galaxy.prof.Profession;

/**
 * A profession NPC that represents a union. Right-click opens the profession
 * talks for its profession.
 */
public class UnionBotEntity extends CapitalBotEntity {
    /**
     * Tracked string holding the profession id; it defaults to the miner id so a fresh bot has a
     * profession before setProfession is called.
     */
    private static final class_2940<String> PROFESSION =
            class_2945.method_12791(UnionBotEntity.class, class_2943.field_13326);

    public UnionBotEntity(class_1299<? extends class_1314> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(PROFESSION, Profession.MINER.id());
    }

    public Profession profession() {
        // Each read converts the stored id back through Profession.byId, so an id restored from
        // NBT goes through the same lookup.
        return Profession.byId(field_6011.method_12789(PROFESSION));
    }

    public void setProfession(Profession profession) {
        field_6011.method_12778(PROFESSION, profession.id());
        method_5665(class_2561.method_43470(botName()).method_27694(s -> s.method_36139(nameColor())));
        dress(profession);
    }

    /** The union's uniform. An engineer's chestplate also gets a live barrier. */
    private void dress(Profession profession) {
        // Professions without an armor set leave the current equipment as it is.
        class_1792[] set = GalaxyArmor.setOf(profession);
        if (set == null) {
            return;
        }
        class_1304[] slots = {
                class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};
        // set is read by slot index as head, chest, legs, feet. A null entry clears that slot, and
        // a drop chance of 0 keeps the uniform from dropping on death.
        for (int i = 0; i < slots.length; i++) {
            method_5673(slots[i], set[i] == null ? class_1799.field_8037 : new class_1799(set[i]));
            method_5946(slots[i], 0f);
        }
        // Nothing in the main hand.
        method_5673(class_1304.field_6173, class_1799.field_8037);
        // The barrier flag is put on the stack that is now in the chest slot, and only if that
        // slot is not empty.
        if (profession == Profession.ENGINEER) {
            class_1799 chest = method_6118(class_1304.field_6174);
            if (!chest.method_7960()) {
                chest.method_57379(GalaxyComponents.BARRIER_LIVE, true);
            }
        }
    }

    @Override
    public String botName() {
        return switch (profession()) {
            case MINER -> "Шахтёр";
            case HUNTER -> "Охотник";
            case BUILDER -> "Строитель";
            case MEDIC -> "Медик";
            case BLACKSMITH -> "Кузнец";
            case ENGINEER -> "Инженер";
            default -> "Представитель";
        };
    }

    /** The union's paths keep their colors on the nameplate too. */
    @Override
    public int nameColor() {
        Profession.Path path = profession().path();
        // Professions without a path fall back to the parent's color.
        if (path == null) return super.nameColor();
        return switch (path) {
            case DESTRUCTION -> 0xE8A060;
            case MASTERY -> 0xC8D0E0;
            case CREATION -> 0x9AE0A0;
        };
    }

    @Override
    protected class_3414[] idleSounds() {
        return new class_3414[]{class_3417.field_15175, class_3417.field_14815,
                class_3417.field_15175};
    }

    @Override
    protected String idleKey() {
        return "galaxy.union." + profession().id() + ".idle";
    }

    /**
     * Same guard as the trader: client clicks succeed without acting, and only main-hand clicks
     * from a server player open the page.
     */
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        if (method_37908().method_8608()) return class_1269.field_5812;
        if (hand != class_1268.field_5808) return class_1269.field_5811;
        if (!(player instanceof class_3222 sp)) return class_1269.field_5811;
        UnionActions.open(sp, this);
        return class_1269.field_21466;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10582("Profession", profession().id());
    }

    @Override
    public void method_5749(class_2487 nbt) {
        // The id is written into the tracked data before the parent reads its data, and the
        // uniform is put on afterwards. As a result, equipment read from the save is replaced by
        // the set for the loaded profession.
        if (nbt.method_10545("Profession")) {
            field_6011.method_12778(PROFESSION, nbt.method_10558("Profession"));
        }
        super.method_5749(nbt);
        // Re-dress in the uniform after loading.
        dress(profession());
    }
}
