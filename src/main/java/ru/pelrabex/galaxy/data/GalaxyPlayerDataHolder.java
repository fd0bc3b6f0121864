/*
 * Exposes the Galaxy state, equipment, extra inventory, death keep and enigma stash attached to a
 * player, reached by casting the player to this interface.
 */
package ru.pelrabex.galaxy.data;

import ru.pelrabex.galaxy.enigma.EnigmaStash;
import ru.pelrabex.galaxy.equip.ExtraInventory;
import ru.pelrabex.galaxy.equip.GalaxyEquipment;

/**
 * Galaxy data attached to players.
 * Access: ((GalaxyPlayerDataHolder) player).galaxy$getState().
 */
public interface GalaxyPlayerDataHolder {
    GalaxyPlayerState galaxy$getState();

    GalaxyEquipment galaxy$getEquipment();

    ExtraInventory galaxy$getExtraInventory();

    DeathKeep galaxy$getDeathKeep();

    EnigmaStash galaxy$getEnigmaStash();
}
