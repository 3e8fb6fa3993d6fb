// Bukkit API stand-in.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class BukkitObjectInputStream extends ObjectInputStream {
    public BukkitObjectInputStream(InputStream input) throws IOException {
        // Turns on no object resolving, unlike Bukkit's stream, which rebuilds serialized items.
        super(input);
    }
}
