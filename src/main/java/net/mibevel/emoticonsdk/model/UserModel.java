/*
 * Serializable record of a user account: names, username, id, join and last-login times, and a
 * resource URI.
 */
package net.mibevel.emoticonsdk.model;

import java.io.Serializable;

public class UserModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String last_name;
	private String first_name;
	private String username;
	private String date_joined;
	private String last_login;
	private int id;
	private String resource_uri;
}
