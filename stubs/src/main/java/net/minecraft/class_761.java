// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/WorldRenderer */
public class class_761 {
    /**
     * Records nothing in boxes, unlike Minecraft, where this overload draws through the coordinate
     * one.
     */
    public static void method_22982(class_4587 matrices, class_4588 vertexConsumer, class_238 box, float red, float green, float blue, float alpha) {}
    /**
     * Always 0 here, while Minecraft's packs the block and sky light at the position.
     */
    public static int method_23794(class_1920 world, class_2338 pos) { return 0; }
    /** drawBox: (nothing renders) host: its two corners through the matrices (camera-relative in the world pass) are kept for the frame to print. */
    public static void method_3258(class_4587 matrices, class_4588 vertexConsumer, double minX, double minY, double minZ, double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
        org.joml.Matrix4f position = matrices.method_23760().method_23761();
        boxes.add(new org.joml.Vector3f[] {position.transformPosition((float) minX, (float) minY, (float) minZ, new org.joml.Vector3f()),
                position.transformPosition((float) maxX, (float) maxY, (float) maxZ, new org.joml.Vector3f())});
    }
    /** Host: the boxes drawn (drawBox) since the host last cleared this. */
    public static final java.util.List<org.joml.Vector3f[]> boxes = new java.util.ArrayList<>();
    public boolean method_3281() { return false; }
    /** updateBlock: (no terrain renders in the host: no section to schedule for a render) a block of the client's world changed. */
    public void method_8570(class_1922 world, class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {}
    /** Host: the entities' vertex consumers (the buffer builders'); nothing renders, the text drawn into them is kept. */
    public final class_4597.class_4598 entityVertexConsumers = new class_4597.class_4598();
    /** render: (no terrain, sky or particles in the host; no frustum culling) the client world's entities, each through the dispatcher, then its block entities through theirs. */
    public void method_22710(class_9779 tickCounter, boolean renderBlockOutline, class_4184 camera, class_757 gameRenderer, class_765 lightmapTextureManager, org.joml.Matrix4f matrix, org.joml.Matrix4f projection) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return;
        float tickDelta = tickCounter.method_60637(false);
        class_243 at = camera.method_19326();
        class_4587 matrices = new class_4587();
        for (class_1297 entity : client.field_1687.method_18112()) {
            // The camera entity is always skipped, even where Minecraft draws it in third person.
            if (entity != client.method_1560()) method_22977(entity, at.field_1352, at.field_1351, at.field_1350, tickDelta, matrices, entityVertexConsumers);
        }
        for (class_2586 blockEntity : client.field_1687.loadedBlockEntities()) {
            class_2338 pos = blockEntity.method_11016();
            matrices.method_22903();
            matrices.method_22904(pos.method_10263() - at.field_1352, pos.method_10264() - at.field_1351, pos.method_10260() - at.field_1350);
            client.method_31975().method_3555(blockEntity, tickDelta, matrices, entityVertexConsumers);
            matrices.method_22909();
        }
        // Fabric API's WorldRenderEvents.AFTER_ENTITIES, as its WorldRenderer hook fires it once the entities and block entities are drawn.
        class_638 world = client.field_1687;
        net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext() {
            public class_4587 matrixStack() { return matrices; }
            public class_9779 tickCounter() { return tickCounter; }
            public class_4184 camera() { return camera; }
            public org.joml.Matrix4f projectionMatrix() { return projection; }
            public org.joml.Matrix4f positionMatrix() { return matrix; }
            public class_638 world() { return world; }
            public class_4597 consumers() { return entityVertexConsumers; }
        });
    }
    /** renderEntity: at its place relative to the camera, with the light there. */
    private void method_22977(class_1297 entity, double cameraX, double cameraY, double cameraZ, float tickDelta, class_4587 matrices, class_4597 vertexConsumers) {
        class_310 client = class_310.method_1551();
        client.method_1561().method_3954(entity, entity.method_23317() - cameraX, entity.method_23318() - cameraY, entity.method_23321() - cameraZ, entity.method_36454(), tickDelta, matrices, vertexConsumers, method_23794(client.field_1687, entity.method_24515()));
    }
    public class_761() {}
}
