/*
 * Stores a player's profile text and a Photo that holds its thumbnail URLs. Setting the name also
 * derives the last name, which is the field players sort by. The display helpers fall back or add
 * a prefix to build labels like "#12 Forward".
 */
package com.solronex.sidearm.team.player;

import com.solronex.media.Photo;

public class Player implements IPlayer {

	protected String name;
	protected String lastName;
	protected String position;
	protected String positionVerbose;
	protected String uni;
	protected String id;
	protected String bio;
	protected String height;
	protected String weight;
	protected String eligibility;
	protected String eligibilityVerbose;
	protected String highSchool;
	protected String homeTown;
	/**
	 * Created with the object, so the thumbnail URL accessors can delegate without a null check.
	 */
	protected Photo thumbnail = new Photo();
	
	public Player() {
	}
	
	/**
	 * Assigns name directly rather than through setName, so lastName stays null and getSortField
	 * returns null.
	 */
	public Player(String name, String uni) {
		this.name = name;
		this.uni = uni;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
		// Everything after the first space-separated word becomes lastName, so "Mary Ann Smith"
		// gives "Ann Smith". A one-word name leaves lastName unchanged, and a null name throws
		// NullPointerException.
		String[] names = name.split(" ");
		if (names.length > 1)
		lastName = name.substring(names[0].length()).trim();
	}
	public String getLastName() {
		return lastName;
	}	
	public String getUni() {
		return uni;
	}
	public void setUni(String uni) {
		this.uni = uni;
	}
	public String getPosition() {
		return position;
	}
	
	public String getUniAndPositionVerbose() {		
		// uni must not be null. With uni "12" and verbose position "Forward" this gives "#12
		// Forward", and an empty uni drops the prefix.
		String result = "";
		if (uni.length() > 0)
			result += "#" + uni + " ";
		
		return result + getPositionVerbose();
	}
	
	public void setPosition(String position) {
		this.position = position;
	}
	
	public String getPositionVerbose() {
		// Falls back to position when positionVerbose is empty; positionVerbose must not be null.
		String result = positionVerbose;
		if (positionVerbose.length() == 0)
			result = position;
		
		return result;
	}
	public void setPositionVerbose(String positionVerbose) {
		this.positionVerbose = positionVerbose;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getEligibility() {
		return eligibility;
	}
	public void setEligibility(String eligibility) {
		this.eligibility = eligibility;
	}
	public String getEligibilityVerbose() {
		return eligibilityVerbose;
	}
	public void setEligibilityVerbose(String eligibilityVerbose) {
		this.eligibilityVerbose = eligibilityVerbose;
	}
	public String getHighSchool() {
		return highSchool;
	}
	public void setHighSchool(String highSchool) {
		this.highSchool = highSchool;
	}
	public String getHomeTown() {
		return homeTown;
	}
	public void setHomeTown(String homeTown) {
		this.homeTown = homeTown;
	}
	public String getBio() {
		return bio;
	}
	public void setBio(String bio) {
		this.bio = bio;
	}
	public Photo getThumbnail() {
		return thumbnail;
	}
	
	public String getThumbnailUrl() {		
		return thumbnail.getThumbnail();
	}
	public void setThumbnailUrl(String value) {
		this.thumbnail.setThumbnail(value);
	}
	
	public String getThumbnailSmallUrl() {	
		return thumbnail.getThumbnailSmall();
	}
	
	public void setThumbnailSmallUrl(String value) {
		this.thumbnail.setThumbnailSmall(value);
	}
	
	public boolean hasThumbnail() {
		// Checks only the main thumbnail, so a small thumbnail alone does not count.
		return(thumbnail.getThumbnail() != null);
	}
	@Override
	public String getSortField() {
		return this.lastName;
	}
	
}
