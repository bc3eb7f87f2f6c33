package com.recovery.core.actor;

import java.util.Map;

/**
 * Hands out actors from a caller's pool, growing it up to a maximum size.
 */
public class ActorManager {
    private static final ActorManager instance = new ActorManager();

    public static ActorManager getInstance() {
        return instance;
    }

    /**
     * Returns an idle actor of the pool if there is one; otherwise a new actor while the pool
     * holds fewer than max (it is added to the pool, keyed by id, and to ActorRegistry); otherwise
     * the first one in the pool.
     */
    public synchronized Actor obtainActor(Map<Long, Actor> pool, int max, String name) {
        Actor first = null;
        for (Actor actor : pool.values()) {
            if (!actor.isBusy()) {
                return actor;
            }
            if (first == null) {
                first = actor;
            }
        }
        if (first == null || pool.size() < max) {
            Actor actor = new Actor(name);
            ActorRegistry.add(actor);
            pool.put(actor.getId(), actor);
            return actor;
        }
        return first;
    }
}
