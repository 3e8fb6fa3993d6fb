// Stand-in server: loads a plug-in from its plugin.yml, holds the worlds and delivers events.
// A restart is a new StandInServer on the same folder.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements PluginManager {
    private final File folder;
    private final Map<String, World> worlds = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Map.Entry<Method, Listener>> handlers = new ArrayList<>();

    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public StandInWorld createWorld(String name) {
        StandInWorld world = new StandInWorld(name);
        worlds.put(name, world);
        return world;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    // Loads and enables the plug-in in a jar, or on the classpath when jar is null.
    public JavaPlugin load(File jar) throws Exception {
        ClassLoader loader = jar == null ? getClass().getClassLoader()
                : new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(new File(folder, "plugins/" + description.get("name")));
        plugins.add(plugin);
        plugin.setEnabled(true);
        return plugin;
    }

    public void stop() {
        plugins.forEach(plugin -> plugin.setEnabled(false));
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public handler methods count and priority is ignored; Bukkit also takes non-public
        // declared handlers and calls them in priority order.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(Map.entry(method, listener));
            }
        }
    }

    public void callEvent(Event event) {
        for (Map.Entry<Method, Listener> handler : handlers) {
            if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getKey().invoke(handler.getValue(), event);
                } catch (ReflectiveOperationException e) {
                    // A failing handler stops the call and throws here, while Bukkit logs the
                    // error and goes on to the other handlers.
                    throw new IllegalStateException(e instanceof InvocationTargetException ? e.getCause() : e);
                }
            }
        }
    }
}
