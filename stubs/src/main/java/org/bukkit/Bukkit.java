// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;

/** Static access to the running server and to the server's logger. */
public final class Bukkit {
    private static final Logger logger = Logger.getLogger("Minecraft");
    private static Server server;

    static {
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String thrown = record.getThrown() == null ? "" : ": " + record.getThrown();
                System.out.println("[" + record.getLevel() + "] " + record.getMessage() + thrown);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    private Bukkit() {
    }

    public static Logger getLogger() {
        return logger;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static void setServer(Server running) {
        server = running;
    }
}
