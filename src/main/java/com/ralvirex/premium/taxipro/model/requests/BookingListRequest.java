/*
 * Paging fields, sent as JSON to the BookingList path.
 */
package com.ralvirex.premium.taxipro.model.requests;

import lombok.Setter;

@Setter
public class BookingListRequest {
	private int page;
	private int pageSize;
	private int retrieveOptions;
}
