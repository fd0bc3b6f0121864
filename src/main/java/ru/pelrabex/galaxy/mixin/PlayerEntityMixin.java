/*
 * Attaches five Galaxy components to each class_1657 instance and serves them through
 * GalaxyPlayerDataHolder, so other code casts a player to that interface to reach them. Each
 * component is created with the player object and lives as long as it does. They are written into
 * the player's custom NBT after vanilla's writeCustomDataToNbt, and restored after vanilla's
 * readCustomDataFromNbt. Equipment, extra inventory and death keep also receive the value of
 * method_56673() when they are saved or loaded.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.data.DeathKeep;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.enigma.EnigmaStash;
import ru.pelrabex.galaxy.equip.ExtraInventory;
import ru.pelrabex.galaxy.equip.GalaxyEquipment;

/** Состояние Галактики на игроке. */
@Mixin(class_1657.class)
public abstract class PlayerEntityMixin implements GalaxyPlayerDataHolder {

    @Unique
    private final GalaxyPlayerState galaxy$state = new GalaxyPlayerState();

    /**
     * The supplier is a lambda, so method_37908() is queried each time GalaxyEquipment calls it,
     * not once during construction.
     */
    @Unique
    private final GalaxyEquipment galaxy$equipment =
        // Истина только на серверной стороне.
        new GalaxyEquipment(() ->
            !((class_1657) (Object) this).method_37908().method_8608());

    @Override
    public GalaxyPlayerState galaxy$getState() {
        return galaxy$state;
    }

    @Override
    public GalaxyEquipment galaxy$getEquipment() {
        return galaxy$equipment;
    }

    @Unique
    private final ExtraInventory galaxy$extraInventory = new ExtraInventory();

    @Override
    public ExtraInventory galaxy$getExtraInventory() {
        return galaxy$extraInventory;
    }

    @Unique
    private final DeathKeep galaxy$deathKeep = new DeathKeep();

    @Override
    public DeathKeep galaxy$getDeathKeep() {
        return galaxy$deathKeep;
    }

    @Unique
    private final EnigmaStash galaxy$enigmaStash = new EnigmaStash();

    @Override
    public EnigmaStash galaxy$getEnigmaStash() {
        return galaxy$enigmaStash;
    }

    /**
     * Runs after vanilla has written the player data. Write and read must handle the same five
     * components, or saved data will be lost on load.
     */
    @Inject(method = "writeCustomDataToNbt(Lnet/minecraft/nbt/NbtCompound;)V", at = @At("TAIL"))
    private void galaxy$writeCustomData(class_2487 nbt, CallbackInfo ci) {
        // All five components write into the same nbt compound, so a key used by two of them would
        // be overwritten by the later write.
        galaxy$state.writeToPlayerNbt(nbt);
        galaxy$equipment.writeToPlayerNbt(nbt,
            ((class_1657) (Object) this).method_56673());
        galaxy$extraInventory.writeToPlayerNbt(nbt,
            ((class_1657) (Object) this).method_56673());
        galaxy$enigmaStash.writeToPlayerNbt(nbt);
        galaxy$deathKeep.writeToPlayerNbt(nbt, ((class_1657) (Object) this).method_56673());
    }

    @Inject(method = "readCustomDataFromNbt(Lnet/minecraft/nbt/NbtCompound;)V", at = @At("TAIL"))
    private void galaxy$readCustomData(class_2487 nbt, CallbackInfo ci) {
        // This runs at TAIL, so vanilla's own data has already been loaded into the player before
        // the components read theirs.
        galaxy$state.readFromPlayerNbt(nbt);
        galaxy$equipment.readFromPlayerNbt(nbt,
            ((class_1657) (Object) this).method_56673());
        galaxy$extraInventory.readFromPlayerNbt(nbt,
            ((class_1657) (Object) this).method_56673());
        galaxy$enigmaStash.readFromPlayerNbt(nbt);
        galaxy$deathKeep.readFromPlayerNbt(nbt, ((class_1657) (Object) this).method_56673());
    }
}
