/*
 * Snapshots a Throwable and its getCause chain as a linked list of ThrowableInfo nodes, outermost
 * first. Each node holds a message, a class name and a filtered stack trace.
 */
package app.trace;

import androidx.annotation.Nullable;

import java.util.Stack;

public class ThrowableInfo
{
	public final String className;
	@Nullable
	public final ThrowableInfo cause;
	public final String message;
	public final StackTraceElement[] stackTrace;

	private ThrowableInfo(final String message, final String className, final StackTraceElement[] stackTrace, @Nullable final ThrowableInfo cause)
	{
		this.message = message;
		this.className = className;
		this.stackTrace = stackTrace;
		this.cause = cause;
	}

	public static ThrowableInfo fromThrowable(Throwable throwable, final StackTraceFilter stackTraceFilter)
	{
		Stack<Throwable> stack;
		for ( stack = new Stack<Throwable>(); throwable != null; throwable = throwable.getCause() )
		{
			stack.push( throwable );
		}

		ThrowableInfo firstCause = null;

		// Popping starts at the deepest cause, so each new node wraps the node built before it as
		// its cause, and the last one built is the outer throwable. A null input returns null.
		while ( !stack.isEmpty() )
		{
			Throwable e = stack.pop();
			firstCause = new ThrowableInfo( e.getLocalizedMessage(), e.getClass().getName(), stackTraceFilter.filter( e.getStackTrace() ), firstCause );
		}

		return firstCause;
	}
}
