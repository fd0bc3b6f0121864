// Stand-in for GeckoLib 4 (compile and in-process host only).
package software.bernie.geckolib.util;

import org.joml.Quaternionf;

import net.minecraft.class_243;
import net.minecraft.class_4587;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;

/** Pose-stack steps for drawing bones and cubes by hand (model units are pixels, 1/16 block). */
public final class RenderUtil {
    private RenderUtil() {
    }

    public static void translateMatrixToBone(class_4587 poseStack, GeoBone bone) {
        poseStack.method_46416(-bone.getPosX() / 16f, bone.getPosY() / 16f, bone.getPosZ() / 16f);
    }

    public static void rotateMatrixAroundBone(class_4587 poseStack, GeoBone bone) {
        if (bone.getRotZ() != 0) {
            poseStack.method_22907(new Quaternionf().rotationZ(bone.getRotZ()));
        }
        if (bone.getRotY() != 0) {
            poseStack.method_22907(new Quaternionf().rotationY(bone.getRotY()));
        }
        if (bone.getRotX() != 0) {
            poseStack.method_22907(new Quaternionf().rotationX(bone.getRotX()));
        }
    }

    public static void rotateMatrixAroundCube(class_4587 poseStack, GeoCube cube) {
        class_243 rotation = cube.rotation();
        poseStack.method_22907(new Quaternionf().rotationXYZ(0, 0, (float) rotation.field_1350));
        poseStack.method_22907(new Quaternionf().rotationXYZ(0, (float) rotation.field_1351, 0));
        poseStack.method_22907(new Quaternionf().rotationXYZ((float) rotation.field_1352, 0, 0));
    }

    public static void scaleMatrixForBone(class_4587 poseStack, GeoBone bone) {
        poseStack.method_22905(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
    }

    public static void translateToPivotPoint(class_4587 poseStack, GeoCube cube) {
        class_243 pivot = cube.pivot();
        poseStack.method_46416((float) pivot.field_1352 / 16f, (float) pivot.field_1351 / 16f, (float) pivot.field_1350 / 16f);
    }

    public static void translateToPivotPoint(class_4587 poseStack, GeoBone bone) {
        poseStack.method_46416(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f);
    }

    public static void translateAwayFromPivotPoint(class_4587 poseStack, GeoCube cube) {
        class_243 pivot = cube.pivot();
        poseStack.method_46416(-(float) pivot.field_1352 / 16f, -(float) pivot.field_1351 / 16f, -(float) pivot.field_1350 / 16f);
    }

    public static void translateAwayFromPivotPoint(class_4587 poseStack, GeoBone bone) {
        poseStack.method_46416(-bone.getPivotX() / 16f, -bone.getPivotY() / 16f, -bone.getPivotZ() / 16f);
    }

    public static void prepMatrixForBone(class_4587 poseStack, GeoBone bone) {
        translateMatrixToBone(poseStack, bone);
        translateToPivotPoint(poseStack, bone);
        rotateMatrixAroundBone(poseStack, bone);
        scaleMatrixForBone(poseStack, bone);
        translateAwayFromPivotPoint(poseStack, bone);
    }
}
