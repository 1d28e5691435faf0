/*
 * Turns each ServerTickEvent into commands for that event's world. Commands in atCommands run when
 * the world time equals their key exactly. Commands in everyCommands run when the time is a
 * multiple of their interval key. dispatch looks up the event's world in the chosen map and runs
 * each command through the server as the event's sender.
 */
package com.solvetix.scheduler;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class scheduler {

    //*****************************************************************
    static void onServerTick(ServerTickEvent event) {
        if ( event != null ) {
            Long time = event.getTime();

            // At commands
            HashMap<String,List<String>> worlds = Scheduler.atCommands.get(time);
            // At-commands run before any interval commands in the same tick; dispatch handles the
            // null map returned for a time with no entry.
            dispatch(event.getSender(),event.getServer(),event.getWorld(),event.getTime(),worlds);

            // Every commands
            Set<Long> times = Scheduler.everyCommands.keySet();
            for ( Long t: times ) {
                // a zero interval cannot be divided by
                if ( t == 0L ) {
                    continue;
                }
                // floor
                Long floor = Math.floorDiv(time,t) * t;
                // time is a multiple of the interval
                if ( ((time - floor) == 0) ) {
                    worlds = Scheduler.everyCommands.get(t);
                    dispatch(event.getSender(),event.getServer(),event.getWorld(),event.getTime(),worlds);
                }
            }
            // The event is marked cancelled after dispatch. Nothing reads the flag.
            event.setCancelled(true);
        }
    }

    private static void dispatch(CommandSender sender, Server server, String world, Long time, HashMap<String,List<String>> worlds ) {
        if ( worlds != null ) {
            // Only the list for the event's world is used; other worlds' commands wait for their
            // own world's event.
            List<String> commands = worlds.get(world);
            if ( commands != null && !( commands.isEmpty()) ) {
                for ( String command: commands ) {
                    if ( Scheduler.debug ) {
                        server.getLogger().info(String.format("dispatchCommand(): Time = %d, World = %s, Command = %s",time,world,command));
                    }
                    // dispatchCommand returns false when no command is found for the text; that is
                    // logged only in debug mode, and the loop goes on.
                    if (!server.dispatchCommand(sender, command) ) {
                        if ( Scheduler.debug ) {
                            server.getLogger().info("failed to find target");
                        }
                    }
                }
            }
        }
    }

}
