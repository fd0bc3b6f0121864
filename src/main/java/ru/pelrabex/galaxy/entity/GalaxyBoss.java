package ru.pelrabex.galaxy.entity;

/** Marker for boss mobs. */
public interface GalaxyBoss {
}
