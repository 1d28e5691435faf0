package com.solvetix.scheduler;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles "/scheduler reload", which re-reads config.yml and rebuilds both command tables.
 */
public class commands
{
    static boolean scheduler(CommandSender sender, Command cmd, String label, String[] args)
    {
        // Players lacking scheduler.use get the same reply as for an unknown command. Console and
        // other non-player senders skip this check.
        if (sender instanceof Player && !Scheduler.perms.playerHas((Player) sender, "scheduler.use"))
        {
            sender.sendMessage(global.sectionSymbol("&fUnknown command. Type \"/help\" for help."));
            return true;
        }

        // Anything but "reload" returns false, so Bukkit shows the usage.
        if (args.length != 1 || !args[0].equalsIgnoreCase("reload"))
            return false;

        config.reloadConfig();
        sender.sendMessage(global.sectionSymbol("&fConfiguration reloaded."));
        return true;
    }
}
