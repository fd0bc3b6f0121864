/*
 * Builds and caches the armor models for this mod's items. An item's profession picks a Style,
 * which sets the dilation of each slot and whether the texture sheet is 64×64 or 64×32. build
 * starts from the biped model data for that dilation, then swaps in thinner sleeves for the
 * engineer chest piece and adds extra cuboids for the ENGINEER and VOLUME styles. MODELS holds one
 * built model per style and slot, created on first request and reused afterwards.
 */
package ru.pelrabex.galaxy.client.render;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1738;
import net.minecraft.class_2960;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_572;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.prof.ProfessionArmorItem;

/**
 * Модели брони Galaxy. Раздув частей и дополнительные детали зависят от профессии;
 * модели кэшируются по стилю и слоту.
 */
@Environment(EnvType.CLIENT)
public final class GalaxyArmorModels {

    /**
     * Стиль брони: раздув по слотам и высота листа текстуры.
     */
    @Environment(EnvType.CLIENT)
    private enum Style {
        PLAIN(0.55F, 0.40F, 0.30F, 0.45F, false),
        BLACKSMITH(1.0F, 1.5F, 0.90F, 1.5F, false),
        ENGINEER(0.80F, 0.90F, 0.60F, 1.30F, true),
        /**
         * Only the ENGINEER and VOLUME styles add parts textured from row 32 and below, which is
         * why both use the tall sheet.
         */
        VOLUME(0.60F, 0.50F, 0.35F, 0.55F, true);

        final float head;
        final float chest;
        final float legs;
        final float feet;
        /** Текстура 64×64 вместо 64×32: внизу место под дополнительные детали. */
        final boolean tall;

        Style(float head, float chest, float legs, float feet, boolean tall) {
            this.head = head;
            this.chest = chest;
            this.legs = legs;
            this.feet = feet;
            this.tall = tall;
        }

        /**
         * Any slot other than head, chest and legs, including feet and the non-armor slots, gets
         * the feet value.
         */
        float dilation(class_1304 slot) {
            return switch (slot) {
                case field_6169 -> this.head;
                case field_6174 -> this.chest;
                case field_6172 -> this.legs;
                default -> this.feet;
            };
        }

        static Style of(Profession profession) {
            // Armor without a profession falls back to PLAIN.
            if (profession == null) {
                return PLAIN;
            }
            return switch (profession) {
                case BLACKSMITH -> BLACKSMITH;
                case ENGINEER -> ENGINEER;
                // Any profession not listed here also uses PLAIN.
                case MEDIC, BUILDER, MINER -> VOLUME;
                default -> PLAIN;
            };
        }
    }

    private static final Map<Style, Map<class_1304, class_572<class_1309>>> MODELS =
            new EnumMap<>(Style.class);

    /** На сколько рукава инженерного нагрудника тоньше по глубине, чем по ширине. */
    private static final float SLEEVE_THINNER = 0.45F;

    private GalaxyArmorModels() {
    }

    /** Относится ли броня к этому моду. */
    public static boolean ours(class_1738 item) {
        // Compares the namespace of the item's registry id with "galaxy-mod".
        return "galaxy-mod".equals(class_7923.field_41178.method_10221(item).method_12836());
    }

    /** Текстура первого слоя материала брони. */
    public static class_2960 texture(class_1738 item) {
        // Takes the first layer of the armor material's layer list and calls it with false; get(0)
        // throws if that list is empty.
        return item.method_7686().comp_349().comp_2302()
                .get(0).method_56693(false);
    }

    /** Нужен ли для этой брони высокий лист текстуры. */
    public static boolean tallSheet(class_1738 item) {
        // Armor from other namespaces always reports the short sheet.
        if (!ours(item)) {
            return false;
        }
        Profession profession = item instanceof ProfessionArmorItem armor ? armor.profession() : null;
        return Style.of(profession).tall;
    }

    public static class_572<class_1309> of(class_1738 item, class_1304 slot) {
        Profession profession = item instanceof ProfessionArmorItem armor ? armor.profession() : null;
        Style style = Style.of(profession);
        // Each model is built at most once per style and slot and then reused, for example one
        // ENGINEER chest model shared by all engineer chest pieces.
        return MODELS.computeIfAbsent(style, s -> new EnumMap<>(class_1304.class))
                .computeIfAbsent(slot, s -> build(style, s));
    }

    private static class_572<class_1309> build(Style style, class_1304 slot) {
        class_5609 data = class_572.method_32011(
                new class_5605(style.dilation(slot)), 0.0F);
        // Only the engineer chest piece gets its arm cuboids replaced; every other combination
        // keeps the biped arms with the full dilation.
        if (slot == class_1304.field_6174 && style == Style.ENGINEER) {
            keepSleevesOutOfChest(data.method_32111(), style.chest);
        }
        switch (style) {
            case ENGINEER -> addEngineerParts(data.method_32111(), slot);
            case VOLUME -> addVolumeParts(data.method_32111(), slot);
            default -> {
            }
        }
        // The sheet height passed here must match the texture, because the extra parts use UVs
        // from row 32 down.
        return new class_572(class_5607.method_32110(data, 64, style.tall ? 64 : 32).method_32109());
    }

    /** Заменяет руки нагрудника: раздув по глубине меньше, чем у корпуса. */
    private static void keepSleevesOutOfChest(class_5610 root, float chest) {
        // For the engineer chest dilation of 0.9, the sleeve keeps 0.9 in width and height but
        // 0.45 in depth. A dilation of 0.5 would give 0.05, which is raised to the 0.25 floor.
        class_5605 sleeve = new class_5605(chest, chest, Math.max(0.25F, chest - SLEEVE_THINNER));
        // Re-adding a child named "right_arm" replaces the biped arm. The pivot and UV (40, 16)
        // repeat the biped layout, so only the dilation changes.
        root.method_32117("right_arm", class_5606.method_32108()
                        .method_32101(40, 16)
                        .method_32098(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, sleeve),
                class_5603.method_32090(-5.0F, 2.0F, 0.0F));
        // The left arm is mirrored so it reuses the same texture region as the right arm.
        root.method_32117("left_arm", class_5606.method_32108()
                        .method_32101(40, 16)
                        .method_32096()
                        .method_32098(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, sleeve),
                class_5603.method_32090(5.0F, 2.0F, 0.0F));
    }

    /** Наплечники на нагруднике и наколенники на поножах. */
    private static void addVolumeParts(class_5610 root, class_1304 slot) {
        switch (slot) {
            // The pads are children of the arm parts, so they follow the arm's rotation. They are
            // added without dilation, so the style's inflation does not enlarge them.
            case field_6174 -> {
                // Наплечники
                root.method_32116("right_arm").method_32117("galaxy_pad",
                        class_5606.method_32108()
                                .method_32101(0, 32)
                                .method_32097(-4.0F, -3.0F, -3.0F, 6.0F, 3.0F, 6.0F),
                        class_5603.field_27701);
                root.method_32116("left_arm").method_32117("galaxy_pad",
                        class_5606.method_32108()
                                .method_32101(0, 32)
                                .method_32096()
                                .method_32097(-2.0F, -3.0F, -3.0F, 6.0F, 3.0F, 6.0F),
                        class_5603.field_27701);
            }
            // Both knee pads sit at the same offset in their own leg's space; the left one is only
            // mirrored.
            case field_6172 -> {
                // Наколенники
                root.method_32116("right_leg").method_32117("galaxy_knee",
                        class_5606.method_32108()
                                .method_32101(0, 32)
                                .method_32097(-3.0F, 4.5F, -3.2F, 6.0F, 3.0F, 6.0F),
                        class_5603.field_27701);
                root.method_32116("left_leg").method_32117("galaxy_knee",
                        class_5606.method_32108()
                                .method_32101(0, 32)
                                .method_32096()
                                .method_32097(-3.0F, 4.5F, -3.2F, 6.0F, 3.0F, 6.0F),
                        class_5603.field_27701);
            }
            // Head and feet get no extra parts in this style.
            default -> {
            }
        }
    }

    /** Козырёк, наплечники, ранец на спине, наколенники и носки ботинок. */
    private static void addEngineerParts(class_5610 root, class_1304 slot) {
        switch (slot) {
            // The visor is a child of the head, so it turns with the head. Its texture sits at (0,
            // 44), below the pad region at row 32.
            case field_6169 -> {
                // Козырёк над глазами
                root.method_32116("head").method_32117("galaxy_visor",
                        class_5606.method_32108()
                                .method_32101(0, 44)
                                .method_32097(-4.5F, -5.0F, -5.4F, 9.0F, 3.0F, 1.0F),
                        class_5603.field_27701);
            }
            case field_6174 -> {
                // Наплечники и ранец
                root.method_32116("right_arm").method_32117("galaxy_pad",
                        class_5606.method_32108()
                                .method_32101(0, 32)
                                .method_32097(-4.0F, -3.0F, -3.0F, 6.0F, 3.0F, 6.0F),
                        class_5603.field_27701);
                root.method_32116("left_arm").method_32117("galaxy_pad",
                        class_5606.method_32108()
                                .method_32101(0, 32)
                                .method_32096()
                                .method_32097(-2.0F, -3.0F, -3.0F, 6.0F, 3.0F, 6.0F),
                        class_5603.field_27701);
                // The back pack hangs on the body part and takes its texture from (26, 32), beside
                // the pad region.
                root.method_32116("body").method_32117("galaxy_pack",
                        class_5606.method_32108()
                                .method_32101(26, 32)
                                .method_32097(-4.0F, 1.0F, 3.0F, 8.0F, 6.0F, 3.0F),
                        class_5603.field_27701);
            }
            case field_6172 -> {
                // Наколенники
                root.method_32116("right_leg").method_32117("galaxy_knee",
                        class_5606.method_32108()
                                .method_32101(0, 32)
                                .method_32097(-3.0F, 4.5F, -3.2F, 6.0F, 3.0F, 6.0F),
                        class_5603.field_27701);
                root.method_32116("left_leg").method_32117("galaxy_knee",
                        class_5606.method_32108()
                                .method_32101(0, 32)
                                .method_32096()
                                .method_32097(-3.0F, 4.5F, -3.2F, 6.0F, 3.0F, 6.0F),
                        class_5603.field_27701);
            }
            // This default covers the feet slot and any slot other than the three named above, so
            // those models also get toe caps textured from (26, 44).
            default -> {
                // Носки ботинок
                root.method_32116("right_leg").method_32117("galaxy_toe",
                        class_5606.method_32108()
                                .method_32101(26, 44)
                                .method_32097(-3.0F, 9.0F, -3.4F, 6.0F, 3.0F, 2.0F),
                        class_5603.field_27701);
                root.method_32116("left_leg").method_32117("galaxy_toe",
                        class_5606.method_32108()
                                .method_32101(26, 44)
                                .method_32096()
                                .method_32097(-3.0F, 9.0F, -3.4F, 6.0F, 3.0F, 2.0F),
                        class_5603.field_27701);
            }
        }
    }
}
