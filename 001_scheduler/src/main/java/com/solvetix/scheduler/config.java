/*
 * Copies plugin settings from the shared Scheduler.fc into Scheduler's static fields, and reads
 * single entries from a properties file. parseConfig sets debug and enabledScheduler first. Only
 * when the scheduler is enabled does it walk scheduler.at and scheduler.every, whose child keys
 * must be tick numbers and whose grandchildren map world names to command lists. Each parsed key
 * becomes an entry from tick count to a world-to-commands map in atCommands or everyCommands.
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

class config {

    static void reloadConfig() {
        // Entries already in the command maps are replaced key by key, but none are removed.
        parseConfig();
    }

    static void parseConfig() {

        /*---------------------------------------------------------------
            General
        ---------------------------------------------------------------*/

        // debug
        if ( Scheduler.fc.contains("debug") ) {
            // An absent key leaves the field as it was, so the default comes from Scheduler's
            // initializer.
            Scheduler.debug = Scheduler.fc.getBoolean("debug");
        }

        // scheduler.enabled
        if ( Scheduler.fc.contains("scheduler.enabled") ) {
            Scheduler.enabledScheduler = Scheduler.fc.getBoolean("scheduler.enabled");
        }
        if ( Scheduler.debug ) {
            Scheduler.logger.info(String.format("Scheduler is %s",( Scheduler.enabledScheduler ?  "enabled" : "disabled")));
        }

        if ( Scheduler.enabledScheduler ) {
            // scheduler.at
            if ( Scheduler.fc.contains("scheduler.at") ) {
                ConfigurationSection cs = Scheduler.fc.getConfigurationSection("scheduler.at");

                // getConfigurationSection returns null when scheduler.at holds a plain value
                // instead of a section.
                if ( cs != null ) {
                   // getKeys(false) returns only the direct children, which are the tick numbers,
                   // not the world names nested under them.
                   Set<String> keys = cs.getKeys(false);

                   Long time = 0L;
                   for ( String key: keys ) {
                        try {
                            // Key "6000" gives 6000; "noon" or "1.5" fails to parse and the key is
                            // skipped.
                            time = Long.valueOf(key);
                        } catch ( NumberFormatException e ) {
                            if ( Scheduler.debug ) {
                                Scheduler.logger.info("Configuration key in scheduler.at must be a number!");
                            }
                            continue;
                        }

                        // get world(s)
                        HashMap<String,List<String>> worlds = new HashMap<String,List<String>>();

                        // The section is looked up again by its full path, so key "6000" gives the
                        // path scheduler.at.6000.
                        ConfigurationSection worldsSection = Scheduler.fc.getConfigurationSection( String.format("scheduler.at.%s",key) );
                        if ( worldsSection != null ) {
                            Set<String> worldNames = worldsSection.getKeys(false);

                            for ( String world: worldNames ) {
                                // getStringList returns an empty list when the value is missing or
                                // isn't a list, so that world gets no commands.
                                List<String> commands = worldsSection.getStringList(world);
                                worlds.put(world,commands);

                                // Log for debugging
                                for ( String c: commands ) {
                                    if ( Scheduler.debug ) {
                                        Scheduler.logger.info(String.format("Time = %d, World = %s, Command = %s",time,world,c));
                                    }
                                }
                            }
                        }

                        // Keys that parse to the same number, such as "60" and "060", write to the
                        // same entry, and the one read later wins. If the world section is
                        // missing, an empty map is stored.
                        Scheduler.atCommands.put(time,worlds);
                    }
                }
            }

            // scheduler.every
            if ( Scheduler.fc.contains("scheduler.every") ) {
                // Parsed the same way as scheduler.at, but each number is an interval in ticks.
                ConfigurationSection cs = Scheduler.fc.getConfigurationSection("scheduler.every");

                if ( cs != null ) {
                   Set<String> keys = cs.getKeys(false);

                   Long time = 0L;
                   for ( String key: keys ) {
                        try {
                            time = Long.valueOf(key);
                        } catch ( NumberFormatException e ) {
                            if ( Scheduler.debug ) {
                                Scheduler.logger.info("Configuration key in scheduler.every must be a number!");
                            }
                            continue;
                        }

                        // get world
                        HashMap<String,List<String>> worlds = new HashMap<String,List<String>>();

                        ConfigurationSection worldsSection = Scheduler.fc.getConfigurationSection( String.format("scheduler.every.%s",key) );
                        if ( worldsSection != null ) {
                            Set<String> worldNames = worldsSection.getKeys(false);

                            for ( String world: worldNames ) {
                                List<String> commands = worldsSection.getStringList(world);
                                worlds.put(world,commands);

                                // Log for debugging
                                for ( String c: commands ) {
                                    if ( Scheduler.debug ) {
                                        Scheduler.logger.info(String.format("Time = %d, World = %s, Command = %s",time,world,c));
                                    }
                                }
                            }
                        }

                        // A key of 0 is stored but never used, because scheduler.onServerTick
                        // skips a zero interval.
                        Scheduler.everyCommands.put(time,worlds);
                    }
                }
            }
        }
    }

    static String getProperty(File f, String property) {
        Properties pr = new Properties();
        // The whole file is loaded again on every call.
        try ( FileInputStream in = new FileInputStream(f) ) {
            pr.load(in);
            // Null when the key is absent from the file.
            return pr.getProperty(property);
        } catch (IOException e) {
        }
        // Reached only when opening or reading the file fails.
        return "";
    }

}
