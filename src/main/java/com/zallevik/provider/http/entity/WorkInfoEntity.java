package com.zallevik.provider.http.entity;

import com.zallevik.bean.Worker;

/**
 * Response whose data field holds one Worker.
 */
public class WorkInfoEntity extends BaseResponseEntity{
	public Worker data;
}
