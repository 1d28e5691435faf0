/*
 * Implements worldtime: players need the worldtime.use permission through Vault, while the console
 * and other non-player senders skip that check. With one argument it reports a world's time in
 * ticks, and with two it sets the time to the parsed number.
 */
package com.solvetix.scheduler;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class commands {

    /*----------------------------------------------------------------
      Worldtime command
    ----------------------------------------------------------------*/

    
    static boolean worldtime(CommandSender sender, Command cmd, String label, String[] args) {
        // access control
        if ( sender instanceof Player ) {
            Player player = (Player)sender;
            if ( !(Scheduler.perms.playerHas(player, "worldtime.use")) ) {
                // A denied player gets the same text as for an unknown command, and returning true
                // keeps Bukkit from adding a usage message.
                sender.sendMessage(global.sectionSymbol("&fUnknown command. Type \"/help\" for help."));
                return true;
            }
        }

        Server server = sender.getServer();
        // Zero arguments or more than two return false, so Bukkit prints the usage.
        if (args.length < 1 || args.length > 2) return false;

        // world
        String sworld = args[0].trim();
        World world = server.getWorld(sworld);
        if (world == null) {
            sender.sendMessage(global.sectionSymbol("&fUnknown world."));
            // Returning false here also makes Bukkit print the usage after the message.
            return false;
        }

        // set or show time
        if (args.length == 2) {
            Long time = 0L;
            try {
                // A value such as "noon" fails to parse and returns false; a negative number
                // parses and is passed to setTime.
                time = Long.valueOf(args[1].trim());
            } catch (NumberFormatException e) {
                return false;
            }
            world.setTime(time);
            sender.sendMessage(global.sectionSymbol(String.format( "&fTime set to &c%d &fticks",time)));
        } else {
            Long time = world.getTime();
            sender.sendMessage(global.sectionSymbol(String.format( "&fTime is &e%d &fticks",time)));
        }
        return true;
    }


}
