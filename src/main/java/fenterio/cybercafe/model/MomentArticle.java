/*
 * Detail response for a single post. It holds a set of user fields (nickname, avatar, background),
 * the post's comments and praisers, and the post's own id, text, images, address, author data,
 * creation time and coordinates, all on top of CommonResult's code and message. The three
 * constructors cover a full response, the same data without code and message, and a response with
 * code and message only. Getters return stored references unchanged, so null fields reach callers
 * as null.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Description：动态数据的model
 */

public class MomentArticle extends CommonResult implements Serializable {

	/**
	 * The user* fields and the author* fields are independent, and nothing here ties one set to
	 * the other.
	 */
	private String userNickname;
	private String userHeadPhotoUrl;
	private String backgroundUrl;
	private List<Comments> comments;
	private List<PraisedPersons> praisedPersons;
	/**
	 * images is a single String rather than a list, and this class does no splitting or parsing of
	 * it.
	 */
	private String images;
	private String address;
	private String id;
	private String content;
	private String authorId;
	private String authorNickname;
	private String authorHeadPhotoUrl;
	private String createdTime;
	/**
	 * Latitude and longitude are held as strings, and nothing here parses or range-checks them.
	 * Callers must convert them before any numeric use, for example turning "31.2" into 31.2 with
	 * Double.parseDouble.
	 */
	private String coordinateLat;
	private String coordinateLng;

	/**
	 * Full constructor. code and message go to the superclass, then each of the fifteen fields is
	 * assigned in declaration order.
	 */
	public MomentArticle(int code, String message, String userNickname,
			String userHeadPhotoUrl, String backgroundUrl,
			List<Comments> comments, List<PraisedPersons> praisedPersons,
			String images, String address, String id, String content,
			String authorId, String authorNickname, String authorHeadPhotoUrl,
			String createdTime, String coordinateLat, String coordinateLng) {
		super(code, message);
		this.userNickname = userNickname;
		this.userHeadPhotoUrl = userHeadPhotoUrl;
		this.backgroundUrl = backgroundUrl;
		this.comments = comments;
		this.praisedPersons = praisedPersons;
		this.images = images;
		this.address = address;
		this.id = id;
		this.content = content;
		this.authorId = authorId;
		this.authorNickname = authorNickname;
		this.authorHeadPhotoUrl = authorHeadPhotoUrl;
		this.createdTime = createdTime;
		this.coordinateLat = coordinateLat;
		this.coordinateLng = coordinateLng;
	}

	/**
	 * Makes the same fifteen assignments, with code and message left to the superclass no-argument
	 * constructor. The parameters match the full constructor without its first two.
	 */
	public MomentArticle(String userNickname, String userHeadPhotoUrl,
			String backgroundUrl, List<Comments> comments,
			List<PraisedPersons> praisedPersons, String images, String address,
			String id, String content, String authorId, String authorNickname,
			String authorHeadPhotoUrl, String createdTime, String coordinateLat,
			String coordinateLng) {
		super();
		this.userNickname = userNickname;
		this.userHeadPhotoUrl = userHeadPhotoUrl;
		this.backgroundUrl = backgroundUrl;
		this.comments = comments;
		this.praisedPersons = praisedPersons;
		this.images = images;
		this.address = address;
		this.id = id;
		this.content = content;
		this.authorId = authorId;
		this.authorNickname = authorNickname;
		this.authorHeadPhotoUrl = authorHeadPhotoUrl;
		this.createdTime = createdTime;
		this.coordinateLat = coordinateLat;
		this.coordinateLng = coordinateLng;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public String getUserHeadPhotoUrl() {
		return userHeadPhotoUrl;
	}

	public void setUserHeadPhotoUrl(String userHeadPhotoUrl) {
		this.userHeadPhotoUrl = userHeadPhotoUrl;
	}

	public String getBackgroundUrl() {
		return backgroundUrl;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}

	/**
	 * Returns the list object itself, so adding or removing elements through it changes the list
	 * held by this instance.
	 */
	public List<Comments> getComments() {
		return comments;
	}

	public void setComments(List<Comments> comments) {
		this.comments = comments;
	}

	public List<PraisedPersons> getPraisedPersons() {
		return praisedPersons;
	}

	public void setPraisedPersons(List<PraisedPersons> praisedPersons) {
		this.praisedPersons = praisedPersons;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthorId() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public String getAuthorNickname() {
		return authorNickname;
	}

	public void setAuthorNickname(String authorNickname) {
		this.authorNickname = authorNickname;
	}

	public String getAuthorHeadPhotoUrl() {
		return authorHeadPhotoUrl;
	}

	public void setAuthorHeadPhotoUrl(String authorHeadPhotoUrl) {
		this.authorHeadPhotoUrl = authorHeadPhotoUrl;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getCoordinateLat() {
		return coordinateLat;
	}

	public void setCoordinateLat(String coordinateLat) {
		this.coordinateLat = coordinateLat;
	}

	public String getCoordinateLng() {
		return coordinateLng;
	}

	public void setCoordinateLng(String coordinateLng) {
		this.coordinateLng = coordinateLng;
	}

	/**
	 * Sets only code and message. All fifteen fields stay null, for a response without post data.
	 */
	public MomentArticle(int code, String message) {
		super(code, message);
	}

}
