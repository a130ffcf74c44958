package com.calravel.commons.func;

/**
 * The state of a piece of work as a screen shows it: running, done with a result of type S, or
 * failed with a reason of type F. P is the type of progress the work reports.
 */
public final class Computation<P, S, F> {

    private enum State {RUNNING, SUCCESS, FAILURE}

    private final State state;
    private final S result;
    private final F failure;

    private Computation(State state, S result, F failure) {
        this.state = state;
        this.result = result;
        this.failure = failure;
    }

    public static <P, S, F> Computation<P, S, F> running() {
        return new Computation<>(State.RUNNING, null, null);
    }

    public static <P, S, F> Computation<P, S, F> success(S result) {
        return new Computation<>(State.SUCCESS, result, null);
    }

    public static <P, S, F> Computation<P, S, F> failure(F failure) {
        return new Computation<>(State.FAILURE, null, failure);
    }

    /**
     * Always calls the action, with whether the work is still running.
     */
    public Computation<P, S, F> doForRunning(Consumer<Boolean> action) {
        action.accept(state == State.RUNNING);
        return this;
    }

    public Computation<P, S, F> doIfSuccess(Consumer<S> action) {
        if (state == State.SUCCESS) {
            action.accept(result);
        }
        return this;
    }

    public Computation<P, S, F> doIfFailure(Consumer<F> action) {
        if (state == State.FAILURE) {
            action.accept(failure);
        }
        return this;
    }
}
