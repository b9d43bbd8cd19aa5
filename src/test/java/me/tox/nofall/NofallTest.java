package me.tox.nofall;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import me.tox.nofall.Managers.PlayerManager;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// PlayerConfig's one instance outlives a server, so the tests share one.
class NofallTest {

    @TempDir
    static File dir;
    static StandInServer server;

    @BeforeAll
    static void enable() throws Exception {
        server = new StandInServer(dir);
    }

    static YamlConfiguration load(String file) throws Exception {
        YamlConfiguration config = new YamlConfiguration();
        config.load(new File(dir, "plugins/Nofall/" + file));
        return config;
    }

    /**
     * Reads players.yml from disk under the player's UUID, so a pass shows the flag was saved, not
     * just set in memory.
     */
    static String stored(String name) throws Exception {
        return load("players.yml").getString("players." + Bukkit.getPlayer(name).getUniqueId() + ".using-nofall");
    }

    @Test
    void enablingWritesTheDefaultConfig() throws Exception {
        assertEquals("BLOCK_NOTE_BLOCK_BASS", load("config.yml").getString("sounds.nofall-off"));
    }

    @Test
    void nofallTogglesTheSendersOwnFlag() throws Exception {
        server.handle("join Steve nofall.use");
        // One handle call returns every line its command sent, in order: title, chat message, then
        // sound.
        assertEquals("[Steve] title: §aNofall | §7on (10/40/10)\n[Steve] §aNofall on.\n"
                + "[Steve] sound: ENTITY_EXPERIENCE_ORB_PICKUP\n", server.handle("Steve: /nofall"));
        assertEquals("true", stored("Steve"));
        // Index 1 skips the title line; this second toggle turns the flag off.
        assertEquals("[Steve] §cNofall off.", server.handle("Steve: /nofall").split("\n")[1]);
        assertEquals("false", stored("Steve"));
        // A line without a player prefix comes from the console, which is refused here.
        assertEquals("[console] §cOnly players can do that.\n", server.handle("nofall"));
        server.handle("join Alex");
        // Alex joined without nofall.use, so the command is refused.
        assertEquals("[Alex] §cYou may not do that.\n", server.handle("Alex: /nofall"));
    }

    @Test
    void nofallPlayerTogglesAnothersFlagForAdmins() throws Exception {
        server.handle("join Admin nofall.admin");
        server.handle("join Bob");
        String[] out = server.handle("Admin: /nofall bob").split("\n");
        // The lowercase argument still finds Bob, since the server matches names ignoring case.
        assertEquals("[Admin] §aNofall on for §eBob§a.", out[1]);
        assertEquals("[Bob] §aNofall on.", out[2]);
        assertEquals("true", stored("Bob"));
        assertEquals("[Admin] §cThat player is not online.\n", server.handle("Admin: /nofall Nobody"));
        assertEquals("[Bob] §cYou may not do that.\n", server.handle("Bob: /nofall Admin"));
    }

    @Test
    void reloadReadsTheConfigAgain() throws Exception {
        YamlConfiguration config = load("config.yml");
        // Only the file on disk changes, so the Done reply shows reload read config.yml again.
        config.set("messages.reload-success", "Done");
        config.save(new File(dir, "plugins/Nofall/config.yml"));
        assertEquals("[console] Done\n", server.handle("nofall reload"));
    }

    @Test
    void fallDamageIsCancelledOnlyWhenTheFlagIsOn() {
        server.handle("join Fay nofall.use");
        server.handle("join Wes");
        server.handle("Fay: /nofall");
        assertEquals("Fay's FALL damage is cancelled\n", server.handle("damage Fay FALL"));
        assertEquals("Fay takes LAVA damage\n", server.handle("damage Fay LAVA"));
        assertEquals("Wes takes FALL damage\n", server.handle("damage Wes FALL"));
    }

    @Test
    void registerWritesFalseOnlyForANewPlayer() throws Exception {
        server.handle("join Neo");
        PlayerManager pm = new PlayerManager("Neo");
        pm.register();
        assertEquals("false", stored("Neo"));
        // The second register must keep this existing true rather than reset it to false.
        pm.setValue("using-nofall", true);
        pm.register();
        assertEquals("true", stored("Neo"));
    }

}
