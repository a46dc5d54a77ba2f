/*
 * User name and password saved by DAL, which TaxiPro uses to log in at start.
 */
package com.ralvirex.premium.taxipro.model.entities;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AutoLogin {
	private String userName;
	private String password;
}
