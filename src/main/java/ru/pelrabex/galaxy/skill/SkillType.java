/*
 * Lists the two skill kinds, build and destroy, each with a string key.
 */
package ru.pelrabex.galaxy.skill;

/**
 * Виды навыков.
 */
public enum SkillType {
    BUILD("build"),
    DESTROY("destroy");

    private final String key;

    SkillType(String key) { this.key = key; }

    public String key() { return key; }
}
