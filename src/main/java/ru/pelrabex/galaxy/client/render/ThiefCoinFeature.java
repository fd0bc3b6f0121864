package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_572;
import net.minecraft.class_630;
import net.minecraft.class_7833;

import ru.pelrabex.galaxy.client.ClientProfessions;
import ru.pelrabex.galaxy.prof.Profession;

/**
 * A coin at the hunter's right hand: once per cycle it is tossed up and flipped,
 * and between tosses it turns slowly in place. It fades along with the bearer.
 */
@Environment(EnvType.CLIENT)
public class ThiefCoinFeature<T extends class_1309, M extends class_572<T>> extends class_3887<T, M> {
    /**
     * One shared texture, drawn opaque or translucent depending on the fade.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("galaxy-mod", "textures/entity/thief_coin.png");

    /** Sideways offset from the arm's pivot. */
    private static final float SIDE = -0.0625F;
    /** Height of the coin at rest, relative to the arm. */
    private static final float REST_HEIGHT = -0.155F;
    /**
     * Kept at zero; the coin sits in line with the arm front to back.
     */
    private static final float FORWARD = 0.0F;
    /** Width of the coin's face. */
    private static final float FACE = 4.0F;
    /**
     * Thickness of each disc box.
     */
    private static final float THICK = 0.6F;
    /** The coin is built at full size and drawn at this. */
    private static final float SCALE = 0.55F;

    /** How long a toss lasts. */
    private static final int FLIGHT_TICKS = 18;
    /** Ticks from one toss to the next. */
    private static final int CYCLE_TICKS = 64;
    /** How high the coin rises at the top of a toss. */
    private static final float TOSS = 0.34F;
    /** Full turns the coin makes in one toss. */
    private static final float FLIPS = 3.0F;
    /** Degrees per tick the coin turns about the vertical axis. */
    private static final float IDLE_TURN = 1.2F;

    /**
     * Built on first use and shared by every instance; only touched from the render thread.
     */
    private static class_630 coin;

    public ThiefCoinFeature(class_3883<T, M> context) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light,
            T entity, float limbAngle, float limbDistance,
            float tickDelta, float animationProgress, float headYaw, float headPitch) {
        // Invisible entities and any profession other than hunter get no coin.
        if (entity.method_5767() || ClientProfessions.of(entity.method_5628()) != Profession.HUNTER) {
            return;
        }

        float time = entity.field_6012 + tickDelta;
        // offset by entity id so bearers don't toss in step
        float phase = (time + entity.method_5628() * 17) % CYCLE_TICKS;
        float lift = 0.0F;
        float flip = 0.0F;
        // The first 18 ticks of each 64 are the toss; the other 46 the coin only turns.
        if (phase < FLIGHT_TICKS) {
            float t = phase / FLIGHT_TICKS;
            // Negative is up in model space; the lift peaks at 0.34 halfway through, at t 0.5, and
            // is back at zero at the end.
            lift = -TOSS * (float) Math.sin(Math.PI * t);
            // Three full turns over the toss, so the coin lands face the same way it left.
            flip = FLIPS * 360.0F * t;
        }

        matrices.method_22903();
        // follow the right arm's pose
        ((class_572<?>) this.method_17165()).field_3401.method_22703(matrices);
        matrices.method_46416(SIDE, REST_HEIGHT + lift, FORWARD);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(time * IDLE_TURN));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(flip));
        // Scaling last shrinks only the coin's own boxes, not the offsets above.
        matrices.method_22905(SCALE, SCALE, SCALE);

        // translucent only while the bearer is fading
        float fade = ThiefFade.alpha(entity);
        class_4588 vertices = vertexConsumers.getBuffer(fade < 1.0F
                ? class_1921.method_23689(TEXTURE)
                : class_1921.method_23578(TEXTURE));
        coin().method_22699(matrices, vertices, light, class_4608.field_21444,
                ThiefFade.apply(0xFFFFFFFF, fade));
        matrices.method_22909();
    }

    private static class_630 coin() {
        if (coin == null) {
            class_5609 data = new class_5609();
            class_5610 root = data.method_32111();
            // Four flat boxes, each turned a little further, to round out the disc.
            for (int i = 0; i < 4; i++) {
                root.method_32117("disc" + i,
                        class_5606.method_32108()
                                .method_32101(0, 0).method_32097(-FACE / 2.0F, -THICK / 2.0F, -FACE / 2.0F, FACE, THICK, FACE),
                        // 22.5 degrees apart
                        class_5603.method_32092(0.0F, (float) (i * Math.PI / 8.0), 0.0F));
            }
            // The texture is declared 64 by 16 for the bake.
            coin = class_5607.method_32110(data, 64, 16).method_32109();
        }
        return coin;
    }
}
