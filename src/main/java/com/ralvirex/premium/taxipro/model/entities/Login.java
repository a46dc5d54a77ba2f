/*
 * Login result: the user profile and the token that Communicator sends in its Token header.
 */
package com.ralvirex.premium.taxipro.model.entities;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Login {
	private Profile profile;
	private String token;
}
