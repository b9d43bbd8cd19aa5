// Stand-in of the Bukkit API.
package org.bukkit.plugin.java;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.*;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    File dataFolder;
    private FileConfiguration config;

    public void onEnable() {
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        return ((StandInServer) Bukkit.getServer()).commands.get(name);
    }

    public FileConfiguration getConfig() {
        // Null until reloadConfig runs; Bukkit's getConfig loads the config on first call.
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void reloadConfig() {
        config = new YamlConfiguration();
        FileConfiguration defaults = new YamlConfiguration();
        config.setDefaults(defaults);
        File file = new File(dataFolder, "config.yml");
        // A missing config.yml resource throws here, where Bukkit just sets no defaults.
        try (Reader reader = new InputStreamReader(getClass().getResourceAsStream("/config.yml"), UTF_8)) {
            defaults.load(reader);
            if (file.exists()) {
                config.load(file);
            }
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }

}
