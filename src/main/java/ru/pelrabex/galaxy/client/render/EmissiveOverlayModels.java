/*
 * Wraps the baked models of three blocks and their inventory item models so each also draws a
 * separate glow model. At model load the glow models are queued for baking. After every bake,
 * glowingOf matches the model by its block model id or its inventory item id, and the matching
 * glow model is baked with the same settings and paired with it. GlowOverlayModel draws the inner
 * model first and then re-emits the glow quads with an emissive material, which it builds lazily
 * from the active renderer.
 */
package ru.pelrabex.galaxy.client.render;

import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.fabricmc.fabric.api.renderer.v1.Renderer;
import net.fabricmc.fabric.api.renderer.v1.RendererAccess;
import net.fabricmc.fabric.api.renderer.v1.material.BlendMode;
import net.fabricmc.fabric.api.renderer.v1.material.RenderMaterial;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.api.renderer.v1.model.ForwardingBakedModel;
import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.class_1087;
import net.minecraft.class_1091;
import net.minecraft.class_1799;
import net.minecraft.class_1920;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_5819;
import net.minecraft.class_777;

/**
 * Оборачивает запечённые модели некоторых блоков и их предметов в {@link GlowOverlayModel},
 * которая поверх основной модели рисует отдельную модель светящихся частей
 * излучающим материалом.
 */
@Environment(EnvType.CLIENT)
public final class EmissiveOverlayModels {

    /**
     * Модель блока, id предмета (для inventory-модели) и модель светящихся частей.
     */
    @Environment(EnvType.CLIENT)
    private record Glowing(class_2960 blockModel, class_2960 itemId, class_2960 glowModel) {
        /**
         * For "uranium" this gives galaxy-mod:block/uranium as the block model, galaxy-mod:uranium
         * as the item id and galaxy-mod:block/uranium_glow as the glow model.
         */
        static Glowing of(String path) {
            return new Glowing(
                    class_2960.method_60655("galaxy-mod", "block/" + path),
                    class_2960.method_60655("galaxy-mod", path),
                    class_2960.method_60655("galaxy-mod", "block/" + path + "_glow"));
        }
    }

    /** Блоки со светящимися частями. */
    private static final List<Glowing> GLOWING = List.of(
            Glowing.of("builder_block"),
            Glowing.of("uranium"),
            Glowing.of("synthesizer"));

    private EmissiveOverlayModels() {}

    /**
     * Only registers the plugin; the lambda runs later, each time models are loaded.
     */
    public static void register() {
        ModelLoadingPlugin.register(ctx -> {
            // Модели светящихся частей должны быть загружены, чтобы их можно было запечь.
            for (Glowing glowing : GLOWING) {
                ctx.addModels(glowing.glowModel());
            }
            ctx.modifyModelAfterBake().register((model, bakeCtx) -> {
                // A null model and an already wrapped model pass through, so a second pass never
                // double-wraps. A glow model has its own "_glow" id that matches no entry, so it
                // is not wrapped itself.
                Glowing g = model != null && !(model instanceof GlowOverlayModel) ? glowingOf(bakeCtx) : null;
                if (g == null) {
                    return model;
                }
                // The glow model is baked with the settings of the model being modified, so a
                // rotated block variant gets an equally rotated overlay.
                class_1087 overlay = bakeCtx.baker().method_45873(g.glowModel(), bakeCtx.settings());
                // If the glow model fails to bake, the plain model is kept and no overlay is
                // drawn.
                return overlay == null ? model : new GlowOverlayModel(model, overlay);
            });
        });
    }

    /** По контексту запекания — модель блока или его inventory-модель. */
    private static Glowing glowingOf(ModelModifier.AfterBake.Context bakeCtx) {
        class_1091 top = bakeCtx.topLevelId();
        // An item model is recognised only by the "inventory" variant of its top-level id; any
        // other variant falls back to the resource id comparison alone.
        boolean item = top != null && "inventory".equals(top.comp_2876());
        for (Glowing g : GLOWING) {
            // The first entry of GLOWING that matches wins.
            if (g.blockModel().equals(bakeCtx.resourceId()) || (item && top.comp_2875().equals(g.itemId()))) {
                return g;
            }
        }
        // Null means the model has no glow part and is left unwrapped.
        return null;
    }

    /**
     * Обёртка основной модели: всё делегируется внутренней модели через
     * ForwardingBakedModel, а поверх дорисовываются светящиеся части.
     */
    @Environment(EnvType.CLIENT)
    static final class GlowOverlayModel extends ForwardingBakedModel {
        private final class_1087 glow;
        /**
         * Null until the first successful lookup in material(); after that it is reused for every
         * quad.
         */
        private RenderMaterial material;

        GlowOverlayModel(class_1087 innerModel, class_1087 glow) {
            // wrapped is the ForwardingBakedModel field, so every call not overridden here goes
            // straight to the inner model.
            this.wrapped = innerModel;
            this.glow = glow;
        }

        @Override
        public boolean isVanillaAdapter() {
            // Returning false makes the renderer call emitBlockQuads and emitItemQuads below; on
            // the vanilla path the overlay would never be emitted.
            return false;
        }

        @Override
        public void emitBlockQuads(class_1920 blockRenderView, class_2680 state, class_2338 pos,
                Supplier<class_5819> randomSupplier, RenderContext context) {
            // Base quads go first, so the glow quads are layered on top of them.
            super.emitBlockQuads(blockRenderView, state, pos, randomSupplier, context);
            // Свечение добавляется только при рендере вне самого мира (например, региона чанка).
            if (!(blockRenderView instanceof class_1937)) {
                emitGlow(state, randomSupplier, context);
            }
        }

        /** У предмета состояния блока нет, поэтому передаётся null. */
        @Override
        public void emitItemQuads(class_1799 stack, Supplier<class_5819> randomSupplier, RenderContext context) {
            super.emitItemQuads(stack, randomSupplier, context);
            emitGlow(null, randomSupplier, context);
        }

        private void emitGlow(class_2680 state, Supplier<class_5819> randomSupplier, RenderContext context) {
            RenderMaterial mat = material();
            // Without a renderer the glow is skipped and only the base model is drawn.
            if (mat == null) {
                return;
            }
            QuadEmitter emitter = context.getEmitter();
            // supplier.get() is called again for each face, so every face query gets its own
            // random source.
            for (class_2350 face : FACES) {
                for (class_777 quad : glow.method_4707(state, face, randomSupplier.get())) {
                    // Each vanilla quad is copied into the emitter with the emissive material and
                    // the face as its cull face, then sent to the context.
                    emitter.fromVanilla(quad, mat, face);
                    emitter.emit();
                }
            }
        }

        /** Излучающий материал без затенения; null, если рендерер недоступен. */
        private RenderMaterial material() {
            // Stays null while no renderer is present, and the lookup is retried on the next call.
            if (this.material == null) {
                Renderer renderer = RendererAccess.INSTANCE.getRenderer();
                if (renderer == null) {
                    return null;
                }
                // Full brightness, no directional shading, no ambient occlusion, and cutout
                // blending, so transparent texels of the glow texture are dropped.
                this.material = renderer.materialFinder()
                        .emissive(true)
                        .disableDiffuse(true)
                        .ambientOcclusion(TriState.FALSE)
                        .blendMode(BlendMode.CUTOUT)
                        .find();
            }
            return this.material;
        }

        /**
         * Seven entries: null asks for the quads not tied to any face, followed by the six
         * directions.
         */
        private static final class_2350[] FACES = {null, class_2350.field_11033, class_2350.field_11036,
                class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034};
    }
}
