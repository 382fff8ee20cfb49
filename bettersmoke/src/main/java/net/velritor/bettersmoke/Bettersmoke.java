/*
 * Registers as the mod's common initializer but does no setup, because onInitialize is empty.
 */
package net.velritor.bettersmoke;

import net.fabricmc.api.ModInitializer;

public class Bettersmoke implements ModInitializer {
	@Override
	public void onInitialize() {
	}
}
