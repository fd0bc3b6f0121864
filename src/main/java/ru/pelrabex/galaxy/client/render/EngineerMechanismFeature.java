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
import net.minecraft.class_5819;
import net.minecraft.class_583;
import net.minecraft.class_630;
import net.minecraft.class_7833;

import org.joml.Matrix4f;

import ru.pelrabex.galaxy.client.ClientProfessions;
import ru.pelrabex.galaxy.prof.Profession;

/**
 * Слой инженера: над головой два вращающихся зубчатых колеса разного размера
 * и электрическая дуга между ними.
 */
@Environment(EnvType.CLIENT)
public class EngineerMechanismFeature<T extends class_1309, M extends class_583<T>>
        extends class_3887<T, M> {

    private static final class_2960 TEXTURE = class_2960.method_60655("galaxy-mod", "textures/entity/engineer_gear.png");

    private static final int LEFT = 10;
    private static final int RIGHT = 8;
    /** Высота центра колёс над макушкой. */
    private static final float LIFT = 0.4F;
    /** Верх головы в координатах модели. */
    private static final float HEAD_TOP = -0.5F;

    /** Масштаб колёс. */
    private static final float SCALE = 0.27F;
    /** Зазор между колёсами. */
    private static final float GAP = 0.42F;
    /** Наклон колёс, в градусах. */
    private static final float TILT = -18.0F;
    /** Скорость кружения колёс над головой, градусов за тик. */
    private static final float DRIFT = 1.5F;
    /** Скорость вращения колёс, градусов за тик. */
    private static final float SPIN = 1.6F;

    /** Число отрезков дуги. */
    private static final int BOLT_JOINTS = 7;
    /** Амплитуда изломов дуги, в пикселях модели. */
    private static final float BOLT_JAG = 2.0F;
    /** Через сколько тиков дуга меняет форму. */
    private static final int BOLT_RESEED = 3;
    /** Ширина яркого ядра дуги, в пикселях модели. */
    private static final float CORE_WIDTH = 0.5F;
    /** Ширина ореола дуги, в пикселях модели. */
    private static final float HALO_WIDTH = 1.7F;
    /** Непрозрачность ядра дуги. */
    private static final float CORE_ALPHA = 0.95F;
    /** Непрозрачность ореола дуги. */
    private static final float HALO_ALPHA = 0.32F;

    public EngineerMechanismFeature(class_3883<T, M> context) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light,
                       T entity, float limbAngle, float limbDistance,
                       float tickDelta, float animationProgress, float headYaw, float headPitch) {
        // The profession is looked up by the entity's method_5628 value. Any other profession, or
        // none, skips the layer.
        if (entity.method_5767() || ClientProfessions.of(entity.method_5628()) != Profession.ENGINEER) {
            return;
        }

        // Adding tickDelta lets the angles change smoothly between ticks instead of in steps.
        float time = entity.field_6012 + tickDelta;

        // Половина расстояния между центрами колёс, в пикселях модели до масштабирования.
        float half = 12.444444F;

        // Paired with method_22909 at the end, so none of the transforms below leak into later
        // layers.
        matrices.method_22903();
        // Над макушкой: колёса медленно кружат вокруг вертикали и наклонены.
        matrices.method_46416(0.0F, -0.9F, 0.0F);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(time * DRIFT));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(TILT));
        // Scaling comes after both rotations, so it also shrinks the wheel offsets and the arc.
        matrices.method_22905(SCALE, SCALE, SCALE);

        class_4588 metal = vertexConsumers.getBuffer(class_1921.method_23578(TEXTURE));
        wheel(matrices, metal, light, -half, LEFT, spin(time, LEFT, 1));
        wheel(matrices, metal, light, half, RIGHT, spin(time, RIGHT, -1));

        // Дуга между внешними краями колёс; форма меняется раз в несколько тиков.
        class_4588 arc = vertexConsumers.getBuffer(class_1921.method_23593());
        // The long multiply keeps the id from overflowing int. Integer division holds the seed for
        // BOLT_RESEED ticks: ages 0, 1 and 2 share one seed, and age 3 starts the next. The id
        // gives each entity its own arc.
        long seed = entity.method_5628() * 31L + entity.field_6012 / BOLT_RESEED;
        // The arc ends sit at each wheel's outer radius, measured inward from the centres at -half
        // and half.
        bolt(matrices, arc, -half + GearModels.outerRadius(LEFT),
                half - GearModels.outerRadius(RIGHT), seed);

        matrices.method_22909();
    }

    /** Угол поворота колеса: колёса крутятся навстречу, меньшее — быстрее. */
    private static float spin(float time, int teeth, int direction) {
        // Speed scales with LEFT / teeth, so both rims pass teeth at the same rate. The 10-tooth
        // wheel turns 1.6 degrees per tick; the 8-tooth one turns 2.0 degrees the other way.
        return time * SPIN * direction * LEFT / teeth;
    }

    private void wheel(class_4587 matrices, class_4588 vertices, int light, float x, int teeth, float spin) {
        class_630 gear = GearModels.of(teeth);
        matrices.method_22903();
        // x is in model pixels. Dividing by 16 puts it in the same units as the arc points.
        matrices.method_46416(x / 16.0F, 0.0F, 0.0F);
        matrices.method_22907(class_7833.field_40718.rotationDegrees(spin));
        gear.method_22698(matrices, vertices, light, class_4608.field_21444);
        matrices.method_22909();
    }

    /** Ломаная дуга от левого колеса к правому: сначала ореол, поверх — ядро. */
    private static void bolt(class_4587 matrices, class_4588 vertices, float x1, float x2, long seed) {
        class_5819 random = class_5819.method_43049(seed);
        // BOLT_JOINTS segments need BOLT_JOINTS + 1 points, since the drawing loop pairs i with i
        // + 1.
        float[] xs = new float[BOLT_JOINTS + 1];
        float[] ys = new float[BOLT_JOINTS + 1];
        float[] zs = new float[BOLT_JOINTS + 1];
        for (int i = 0; i <= BOLT_JOINTS; i++) {
            float t = i / (float) BOLT_JOINTS;
            // Амплитуда к концам спадает до нуля, чтобы дуга упиралась в колёса.
            float k = (float) Math.sin(Math.PI * t) * BOLT_JAG;
            // Jitter along X is half the amplitude and along Z 0.6 of it. Y varies by at most k/2,
            // which is 1 model pixel where k peaks at 2.0.
            xs[i] = (x1 + (x2 - x1) * t + (random.method_43057() - 0.5F) * k * 0.5F) / 16.0F;
            ys[i] = (random.method_43057() - 0.5F) * k / 16.0F;
            zs[i] = (random.method_43057() - 0.5F) * k * 0.6F / 16.0F;
        }
        Matrix4f matrix = matrices.method_23760().method_23761();
        for (int i = 0; i < BOLT_JOINTS; i++) {
            // Per segment, the halo goes first and the core after it, so the narrow bright core
            // lies over the wide faint one.
            ribbon(vertices, matrix, xs[i], ys[i], zs[i], xs[i + 1], ys[i + 1], zs[i + 1],
                    HALO_WIDTH / 16.0F, HALO_ALPHA);
            ribbon(vertices, matrix, xs[i], ys[i], zs[i], xs[i + 1], ys[i + 1], zs[i + 1],
                    CORE_WIDTH / 16.0F, CORE_ALPHA);
        }
    }

    /** Две перекрещенные ленты между точками, чтобы отрезок был виден с разных сторон. */
    private static void ribbon(class_4588 vertices, Matrix4f matrix,
                               float ax, float ay, float az, float bx, float by, float bz,
                               float width, float alpha) {
        float dx = bx - ax;
        float dy = by - ay;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        // Only the XY length is checked. A zero-length segment, or one running purely along Z, is
        // skipped to avoid dividing by zero.
        if (length < 1.0E-5F) {
            return;
        }
        // Перпендикуляр к отрезку в плоскости XY; вторая лента развёрнута по Z.
        float px = -dy / length * width / 2.0F;
        // Each offset has length width/2, so each ribbon is width across.
        float py = dx / length * width / 2.0F;
        float pz = width / 2.0F;
        quad(vertices, matrix, ax + px, ay + py, az, bx + px, by + py, bz, bx - px, by - py, bz, ax - px, ay - py, az, alpha);
        quad(vertices, matrix, ax, ay, az + pz, bx, by, bz + pz, bx, by, bz - pz, ax, ay, az - pz, alpha);
    }

    /** Четырёхугольник с обеих сторон: вершины выводятся в прямом и обратном порядке. */
    private static void quad(class_4588 vertices, Matrix4f matrix,
                             float x1, float y1, float z1, float x2, float y2, float z2,
                             float x3, float y3, float z3, float x4, float y4, float z4, float a) {
        // Every vertex shares one fixed color; only alpha differs between halo and core.
        vertices.method_22918(matrix, x1, y1, z1).method_22915(0.62F, 0.96F, 1.0F, a);
        vertices.method_22918(matrix, x2, y2, z2).method_22915(0.62F, 0.96F, 1.0F, a);
        vertices.method_22918(matrix, x3, y3, z3).method_22915(0.62F, 0.96F, 1.0F, a);
        vertices.method_22918(matrix, x4, y4, z4).method_22915(0.62F, 0.96F, 1.0F, a);
        vertices.method_22918(matrix, x4, y4, z4).method_22915(0.62F, 0.96F, 1.0F, a);
        vertices.method_22918(matrix, x3, y3, z3).method_22915(0.62F, 0.96F, 1.0F, a);
        vertices.method_22918(matrix, x2, y2, z2).method_22915(0.62F, 0.96F, 1.0F, a);
        vertices.method_22918(matrix, x1, y1, z1).method_22915(0.62F, 0.96F, 1.0F, a);
    }
}
