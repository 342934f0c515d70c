/*
 * Listener action that casts the listener to RemoteCallee and calls dispatch with the first value,
 * the second value and the sequence id, in that order. A listener of another type throws
 * ClassCastException.
 */
package unnamed;

public final class ParamApplier implements ListenerAction {
    public final int sequenceId;

    public final ParamValue firstArg;

    public final ParamValue secondArg;

    @Override
    public final void apply(Object listener) {
        RemoteCallee call = (RemoteCallee) listener;

        call.dispatch(this.firstArg, this.secondArg, this.sequenceId);
    }

    public ParamApplier(int sequenceId, ParamValue firstArg, ParamValue secondArg) {
        this.sequenceId = sequenceId;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }
}
