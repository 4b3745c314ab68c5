package app.screen;

import I2.a_2;
import I2.c_2;

import app.listing.ItemDetail;
import app.listing.TicketInfo;

/**
 * Pairs the app.listing TicketInfo with an ItemDetail; both stay null until set.
 */
public class ListScreenData
{
	@a_2
	@c_2( "ListPanelDto" )
	private TicketInfo listPanelDto;
	@a_2
	@c_2( "ListDetailDto" )
	private ItemDetail listDetailDto;

	public ItemDetail getListDetailDto()
	{
		return this.listDetailDto;
	}

	public TicketInfo getListPanelDto()
	{
		return this.listPanelDto;
	}

	public void setListDetailDto( final ItemDetail value )
	{
		this.listDetailDto = value;
	}

	public void setListPanelDto( final TicketInfo value )
	{
		this.listPanelDto = value;
	}
}
