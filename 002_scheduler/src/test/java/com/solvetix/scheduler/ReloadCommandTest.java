/*
 * Checks that scheduler reload re-reads config.yml only when given the reload argument, and only
 * from the console or a player holding scheduler.use.
 */
package com.solvetix.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ReloadCommandTest extends ServerTest
{
    @Test
    public void reloadsChangedConfigForConsoleAndPermittedPlayersOnly() throws Exception
    {
        start(true, "scheduler:\n  at:\n    8:\n      world: [say old at eight]\n"
                + "  every:\n    3:\n      world: [say old every three]\n");
        assertTrue(tick(3).contains("[Server] old every three"));

        // Rewriting config.yml alone changes nothing: the bare command only prints usage, bob is
        // refused, and the old every-3 entry still fires at time 6.
        write("plugins/Scheduler/config.yml", "scheduler:\n  at:\n    10:\n      world: [say new at ten]\n");
        assertEquals("/scheduler reload\n", run("scheduler"));
        assertEquals("[bob] Unknown command. Type \"/help\" for help.\n", run("as bob scheduler reload"));
        assertTrue(tick(3).contains("[Server] old every three"));

        assertEquals("Configuration reloaded.\n", run("scheduler reload"));
        // These ten ticks run times 7 to 16, so the new at-10 entry fires once and no old entry,
        // neither at 8 nor every 3, may appear.
        String after = tick(10);
        assertEquals(1, count(after, "[Server] new at ten"));
        assertFalse(after.contains("old"));

        assertEquals("[alice] Configuration reloaded.\n", run("as alice scheduler reload"));
    }
}
