package com.solvetix.scheduler;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class WorldtimeCommandTest extends ServerTest {
    private static final String USAGE = "/worldtime <world> [ticks]\n";

    @Before
    public void startServer() throws Exception {
        start(true, "debug: false\n");
    }

    @Test
    public void showsAndSetsTimeAndRejectsBadArguments() {
        // No failing call may change the time, which the last assertion rechecks at 90. A bare
        // usage reply means onCommand returned false and the server printed the usage from
        // plugin.yml.
        assertEquals("Time set to 90 ticks\n", run("worldtime world 90"));
        assertEquals("Time is 90 ticks\n", run("worldtime world"));
        assertEquals("Unknown world.\n" + USAGE, run("worldtime nowhere"));
        assertEquals(USAGE, run("worldtime world soon"));
        assertEquals(USAGE, run("worldtime"));
        assertEquals(USAGE, run("worldtime world 1 2"));
        assertEquals("Time is 90 ticks\n", run("worldtime world"));
    }

    @Test
    public void servesOnlyPlayersWithPermission() {
        assertEquals("[bob] Unknown command. Type \"/help\" for help.\n", run("as bob worldtime world 5"));
        assertEquals("Time is 0 ticks\n", run("worldtime world"));
        assertEquals("[alice] Time set to 5 ticks\n", run("as alice worldtime world 5"));
    }
}
