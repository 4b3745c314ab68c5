/*
 * Gson-mapped holder. The JSON object under the key ListPanelDto becomes a TicketInfo and the one
 * under ListDetailDto becomes an ItemDetail, and each is exposed through a plain getter and
 * setter.
 */
package app.screen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import model.ItemDetail;
import model.TicketInfo;

/**
 * Pairs the model TicketInfo with an ItemDetail; both stay null until set.
 */
public class ListScreenData
{
	/**
	 * Gson binds these fields by their SerializedName keys, so renaming a field leaves the JSON
	 * mapping unchanged.
	 */
	@Expose
	@SerializedName( "ListPanelDto" )
	private TicketInfo listPanelDto;
	@Expose
	@SerializedName( "ListDetailDto" )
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
