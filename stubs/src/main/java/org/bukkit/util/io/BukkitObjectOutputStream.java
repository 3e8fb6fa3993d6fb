// Bukkit API stand-in.
// Items are Serializable here, so a plain object stream carries them.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.ObjectOutputStream;

public class BukkitObjectOutputStream extends ObjectOutputStream {
    public BukkitObjectOutputStream(OutputStream output) throws IOException {
        super(output);
    }
}
