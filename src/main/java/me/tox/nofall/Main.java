/*
 * Sets up the plugin on enable. It stores the instance for get(), writes any missing config
 * defaults to disk, and attaches NofallCMD as the nofall command and as an event listener.
 */
package me.tox.nofall;

import me.tox.nofall.Commands.NofallCMD;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private static Main instance;

    @Override
    public void onEnable() {
        instance = this;
        getConfig().options().copyDefaults(true);
        saveConfig();
        getCommand("nofall").setExecutor(new NofallCMD());
        Bukkit.getServer().getPluginManager().registerEvents(new NofallCMD(), this);
    }

    public static Main get() {
        return instance;
    }

}
