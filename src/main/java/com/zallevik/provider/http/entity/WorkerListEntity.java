package com.zallevik.provider.http.entity;

import com.zallevik.bean.Worker;

import java.util.List;

/**
 * Response whose data field holds a list of Worker.
 */
public class WorkerListEntity extends BaseResponseEntity{
	public List<Worker> data;
}
