// Stand-in server: a player with a 36-slot inventory, an off-hand slot and the messages sent to them.
package standin;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInEntity implements Player {
    private final String name;
    /**
     * The holder is null, not the player, and getContents gives 36 slots without the armor and
     * off-hand that Bukkit includes.
     */
    private final PlayerInventory inventory = new StandInInventory(null, 36);
    private final List<String> messages = new ArrayList<>();
    private boolean sneaking;

    public StandInPlayer(String name, Location location) {
        super(location, null, false);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneak) {
        sneaking = sneak;
    }

    public void sendMessage(String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }
}
