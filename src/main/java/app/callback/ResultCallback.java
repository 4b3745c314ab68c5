/*
 * Single callback that receives one TicketItem result from the model package.
 */
package app.callback;

import model.TicketItem;

public interface ResultCallback
{
	void onResult(TicketItem item);
}
