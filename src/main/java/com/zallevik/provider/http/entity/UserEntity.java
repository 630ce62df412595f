package com.zallevik.provider.http.entity;

import com.zallevik.provider.db.entity.User;

/**
 * Response whose data field holds one User.
 */
public class UserEntity extends BaseResponseEntity{
	public User data;
}
