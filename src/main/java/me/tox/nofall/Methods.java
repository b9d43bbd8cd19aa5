/*
 * Passes title timings after the texts, the order Player.sendTitle expects.
 */
package me.tox.nofall;

import org.bukkit.entity.Player;

public class Methods {

    public static void sendTitle(Player p, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
        p.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
    }

}
