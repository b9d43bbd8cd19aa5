/*
 * Holds a single lazily built YAML configuration tied to players.yml in the plugin's data folder;
 * getConfig loads that file once if it exists, and save writes the in-memory state back to it.
 */
package me.tox.nofall.Configurations;

import java.io.File;
import java.io.IOException;

import me.tox.nofall.Main;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The player config: players.yml in the plugin's data folder, read on first use.
 */
public class PlayerConfig extends YamlConfiguration {

    private static PlayerConfig config;
    /**
     * Built with the instance, so Main.get() must already return the plugin when getConfig first
     * runs.
     */
    private final File file = new File(Main.get().getDataFolder(), "players.yml");

    public static PlayerConfig getConfig() {
        if (config == null) {
            config = new PlayerConfig();
            if (config.file.exists()) {
                try {
                    config.load(config.file);
                } catch (IOException | InvalidConfigurationException e) {
                    e.printStackTrace();
                }
            }
        }
        return config;
    }

    public void save() {
        try {
            save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
