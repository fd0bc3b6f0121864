package ru.pelrabex.galaxy.client.render;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3879;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_4840;
import net.minecraft.class_558;
import net.minecraft.class_560;
import net.minecraft.class_5602;
import net.minecraft.class_5614;
import net.minecraft.class_562;
import net.minecraft.class_566;
import net.minecraft.class_587;
import net.minecraft.class_598;
import net.minecraft.class_601;
import net.minecraft.class_606;
import net.minecraft.class_608;
import net.minecraft.class_609;
import net.minecraft.class_611;
import net.minecraft.class_623;
import net.minecraft.class_624;
import net.minecraft.class_7833;
import net.minecraft.class_827;

import ru.pelrabex.galaxy.block.builder.PedestalBlockEntity;
import ru.pelrabex.galaxy.block.builder.Statue;
import ru.pelrabex.galaxy.block.builder.StatueMaterial;

/**
 * Draws a {@link Statue} on its pedestal in the model of the mob it depicts. The
 * mob models are the vanilla ones, rendered without an entity behind them; only
 * the texture changes to match the statue's material. Statues that
 * {@link GeoStatueRenderer} handles are passed on to it.
 */
@Environment(EnvType.CLIENT)
public class StatueRenderer implements class_827<PedestalBlockEntity> {

    /** One layer of a statue: a model plus the texture (and blend mode) to draw it with. */
    @Environment(EnvType.CLIENT)
    private record Piece(class_3879 model, String texture, float scale, boolean translucent) {
    }

    /**
     * An EnumMap keyed by statue; a statue with no entry here and not taken by the geo renderer is
     * simply not drawn.
     */
    private final Map<Statue, List<Piece>> pieces = new EnumMap<>(Statue.class);
    private final GeoStatueRenderer geo;

    /**
     * Models are baked once here from the context's model layers, so every pedestal shares the
     * same model instances.
     */
    public StatueRenderer(class_5614.class_5615 ctx) {
        geo = new GeoStatueRenderer(ctx);

        pieces.put(Statue.CREEPER, List.of(
                new Piece(new class_562<>(ctx.method_32140(class_5602.field_27699)), "creeper", 1.0F, false)));

        pieces.put(Statue.SKELETON, List.of(
                new Piece(new class_606<>(ctx.method_32140(class_5602.field_27599)), "skeleton", 1.0F, false)));

        pieces.put(Statue.SPIDER, List.of(
                new Piece(new class_611<>(ctx.method_32140(class_5602.field_27658)), "spider", 1.0F, false)));

        pieces.put(Statue.ZOMBIE, List.of(
                new Piece(new class_623<>(ctx.method_32140(class_5602.field_27638)), "zombie", 1.0F, false)));

        // The slime is two layers: the core, and the translucent jelly around it.
        pieces.put(Statue.SLIME, List.of(
                new Piece(new class_609<>(ctx.method_32140(class_5602.field_27654)), "slime", 2.0F, false),
                new Piece(new class_609<>(ctx.method_32140(class_5602.field_27655)), "slime", 2.0F, true)));

        pieces.put(Statue.ZOMBIFIED_PIGLIN, List.of(
                new Piece(new class_4840<>(ctx.method_32140(class_5602.field_27647)), "zombified_piglin", 1.0F, false)));

        pieces.put(Statue.ENDERMAN, List.of(
                new Piece(new class_566<>(ctx.method_32140(class_5602.field_27560)), "enderman", 1.0F, false)));

        // a cave spider is the spider model, small
        pieces.put(Statue.CAVE_SPIDER, List.of(
                new Piece(new class_611<>(ctx.method_32140(class_5602.field_27688)), "cave_spider", 0.7F, false)));

        pieces.put(Statue.PIG, List.of(
                new Piece(new class_587<>(ctx.method_32140(class_5602.field_27621)), "pig", 1.0F, false)));

        // the shorn sheep, and the fleece drawn over it
        pieces.put(Statue.SHEEP, List.of(
                new Piece(new class_601<>(ctx.method_32140(class_5602.field_27593)), "sheep", 1.0F, false),
                new Piece(new class_598<>(ctx.method_32140(class_5602.field_27594)), "sheep_fur", 1.0F, false)));

        pieces.put(Statue.COW, List.of(
                new Piece(new class_560<>(ctx.method_32140(class_5602.field_27698)), "cow", 1.0F, false)));

        pieces.put(Statue.CHICKEN, List.of(
                new Piece(new class_558<>(ctx.method_32140(class_5602.field_27691)), "chicken", 1.0F, false)));

        pieces.put(Statue.WOLF, List.of(
                new Piece(new class_624<>(ctx.method_32140(class_5602.field_27636)), "wolf", 1.0F, false)));

        pieces.put(Statue.SNOW_GOLEM, List.of(
                new Piece(new class_608<>(ctx.method_32140(class_5602.field_27656)), "snow_golem", 1.0F, false)));
    }

    @Override
    public void method_3569(PedestalBlockEntity pedestal, float tickDelta, class_4587 matrices,
                          class_4597 vertexConsumers, int light, int overlay) {
        // An empty pedestal draws nothing.
        Statue statue = pedestal.statue();
        if (statue == null) {
            return;
        }
        StatueMaterial material = pedestal.material();

        // The geo path is checked before the table, so a statue handled there is never drawn from
        // the table even if it has an entry.
        if (geo.handles(statue)) {
            matrices.method_22903();
            // Same raised centre as the table path below; the geo renderer is handed the facing
            // and applies the turn itself.
            matrices.method_22904(0.5, 0.125, 0.5);
            geo.render(statue, material, pedestal.facing().method_10144(),
                    matrices, vertexConsumers, light);
            matrices.method_22909();
            return;
        }

        // Null for a statue with no entry, which is skipped rather than failing.
        List<Piece> parts = pieces.get(statue);
        if (parts == null) {
            return;
        }

        matrices.method_22903();
        // the block's centre, raised a little: a statue on a podium, not on the floor
        matrices.method_22904(0.5, 0.125, 0.5);
        // turn the statue to the pedestal's facing
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F - pedestal.facing().method_10144()));

        for (Piece piece : parts) {
            // The path is built from the material id and the piece's texture name, so every
            // material needs one image per texture name, e.g. a sheep needs both "sheep" and
            // "sheep_fur".
            class_2960 texture = class_2960.method_60655("galaxy-mod",
                    "textures/entity/statue/" + material.id() + "/" + piece.texture() + ".png");
            // Only pieces marked translucent use the blended layer; the rest are cut out.
            class_1921 layer = piece.translucent()
                    ? class_1921.method_23580(texture)
                    : class_1921.method_23578(texture);

            matrices.method_22903();
            // Scale comes before the flip and offset, so the 1.501 drop is in model space and
            // grows with the piece: a slime at 2.0 drops about 3 blocks' worth.
            matrices.method_22905(piece.scale(), piece.scale(), piece.scale());
            // vanilla models are drawn upside down, then flipped by a transform on the mob;
            // there is no mob here, so the flip goes in directly
            matrices.method_22905(-1.0F, -1.0F, 1.0F);
            // Drops the model by about one and a half blocks, the height vanilla models are built
            // above their origin, so the feet land at the raised centre.
            matrices.method_22904(0.0, -1.501, 0.0);

            // A fixed no-hurt overlay and a colour of -1, which is opaque white, so the texture
            // shows unchanged.
            piece.model().method_2828(matrices, vertexConsumers.getBuffer(layer), light,
                    class_4608.field_21444, -1);
            matrices.method_22909();
        }

        matrices.method_22909();
    }

    @Override
    public boolean method_3563(PedestalBlockEntity pedestal) {
        // the mob stands taller than its pedestal; never cull it out of sight
        return true;
    }
}
