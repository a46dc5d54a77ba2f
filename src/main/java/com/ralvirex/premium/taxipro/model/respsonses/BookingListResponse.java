/*
 * Communicator's name lookup finds this class for BookingListRequest; it adds nothing to
 * BaseResponse.
 */
package com.ralvirex.premium.taxipro.model.respsonses;

public class BookingListResponse extends BaseResponse {
}
