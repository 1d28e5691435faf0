package com.solvetix.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ScheduledCommandsTest extends ServerTest {
    @Test
    public void runsEachCommandAtItsTickInItsWorldOnly() throws Exception {
        start(true, "scheduler:\n"
                + "  at:\n"
                + "    5:\n"
                + "      world: [say at five in world]\n"
                + "      world_nether: [say at five in nether]\n"
                + "    dawn:\n"
                + "      world: [say never]\n"
                + "  every:\n"
                + "    0:\n"
                + "      world_the_end: [say never]\n"
                + "    4:\n"
                + "      world_the_end: [say every four in the end]\n");

        // World time starts at 0 and rises by one each tick, so these four ticks end at time 4.
        // The test expects the every-4 entry to fire once, and the at-5 entry, the non-numeric at
        // key and the interval-0 entry to stay silent.
        String first = tick(4);
        assertEquals(1, count(first, "[Server] every four in the end"));
        assertFalse(first.contains("at five") || first.contains("never"));

        String fifth = tick(1);
        assertEquals(1, count(fifth, "[Server] at five in world"));
        assertEquals(1, count(fifth, "[Server] at five in nether"));

        // Ticks six to ten hold one multiple of four, time 8, so the every-4 line appears once
        // more and nothing from the at-5 entry repeats.
        String rest = tick(5);
        assertEquals(1, count(rest, "[Server] every four in the end"));
        assertFalse(rest.contains("at five") || rest.contains("never"));
    }
}
