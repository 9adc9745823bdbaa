package unnamed;

public final class NamedAssignment implements ResponseMapper {
    public final CallContext factory;
    public final String key;

    @Override
    public final CallContext map(ScriptValue value) {
        // A new child is created per call, so the value is assigned in it and not in the factory
        // context.
        CallContext context = factory.createChild();
        context.assign(key, value);
        return context;
    }

    public NamedAssignment(CallContext factory2, String key2) {
        factory = factory2;
        key = key2;
    }
}
