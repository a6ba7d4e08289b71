/*
 * Exercises the kbffa subcommands toplist, stats, setspawn, setarea and sethologram, including
 * their permission, usage and bad-input replies. start gives each test an operator Alice and plain
 * players Bob and Carl in a temporary folder. Each reply line is printed with its recipient in
 * brackets.
 */
package de.obrazo.knockbackffa.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obrazo.knockbackffa.TestServer;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KnockbackFFACommandTest {

    @TempDir
    File folder;

    private TestServer start() {
        TestServer server = new TestServer(folder);
        server.run("join Alice op", "join Bob", "join Carl");
        return server;
    }

    @Test
    void toplistIsRankedColouredAndLimited() throws Exception {
        TestServer server = start();
        server.run("cmd Alice kbffa toplist kills add Bob 5", "cmd Alice kbffa toplist kills add Carl 2");
        String toplist = server.run("cmd Bob kbffa toplist kills");
        // Ranks 1 to 3 carry their own colour prefixes, and Alice, with 0 kills, still appears in
        // third place.
        assertTrue(toplist.contains("[Bob] §6§l1. §fBob §8- §e5\n[Bob] §7§l2. §fCarl §8- §e2\n[Bob] §c§l3. §fAlice §8- §e0"));
        // No & colour codes may remain in the chat output.
        assertFalse(toplist.contains("&"));
        // After this change on disk and a reload, toplist-size 1 must cut every list after the
        // first entry.
        TestServer.edit(new File(folder, "config.yml"), "toplist-size", "1");
        server.run("cmd console kbffa reload");
        assertFalse(server.run("cmd Bob kbffa toplist deaths").contains("2. "));
        assertTrue(server.run("cmd Bob kbffa toplist wins").contains("Benutzung: /kbffa toplist <kills|deaths|kd>"));
    }

    @Test
    void toplistAddAndRemoveChangeStats() {
        TestServer server = start();
        server.run("cmd Alice kbffa toplist deaths add Bob 5", "cmd Alice kbffa toplist deaths remove Bob 2");
        assertTrue(server.run("cmd Bob kbffa stats").contains("Tode: §c3"));
        assertTrue(server.run("cmd Alice kbffa toplist kills add Bob x").contains("gültige Zahl"));
        assertTrue(server.run("cmd Alice kbffa toplist kills add Nobody 1").contains("Spieler nicht gefunden"));
        // K/D cannot be edited, so its usage line lists only kills and deaths.
        assertTrue(server.run("cmd Alice kbffa toplist kd add Bob 1").contains("Benutzung: /kbffa toplist <kills|deaths> <add|remove>"));
        // Denied for Bob; the check that follows proves the 9 kills were not added.
        assertTrue(server.run("cmd Bob kbffa toplist kills add Bob 9").contains("keine Rechte"));
        assertTrue(server.run("cmd Bob kbffa stats").contains("Kills: §a0"));
    }

    @Test
    void statsOfSelfNamedAndErrors() {
        TestServer server = start();
        server.run("cmd Alice kbffa toplist kills add Carl 1", "cmd Alice kbffa toplist kills add Bob 2");
        String own = server.run("cmd Carl kbffa stats");
        // Carl has 1 kill and no deaths, so his K/D is the kills alone, 1.0, and he ranks second
        // behind Bob's 2.
        assertTrue(own.contains("Statistiken von Carl") && own.contains("K/D: §e1.0") && own.contains("Platz (Kills): §6#2"));
        assertTrue(server.run("cmd console kbffa stats Bob").contains("[Console] §6§lStatistiken von Bob"));
        // The console has no stats of its own, so without a name it gets the usage line.
        assertTrue(server.run("cmd console kbffa stats").contains("Benutzung: /kbffa stats"));
        assertTrue(server.run("cmd Bob kbffa stats Nobody").contains("Spieler nicht gefunden"));
    }

    @Test
    void setspawnAndSetareaRules() {
        TestServer server = start();
        assertTrue(server.run("cmd console kbffa setspawn").contains("nur für Spieler"));
        assertTrue(server.run("cmd Bob kbffa setarea 1").contains("keine Rechte"));
        assertTrue(server.run("cmd Alice kbffa setarea 3").contains("Benutzung: /kbffa setarea"));
        server.run("move Alice 7.5 65 2.5", "cmd Alice kbffa setspawn", "join Dora");
        // Dora joins after setspawn, so she must be placed on the new spawn.
        assertTrue(server.run("show Dora").contains("Position: world 7.5 65.0 2.5"));
    }

    @Test
    void sethologramNeedsDecentHolograms() {
        TestServer server = start();
        server.run("cmd Alice kbffa toplist kills add Bob 2", "cmd Alice kbffa sethologram");
        // In the hologram, the rank prefix keeps its & codes while the rest of the line carries §
        // codes.
        assertTrue(server.run("holograms").contains("&6&l1. §fBob §8- §e2"));
        // The first server is stopped before a second one starts in a subfolder, where the false
        // argument turns the hologram plugin off.
        server.run("stop");
        TestServer without = new TestServer(new File(folder, "ohne"), false);
        without.run("join Alice op");
        assertTrue(without.run("cmd Alice kbffa sethologram").contains("DecentHolograms ist nicht installiert"));
        assertTrue(without.run("holograms").isEmpty());
    }
}
