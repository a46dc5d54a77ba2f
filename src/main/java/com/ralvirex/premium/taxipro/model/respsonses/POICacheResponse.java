/*
 * Communicator's name lookup finds this class for POICacheRequest; it adds nothing to
 * BaseResponse.
 */
package com.ralvirex.premium.taxipro.model.respsonses;

public class POICacheResponse extends BaseResponse {
}
