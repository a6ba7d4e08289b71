/*
 * Handles the /knockbackffa command and its tab completion. onCommand picks a handler from the
 * first argument. Each handler checks permission and sender type itself, reads or changes state
 * through the plugin's arena, data, hologram and config managers, and replies with message
 * templates from the config manager. Stats and toplist viewing are open to everyone, while
 * setspawn, setarea, sethologram, reload and toplist add/remove require the knockbackffa.admin
 * permission. After a manual stat change the hologram is refreshed so it shows the new numbers.
 */
package de.obrazo.knockbackffa.commands;

import de.obrazo.knockbackffa.KnockbackFFA;
import de.obrazo.knockbackffa.managers.DataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class KnockbackFFACommand implements CommandExecutor, TabCompleter {
    
    private final KnockbackFFA plugin;
    
    public KnockbackFFACommand(KnockbackFFA plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A bare /knockbackffa shows the help page.
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }
        
        // Subcommands are matched case-insensitively, so "SetSpawn" works the same as "setspawn".
        switch (args[0].toLowerCase()) {
            case "setspawn":
                handleSetSpawn(sender);
                break;
            case "setarea":
                handleSetArea(sender, args);
                break;
            case "sethologram":
                handleSetHologram(sender);
                break;
            case "toplist":
                handleToplist(sender, args);
                break;
            case "stats":
                handleStats(sender, args);
                break;
            case "reload":
                handleReload(sender);
                break;
            case "help":
            // Unknown subcommands fall through to the help page rather than to an error message.
            default:
                sendHelp(sender);
                break;
        }
        
        // Always true, so Bukkit never prints the command's usage text from plugin.yml; each
        // handler sends its own usage message.
        return true;
    }
    
    private void handleSetSpawn(CommandSender sender) {
        // Permission is checked before the sender type, so a console with admin rights gets
        // "player-only", while a sender without rights gets "no-permission" wherever they are.
        if (!sender.hasPermission("knockbackffa.admin")) {
            sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
            return;
        }
        
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getConfigManager().getMessage("player-only"));
            return;
        }
        
        Player player = (Player) sender;
        // The spawn is taken from the admin's exact current location, including yaw and pitch.
        plugin.getArenaManager().setSpawn(player.getLocation());
        player.sendMessage(plugin.getConfigManager().getMessage("spawn-set"));
    }
    
    private void handleSetArea(CommandSender sender, String[] args) {
        if (!sender.hasPermission("knockbackffa.admin")) {
            sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
            return;
        }
        
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getConfigManager().getMessage("player-only"));
            return;
        }
        
        if (args.length < 2) {
            sender.sendMessage(plugin.getConfigManager().getMessage("usage-setarea"));
            return;
        }
        
        Player player = (Player) sender;
        String corner = args[1];
        
        // The corner argument must be exactly "1" or "2"; anything else, such as "one", repeats
        // the usage message.
        if (corner.equals("1")) {
            plugin.getArenaManager().setCorner1(player.getLocation());
            player.sendMessage(plugin.getConfigManager().getMessage("corner1-set"));
        } else if (corner.equals("2")) {
            plugin.getArenaManager().setCorner2(player.getLocation());
            player.sendMessage(plugin.getConfigManager().getMessage("corner2-set"));
        } else {
            player.sendMessage(plugin.getConfigManager().getMessage("usage-setarea"));
        }
    }
    
    private void handleSetHologram(CommandSender sender) {
        if (!sender.hasPermission("knockbackffa.admin")) {
            sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
            return;
        }
        
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getConfigManager().getMessage("player-only"));
            return;
        }
        
        Player player = (Player) sender;
        
        // Setting the hologram location requires the hologram plugin to be enabled; without it, no
        // location is stored.
        if (!Bukkit.getPluginManager().isPluginEnabled("DecentHolograms")) {
            player.sendMessage(plugin.getConfigManager().getMessage("decentholograms-not-found"));
            return;
        }
        
        plugin.getHologramManager().setHologramLocation(player.getLocation());
        player.sendMessage(plugin.getConfigManager().getMessage("hologram-set"));
    }
    
    private void handleToplist(CommandSender sender, String[] args) {
        // Viewing a toplist needs no permission; only the add/remove form below is restricted.
        if (args.length < 2) {
            sender.sendMessage(plugin.getConfigManager().getMessage("usage-toplist"));
            return;
        }
        
        String type = args[1].toLowerCase();
        int limit = plugin.getConfigManager().getToplistSize();
        
        // The modify path is taken only when a fourth argument is present and the third is add or
        // remove. Any other third word falls through to a normal listing of the type, and
        // three-argument forms such as "toplist kills add" also just list.
        if (args.length >= 4 && (args[2].equalsIgnoreCase("add") || args[2].equalsIgnoreCase("remove"))) {
            if (!sender.hasPermission("knockbackffa.admin")) {
                sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                return;
            }
            handleToplistModify(sender, args, type);
            return;
        }
        
        List<DataManager.PlayerStats> toplist;
        String title;
        
        switch (type) {
            case "kills":
                toplist = plugin.getDataManager().getTopKills(limit);
                // Titles use the raw message, not getMessage, which the other replies here use.
                title = plugin.getConfigManager().getMessageRaw("toplist-title-kills");
                break;
            case "deaths":
                toplist = plugin.getDataManager().getTopDeaths(limit);
                title = plugin.getConfigManager().getMessageRaw("toplist-title-deaths");
                break;
            case "kd":
                toplist = plugin.getDataManager().getTopKD(limit);
                title = plugin.getConfigManager().getMessageRaw("toplist-title-kd");
                break;
            default:
                sender.sendMessage(plugin.getConfigManager().getMessage("usage-toplist"));
                return;
        }
        
        // The blank lines before and after set the list apart from surrounding chat.
        sender.sendMessage("");
        sender.sendMessage(title);
        sender.sendMessage(plugin.getConfigManager().getMessageRaw("toplist-line"));
        
        // Rank is counted from the order of the list the data manager returned, so ties still get
        // consecutive ranks.
        int rank = 1;
        for (DataManager.PlayerStats stats : toplist) {
            String rankColor = getRankColor(rank);
            String value;
            
            // The type is already known to be kills, deaths or kd here, so the default branch
            // handles only kd.
            switch (type) {
                case "kills":
                    value = String.valueOf(stats.getKills());
                    break;
                case "deaths":
                    value = String.valueOf(stats.getDeaths());
                    break;
                default:
                    value = String.valueOf(stats.getKD());
                    break;
            }
            
            // The rank colour comes in '&' notation and is translated before it is inserted. For
            // rank 2, "&7&l" becomes bold gray, and then "%rank%" becomes "2".
            sender.sendMessage(plugin.getConfigManager().getMessageRaw("toplist-entry")
                .replace("%rank_color%", ChatColor.translateAlternateColorCodes('&', rankColor))
                .replace("%rank%", String.valueOf(rank))
                .replace("%player%", stats.getName())
                .replace("%value%", value));
            
            rank++;
        }
        
        sender.sendMessage(plugin.getConfigManager().getMessageRaw("toplist-line"));
        sender.sendMessage("");
    }
    
    private void handleToplistModify(CommandSender sender, String[] args, String type) {
        // The full form is "toplist <type> add|remove <player> <amount>", so five arguments are
        // needed.
        if (args.length < 5) {
            sender.sendMessage(plugin.getConfigManager().getMessage("usage-toplist-modify"));
            return;
        }
        
        String action = args[2].toLowerCase();
        String playerName = args[3];
        int amount;
        
        try {
            // Any integer that parseInt accepts is taken, including zero and negative numbers;
            // "abc" or "5.5" produces the invalid-number message.
            amount = Integer.parseInt(args[4]);
        } catch (NumberFormatException e) {
            sender.sendMessage(plugin.getConfigManager().getMessage("invalid-number"));
            return;
        }
        
        // The target must be online, because stats are keyed by the online player's UUID.
        Player target = Bukkit.getPlayer(playerName);
        if (target == null) {
            sender.sendMessage(plugin.getConfigManager().getMessage("player-not-found"));
            return;
        }
        
        switch (type) {
            case "kills":
                if (action.equals("add")) {
                    plugin.getDataManager().addKills(target.getUniqueId(), amount);
                    sender.sendMessage(plugin.getConfigManager().getMessage("kills-added")
                        .replace("%amount%", String.valueOf(amount))
                        .replace("%player%", playerName));
                } else {
                    plugin.getDataManager().removeKills(target.getUniqueId(), amount);
                    sender.sendMessage(plugin.getConfigManager().getMessage("kills-removed")
                        .replace("%amount%", String.valueOf(amount))
                        .replace("%player%", playerName));
                }
                break;
            case "deaths":
                if (action.equals("add")) {
                    plugin.getDataManager().addDeaths(target.getUniqueId(), amount);
                    sender.sendMessage(plugin.getConfigManager().getMessage("deaths-added")
                        .replace("%amount%", String.valueOf(amount))
                        .replace("%player%", playerName));
                } else {
                    plugin.getDataManager().removeDeaths(target.getUniqueId(), amount);
                    sender.sendMessage(plugin.getConfigManager().getMessage("deaths-removed")
                        .replace("%amount%", String.valueOf(amount))
                        .replace("%player%", playerName));
                }
                break;
            // Only kills and deaths can be changed; "kd" or another type gets the usage message.
            default:
                sender.sendMessage(plugin.getConfigManager().getMessage("usage-toplist-modify"));
                break;
        }
        
        // Update Hologramm
        if (plugin.getHologramManager() != null) {
            plugin.getHologramManager().updateHologram();
        }
    }
    
    private void handleStats(CommandSender sender, String[] args) {
        Player target;
        
        // With a name, the stats of that online player are shown; without one, the sender's own
        // stats are shown, which a console cannot have.
        if (args.length >= 2) {
            target = Bukkit.getPlayer(args[1]);
            if (target == null) {
                sender.sendMessage(plugin.getConfigManager().getMessage("player-not-found"));
                return;
            }
        } else {
            if (!(sender instanceof Player)) {
                sender.sendMessage(plugin.getConfigManager().getMessage("usage-stats"));
                return;
            }
            target = (Player) sender;
        }
        
        DataManager.PlayerStats stats = plugin.getDataManager().getStats(target.getUniqueId());
        // The rank shown is the rank by kills, whatever toplist type the player usually looks at.
        int killsRank = plugin.getDataManager().getKillsRank(target.getUniqueId());
        
        sender.sendMessage("");
        sender.sendMessage(plugin.getConfigManager().getMessageRaw("stats-header"));
        // "stats-header" frames the title line above and below.
        sender.sendMessage(plugin.getConfigManager().getMessageRaw("stats-title")
            .replace("%player%", target.getName()));
        sender.sendMessage(plugin.getConfigManager().getMessageRaw("stats-header"));
        sender.sendMessage(plugin.getConfigManager().getMessageRaw("stats-kills")
            .replace("%kills%", String.valueOf(stats.getKills())));
        sender.sendMessage(plugin.getConfigManager().getMessageRaw("stats-deaths")
            .replace("%deaths%", String.valueOf(stats.getDeaths())));
        sender.sendMessage(plugin.getConfigManager().getMessageRaw("stats-kd")
            .replace("%kd%", String.valueOf(stats.getKD())));
        sender.sendMessage(plugin.getConfigManager().getMessageRaw("stats-rank")
            .replace("%rank%", String.valueOf(killsRank)));
        sender.sendMessage(plugin.getConfigManager().getMessageRaw("stats-footer"));
        sender.sendMessage("");
    }
    
    private void handleReload(CommandSender sender) {
        if (!sender.hasPermission("knockbackffa.admin")) {
            sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
            return;
        }
        
        // Only configuration is reloaded; arena and player data are left as they are.
        plugin.getConfigManager().reloadConfigs();
        sender.sendMessage(plugin.getConfigManager().getMessage("config-reloaded"));
    }
    
    private void sendHelp(CommandSender sender) {
        sender.sendMessage("");
        sender.sendMessage(plugin.getConfigManager().getMessageRaw("help-header"));
        sender.sendMessage(plugin.getConfigManager().getMessageRaw("help-title"));
        sender.sendMessage(plugin.getConfigManager().getMessageRaw("help-header"));
        sender.sendMessage(plugin.getConfigManager().getMessageRaw("help-stats"));
        sender.sendMessage(plugin.getConfigManager().getMessageRaw("help-toplist"));
        
        // The admin section is sent only to senders who may use those commands.
        if (sender.hasPermission("knockbackffa.admin")) {
            sender.sendMessage("");
            sender.sendMessage(plugin.getConfigManager().getMessageRaw("help-admin-title"));
            sender.sendMessage(plugin.getConfigManager().getMessageRaw("help-setspawn"));
            sender.sendMessage(plugin.getConfigManager().getMessageRaw("help-setarea"));
            sender.sendMessage(plugin.getConfigManager().getMessageRaw("help-sethologram"));
            sender.sendMessage(plugin.getConfigManager().getMessageRaw("help-toplist-modify"));
            sender.sendMessage(plugin.getConfigManager().getMessageRaw("help-reload"));
        }
        
        sender.sendMessage(plugin.getConfigManager().getMessageRaw("help-footer"));
        sender.sendMessage("");
    }
    
    /**
     * Ranks 1 to 3 get bold gold, silver and red. Every later rank gets plain yellow. The codes
     * use '&' notation; the chat toplist translates them, the hologram leaves that to DecentHolograms.
     */
    private String getRankColor(int rank) {
        switch (rank) {
            case 1: return "&6&l"; // Gold
            case 2: return "&7&l"; // Silber
            case 3: return "&c&l"; // Bronze (rot)
            default: return "&e"; // Gelb
        }
    }
    
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        
        // Suggestions depend on the position of the argument being typed; every branch feeds into
        // the prefix filter at the end.
        if (args.length == 1) {
            completions.addAll(Arrays.asList("stats", "toplist", "help"));
            if (sender.hasPermission("knockbackffa.admin")) {
                // Admin subcommands are suggested only to senders who hold the permission,
                // matching the checks in their handlers.
                completions.addAll(Arrays.asList("setspawn", "setarea", "sethologram", "reload"));
            }
        } else if (args.length == 2) {
            switch (args[0].toLowerCase()) {
                case "setarea":
                    completions.addAll(Arrays.asList("1", "2"));
                    break;
                case "toplist":
                    completions.addAll(Arrays.asList("kills", "deaths", "kd"));
                    break;
                case "stats":
                    // Online player names are offered for the stats target, since handleStats
                    // finds only online players.
                    completions.addAll(Bukkit.getOnlinePlayers().stream()
                        .map(Player::getName)
                        .collect(Collectors.toList()));
                    break;
            }
        } else if (args.length == 3 && args[0].equalsIgnoreCase("toplist")) {
            if (sender.hasPermission("knockbackffa.admin")) {
                // Suggested only to admins, but only when the first argument is toplist, whatever
                // the second one is.
                completions.addAll(Arrays.asList("add", "remove"));
            }
        } else if (args.length == 4 && args[0].equalsIgnoreCase("toplist")) {
            // The player argument of toplist add/remove; this is suggested to any sender, even
            // though only admins can run the command.
            completions.addAll(Bukkit.getOnlinePlayers().stream()
                .map(Player::getName)
                .collect(Collectors.toList()));
        }
        
        // Keeps only candidates that start with the text typed so far, ignoring case. For example,
        // "TO" in the first position leaves just "toplist", and an empty argument keeps every
        // candidate.
        return completions.stream()
            .filter(s -> s.toLowerCase().startsWith(args[args.length - 1].toLowerCase()))
            .collect(Collectors.toList());
    }
}
