package com.solvetix.scheduler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the stand-in server in a temporary folder with this plugin loaded, as its main does, and
 * collects what it prints. Surefire gives each test class a JVM of its own.
 */
public abstract class ServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    protected Server server;

    protected void start(boolean withVault, String configYml) throws Exception {
        startWithoutPlugin(withVault, configYml);
        server.loadPlugin(getClass().getClassLoader());
    }

    /** Starts the server without loading this plugin yet. */
    protected void startWithoutPlugin(boolean withVault, String configYml) throws Exception {
        write("permissions.yml", "alice: [worldtime.use, scheduler.use]\n");
        write("plugins/Scheduler/config.yml", configYml);
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        server = new Server(folder.getRoot(), withVault);
    }

    protected void write(String path, String text) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /** What the server printed since the last call. */
    protected String output() {
        String text = out.toString(StandardCharsets.UTF_8);
        out.reset();
        return text;
    }

    protected String run(String line) {
        output();
        server.dispatchCommand(server.getConsoleSender(), line);
        return output();
    }

    protected String tick(int ticks) {
        output();
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
        return output();
    }

    protected static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }
}
