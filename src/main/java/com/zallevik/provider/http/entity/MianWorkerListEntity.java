/*
 * Response whose data field carries a list of WorkerKind entries.
 */
package com.zallevik.provider.http.entity;

import com.zallevik.bean.WorkerKind;

import java.util.List;

public class MianWorkerListEntity extends BaseResponseEntity {
	public List<WorkerKind> data;
}
