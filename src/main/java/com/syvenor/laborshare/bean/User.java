package com.syvenor.laborshare.bean;

import java.io.Serializable;

/**
 * 审核人（ShareJob.auditUser）；字段未被读取
 */
public class User implements Serializable {
}
