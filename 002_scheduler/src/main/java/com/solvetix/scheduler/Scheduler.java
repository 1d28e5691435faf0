/*
 * Plugin entry point that, when Vault is present, loads the configuration through
 * config.parseConfig into the static flags and command maps and registers itself as an event
 * listener. If the scheduler is enabled, it starts one repeating task per loaded world. Every
 * tick, each task fires a ServerTickEvent carrying the console sender, the server, the world name
 * and the current world time. onServerTick hands each event to scheduling.onServerTick, and the
 * "scheduler" command is routed to commands.scheduler. The static fields are the state that config
 * and scheduling read and write.
 */
package com.solvetix.scheduler;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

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

public final class Scheduler extends JavaPlugin implements Listener
{
    /**
     * Set first in onEnable because config.reloadConfig reaches the live configuration through
     * this reference.
     */
    static Scheduler instance;
    static FileConfiguration fc;
    static PluginManager pm;
    static Permission perms = null;

    static Boolean debug = false;

    static String pluginPrefix = "[Scheduler]";
    /**
     * Read only once in onEnable to decide whether the per-tick tasks are registered; parseConfig
     * overwrites it on each parse.
     */
    static Boolean enabledScheduler = false;

    // atCommands(<world time in ticks>, HashMap(<world name>, [<command0>, <command1>, ...]))
    static HashMap<Long, HashMap<String, List<String>>> atCommands = new HashMap<>();

    // everyCommands(<interval in ticks>, HashMap(<world name>, [<command0>, <command1>, ...]))
    static HashMap<Long, HashMap<String, List<String>>> everyCommands = new HashMap<>();

    // logging
    static Logger logger = Bukkit.getLogger();

    public static void main(String[] args)
    {
        // empty
    }

    @Override
    public void onEnable()
    {
        instance = this;

        if (getServer().getPluginManager().getPlugin("Vault") != null)
        {
            setupPermissions();

            // Writes the bundled default file if none exists, merges any missing defaults into the
            // loaded values, saves, then rereads, so fc sees a complete file.
            saveDefaultConfig();
            getConfig().options().copyDefaults(true);
            saveConfig();
            reloadConfig();
            // fc must be assigned before parseConfig, which reads the configuration only through
            // this field.
            fc = instance.getConfig();

            config.parseConfig();

            pm = getServer().getPluginManager();
            // Without this registration the ServerTickEvents fired by the tasks below would never
            // reach onServerTick.
            pm.registerEvents(instance, instance);

            // schedule execution of each world
            if (enabledScheduler)
            {
                // register a repeating task for every world
                for (World world : getServer().getWorlds())
                {
                    Server server = getServer();
                    String worldName = world.getName();
                    CommandSender sender = server.getConsoleSender();

                    // Delay 0 and period 1 make the task run every tick, so each tick produces one
                    // event per world with that world's current time.
                    server.getScheduler().scheduleSyncRepeatingTask(this, ()->
                    {
                        // creates a custom event
                        Long time = world.getTime();
                        ServerTickEvent event = new ServerTickEvent(sender, server, worldName, time);
                        Bukkit.getPluginManager().callEvent(event);
                    }, 0L, 1L);
                }
            }
        }
        else
        {
            logger.log(Level.SEVERE, String.format("%s Disabled due to Vault dependency failure!", pluginPrefix));
            getServer().getPluginManager().disablePlugin(instance);
        }
    }

    private void setupPermissions()
    {
        RegisteredServiceProvider<Permission> rsp_perms = getServer().getServicesManager().getRegistration(Permission.class);
        perms = rsp_perms.getProvider();
    }

    @EventHandler
    public void onServerTick(ServerTickEvent event)
    {
        if (event != null)
        {
            scheduling.onServerTick(event);
        }
    }

    /**
     * Any command name other than "scheduler" returns false.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        if (cmd.getName().equalsIgnoreCase("scheduler"))
        {
            return commands.scheduler(sender, cmd, label, args);
        }
        return false;
    }
}
