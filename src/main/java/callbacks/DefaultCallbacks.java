package callbacks;

import actions.ResultPolicy;

import functions.Consumer;

import hooks.SubscribeHook;

import plugins.AppUtils;

/**
 * The callbacks an observer gets when none is given: errors go to the global error hook,
 * completion and subscription do nothing.
 */
public final class DefaultCallbacks {
    public static final Consumer errorHandler = error -> AppUtils.reportError((Throwable) error);
    public static final ResultPolicy completeAction = () -> {
    };
    public static final SubscribeHook subscribeAction = new SubscribeHook() {
    };
}
