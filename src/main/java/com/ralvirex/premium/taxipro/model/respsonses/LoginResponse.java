/*
 * Communicator's name lookup finds this class for LoginRequest; it adds nothing to BaseResponse.
 */
package com.ralvirex.premium.taxipro.model.respsonses;

public class LoginResponse extends BaseResponse {
}
