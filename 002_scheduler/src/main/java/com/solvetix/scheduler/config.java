/*
 * Turns the plugin configuration into the static state in Scheduler. parseConfig reads the debug
 * and scheduler.enabled flags. If the scheduler is enabled, it fills atCommands and everyCommands
 * from the scheduler.at and scheduler.every sections as tick value, then world name, then command
 * list. reloadConfig rereads the file, empties both maps and parses again. getProperty reads one
 * key from a Java properties file.
 */
package com.solvetix.scheduler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

class config
{
    // config.reloadConfig()
    static void reloadConfig()
    {
        // Uses the debug value from the previous parse, because the file has not been reread yet.
        if (Scheduler.debug)
            Scheduler.logger.info(global.sectionSymbol(String.format("%s Reloading configuration", Scheduler.pluginPrefix)));

        Scheduler.instance.reloadConfig();
        // Re-fetches fc after the reload so that parseConfig reads the new values rather than the
        // old configuration object.
        Scheduler.fc = Scheduler.instance.getConfig();

        // empty commands maps
        Scheduler.atCommands.clear();
        // parseConfig only adds entries, so without this clear, times or intervals removed from
        // the file would keep firing.
        Scheduler.everyCommands.clear();

        config.parseConfig();
    }

    // config.parseConfig()
    static void parseConfig()
    {
        // A missing key leaves the flag at its previous value, initially false, so deleting
        // "debug" from the file does not turn debugging off on reload.
        if (Scheduler.fc.contains("debug"))
        {
            Scheduler.debug = Scheduler.fc.getBoolean("debug");
        }

        if (Scheduler.fc.contains("scheduler.enabled"))
        {
            Scheduler.enabledScheduler = Scheduler.fc.getBoolean("scheduler.enabled");
        }

        if (Scheduler.debug)
        {
            Scheduler.logger.info(String.format("Scheduler is %s", (Scheduler.enabledScheduler) ? "enabled" : "disabled"));
        }

        // When disabled, nothing is added, so after a reload both maps stay empty and scheduling
        // finds no commands.
        if (Scheduler.enabledScheduler)
        {
            // process "at" time commands
            if (Scheduler.fc.contains("scheduler.at"))
            {
                // scheduler:
                //   at:
                //
                //     4986:
                //       normal: [say Healing armor and tools]
                //       minigames: [say Healing sword and axe]
                //

                // get time sections
                ConfigurationSection cs = Scheduler.fc.getConfigurationSection("scheduler.at");
                // The result is null when scheduler.at is not a section, for example a plain
                // value, and then nothing is read.
                if (cs != null)
                {
                    // get time keys
                    Set<String> keys = cs.getKeys(false);
                    Long time = 0L;
                    for (String key : keys)
                    {
                        // verify numeric key (time value in ticks)
                        try
                        {
                            // Parses a decimal key such as "4986" to 4986; keys like "abc" or
                            // "4986.5" throw and are skipped. Keys "04986" and "4986" both become
                            // 4986, and the later one put replaces the earlier.
                            time = Long.valueOf(key);
                        }
                        catch (NumberFormatException e)
                        {
                            if (Scheduler.debug)
                                Scheduler.logger.info("Configuration key in scheduler.at must be a number!");
                            continue;
                        }

                        // get world sections
                        HashMap<String, List<String>> worlds = new HashMap<>();
                        // Looks up the world sections with the original key text, not the parsed
                        // number, so the zero-padded form still finds its own section.
                        ConfigurationSection worldsSection = Scheduler.fc.getConfigurationSection(String.format("scheduler.at.%s", key));
                        if (worldsSection != null)
                        {
                            // World names are stored as written and must match World.getName
                            // exactly, because dispatch looks them up in a case-sensitive HashMap.
                            Set<String> worldNames = worldsSection.getKeys(false);
                            for (String world : worldNames)
                            {
                                // A value that is not a list yields an empty list, which dispatch
                                // then skips.
                                List<String> commands = worldsSection.getStringList(world);
                                worlds.put(world, commands);

                                // debug information
                                for (String c : commands)
                                {
                                    if (Scheduler.debug)
                                        Scheduler.logger.info(String.format("Time = %d, World = %s, Command = %s", time, world, c));
                                }
                            }
                        }

                        // save information in internal map
                        Scheduler.atCommands.put(time, worlds);
                    }
                }
            }

            // process "every" interval commands
            if (Scheduler.fc.contains("scheduler.every"))
            {
                // scheduler:
                //   every:
                //
                //     5:
                //       normal: [say Healing armor and tools]
                //       minigames: [say Healing sword and axe]
                //

                // get time sections
                ConfigurationSection cs = Scheduler.fc.getConfigurationSection("scheduler.every");
                // Same structure as scheduler.at, but the numeric keys are intervals in ticks
                // rather than exact world times.
                if (cs != null)
                {
                    // get time keys
                    Set<String> keys = cs.getKeys(false);
                    Long time = 0L;
                    for (String key : keys)
                    {
                        // verify numeric key (interval in ticks)
                        try
                        {
                            // An interval of 0 parses and is stored, but scheduling.onServerTick
                            // skips it.
                            time = Long.valueOf(key);
                        }
                        catch (NumberFormatException e)
                        {
                            if (Scheduler.debug)
                                Scheduler.logger.info("Configuration key in scheduler.every must be a number!");
                            continue;
                        }

                        // get world sections
                        HashMap<String, List<String>> worlds = new HashMap<>();
                        // As for scheduler.at, the original key text selects the world sections
                        // under this interval.
                        ConfigurationSection worldsSection = Scheduler.fc.getConfigurationSection(String.format("scheduler.every.%s", key));
                        if (worldsSection != null)
                        {
                            Set<String> worldNames = worldsSection.getKeys(false);
                            for (String world : worldNames)
                            {
                                // Each world name maps to its command list, or to an empty list
                                // when the value is not a list.
                                List<String> commands = worldsSection.getStringList(world);
                                worlds.put(world, commands);

                                // debug information
                                for (String c : commands)
                                {
                                    if (Scheduler.debug)
                                        Scheduler.logger.info(String.format("Time = %d, World = %s, Command = %s", time, world, c));
                                }
                            }
                        }

                        // save information in internal map
                        Scheduler.everyCommands.put(time, worlds);
                    }
                }
            }
        }
    }

    /**
     * Returns the property value, or null when the key is absent. Any IOException, including a
     * missing file, returns an empty string instead.
     */
    static String getProperty(File f, String property)
    {
        Properties pr = new Properties();
        try (FileInputStream in = new FileInputStream(f))
        {
            pr.load(in);
            return pr.getProperty(property);
        }
        catch (IOException e)
        {
            return "";
        }
    }
}
