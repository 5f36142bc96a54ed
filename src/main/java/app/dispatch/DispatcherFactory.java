/*
 * Supplies coroutine dispatchers to a component container: create looks up an Executor registered
 * under one of four qualifier annotations, chosen by kind, and wraps it in an ExecutorDispatcher.
 * Each call asks the callback again, so the result wraps whatever Executor the callback returns at
 * that moment.
 */
package app.dispatch;

import kotlin.jvm.internal.Intrinsics;

import app.components.InstanceFactory;
import app.components.QualifiedKey;

import app.container.Callback;

import app.coroutines.ExecutorDispatcher;

import app.qualifiers.BackgroundExecutor;
import app.qualifiers.BlockingExecutor;
import app.qualifiers.LightweightExecutor;
import app.qualifiers.UiExecutor;

import java.util.concurrent.Executor;

public final class DispatcherFactory implements InstanceFactory {
    public static final DispatcherFactory BACKGROUND_DISPATCHER;
    public static final DispatcherFactory BLOCKING_DISPATCHER;
    public static final DispatcherFactory LIGHTWEIGHT_DISPATCHER;
    public static final DispatcherFactory UI_DISPATCHER;
    /**
     * Selects the qualifier: 0 blocking, 1 lightweight, 2 background, 3 UI.
     */
    public final int kind;

    static {
        BLOCKING_DISPATCHER = new DispatcherFactory(0);
        LIGHTWEIGHT_DISPATCHER = new DispatcherFactory(1);
        BACKGROUND_DISPATCHER = new DispatcherFactory(2);
        UI_DISPATCHER = new DispatcherFactory(3);
    }

    public DispatcherFactory(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object create(Callback callback) {
        switch(this.kind) {
            case 0: {
                Object instance = callback.get(new QualifiedKey(BlockingExecutor.class, Executor.class));
                // Throws if the callback returns null, so ExecutorDispatcher never receives a null
                // Executor.
                Intrinsics.checkNotNull(instance, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return new ExecutorDispatcher((Executor)instance);
            }
            case 1: {
                Object instance = callback.get(new QualifiedKey(LightweightExecutor.class, Executor.class));
                Intrinsics.checkNotNull(instance, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return new ExecutorDispatcher((Executor)instance);
            }
            case 2: {
                Object instance = callback.get(new QualifiedKey(BackgroundExecutor.class, Executor.class));
                Intrinsics.checkNotNull(instance, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return new ExecutorDispatcher((Executor)instance);
            }
            // Handles kind 3 and every other unlisted value, so an out-of-range kind yields a UI
            // dispatcher instead of an error.
            default: {
                Object instance = callback.get(new QualifiedKey(UiExecutor.class, Executor.class));
                Intrinsics.checkNotNull(instance, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return new ExecutorDispatcher((Executor)instance);
            }
        }
    }
}
