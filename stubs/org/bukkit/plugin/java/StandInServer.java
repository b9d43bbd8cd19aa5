// Stand-in of a Bukkit server: enables the plugin, then runs the lines typed on standard input.
package org.bukkit.plugin.java;

import java.io.File;
import java.lang.reflect.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.plugin.PluginManager;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {

    final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, OnlinePlayer> players = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Sender console = new Sender("console", null); // null: every permission
    private final StringBuilder out = new StringBuilder();

    public StandInServer(File folder) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put(name.toString(), new PluginCommand());
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.dataFolder = new File(folder, "plugins/" + description.get("name"));
        Bukkit.setServer(this);
        plugin.reloadConfig();
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        Scanner in = new Scanner(System.in, "UTF-8");
        while (in.hasNextLine()) {
            System.out.print(server.handle(in.nextLine()));
        }
    }

    public String handle(String line) {
        out.setLength(0);
        String[] words = line.trim().split(" +");
        try {
            if (words[0].equals("join")) {
                players.put(words[1].toLowerCase(),
                        new OnlinePlayer(words[1], Arrays.asList(words).subList(2, words.length)));
            } else if (words[0].equals("damage")) {
                EntityDamageEvent event = new EntityDamageEvent(player(words[1]),
                        EntityDamageEvent.DamageCause.valueOf(words[2]), 1);
                for (Listener listener : listeners) {
                    // Calls each @EventHandler method whose first parameter accepts the event, in
                    // reflection order, with none of Bukkit's priority or ignoreCancelled
                    // handling.
                    for (Method method : listener.getClass().getMethods()) {
                        if (method.isAnnotationPresent(EventHandler.class)
                                && method.getParameterTypes()[0].isInstance(event)) {
                            method.invoke(listener, event);
                        }
                    }
                }
                out.append(event.isCancelled() ? words[1] + "'s " + words[2] + " damage is cancelled"
                        : words[1] + " takes " + words[2] + " damage").append('\n');
            } else {
                CommandSender sender = console;
                if (words[0].endsWith(":") && line.contains("/")) {
                    sender = player(words[0].substring(0, words[0].length() - 1));
                    words = line.substring(line.indexOf('/') + 1).trim().split(" +");
                }
                // Only the command names listed in plugin.yml match, lowercased; Bukkit also
                // resolves aliases.
                PluginCommand command = commands.get(words[0].toLowerCase());
                if (command == null) {
                    sender.sendMessage("Unknown command");
                } else {
                    command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                }
            }
        } catch (Exception e) {
            out.append(e instanceof InvocationTargetException ? e.getCause() : e).append('\n');
        }
        return out.toString();
    }

    private OnlinePlayer player(String name) {
        return Objects.requireNonNull(players.get(name.toLowerCase()), name + " is not online");
    }

    public PluginManager getPluginManager() {
        // The plugin argument is ignored; Bukkit ties each listener to it.
        return (listener, plugin) -> listeners.add(listener);
    }

    public Player getPlayer(String name) {
        // Exact name match ignoring case; Bukkit's getPlayer also falls back to a name prefix.
        return players.get(name.toLowerCase());
    }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    private class Sender implements CommandSender {

        private final String name;
        private final List<String> permissions;

        Sender(String name, List<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        public void sendMessage(String message) {
            out.append('[').append(name).append("] ").append(message).append('\n');
        }

        public boolean hasPermission(String permission) {
            return permissions == null || permissions.contains(permission);
        }

        public String getName() {
            return name;
        }

    }

    private class OnlinePlayer extends Sender implements Player {

        OnlinePlayer(String name, List<String> permissions) {
            super(name, permissions);
        }

        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
        }

        public Location getLocation() {
            return new Location();
        }

        public void playSound(Location location, Sound sound, float volume, float pitch) {
            // Reports the sound as a chat line instead of playing it, which is what the tests
            // assert on.
            sendMessage("sound: " + sound);
        }

        public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
            // Shows the title as a chat line with its timings rather than on screen.
            sendMessage("title: " + title + " | " + subtitle + " (" + fadeIn + "/" + stay + "/" + fadeOut + ")");
        }

    }

}
