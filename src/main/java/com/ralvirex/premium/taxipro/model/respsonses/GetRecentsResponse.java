/*
 * Communicator's name lookup finds this class for GetRecentsRequest; it adds nothing to
 * BaseResponse.
 */
package com.ralvirex.premium.taxipro.model.respsonses;

public class GetRecentsResponse extends BaseResponse {
}
