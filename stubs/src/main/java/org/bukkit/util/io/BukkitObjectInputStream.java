package org.bukkit.util.io;

// Bukkit API stand-in.

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class BukkitObjectInputStream extends ObjectInputStream {
    public BukkitObjectInputStream(InputStream input) throws IOException {
        super(input);
    }
}
