/*
 * Stand-in for the shrunk name of com.nostra13.universalimageloader.core.ImageLoaderEngine
 * (universal-image-loader 1.9.5), whose fields are not reachable from outside the library: a
 * view of the real engine's fields as they are when d_2.a() is called (a: configuration, b/c:
 * task executors, e: cache keys for image awares, f: uri locks), so shutting b and c down and
 * clearing e and f acts on the engine itself.
 */
package com.a.a.b;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

public class f_2 {
    public final e_2 a;
    public final Executor b;
    public final Executor c;
    public final Map<Integer, String> e;
    public final Map<String, ReentrantLock> f;

    @SuppressWarnings("unchecked")
    f_2(Object engine, e_2 configuration) {
        a = configuration;
        b = (Executor) field(engine, "taskExecutor");
        c = (Executor) field(engine, "taskExecutorForCachedImages");
        e = (Map<Integer, String>) field(engine, "cacheKeysForImageAwares");
        f = (Map<String, ReentrantLock>) field(engine, "uriLocks");
    }

    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
