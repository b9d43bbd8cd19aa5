/*
 * Lets players turn off their own fall damage, and lets admins turn it off for others. The on/off
 * flag is stored per player through PlayerManager. The damage handler reads that flag on every
 * fall. The command path reads the current flag, saves the opposite value, then gives feedback in
 * three steps: an optional title, a chat message and an optional sound. All texts, title timings
 * and sound names come from the main plugin config. Changes to the flag take effect on the next
 * fall, because both paths read the same stored player data.
 */
package me.tox.nofall.Commands;

import me.tox.nofall.Configurations.PlayerConfig;
import me.tox.nofall.Main;
import me.tox.nofall.Managers.PlayerManager;
import me.tox.nofall.Methods;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * The class holds no fields, so the separate instances used as executor and as listener share
 * state only through the stored player data.
 */
public class NofallCMD implements CommandExecutor, Listener {

    @EventHandler
    public void onPlayerFall(EntityDamageEvent e) {
        if (e.getEntity() instanceof Player) {
            Player p = (Player) e.getEntity();
            PlayerManager pm = new PlayerManager(p);
            if (e.getCause() == EntityDamageEvent.DamageCause.FALL) {
                if (pm.usingNofall()) {
                    // Cancelling drops the whole hit, so no fall damage is applied at all, however
                    // far the player fell.
                    e.setCancelled(true);
                }
            }
        }

    }

    @Override
    public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
        // With no arguments the sender toggles their own flag. This needs a Player sender with the
        // nofall.use permission.
        if (args.length == 0) {
            if (!(s instanceof Player)) {
                s.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        Main.get().getConfig().getString("messages.only-players")));
                // Each branch returns true, which stops Bukkit from printing the command's usage
                // text.
                return true;
            }
            Player p = (Player) s;
            PlayerManager pm = new PlayerManager(p);

            if (!p.hasPermission("nofall.use")) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        Main.get().getConfig().getString("messages.no-permission")));
                return true;
            }

            // The flag is on, so this branch turns it off. Its own return stops the turn-on steps
            // below from also running.
            if (pm.usingNofall()) {
                int fadeIn = Main.get().getConfig().getInt("titles.nofall-off.fade-in");
                int stay = Main.get().getConfig().getInt("titles.nofall-off.stay");
                int fadeOut = Main.get().getConfig().getInt("titles.nofall-off.fade-out");
                String title = ChatColor.translateAlternateColorCodes('&',
                        Main.get().getConfig().getString("titles.nofall-off.title"));
                String subtitle = ChatColor.translateAlternateColorCodes('&',
                        Main.get().getConfig().getString("titles.nofall-off.subtitle"));

                if (Main.get().getConfig().getBoolean("titles.use-titles")) {
                    Methods.sendTitle(p, fadeIn, stay, fadeOut, title, subtitle);
                }

                // setValue saves the player store at once, so the new state is on disk before any
                // feedback is sent.
                pm.setValue("using-nofall", false);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        Main.get().getConfig().getString("messages.nofall-off")));
                if (Main.get().getConfig().getBoolean("sounds.use-sounds")) {
                    // Volume is 5 and pitch is 1. If the configured name matches no Sound
                    // constant, valueOf throws IllegalArgumentException, and by then the flag has
                    // already been saved.
                    p.playSound(p.getLocation(), 
                    Sound.valueOf(Main.get().getConfig().getString("sounds.nofall-off")), 5, 1);
                }
                return true;
            }

            int fadeIn = Main.get().getConfig().getInt("titles.nofall-on.fade-in");
            int stay = Main.get().getConfig().getInt("titles.nofall-on.stay");
            int fadeOut = Main.get().getConfig().getInt("titles.nofall-on.fade-out");
            String title = ChatColor.translateAlternateColorCodes('&',
                    Main.get().getConfig().getString("titles.nofall-on.title"));
            String subtitle = ChatColor.translateAlternateColorCodes('&',
                    Main.get().getConfig().getString("titles.nofall-on.subtitle"));

            if (Main.get().getConfig().getBoolean("titles.use-titles")) {
                Methods.sendTitle(p, fadeIn, stay, fadeOut, title, subtitle);
            }

            // This is reached when getBoolean gave false, which includes a player with no stored
            // entry, so a first use turns the flag on.
            pm.setValue("using-nofall", true);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Main.get().getConfig().getString("messages.nofall-on")));
            if (Main.get().getConfig().getBoolean("sounds.use-sounds")) {
                p.playSound(p.getLocation(), 
                Sound.valueOf(Main.get().getConfig().getString("sounds.nofall-on")), 5, 1);
            }
            return true;
        }

        // One argument is either the reload subcommand or a target player name. Both need
        // nofall.admin.
        if (args.length == 1) {
            if (!s.hasPermission("nofall.admin")) {
                s.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        Main.get().getConfig().getString("messages.no-permission")));
                return true;
            }

            // This is checked before the name lookup, so the word reload, in any letter case, is
            // always read as the subcommand.
            if (args[0].equalsIgnoreCase("reload")) {
                Main.get().reloadConfig();
                // The main config is read again from disk, while the player store is only written
                // out, not reread.
                PlayerConfig.getConfig().save();
                s.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        Main.get().getConfig().getString("messages.reload-success")));
                return true;
            }

            // The name is looked up among online players only. getPlayer returns null when nobody
            // online matches.
            Player o = Bukkit.getPlayer(args[0]);
            PlayerManager pm = new PlayerManager(o);

            // The PlayerManager built above only stores the reference, so no method runs on a null
            // player before this check.
            if (o == null) {
                s.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        Main.get().getConfig().getString("messages.player-invalid")));
                return true;
            }

            // This is the same toggle as for the sender, but the title, sound and plain message go
            // to the target, while the sender gets the -other message.
            if (pm.usingNofall()) {
                int fadeIn = Main.get().getConfig().getInt("titles.nofall-off.fade-in");
                int stay = Main.get().getConfig().getInt("titles.nofall-off.stay");
                int fadeOut = Main.get().getConfig().getInt("titles.nofall-off.fade-out");
                String title = ChatColor.translateAlternateColorCodes('&',
                        Main.get().getConfig().getString("titles.nofall-off.title"));
                String subtitle = ChatColor.translateAlternateColorCodes('&',
                        Main.get().getConfig().getString("titles.nofall-off.subtitle"));

                if (Main.get().getConfig().getBoolean("titles.use-titles")) {
                    Methods.sendTitle(o, fadeIn, stay, fadeOut, title, subtitle);
                }

                pm.setValue("using-nofall", false);
                // %player% is replaced before colour codes are translated. For example,
                // "&a%player% off" for target Steve becomes a green "Steve off".
                s.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        Main.get().getConfig().getString("messages.nofall-off-other").replace("%player%", o.getName())));
                o.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        Main.get().getConfig().getString("messages.nofall-off")));
                if (Main.get().getConfig().getBoolean("sounds.use-sounds")) {
                    o.playSound(o.getLocation(), 
                    Sound.valueOf(Main.get().getConfig().getString("sounds.nofall-off")), 5, 1);
                }
                return true;
            }

            int fadeIn = Main.get().getConfig().getInt("titles.nofall-on.fade-in");
            int stay = Main.get().getConfig().getInt("titles.nofall-on.stay");
            int fadeOut = Main.get().getConfig().getInt("titles.nofall-on.fade-out");
            String title = ChatColor.translateAlternateColorCodes('&',
                    Main.get().getConfig().getString("titles.nofall-on.title"));
            String subtitle = ChatColor.translateAlternateColorCodes('&',
                    Main.get().getConfig().getString("titles.nofall-on.subtitle"));

            if (Main.get().getConfig().getBoolean("titles.use-titles")) {
                Methods.sendTitle(o, fadeIn, stay, fadeOut, title, subtitle);
            }

            pm.setValue("using-nofall", true);
            s.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Main.get().getConfig().getString("messages.nofall-on-other").replace("%player%", o.getName())));
            o.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Main.get().getConfig().getString("messages.nofall-on")));
            if (Main.get().getConfig().getBoolean("sounds.use-sounds")) {
                o.playSound(o.getLocation(), 
                Sound.valueOf(Main.get().getConfig().getString("sounds.nofall-on")), 5, 1);
            }
        }
        // More than one argument changes nothing and sends no message. Returning true still stops
        // the usage text.
        return true;
    }

}
