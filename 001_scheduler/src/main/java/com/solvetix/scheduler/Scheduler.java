/*
 * Plugin entry point: on enable it reads the level and server names from server.properties, binds
 * the Vault permission and chat services, loads the configuration into static fields and, when the
 * scheduler is enabled, starts one repeating task per loaded world. Each task fires a
 * ServerTickEvent that holds the console sender, the server, the world name and the current world
 * time. This class listens for that event and hands it to scheduler.onServerTick, which runs the
 * matching commands. The static fields are shared with config, commands and scheduler, so onEnable
 * must run before any of them. The worldtime command is routed to commands.worldtime.
 */
package com.solvetix.scheduler;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class Scheduler extends JavaPlugin implements Listener {

    /**
     * Set in onEnable together with fc and pm.
     */
    static Scheduler instance;
    static FileConfiguration fc;
    static PluginManager pm;

    // Vault
    static Permission perms = null;
    static Chat chat = null;

    // config options
    static Boolean debug = false;
    static String pluginPrefix = "[Scheduler]";
    static String levelname;
    static String servername;
    static Boolean enabledScheduler = false;
    /**
     * Maps a world time in ticks to a map from world name to the commands that run at exactly that
     * time; filled by config.parseConfig.
     */
    static HashMap<Long,HashMap<String,List<String>>> atCommands = new HashMap<Long,HashMap<String,List<String>>>();
    /**
     * Maps an interval in ticks to a map from world name to commands that run whenever the world
     * time is a multiple of that interval.
     */
    static HashMap<Long,HashMap<String,List<String>>> everyCommands = new HashMap<Long,HashMap<String,List<String>>>();

    static Logger logger = Bukkit.getLogger();

    public static void main(String[] args) {
    }

    public void onEnable() {
        instance = this;
        fc = instance.getConfig();

        File f = new File("server.properties");
        // config.getProperty yields an empty string if the file can't be read, or null if the key
        // is absent.
        levelname = config.getProperty(f,"level-name");
        servername = config.getProperty(f,"server-name");

        // Get permissions
        if (getServer().getPluginManager().getPlugin("Vault") != null) {
            // The Permission provider is used later by commands.worldtime to check players.
            setupPermissions();

            // Get chat
            if (getServer().getPluginManager().getPlugin("Vault") != null) {
                setupChat();
                // Get config
                saveDefaultConfig();
                getConfig().options().copyDefaults(true);
                saveConfig();
                reloadConfig();
                // Sets debug, enabledScheduler and both command maps; it must run before the check
                // below, because enabledScheduler decides whether any tick tasks start.
                config.parseConfig();

                // Register events
                pm = getServer().getPluginManager();
                // Registers this plugin as a listener so onServerTick receives the events fired by
                // the tasks below.
                pm.registerEvents(instance,instance);

                // Fire a tick event for every world on each server tick
                if ( enabledScheduler ) {
                    // Only worlds loaded at this point get a task, and each gets its own event
                    // every tick.
                    for (World world: this.getServer().getWorlds() ) {
                        // Cache some state
                        final Server server = this.getServer();
                        final String worldName = world.getName();
                        final CommandSender sender = server.getConsoleSender();

                        // The task runs on the main thread with no delay and a period of one tick,
                        // reading the world's time again on each run.
                        server.getScheduler().scheduleSyncRepeatingTask(this, () -> {
                            Long time = world.getTime();
                            ServerTickEvent event = new ServerTickEvent(sender,server,worldName,time);
                            Bukkit.getPluginManager().callEvent(event);
                        }, 0L, 1L);
                    }
                }
            } else {
                // The prefix and the message are joined by a space only when the prefix is not
                // empty.
                logger.log(Level.SEVERE,String.format("%s%sDisabled due to Vault dependency failure!",pluginPrefix,(pluginPrefix.isEmpty() ? "" : " ")));
                getServer().getPluginManager().disablePlugin(instance);
            }
        } else {
            logger.log(Level.SEVERE,String.format("%s%sDisabled due to Vault dependency failure!",pluginPrefix,(pluginPrefix.isEmpty() ? "" : " ")));
            getServer().getPluginManager().disablePlugin(instance);
        }
    }

    /*----------------------------------------------------------------
      Vault
    ----------------------------------------------------------------*/
    private void setupPermissions() {
        RegisteredServiceProvider<Permission> rsp_perms = getServer().getServicesManager().getRegistration(Permission.class);
        // The provider is kept in the static perms field for the permission checks.
        perms = rsp_perms.getProvider();
    }

    private void setupChat() {
        RegisteredServiceProvider<Chat> rsp_chat = getServer().getServicesManager().getRegistration(Chat.class);
        // If no chat provider is registered, chat stays null.
        chat = ( rsp_chat == null ) ? null : rsp_chat.getProvider();
    }

    /*----------------------------------------------------------------
      Event handlers
    ----------------------------------------------------------------*/

    @EventHandler
    public void onServerTick(ServerTickEvent event) {
        if ( event != null ) {
            // Each world's tick event goes to the dispatcher, which decides whether commands run.
            scheduler.onServerTick(event);
        }
    }

    /*----------------------------------------------------------------
      Run commands
    ----------------------------------------------------------------*/

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only worldtime is handled here; returning false for other names makes Bukkit print that
        // command's usage.
        if ( cmd.getName().equalsIgnoreCase("worldtime") ) {
            return commands.worldtime(sender,cmd,label,args);
        }

        return false;
    }

}
