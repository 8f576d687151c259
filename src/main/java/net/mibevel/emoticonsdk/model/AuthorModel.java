/*
 * Serializable record of an author's id, display name and info, without accessors.
 */
package net.mibevel.emoticonsdk.model;

import java.io.Serializable;

public class AuthorModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String display_author_info;
	private String id;
	private String display_name;

}
