// STAND-IN: the app's ads manager. This build has no ads SDK, so the banner loader the chat screen
// starts loads nothing.
package unnamed;

public final class AdsManager {
    public static final AdsManager instance = new AdsManager();

    private final BannerLoader bannerLoader = new BannerLoader();

    public BannerLoader getBannerLoader() {
        return bannerLoader;
    }

    public static final class BannerLoader {
        public void load() {
        }
    }
}
