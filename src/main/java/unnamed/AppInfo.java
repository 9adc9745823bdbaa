package unnamed;

/**
 * Application data an AppMetadataTask reads.
 */
public interface AppInfo {
}
