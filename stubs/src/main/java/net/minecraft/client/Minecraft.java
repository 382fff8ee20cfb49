// Stand-in for the Minecraft client: starts the mods as Fabric does, keeps a world and ticks it.
package net.minecraft.client;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;

public class Minecraft {

    private static Minecraft instance;

    public final ClientLevel level = new ClientLevel();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final Gui gui = new Gui(this);

    /** Starts the client on gameDir: the mods' `main` entrypoints, then their `client` ones. */
    public Minecraft(Path gameDir) {
        instance = this;
        FabricLoader loader = FabricLoader.getInstance();
        loader.setGameDir(gameDir);
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** One client tick: lit campfires smoke, particles move, then END_CLIENT_TICK. */
    public void tick() {
        level.getBlocks().forEach((pos, state) -> {
            if (state.getBlock() instanceof CampfireBlock && state.getValue(CampfireBlock.LIT)) {
                CampfireBlockEntity.particleTick(level, pos, state, new CampfireBlockEntity());
            }
        });
        particleEngine.tick();
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(this));
    }
}
