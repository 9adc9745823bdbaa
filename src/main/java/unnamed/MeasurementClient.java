package unnamed;

public final class MeasurementClient extends BaseClient implements ClientApi {
    public MeasurementClient(ClientOptions options) {
        super(com.google.android.gms.internal.measurement.a0.F());
    }
}
