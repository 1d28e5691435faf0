// Stand-in for Vault's permission service, which no reachable registry serves.
package net.milkbowl.vault.permission;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/** Reads the permissions from a YAML file that lists each player's nodes, e.g. "alice: [worldtime.use]". */
public class Permission {
    private final File file;

    public Permission(File file) {
        this.file = file;
    }

    public boolean playerHas(Player player, String node) {
        return FileConfiguration.loadConfiguration(file, null).getStringList(player.getName()).contains(node);
    }
}
