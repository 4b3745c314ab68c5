/*
 * Gson-mapped pagination handle that pairs each first, previous, next and last offset with a
 * boolean saying whether it exists, alongside the current offset and a list of offsets. Each
 * @SerializedName maps a field to its capitalised JSON key. When Gson is built with
 * excludeFieldsWithoutExposeAnnotation, only these @Expose fields are read or written.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OffsetPage {

	/**
	 * A JSON key that is absent leaves a boolean false and an int offset 0, so 0 cannot be told
	 * apart from a missing offset; check the matching Has flag before using an offset.
	 */
	@Expose
	@SerializedName("HasFirstOffset")
	private boolean hasFirstOffset;
	@Expose
	@SerializedName("HasPreviousOffset")
	private boolean hasPreviousOffset;
	@Expose
	@SerializedName("HasNextOffset")
	private boolean hasNextOffset;
	@Expose
	@SerializedName("HasLastOffset")
	private boolean hasLastOffset;
	@Expose
	@SerializedName("FirstOffset")
	private int firstOffset;
	@Expose
	@SerializedName("PreviousOffset")
	private int previousOffset;
	@Expose
	@SerializedName("NextOffset")
	private int nextOffset;
	@Expose
	@SerializedName("LastOffset")
	private int lastOffset;
	@Expose
	@SerializedName("CurrentOffset")
	private int currentOffset;
	/**
	 * Stays null when the JSON has no OffsetList key or gives it as null, so callers must handle
	 * null as well as an empty list.
	 */
	@Expose
	@SerializedName("OffsetList")
	private List<Integer> offsetList = null;

	public int getCurrentOffset() {
		return currentOffset;
	}

	public int getFirstOffset() {
		return firstOffset;
	}

	public int getLastOffset() {
		return lastOffset;
	}

	public int getNextOffset() {
		return nextOffset;
	}

	/**
	 * Returns the stored list itself rather than a copy, so changes made through it show up in
	 * this object.
	 */
	public List<Integer> getOffsetList() {
		return offsetList;
	}

	public int getPreviousOffset() {
		return previousOffset;
	}

	public boolean isHasFirstOffset() {
		return hasFirstOffset;
	}

	public boolean isHasLastOffset() {
		return hasLastOffset;
	}

	public boolean isHasNextOffset() {
		return hasNextOffset;
	}

	public boolean isHasPreviousOffset() {
		return hasPreviousOffset;
	}

	public void setCurrentOffset(int currentOffset) {
		this.currentOffset = currentOffset;
	}

	public void setFirstOffset(int firstOffset) {
		this.firstOffset = firstOffset;
	}

	public void setHasFirstOffset(boolean hasFirstOffset) {
		this.hasFirstOffset = hasFirstOffset;
	}

	public void setHasLastOffset(boolean hasLastOffset) {
		this.hasLastOffset = hasLastOffset;
	}

	public void setHasNextOffset(boolean hasNextOffset) {
		this.hasNextOffset = hasNextOffset;
	}

	public void setHasPreviousOffset(boolean hasPreviousOffset) {
		this.hasPreviousOffset = hasPreviousOffset;
	}

	public void setLastOffset(int lastOffset) {
		this.lastOffset = lastOffset;
	}

	public void setNextOffset(int nextOffset) {
		this.nextOffset = nextOffset;
	}

	public void setOffsetList(List<Integer> offsetList) {
		this.offsetList = offsetList;
	}

	public void setPreviousOffset(int previousOffset) {
		this.previousOffset = previousOffset;
	}

}
