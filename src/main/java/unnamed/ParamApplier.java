package unnamed;

/**
 * Captures two values and a sequence id so the call can be made later on an object supplied at
 * apply time.
 */
public final class ParamApplier implements ListenerAction {
    public final int sequenceId;

    public final ParamValue firstArg;

    public final ParamValue secondArg;

    @Override
    public final void apply(Object paramObject) {
        int seq = this.sequenceId;
        ParamValue arg1 = this.firstArg;
        ParamValue arg2 = this.secondArg;

        // The target must be a RemoteCallee. Arguments go in the order first, second, sequence id.
        RemoteCallee call = (RemoteCallee) paramObject;
        int paramInt = SessionDispatcher.sequence;

        call.dispatch(arg1, arg2, seq);
    }

    public ParamApplier(int cmdSequenceId, ParamValue appName, ParamValue attempt) {
        this.sequenceId = cmdSequenceId;
        this.firstArg = appName;
        this.secondArg = attempt;
    }
}
