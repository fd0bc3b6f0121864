package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2261;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.BlockXpMemory;
import ru.pelrabex.galaxy.data.BlockXpTable;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.prof.QuietPlacement;
import ru.pelrabex.galaxy.quest.Quests;
import ru.pelrabex.galaxy.skill.SkillType;
import ru.pelrabex.galaxy.stats.PlayerStats;

/**
 * Build XP and quest progress for blocks placed by players. XP is only awarded when the table
 * gives the block a positive value and the (position, block) spot has not been claimed before.
 */
@Mixin(class_1747.class)
public abstract class BlockPlaceXpMixin {

    @Inject(method = "place(Lnet/minecraft/item/ItemPlacementContext;)Lnet/minecraft/util/ActionResult;",
            at = @At("RETURN"))
    private void galaxy$onPlace(class_1750 context, CallbackInfoReturnable<class_1269> cir) {
        // At RETURN the result is read after vanilla has finished; a failed or refused placement
        // awards nothing.
        if (!cir.getReturnValue().method_23665()) return; // placement didn't happen

        // quiet placements give no Build XP and no quest progress
        if (QuietPlacement.active()) return;

        class_1657 player = context.method_8036();
        class_1937 world = context.method_8045();
        // Client-side worlds are skipped so XP, stats and quests run once, on the server.
        if (player == null || world.method_8608()) return;

        class_2338 pos = context.method_8037();
        // The state is read back from the world rather than taken from the item, so it is the
        // block that actually ended up there.
        class_2680 state = world.method_8320(pos);
        if (state.method_26204() instanceof class_2261) {
            PlayerStats.bump(((GalaxyPlayerDataHolder) player).galaxy$getState(), GalaxyPlayerState.Stat.PLANTED, 1L);
        }
        // a zero from the table means the block gives no Build XP
        int xp = BlockXpTable.xpFor(world, pos, state);

        // spot claim: true only the first time this block is placed at this position
        boolean firstSpot = BlockXpMemory.claim(world, pos, state.method_26204());
        // The claim is made before the quest call, so quests see whether this spot was new even
        // when no XP follows.
        if (player instanceof class_3222 serverPlayer) {
            Quests.onPlace(serverPlayer, class_7923.field_41175.method_10221(state.method_26204()),
                    xp > 0, firstSpot);
        }

        // Both conditions are required, so re-placing the same block at a claimed position gives
        // no Build XP.
        if (xp <= 0 || !firstSpot) return;

        PlayerStats.onBlock(player, SkillType.BUILD);
        GalaxyMod.awardXp((GalaxyPlayerDataHolder) player, SkillType.BUILD, xp);
    }

}
