package app.callback;

import app.ticket.TicketItem;

/**
 * Receives one TicketItem result; a lambda can implement this single method.
 */
public interface ResultCallback
{
	void onResult(TicketItem item);
}
