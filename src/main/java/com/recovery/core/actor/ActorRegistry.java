/*
 * Keeps a static, thread-safe map of actors by id; ActorManager adds each actor it creates, and
 * get returns null for an id never added or already removed.
 */
package com.recovery.core.actor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every live Actor, by id.
 */
public final class ActorRegistry {
    private static final Map<Long, Actor> actors = new ConcurrentHashMap<>();

    private ActorRegistry() {
    }

    public static void add(Actor actor) {
        actors.put(actor.getId(), actor);
    }

    public static Actor get(long id) {
        return actors.get(id);
    }

    public static void remove(long id) {
        actors.remove(id);
    }
}
