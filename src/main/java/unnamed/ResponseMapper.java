package unnamed;

/**
 * Turns a Response into a MappedResponse.
 */
public interface ResponseMapper {
    MappedResponse map(final Response response);
}
