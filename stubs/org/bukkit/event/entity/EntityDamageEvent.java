// Stand-in of the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent {

    private final Entity damagee;
    private final DamageCause cause;
    private boolean cancelled;

    /**
     * The damage argument is dropped, unlike Bukkit, where getDamage returns it.
     */
    public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
        this.damagee = damagee;
        this.cause = cause;
    }

    public Entity getEntity() {
        return damagee;
    }

    public DamageCause getCause() {
        return cause;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public enum DamageCause {
        FALL, LAVA
    }

}
