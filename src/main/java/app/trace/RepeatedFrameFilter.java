/*
 * Collapses back-to-back repetitions of a block of frames, such as those from recursion, keeping
 * at most maxRepeats consecutive copies of each block. With the default of 1, only the first
 * occurrence is kept.
 */
package app.trace;

import java.util.HashMap;
import java.util.Map;

public class RepeatedFrameFilter implements StackTraceFilter
{
	private final int maxRepeats;

	public RepeatedFrameFilter()
	{
		this( 1 );
	}

	public RepeatedFrameFilter(final int maxRepeats)
	{
		this.maxRepeats = maxRepeats;
	}

	/**
	 * Returns true when the block stack[start, end) appears again immediately after it, at
	 * stack[end, end + length). Returns false when that second block would run past the end of the
	 * array.
	 */
	private static boolean isRepeatingSequence(final StackTraceElement[] stack, final int start, final int end)
	{
		int length = end - start;
		if ( end + length <= stack.length )
		{
			for ( int i = 0; i < length; ++i )
			{
				if ( !stack[start + i].equals( stack[end + i] ) )
				{
					return false;
				}
			}

			return true;
		}
		else
		{
			return false;
		}
	}
	
	private static StackTraceElement[] collapseRepeats(final StackTraceElement[] stack, final int maxRepeats)
	{
		Map<StackTraceElement, Integer> indices = new HashMap<StackTraceElement, Integer>();
		int repeats = 1;
		StackTraceElement[] newStack = new StackTraceElement[stack.length];
		int pos = 0;
		int last;

		// Example with maxRepeats 1 on A B A B A B C: the A at index 2 matches the A at 0, and the
		// block A B repeats, so indices 2 to 3 are skipped. Indices 4 to 5 are skipped the same
		// way, which leaves A B C.
		for ( int i = 0; i < stack.length; i = last + 1 )
		{
			StackTraceElement element = stack[i];
			Integer previousIndex = indices.get( element );
			if ( previousIndex != null && isRepeatingSequence( stack, previousIndex, i ) )
			{
				int len = i - previousIndex;
				if ( repeats < maxRepeats )
				{
					System.arraycopy( stack, i, newStack, pos, len );
					pos += len;
					++repeats;
				}
				// continue after the repeated sequence
				last = i + len - 1;
			}
			else
			{
				repeats = 1;
				newStack[pos++] = stack[i];
				last = i;
			}

			indices.put( element, i );
		}

		StackTraceElement[] newStackTrace = new StackTraceElement[pos];
		System.arraycopy( newStack, 0, newStackTrace, 0, pos );
		return newStackTrace;
	}

	@Override
	public StackTraceElement[] filter(final StackTraceElement[] stackTrace)
	{
		StackTraceElement[] filteredStackTrace = collapseRepeats( stackTrace, this.maxRepeats );
		// Returns the input array itself when nothing was collapsed.
		return filteredStackTrace.length < stackTrace.length ? filteredStackTrace : stackTrace;
	}
}
