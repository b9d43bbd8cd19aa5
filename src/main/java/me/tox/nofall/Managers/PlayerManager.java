/*
 * Wraps one Player and reads or writes that player's values in the shared PlayerConfig store. The
 * values sit under players.<uuid>.<node>, so entries stay tied to the UUID even when the player's
 * name changes. Every write saves the store at once, and reads are not cached. The name and UUID
 * constructors resolve online players only and may store null. In that case every config method
 * throws NullPointerException at getUniqueId.
 */
package me.tox.nofall.Managers;

import java.util.UUID;

import me.tox.nofall.Configurations.PlayerConfig;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerManager {

    private Player p;

    public PlayerManager(String name) {
        this.p = Bukkit.getPlayer(name);
    }

    public PlayerManager(UUID uuid) {
        this.p = Bukkit.getPlayer(uuid);
    }

    public PlayerManager(Player p) {
        this.p = p;
    }

    public Player getPlayer() {
        return p;
    }

    public void register() {
        // Any existing entry for the UUID makes this return early, so a saved flag is never reset
        // to false.
        if (PlayerConfig.getConfig().contains("players." + p.getUniqueId().toString())) {
            return;
        }

        PlayerConfig.getConfig().set("players." + p.getUniqueId().toString() + ".using-nofall", false);
        PlayerConfig.getConfig().save();
    }

    public void setValue(String node, Object value) {
        PlayerConfig.getConfig().set("players." + p.getUniqueId().toString() + "." + node, value);
        PlayerConfig.getConfig().save();
    }

    public boolean usingNofall() {
        return PlayerConfig.getConfig().getBoolean("players." + p.getUniqueId().toString() + ".using-nofall");
    }

}
