/*
 * Runs the plugin end to end: start-up, the join kit, help, reload, tab completion, sidebar
 * refresh and saved state across a reload. Every test makes its own TestServer in a temporary
 * folder, feeds it console lines such as join, cmd, move and reload, and checks the printed text.
 */
package de.obrazo.knockbackffa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KnockbackFFATest {

    /**
     * JUnit gives each test method a new folder, so config and data files never carry over between
     * tests.
     */
    @TempDir
    File folder;

    @Test
    void startCopiesConfigsAndSetsUpOnlinePlayersAgainOnReload() {
        TestServer server = new TestServer(folder);
        assertTrue(new File(folder, "config.yml").exists());
        assertTrue(new File(folder, "messages.yml").exists());
        // Alice is online during the reload, so her sidebar has to be set up again afterwards.
        server.run("join Alice", "reload");
        assertTrue(server.run("show Alice").contains("Sidebar: §6§lKNOCKBACK FFA"));
    }

    @Test
    void joinGivesStickRodAndSidebar() {
        String show = new TestServer(folder).run("join Alice", "show Alice");
        assertTrue(show.contains("Item 0: STICK Name: §c§lKnockback Stick, Lore: [§7Schlage deine Gegner ins Wasser!], Verzauberungen: {KNOCKBACK=5}"));
        assertTrue(show.contains("Item 1: FISHING_ROD Name: §b§lGrappling Hook"));
        assertTrue(show.contains("unzerbrechlich: true"));
        assertTrue(show.contains("Slot: 0"));
        // A new player has 0 kills and 0 deaths, so the K/D line shows the kills alone as 0.0.
        assertTrue(show.contains("  §fKills: §a0\n  §fTode: §c0\n  §fK/D: §e0.0"));
    }

    @Test
    void helpShowsAdminLinesOnlyWithPermission() {
        TestServer server = new TestServer(folder);
        server.run("join Alice op", "join Bob");
        assertTrue(server.run("cmd Alice kbffa help").contains("Admin-Befehle"));
        String help = server.run("cmd Bob kbffa");
        assertTrue(help.contains("/kbffa stats"));
        assertFalse(help.contains("Admin-Befehle"));
    }

    @Test
    void reloadRereadsMessages() throws Exception {
        TestServer server = new TestServer(folder);
        // The file is changed on disk while the server runs, so only the reload command can make
        // the new text appear.
        TestServer.edit(new File(folder, "messages.yml"), "config-reloaded", "'Neu geladen!'");
        assertTrue(server.run("cmd console kbffa reload").contains("Neu geladen!"));
        server.run("join Bob");
        assertTrue(server.run("cmd Bob kbffa reload").contains("keine Rechte"));
    }

    @Test
    void tabCompletionFiltersByPrefixAndPermission() {
        TestServer server = new TestServer(folder);
        server.run("join Alice op", "join Bob");
        // Completions keep the listed order and leave out the admin subcommands for Bob.
        assertEquals("[stats, toplist, help]\n", server.run("tab Bob kbffa "));
        assertEquals("[stats, setspawn, setarea, sethologram]\n", server.run("tab Alice kbffa s"));
        assertEquals("[add, remove]\n", server.run("tab Alice kbffa toplist kills "));
        assertEquals("[]\n", server.run("tab Bob kbffa toplist kills "));
    }

    @Test
    void sidebarShowsChangedStatsAfterRefresh() {
        TestServer server = new TestServer(folder);
        server.run("join Alice op", "join Bob", "cmd Alice kbffa toplist kills add Bob 3");
        assertTrue(server.run("show Bob").contains("Kills: §a0"));
        // Adding kills does not touch the sidebar; only the refresh task does. This check
        // therefore relies on the configured update interval being at most 20 ticks.
        server.run("tick 20");
        assertTrue(server.run("show Bob").contains("Kills: §a3"));
    }

    @Test
    void arenaHologramAndStatsSurviveReload() {
        TestServer server = new TestServer(folder);
        // Corner 1 is taken where Alice stands after joining, and the spawn and hologram are set
        // at (3.5, 70, 3.5). All of it then has to come back from the files after the reload.
        server.run("join Alice op", "cmd Alice kbffa setarea 1", "move Alice 3.5 70 3.5", "cmd Alice kbffa setspawn",
                "cmd Alice kbffa sethologram", "cmd Alice kbffa toplist kills add Alice 4", "reload", "join Bob");
        assertTrue(server.run("show Bob").contains("Position: world 3.5 70.0 3.5"));
        assertTrue(server.run("cmd Bob kbffa stats Alice").contains("Kills: §a4"));
        assertTrue(server.run("holograms").startsWith("knockbackffa_toplist @ world 3.5 70.0 3.5"));
        // Erst mit beiden Ecken gilt die Arena-Grenze; Ecke 1 muss also erhalten geblieben sein
        server.run("move Alice 10 80 10", "cmd Alice kbffa setarea 2");
        assertTrue(server.run("move Alice 50 70 50").contains("ins Aus gefallen"));
    }
}
