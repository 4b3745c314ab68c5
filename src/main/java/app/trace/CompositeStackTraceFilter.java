/*
 * Shortens an over-long stack trace by running it through the given filters in order, stopping at
 * the first result within maxFrames. Any result still too long goes to a StackTraceTrimmer built
 * with the same limit, and a trace already within the limit is returned untouched.
 */
package app.trace;

public class CompositeStackTraceFilter implements StackTraceFilter
{
	private final StackTraceFilter[] filters;
	private final int maxFrames;
	private final StackTraceTrimmer trimmer;

	public CompositeStackTraceFilter(final int maxFrames, final StackTraceFilter... filters)
	{
		this.maxFrames = maxFrames;
		this.filters = filters;
		this.trimmer = new StackTraceTrimmer( maxFrames );
	}

	@Override
	public StackTraceElement[] filter(final StackTraceElement[] stackTrace)
	{
		if ( stackTrace.length > this.maxFrames )
		{
			StackTraceElement[] filtered = stackTrace;
			StackTraceFilter[] candidates = this.filters;
			int count = candidates.length;

			// each filter is tried on the original trace until a result is short enough
			for ( int i = 0; i < count; ++i )
			{
				StackTraceFilter filter = candidates[i];
				if ( filtered.length <= this.maxFrames )
				{
					break;
				}

				// A later filter's output replaces an earlier one even when it is longer. For
				// example, with maxFrames 10 and a 50-frame trace, results of 30 and then 8 stop
				// at 8.
				filtered = filter.filter( stackTrace );
			}

			if ( filtered.length > this.maxFrames )
			{
				filtered = this.trimmer.filter( filtered );
			}

			return filtered;
		}
		else
		{
			return stackTrace;
		}
	}
}
