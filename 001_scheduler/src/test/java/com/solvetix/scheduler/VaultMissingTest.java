/*
 * Checks how the plugin starts when Vault is absent, and when Vault is present but registers no
 * Chat service.
 */
package com.solvetix.scheduler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Test;

public class VaultMissingTest extends ServerTest {
    @Test
    public void disablesItselfAndRunsNothing() throws Exception {
        start(false, "scheduler:\n  every:\n    1:\n      world: [say each tick]\n");
        assertTrue(output().contains("[SEVERE] [Scheduler] Disabled due to Vault dependency failure!"));
        assertFalse(server.getPluginManager().getPlugin("Scheduler").isEnabled());
        assertFalse(tick(5).contains("[Server]"));
    }

    @Test
    public void runsWithVaultThatServesNoChat() throws Exception {
        startWithoutPlugin(false, "scheduler:\n  every:\n    1:\n      world: [say each tick]\n");
        // Does by hand what the Server constructor does with Vault, except the Chat registration,
        // so the plugin must enable with only a Permission service.
        JavaPlugin vault = new JavaPlugin();
        vault.init(server, "Vault", new File(folder.getRoot(), "plugins/Vault"));
        server.getServicesManager().register(Permission.class, new Permission(new File(folder.getRoot(), "permissions.yml")));
        server.getPluginManager().enablePlugin(vault);
        server.loadPlugin(getClass().getClassLoader());
        assertTrue(server.getPluginManager().getPlugin("Scheduler").isEnabled());
        assertTrue(tick(1).contains("[Server] each tick"));
    }
}
