/*
 * Checks that without Vault the plugin logs a severe error, stays disabled, and over five ticks
 * runs none of its scheduled commands, not even the every-1 entry.
 */
package com.solvetix.scheduler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VaultMissingTest extends ServerTest
{
    @Test
    public void disablesItselfAndRunsNothing() throws Exception
    {
        start(false, "scheduler:\n  every:\n    1:\n      world: [say each tick]\n");
        assertTrue(output().contains("[SEVERE] [Scheduler] Disabled due to Vault dependency failure!"));
        assertFalse(server.getPluginManager().getPlugin("Scheduler").isEnabled());
        assertFalse(tick(5).contains("[Server]"));
    }
}
