// Stand-in for a Bukkit server, which no reachable registry serves: it loads the plugins in
// plugins/, ticks its worlds and runs console commands, and does no more than that.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Usage, in a server folder: java -jar server.jar [--without-vault]. Lines on standard input run
 * as console commands; "as <player> <line>" runs a line as that player.
 */
public class Server {
    private record PluginCommand(JavaPlugin plugin, Command command, String usage) {
    }

    private final File folder;
    private final List<World> worlds = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender console = new Console();
    private final Queue<String> consoleLines = new ConcurrentLinkedQueue<>();
    private volatile boolean running = true;

    /** Makes the worlds named by server.properties and, with Vault, registers its services. */
    public Server(File folder, boolean withVault) throws IOException {
        this.folder = folder;
        Bukkit.setServer(this);
        Properties properties = new Properties();
        File file = new File(folder, "server.properties");
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
        }
        String level = properties.getProperty("level-name", "world");
        for (String suffix : new String[] {"", "_nether", "_the_end"}) {
            worlds.add(new World(level + suffix));
        }
        if (withVault) {
            JavaPlugin vault = new JavaPlugin();
            vault.init(this, "Vault", new File(folder, "plugins/Vault"));
            servicesManager.register(Permission.class, new Permission(new File(folder, "permissions.yml")));
            servicesManager.register(Chat.class, new Chat());
            pluginManager.enablePlugin(vault);
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        Server server = new Server(new File("."), !Arrays.asList(args).contains("--without-vault"));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                // Plugins load in the order listFiles returns, ignoring depend and softdepend in
                // plugin.yml, unlike Bukkit, which loads a plugin after those it depends on.
                server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
            } catch (IOException | ReflectiveOperationException | RuntimeException e) {
                server.getLogger().log(Level.SEVERE, "Could not load " + jar, e);
            }
        }
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    server.consoleLines.add(line);
                }
            } catch (IOException e) {
                server.getLogger().log(Level.SEVERE, "Console input failed", e);
            }
            server.consoleLines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        server.getLogger().info("Done; type stop to end the server");
        while (server.running) {
            long next = System.currentTimeMillis() + 50;
            server.tick();
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    /** Loads the plugin that plugin.yml in the class loader describes, and enables it. */
    public void loadPlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
        Map<?, ?> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("no plugin.yml");
            }
            description = new Yaml().load(in);
        }
        String name = String.valueOf(description.get("name"));
        Class<?> main = loader.loadClass(String.valueOf(description.get("main")));
        JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        // Only each command's name and usage are read. Aliases and permission entries are ignored,
        // unlike Bukkit, which registers aliases and checks a declared permission before calling
        // onCommand.
        if (description.get("commands") instanceof Map<?, ?> declared) {
            declared.forEach((command, options) -> {
                Object usage = options instanceof Map<?, ?> map ? map.get("usage") : null;
                commands.put(String.valueOf(command).toLowerCase(), new PluginCommand(plugin,
                        new Command(String.valueOf(command)), usage == null ? "/<command>" : String.valueOf(usage)));
            });
        }
        getLogger().info("Enabling " + name + " v" + description.get("version"));
        pluginManager.enablePlugin(plugin);
    }

    /** One tick: each world's time goes up by one, the due tasks run, then the console's lines. */
    public void tick() {
        for (World world : worlds) {
            world.setTime(world.getTime() + 1);
        }
        scheduler.tick();
        String line;
        while (running && (line = consoleLines.poll()) != null) {
            dispatchCommand(console, line);
        }
    }

    /** Runs a command line; false when no command of that name is known. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String label = words[0].toLowerCase();
        String rest = commandLine.trim().substring(words[0].length()).trim();
        if (label.equals("say")) {
            getLogger().info("[Server] " + rest);
            return true;
        }
        if (label.equals("as") && words.length > 2) {
            return dispatchCommand(new OnlinePlayer(words[1]), rest.substring(words[1].length()));
        }
        if (label.equals("stop")) {
            running = false;
            return true;
        }
        PluginCommand command = commands.get(label);
        // A command of a disabled plugin gets the unknown-command reply here, whereas Bukkit's
        // PluginCommand throws a CommandException saying that the plugin is disabled.
        if (command == null || !command.plugin().isEnabled()) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (!command.plugin().onCommand(sender, command.command(), words[0], args)) {
            sender.sendMessage(command.usage().replace("<command>", words[0]));
        }
        return true;
    }

    public World getWorld(String name) {
        for (World world : worlds) {
            if (world.getName().equals(name)) {
                return world;
            }
        }
        return null;
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public Logger getLogger() {
        return Bukkit.getLogger();
    }

    /** Prints what it is sent, without colour codes. */
    private class Console implements CommandSender {
        @Override
        public void sendMessage(String message) {
            System.out.println(message.replaceAll("§.", ""));
        }

        @Override
        public Server getServer() {
            return Server.this;
        }
    }

    /**
     * Messages to this player are printed to standard output with a "[name] " prefix, where Bukkit
     * sends them to the player's client.
     */
    private class OnlinePlayer extends Console implements Player {
        private final String name;

        OnlinePlayer(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void sendMessage(String message) {
            super.sendMessage("[" + name + "] " + message);
        }
    }
}
