// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/** The services that plugins offer each other, one provider a type. */
public class ServicesManager {
    private final Map<Class<?>, Object> providers = new HashMap<>();

    public <T> void register(Class<T> service, T provider) {
        providers.put(service, provider);
    }

    /** Returns null when no provider of that type is registered. */
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        Object provider = providers.get(service);
        return provider == null ? null : new RegisteredServiceProvider<>(service.cast(provider));
    }
}
