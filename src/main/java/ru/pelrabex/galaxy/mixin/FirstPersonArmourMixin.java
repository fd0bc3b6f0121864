/*
 * Draws our chest armour sleeve on the first-person arm after vanilla has drawn the arm. It picks
 * the armour model's right or left arm part to match the arm being drawn, and copies the arm's
 * pose onto it. It then renders that part with the armour's texture. When the barrier shell is up,
 * the matching arm of the shell model is drawn on top in the same way.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1738;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_572;
import net.minecraft.class_630;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.client.render.BarrierShell;
import ru.pelrabex.galaxy.client.render.GalaxyArmorModels;

/**
 * In first person, draws the sleeve of our own chest armour over the
 * rendered arm, using the arm part of the armour's model.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public abstract class FirstPersonArmourMixin {

	/**
	 * TAIL runs after vanilla's arm and sleeve, so the armour is layered over them.
	 */
	@Inject(
			method = "renderArm(Lnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;ILnet/minecraft/client/network/AbstractClientPlayerEntity;Lnet/minecraft/client/model/ModelPart;Lnet/minecraft/client/model/ModelPart;)V",
			at = @At("TAIL")
	)
	private void galaxy$sleeveOurArmour(class_4587 matrices, class_4597 vertexConsumers, int light,
			class_742 player, class_630 arm, class_630 sleeve, CallbackInfo ci) {
		// Only the chest slot is read, and other armour slots are not drawn here.
		class_1799 chest = player.method_6118(class_1304.field_6174);
		// Vanilla armour and non-armour items return here untouched.
		if (!(chest.method_7909() instanceof class_1738 item) || !GalaxyArmorModels.ours(item)) return;
		class_1007 self = (class_1007) (Object) this;

		// Compares by identity against the renderer model's right arm to tell which side is being
		// drawn.
		boolean right = arm == self.method_4038().field_3401;
		class_572<class_1309> model = GalaxyArmorModels.of(item, class_1304.field_6174);
		class_630 plate = right ? model.field_3401 : model.field_27433;

		// Copying the arm's transform makes the sleeve line up with the posed arm.
		plate.method_17138(arm);
		// Drawn with no overlay tint, at the light level passed in for the arm.
		plate.method_22698(matrices, vertexConsumers.getBuffer(class_1921.method_25448(GalaxyArmorModels.texture(item))), light, class_4608.field_21444);

		// The barrier shell is drawn over the sleeve as well
		if (BarrierShell.up(player)) {
			class_572<class_1309> shell = BarrierShell.hand();
			class_630 glow = right ? shell.field_3401 : shell.field_27433;
			glow.method_17138(arm);
			// Partial tick plus the player's age gives a smooth animation time for the shell
			// layer.
			float tickDelta = class_310.method_1551().method_60646().method_60637(false);
			// The shell is tinted by a colour taken from the chest stack.
			glow.method_22699(matrices, vertexConsumers.getBuffer(BarrierShell.layer(player.field_6012 + tickDelta)), light, class_4608.field_21444, BarrierShell.colour(chest));
		}
	}
}
