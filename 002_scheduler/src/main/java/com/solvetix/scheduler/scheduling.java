/*
 * Runs the configured commands for one ServerTickEvent. It first dispatches the commands stored
 * for the event's exact world time. It then dispatches the commands of every nonzero interval that
 * divides that time, and finally marks the event cancelled. dispatch picks the command list for
 * the event's world and sends each command as the event's sender.
 */
package com.solvetix.scheduler;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class scheduling
{
    static void onServerTick(ServerTickEvent event)
    {
        if (event != null)
        {
            // check for "at" time commands and execute on Server
            Long time = event.getTime();
            // Only an exact match fires, for example key 4986 runs on ticks where the world time
            // is 4986; a missing key gives null, which dispatch ignores.
            HashMap<String, List<String>> worlds = Scheduler.atCommands.get(time);
            dispatch(event.getSender(), event.getServer(), event.getWorld(), event.getTime(), worlds);

            // check all "every" times
            Set<Long> times = Scheduler.everyCommands.keySet();
            for (Long t : times)
            {
                // a zero interval cannot be divided by
                if (t == 0L)
                    continue;

                // run only when the world time is evenly divisible by the interval
                Long floor = Math.floorDiv(time, t) * t;
                if (time - floor == 0)
                {
                    // dispatch command
                    worlds = Scheduler.everyCommands.get(t);
                    dispatch(event.getSender(), event.getServer(), event.getWorld(), event.getTime(), worlds);
                }
            }

            event.setCancelled(true);
        }
    }

    private static void dispatch(CommandSender sender, Server server, String world, Long time, HashMap<String, List<String>> worlds)
    {
        if (worlds != null)
        {
            // Worlds without an entry in this map run nothing.
            List<String> commands = worlds.get(world);
            if (commands != null && !commands.isEmpty())
            {
                for (String command : commands)
                {
                    if (Scheduler.debug)
                        server.getLogger().info(String.format("dispatchCommand(): Time = %d, World = %s, Command = %s", time, world, command));

                    // execute command on server
                    if (!server.dispatchCommand(sender, command))
                    {
                        if (Scheduler.debug)
                            server.getLogger().info("failed to dispatch command");
                    }
                }
            }
        }
    }
}
