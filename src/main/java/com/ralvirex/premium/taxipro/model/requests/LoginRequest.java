/*
 * Credentials and version details posted to the Login path; the reply is read as LoginResponse.
 */
package com.ralvirex.premium.taxipro.model.requests;

import lombok.Setter;

@Setter
public class LoginRequest {
	private String username;
	private String password;
	private String version;
	private String osVersion;
	private String deviceVersion;
}
