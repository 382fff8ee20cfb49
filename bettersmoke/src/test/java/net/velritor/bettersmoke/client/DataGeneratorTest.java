/*
 * Starts a client with no settings file and checks the datagen command's report: the mod's data
 * generator makes one pack and adds no providers.
 */
package net.velritor.bettersmoke.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.velritor.bettersmoke.Game;

import org.junit.jupiter.api.Test;

class DataGeneratorTest {

    @Test
    void dataGenerationRunMakesOnePackWithNoProviders() throws Exception {
        Game.start(null);
        assertEquals("net.velritor.bettersmoke.client.BettersmokeDataGenerator: 1 packs, 0 providers\n",
                Game.run("datagen"));
    }
}
