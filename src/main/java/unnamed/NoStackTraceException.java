/*
 * Base for checked exceptions that skip stack capture. fillInStackTrace returns null, and shared
 * constants give an empty trace array and a surefire test-run flag.
 */
package unnamed;

public abstract class NoStackTraceException extends Exception {
	public NoStackTraceException() {}
	public NoStackTraceException(Throwable cause) { super(cause); }

	public static final boolean IN_TEST_RUN = System.getProperty("surefire.test.class.path") != null;
	public static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];

	// Stack traces are never captured for these exceptions
	@Override
	public final synchronized Throwable fillInStackTrace() {
		return null;
	}
}
