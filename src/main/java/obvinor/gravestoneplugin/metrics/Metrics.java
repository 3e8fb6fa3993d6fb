package obvinor.gravestoneplugin.metrics;

import org.bukkit.plugin.Plugin;

/**
 * bStats, shaded into the jar and relocated; Main starts it with the plug-in's service id.
 */
public class Metrics extends org.bstats.bukkit.Metrics {

    public Metrics(Plugin plugin, int serviceId) {
        super(plugin, serviceId);
    }
}
