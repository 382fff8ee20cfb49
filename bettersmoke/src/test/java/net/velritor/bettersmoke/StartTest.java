/*
 * Starts its own client whose settings file sets riseSpeed to 2, places one campfire, and checks
 * the smoke born over the next 100 ticks.
 */
package net.velritor.bettersmoke;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void clientStartsWithTheModItsSettingsAndItsMixins() throws Exception {
        Game.start("{\"riseSpeed\": 2}");
        Game.run("place campfire 0 64 0");

        List<Game.Smoke> born = Game.newborn(100);

        assertFalse(born.isEmpty());
        for (Game.Smoke s : born) {
            assertEquals("campfire_cosy_smoke", s.type());
            // 0.14 is 2 × 0.07, the same base that CampfireSmokeTest sees scaled to 0.105 at
            // riseSpeed 1.5.
            assertEquals(0.14, s.yd(), 0.001);
        }
    }
}
