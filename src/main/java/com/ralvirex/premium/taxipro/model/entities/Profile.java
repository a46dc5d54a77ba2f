/*
 * User profile: its name fills the welcome text, and Session saves its accounts.
 */
package com.ralvirex.premium.taxipro.model.entities;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Profile {
	private String name;
	private String password;
	private List<String> accounts;
}
