/*
 * Future with no added members, used as a named type.
 */
package unnamed;

import java.util.concurrent.Future;

public interface ResultFuture<V> extends Future<V> {}
