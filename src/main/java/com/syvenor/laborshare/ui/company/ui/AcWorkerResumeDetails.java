package com.syvenor.laborshare.ui.company.ui;

import com.syvenor.laborshare.base.BaseActivity;

/**
 * 工人简历详情（企业端，extras "from"、"personId"）；首页和分类列表的工人行打开它
 */
public class AcWorkerResumeDetails extends BaseActivity {
}
