/*
 * Handles the stacker command: with no argument it toggles stacking at the configured default
 * height, 'reload' rereads the config for senders with stacker.reload, and any other first
 * argument is taken as a height. Only players can toggle, since the state lives in their User
 * profile.
 */
package org.syneto.stacker.command;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.syneto.stacker.StackerPlugin;
import org.syneto.stacker.User;
import org.syneto.stacker.util.StringUtils;

public class StackerCommand implements CommandExecutor {

    private final StackerPlugin plugin;

    public StackerCommand(StackerPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length <= 0) {
            toggleStacker(sender, plugin.getSettings().getDefaultHeight());
            return true;
        }

        if (args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("stacker.reload")) {
                StringUtils.sendMessage(sender, plugin.getSettings().getPermissionMessage());
                return true;
            }
            // reloadConfig must run first so that Settings.load reads the fresh file instead of
            // the cached one.
            plugin.reloadConfig();
            plugin.getSettings().load();
            StringUtils.sendMessage(sender, plugin.getSettings().getReloadMessage());
            return true;
        }

        // Negative numbers become positive, so '-5' asks for 5 blocks.
        toggleStacker(sender, Math.abs(StringUtils.parseInt(args[0])));
        return true;
    }

    private void toggleStacker(CommandSender sender, int height) {
        if (!(sender instanceof Player)) {
            StringUtils.sendMessage(sender, plugin.getSettings().getConsoleMessage());
            return;
        }
        User user = plugin.getProfile((Player) sender);
        // Repeating the same height while enabled turns stacking off, and any other height
        // switches to it and stays on. Enabled at 10, '/stacker 10' disables and '/stacker 5'
        // stays on at 5.
        if (user.isEnabled() && user.getHeight() == height) {
            user.setEnabled(false);
            StringUtils.sendMessage(sender, plugin.getSettings().getDisabledMessage());
            return;
        }
        user.setHeight(height);
        user.setEnabled(true);
        StringUtils.sendMessage(sender, plugin.getSettings().getEnabledMessage().replace("{blocks}", String.valueOf(height)));
    }
}
