/*
 * Extends a team member with a uni value and a small thumbnail URL.
 */
package com.solronex.sidearm.team.player;

import com.solronex.sidearm.team.ITeamMember;

public interface IPlayer extends ITeamMember {

	public String getUni();
	public void setUni(String uni);
	public String getThumbnailSmallUrl();	
	public void setThumbnailSmallUrl(String url);

}
