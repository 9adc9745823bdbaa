package unnamed;

public final class OnPermissionGranted extends Lambda implements Function0 {

    public final PermissionActivity activity;

    public OnPermissionGranted(PermissionActivity activity) {
        super(0);
        this.activity = activity;
    }

    /**
     * Re-enters openWavList, which checks permissions again before copying and listing files.
     */
    public final void openList() {
        WavListFragment.Companion.openWavList(this.activity);
    }

    @Override
    public Object invoke() {
        this.openList();
        return Unit.INSTANCE;
    }
}
