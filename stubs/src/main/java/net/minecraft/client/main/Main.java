// Stand-in for the game's main class: starts the client with the mods on the class path and takes
// typed commands, one a line, that do what a player would do. See README.md for the commands.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

public class Main {

    private static final Map<String, BlockState> BLOCKS = Map.of(
            "campfire", Blocks.CAMPFIRE.defaultBlockState(),
            "soul_campfire", Blocks.SOUL_CAMPFIRE.defaultBlockState(),
            "unlit_campfire", Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, false),
            "hay_block", Blocks.HAY_BLOCK.defaultBlockState(),
            "beehive", Blocks.BEEHIVE.defaultBlockState(),
            "bee_nest", Blocks.BEE_NEST.defaultBlockState(),
            "stone", Blocks.STONE.defaultBlockState(),
            "air", Blocks.AIR.defaultBlockState());

    public static void main(String[] args) throws IOException {
        Path gameDir = Path.of("");
        // Only --gameDir is read and every other argument is ignored, whereas the game's own Main
        // parses many launch options.
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        }
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Minecraft client = new Minecraft(gameDir);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                out.print(run(client, line));
            } catch (RuntimeException e) {
                out.println("error: " + e);
            }
        }
    }

    /** Runs one command and returns what it prints. */
    public static String run(Minecraft client, String line) {
        // A blank line gives the single word "", which the do-nothing case matches; a missing word
        // throws ArrayIndexOutOfBoundsException, which main prints as an error and then goes on.
        String[] words = line.trim().split("\\s+");
        StringBuilder out = new StringBuilder();
        Screen screen = client.gui.getScreen();
        switch (words[0]) {
            case "place" -> {
                BlockState state = BLOCKS.get(words[1]);
                if (state == null) throw new IllegalArgumentException("unknown block " + words[1]);
                client.level.setBlock(new BlockPos(Integer.parseInt(words[2]), Integer.parseInt(words[3]),
                        Integer.parseInt(words[4])), state);
            }
            case "weather" -> client.level.setWeather(!words[1].equals("clear"), words[1].equals("thunder"));
            case "tick" -> {
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < ticks; i++) client.tick();
            }
            case "particles" -> {
                client.particleEngine.getParticles().forEach(p -> out.append(p).append('\n'));
                out.append(client.particleEngine.getParticles().size()).append(" particles\n");
            }
            case "mods" -> {
                for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                    // screen is the one shown before this command, so each mod's config screen
                    // gets it as parent, and the last mod's screen is the one left showing.
                    client.gui.setScreen(api.getModConfigScreenFactory().create(screen));
                }
            }
            case "screen" -> {
                out.append("screen: ").append(screen == null ? "none" : screen.getTitle().getString()).append('\n');
                List<AbstractWidget> widgets = screen == null ? List.of() : screen.getWidgets();
                for (int i = 0; i < widgets.size(); i++) {
                    out.append('[').append(i).append("] ").append(widgets.get(i).getMessage().getString()).append('\n');
                }
            }
            case "press" -> ((Button) screen.getWidgets().get(Integer.parseInt(words[1]))).onPress();
            case "slide" -> ((AbstractSliderButton) screen.getWidgets().get(Integer.parseInt(words[1])))
                    .setValue(Double.parseDouble(words[2]));
            case "esc" -> screen.onClose();
            case "datagen" -> {
                for (DataGeneratorEntrypoint entrypoint : FabricLoader.getInstance()
                        .getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)) {
                    FabricDataGenerator generator = new FabricDataGenerator();
                    entrypoint.onInitializeDataGenerator(generator);
                    int providers = generator.getPacks().stream().mapToInt(p -> p.getProviders().size()).sum();
                    out.append(entrypoint.getClass().getName()).append(": ").append(generator.getPacks().size())
                            .append(" packs, ").append(providers).append(" providers\n");
                }
            }
            case "" -> { }
            default -> out.append("unknown command: ").append(words[0]).append('\n');
        }
        return out.toString();
    }
}
