/*
 * Declares name, position, bio and thumbnail accessors for a team member, who can also be sorted
 * as a SortableItem.
 */
package com.solronex.sidearm.team;

import com.solronex.data.SortableItem;
import com.solronex.media.Photo;

public interface ITeamMember extends SortableItem {
	public String getName();
	public void setName(String name);
	public String getPosition();
	public void setPosition(String position);
	public String getBio();
	public void setBio(String bio);
	public Photo getThumbnail();
	public String getThumbnailUrl();
	public void setThumbnailUrl(String url);
	public boolean hasThumbnail();	
}
