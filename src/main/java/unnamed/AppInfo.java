package unnamed;

/**
 * Application data an AppMetadataTask reads (support type for a library fragment).
 */
public interface AppInfo {
}
