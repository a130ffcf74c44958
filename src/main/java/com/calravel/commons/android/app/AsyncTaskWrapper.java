package com.calravel.commons.android.app;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Runs the methods of an interface in the background:
 * {@code wrapper.request(listener).someMethod(args)} returns at once, calls someMethod on the
 * target on an IO thread, and hands its return value (or what it threw) to the listener on the
 * main thread. The call on the proxy itself returns null.
 */
public final class AsyncTaskWrapper<T> {

    private final Class<T> type;
    private final T target;

    public AsyncTaskWrapper(Class<T> type, T target) {
        this.type = type;
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    public <R> T request(RequestListener<R> listener) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            Schedulers.io().scheduleDirect(() -> {
                try {
                    R result = (R) call(method, args);
                    AndroidSchedulers.mainThread().scheduleDirect(() -> listener.onRequestSuccess(result));
                } catch (Throwable t) {
                    RequestException e = new RequestException(t);
                    AndroidSchedulers.mainThread().scheduleDirect(() -> listener.onRequestFailure(e));
                }
            });
            return null;
        }));
    }

    private Object call(Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
