package ru.pelrabex.galaxy.block;

import net.minecraft.class_2561;

/**
 * Блок, который отдаёт строку для HUD.
 */
public interface HudInfo {

	/** Строка для HUD. */
	class_2561 hudLine();
}
