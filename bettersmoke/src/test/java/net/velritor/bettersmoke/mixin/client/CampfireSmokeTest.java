/*
 * Places campfires with Game's commands and checks the smoke the mod emits, traced back to each
 * particle's birth point and first-tick speed. A lone fire gives thin cosy smoke, and one over hay
 * gives signal smoke. Fires side by side form a cluster whose single leader emits around the
 * centre. A hive, nest or stone block above a fire, or the mod being off, leaves the game's own
 * smoke, born at 64.5 and rising at 0.05.
 */
package net.velritor.bettersmoke.mixin.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.velritor.bettersmoke.Game;
import net.velritor.bettersmoke.Game.Smoke;

import org.junit.jupiter.api.Test;

class CampfireSmokeTest extends Game {

    @Test
    void loneFireGivesAThinCosyPillar() {
        CFG.riseSpeed = 1.5f;
        CFG.smokeSpread = 0.5f;
        run("place campfire 0 64 0");

        List<Smoke> born = newborn(200);

        assertFalse(born.isEmpty());
        for (Smoke s : born) {
            assertEquals("campfire_cosy_smoke", s.type());
            // smokeSpread 0.5 keeps birth within 0.15 of the block centre (0.5, 64.9, 0.5); the
            // 1e-3 absorbs rounding.
            assertEquals(64.9, s.bornY(), 0.1 + 1e-3);
            assertEquals(0.5, s.bornX(), 0.15 + 1e-3);
            assertEquals(0.5, s.bornZ(), 0.15 + 1e-3);
            // 1.5 × 0.07 = 0.105.
            assertEquals(0.105, s.yd(), 0.001);
        }
    }

    @Test
    void loneFireOverHayGivesSignalSmoke() {
        run("place hay_block 0 63 0", "place campfire 0 64 0");

        List<Smoke> born = newborn(100);

        assertFalse(born.isEmpty());
        for (Smoke s : born) {
            assertEquals("campfire_signal_smoke", s.type());
            // This uses the default riseSpeed, at which signal smoke rises at 0.10 rather than
            // cosy smoke's 0.07.
            assertEquals(0.10, s.yd(), 0.001);
        }
    }

    @Test
    void clusterSmokeComesOnlyFromItsLeaderAroundTheCentre() {
        run("place campfire 0 64 0", "place campfire 1 64 0", "place campfire 2 64 0");

        List<Smoke> born = newborn(100);

        // The leader tries 8 times a fire, 24 times a tick, at 1 in 10; three emitters would give 720.
        assertTrue(born.size() > 150 && born.size() < 350, born.size() + " particles");
        double meanX = 0;
        for (Smoke s : born) {
            assertEquals("campfire_signal_smoke", s.type());
            // Birth spreads up to 0.55 around the middle fire at x 1.5, and a mean near 1.5 shows
            // the smoke is not split among the three fires.
            assertEquals(1.5, s.bornX(), 0.55 + 1e-3);
            assertEquals(0.5, s.bornZ(), 0.55 + 1e-3);
            assertEquals(64.85, s.bornY(), 0.05 + 1e-3);
            meanX += s.bornX() / born.size();
        }
        assertEquals(1.5, meanX, 0.1);
    }

    @Test
    void hiveRoofAndDisabledModLeaveTheGamesOwnSmoke() throws Exception {
        run("place campfire 0 64 0", "place beehive 0 67 0",
                "place campfire 10 64 0", "place bee_nest 10 69 0",
                "place campfire 20 64 0", "place stone 20 66 0");
        assertGamesOwnSmokeFrom(newborn(100), 0, 10, 20);

        // The world is cleared by hand so the roofed fires' smoke does not mix with the
        // disabled-mod case.
        clearWorld();
        CFG.enabled = false;
        run("place campfire 30 64 0");
        assertGamesOwnSmokeFrom(newborn(100), 30);
    }

    private static void assertGamesOwnSmokeFrom(List<Smoke> born, int... fireXs) {
        for (int x : fireXs) {
            // An exact x + 0.5 shows the smoke came from that fire's centre with no spread.
            assertTrue(born.stream().anyMatch(s -> s.bornX() == x + 0.5), "no smoke from x " + x);
        }
        for (Smoke s : born) {
            assertEquals(64.5, s.bornY(), 1e-4);
            assertEquals(0.05, s.yd(), 1e-4);
        }
    }

    @Test
    void unlitFireBreaksAClusterInTwoLoneFires() {
        run("place campfire 0 64 0", "place unlit_campfire 1 64 0", "place campfire 2 64 0");

        List<Smoke> born = newborn(200);

        assertTrue(born.stream().anyMatch(s -> s.bornX() < 1) && born.stream().anyMatch(s -> s.bornX() > 2));
        for (Smoke s : born) {
            assertEquals("campfire_cosy_smoke", s.type());
            // Each particle stays within 0.3 of the fire it came from, at x 0.5 or 2.5.
            assertEquals(s.bornX() < 1 ? 0.5 : 2.5, s.bornX(), 0.3 + 1e-3);
        }
    }
}
