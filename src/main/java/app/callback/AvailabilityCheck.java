/*
 * Single-method query that reports whether something is currently available.
 */
package app.callback;

public interface AvailabilityCheck
{
	boolean isAvailable();
}
