package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.clan.ClanRoster;
import ru.pelrabex.galaxy.cosmetic.Badges;
import ru.pelrabex.galaxy.cosmetic.Cosmetic;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.group.PlayerGroup;

/** Tints the player's display name at getDisplayName() time, so chat, tab
 *  list and entity nametags all pick it up without per-site edits. Group NONE
 *  is left uncoloured. */
@Mixin(class_1657.class)
public abstract class GroupNameColorMixin {

    /**
     * Runs after each getDisplayName call, so every returned Text is wrapped again; nothing is
     * cached.
     */
    @Inject(method = "getDisplayName()Lnet/minecraft/text/Text;", at = @At("RETURN"), cancellable = true)
    private void galaxy$colorByGroup(CallbackInfoReturnable<class_2561> cir) {
        // With a null name, colouring and prefixing would fail, so the name is passed through
        // untouched.
        if (cir.getReturnValue() == null) return;
        galaxy$colour(cir);
        // Clan tag (only where one is set), then the pumpkin badge — always the
        // leftmost element.
        class_5250 prefix = ClanRoster.prefix(((class_1657) (Object) this).method_5667());
        // Each prefix is prepended to the current value, so whichever is applied last ends up
        // leftmost. That is the badge, so it comes after the clan tag.
        if (prefix != null) cir.setReturnValue(prefix.method_10852(cir.getReturnValue()));
        class_1657 pl = (class_1657) (Object) this;
        // Pumpkin badge: the Badges flag, or on the server the owned cosmetic.
        if (Badges.pumpkin(pl.method_5667())
                || (!pl.method_37908().method_8608()
                && ((GalaxyPlayerDataHolder) this).galaxy$getState()
                .cosmetics().owns(Cosmetic.BADGE_PUMPKIN))) {
            cir.setReturnValue(Badges.pumpkinPrefix().method_10852(cir.getReturnValue()));
        }
    }

    /** Positive karma colours the name and takes precedence; otherwise the
     *  group colour applies, except for NONE. */
    private void galaxy$colour(CallbackInfoReturnable<class_2561> cir) {
        // The karma colour replaces the group colour, and colouring a copy leaves the vanilla Text
        // untouched.
        if (((GalaxyPlayerDataHolder) this).galaxy$getState().karma() > 0) {
            cir.setReturnValue(cir.getReturnValue().method_27661().method_27692(class_124.field_1061));
            return;
        }
        PlayerGroup g = ((GalaxyPlayerDataHolder) this).galaxy$getState().group();
        if (g == PlayerGroup.NONE) return;
        cir.setReturnValue(cir.getReturnValue().method_27661().method_27692(g.nameColor()));
    }
}
