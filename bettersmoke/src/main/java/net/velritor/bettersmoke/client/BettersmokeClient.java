package net.velritor.bettersmoke.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * Config is loaded before the tick handler is registered, so the first wind tick already reads the
 * stored values.
 */
public class BettersmokeClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// Load persisted config from disk
		BettersmokeConfig.INSTANCE.load();

		// Drive the global wind simulation once per client tick
		ClientTickEvents.END_CLIENT_TICK.register(WindManager::tick);
	}
}
