/*
 * User as returned by login and users/me: an id and the bearer token.
 */
package com.veltaren.android.dao.model;

public class User {

	Long id;
	String token;

	public Long getId() {
		return id;
	}

	public String getToken() {
		return token;
	}
}
