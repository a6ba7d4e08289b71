/*
 * Drives the kill, death, world-protection and grappling rod behaviour through scripted blocks,
 * hits, moves and fishing events. Each test starts from arena(), which sets the spawn where Alice
 * stands after joining. Moving Bob onto the water block is what triggers an out.
 */
package de.obrazo.knockbackffa.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obrazo.knockbackffa.TestServer;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ListenerTest {

    @TempDir
    File folder;

    /** Zwei Spieler, Spawn auf einer Steinplattform, Wasser bei x = 5. */
    private TestServer arena() {
        TestServer server = new TestServer(folder);
        server.run("block 0 63 0 STONE", "block 5 63 0 WATER", "join Alice op", "join Bob", "cmd Alice kbffa setspawn");
        return server;
    }

    @Test
    void knockedIntoWaterCountsKillAndDeath() {
        TestServer server = arena();
        server.run("cmd Alice kbffa sethologram", "hit Alice Bob");
        // Bob was hit a moment earlier, within the combat tag, so the out counts as Alice's kill.
        String out = server.run("move Bob 5.5 63.5 0.5");
        assertTrue(out.contains("[Alice] §8[§6KnockbackFFA§8] §7§eBob §7wurde von §cAlice §7ins Aus geschlagen!"));
        assertTrue(out.contains("[Bob] §8[§6KnockbackFFA§8] §7§eBob"));
        String show = server.run("show Bob");
        // After the out, Bob is back on the spawn with full health and his kit.
        assertTrue(show.contains("Position: world 0.5 64.0 0.5") && show.contains("Leben: 20.0") && show.contains("Item 1: FISHING_ROD"));
        assertTrue(server.run("cmd Bob kbffa stats").contains("Tode: §c1"));
        assertTrue(server.run("cmd Alice kbffa stats").contains("Kills: §a1"));
        // The hologram toplist changes only after its refresh, which is expected within 100 ticks.
        server.run("tick 100");
        assertTrue(server.run("holograms").contains("&6&l1. §fAlice §8- §e1"));
    }

    @Test
    void quitForgetsCombatTag() {
        TestServer server = arena();
        // Quitting clears Bob's tag, so falling after rejoining is a plain death.
        server.run("hit Alice Bob", "quit Bob", "join Bob");
        assertTrue(server.run("move Bob 5.5 63.5 0.5").contains("§eBob §7ist ins Aus gefallen!"));
    }

    @Test
    void expiredTagIsOnlyADeath() throws Exception {
        TestServer server = arena();
        // With 0 the tag lasts 0 ms; the elapsed time is never below 0, so no hit can count.
        TestServer.edit(new File(folder, "config.yml"), "combat-tag-duration", "0");
        server.run("cmd console kbffa reload", "hit Alice Bob");
        assertTrue(server.run("move Bob 5.5 63.5 0.5").contains("§eBob §7ist ins Aus gefallen!"));
        assertTrue(server.run("cmd Alice kbffa stats").contains("Kills: §a0"));
    }

    @Test
    void leavingTheArenaBoxIsOut() {
        TestServer server = arena();
        // The corners are (-10, 50, -10) and (10, 80, 10); Bob's moves inside this box and away
        // from water print nothing.
        server.run("move Alice -10 50 -10", "cmd Alice kbffa setarea 1", "move Alice 10 80 10", "cmd Alice kbffa setarea 2");
        assertTrue(server.run("move Bob 9 70 9").isEmpty());
        // x = 11 lies outside the box, so leaving it counts like falling into water.
        assertTrue(server.run("move Bob 11 70 9").contains("§eBob §7ist ins Aus gefallen!"));
    }

    @Test
    void worldIsProtected() {
        TestServer server = arena();
        // Bob lacks the admin permission, so each of these must be cancelled; fall covers damage
        // from causes other than attacks.
        for (String line : new String[] {"break Bob 0 63 0", "place Bob 1 63 0 STONE", "drop Bob", "hunger Bob", "fall Bob 3"}) {
            assertEquals("cancelled\n", server.run(line), line);
        }
        assertEquals("", server.run("break Alice 0 63 0"));
        // Hits are not cancelled, but health stays at 20 because PlayerListener zeroes their
        // damage.
        assertFalse(server.run("hit Alice Bob").contains("cancelled"));
        assertTrue(server.run("show Bob").contains("Leben: 20.0, Hunger: 20"));
    }

    @Test
    void grapplingRodLaunchesTowardBlockAndPullsHookedPlayer() {
        TestServer server = arena();
        server.run("block 10 64 0 STONE", "fish Bob FISHING 9.5 64.5 0.5", "tick 3", "fish Bob REEL_IN");
        // Velocities are checked to two decimals, so any change to the launch or pull strength
        // breaks these expectations.
        assertTrue(server.run("show Bob").contains("Geschwindigkeit: 2.25,0.93,0.00"));
        server.run("move Alice 0.5 64 6.5", "fish Bob FISHING 0.5 64 3", "fish Bob CAUGHT_ENTITY Alice", "fish Bob REEL_IN");
        assertTrue(server.run("show Alice").contains("Geschwindigkeit: 0.00,0.80,-1.50"));
    }

    @Test
    void noGrappleWithoutGroundNearHook() {
        TestServer server = arena();
        // Der feste Punkt eines früheren Wurfs, der an einem Spieler endete, gilt nicht mehr.
        server.run("block 10 64 0 STONE", "fish Bob FISHING 9.5 64.5 0.5", "tick 3", "fish Bob CAUGHT_ENTITY Alice");
        server.run("fish Bob FISHING 0.5 80 -10.5", "tick 3", "fish Bob REEL_IN");
        // A zero velocity shows the reel-in neither used the earlier block point nor launched
        // without ground near the hook.
        assertTrue(server.run("show Bob").contains("Geschwindigkeit: 0.00,0.00,0.00"));
    }
}
