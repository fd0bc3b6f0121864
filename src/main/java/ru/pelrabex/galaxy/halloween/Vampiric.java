package ru.pelrabex.galaxy.halloween;

/**
 * Marks an entity as vampiric; aspen stakes deal extra damage to it.
 */
public interface Vampiric {}
