// Stand-in for a command sender on the Minecraft server; an op has every permission.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class StandInSender implements CommandSender {

    private final String name;
    private final boolean op;
    private final List<String> messages = new ArrayList<>();

    public StandInSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public List<String> getMessages() {
        return messages;
    }

    public void sendMessage(String message) {
        System.out.println(name + ": " + message);
        messages.add(message);
    }

    public boolean hasPermission(String permission) {
        // Non-ops lack even permissions Bukkit grants everyone by default.
        return op;
    }
}
