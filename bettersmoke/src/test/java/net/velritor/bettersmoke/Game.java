package net.velritor.bettersmoke;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.velritor.bettersmoke.client.BettersmokeConfig;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

/**
 * Starts the stand-in game with the mod as the README's start command does, runs its commands and
 * reads its smoke. Each test class runs in a JVM of its own, so it starts one client, and touches
 * BettersmokeConfig only after that, since the config finds its file once, in the game directory.
 * Subclasses get a client with no settings file and a cleared world for each test.
 */
public abstract class Game {

    public static Minecraft client;
    public static BettersmokeConfig CFG;
    public static Path dir;

    public static Minecraft start(String config) throws IOException {
        dir = Files.createTempDirectory("bettersmoke");
        if (config != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/bettersmoke.json"), config);
        }
        client = new Minecraft(dir);
        CFG = BettersmokeConfig.INSTANCE;
        return client;
    }

    @BeforeAll
    static void startWithoutSettings() throws IOException {
        start(null);
    }

    @AfterEach
    protected void clearWorld() throws IOException {
        while (client.gui.getScreen() != null) run("esc");
        Files.deleteIfExists(configFile());
        client.level.getBlocks().clear();
        client.particleEngine.getParticles().clear();
        run("weather clear");
        CFG.resetToDefaults();
    }

    public static Path configFile() {
        return dir.resolve("config/bettersmoke.json");
    }

    public static String run(String... commands) {
        StringBuilder out = new StringBuilder();
        for (String command : commands) out.append(Main.run(client, command));
        return out.toString();
    }

    public static List<Smoke> particles() {
        return client.particleEngine.getParticles().stream().map(Smoke::of).toList();
    }

    /** The particles born in the next ticks, each as it is after its first tick. */
    public static List<Smoke> newborn(int ticks) {
        List<Smoke> born = new ArrayList<>();
        for (int i = 0; i < ticks; i++) {
            client.tick();
            particles().stream().filter(s -> s.age() == 1).forEach(born::add);
        }
        return born;
    }

    /** One line of the `particles` command. */
    public record Smoke(String type, double x, double y, double z, double xd, double yd, double zd,
                        int age, int lifetime, double size, double alpha, double r, double g, double b) {

        public static Smoke of(Object particle) {
            String[] t = particle.toString().split("[ =,/]+");
            return new Smoke(t[0], d(t[2]), d(t[3]), d(t[4]), d(t[6]), d(t[7]), d(t[8]),
                    Integer.parseInt(t[10]), Integer.parseInt(t[11]), d(t[13]), d(t[15]), d(t[17]), d(t[18]), d(t[19]));
        }

        private static double d(String s) {
            return Double.parseDouble(s);
        }

        /** Where a particle seen after its first tick was born. */
        public double bornX() {
            return x - xd;
        }

        public double bornY() {
            return y - yd;
        }

        public double bornZ() {
            return z - zd;
        }
    }
}
