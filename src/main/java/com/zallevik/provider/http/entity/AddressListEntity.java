/*
 * Response holding a list of Address records plus the inherited code and message.
 */
package com.zallevik.provider.http.entity;

import com.zallevik.bean.Address;

import java.util.List;

public class AddressListEntity extends BaseResponseEntity{
	
	public List<Address> data;
}
