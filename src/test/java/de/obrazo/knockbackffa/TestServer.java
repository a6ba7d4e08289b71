package de.obrazo.knockbackffa;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.StandInServer;

/**
 * Startet den Stand-in-Server im Prozess mit eigenem Datenordner und gibt zurück, was die
 * Konsolenzeilen ausgeben.
 */
public class TestServer {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final StandInServer server;

    public TestServer(File folder, boolean decentHolograms) {
        // Autoflush puts the output into the buffer before run returns.
        server = new StandInServer(folder, decentHolograms, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    public TestServer(File folder) {
        this(folder, true);
    }

    public String run(String... lines) {
        // Resetting means the result holds only the output of these lines.
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Schreibt den Schlüssel in eine yml-Datei des Datenordners, wie ein Admin sie bearbeitet. */
    public static void edit(File file, String key, String value) throws IOException {
        // The key is used as a regex and the value as a replacement, where $ and backslash are
        // special. (?m) matches per line, so only unindented top-level keys are replaced.
        String text = Files.readString(file.toPath()).replaceAll("(?m)^" + key + ":.*$", key + ": " + value);
        Files.writeString(file.toPath(), text);
    }
}
