/*
 * Shows the enterprise user agreement, held as one string constant in this activity, under a
 * toolbar carrying the agreement title. The layout comes from the ContentView annotation and
 * tvContent from ViewInject. tvContent is read only after super.onCreate returns, so the injection
 * must be done by then.
 */
package com.syvenor.laborshare.ui.company.ui;

import android.os.Bundle;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.ui.uiKit.LineSpaceTextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_publish_rule)
public class AcPublishRule extends BaseActivity {

    @ViewInject(R.id.tvContent)
    LineSpaceTextView tvContent;
    /**
     * Holds the whole agreement as one literal. Section headings sit on their own lines, and body
     * paragraphs start with four spaces for indentation. Changing the wording means editing this
     * string, since it is not read from resources.
     */
    String text = "    本协议服务条款(以下简称“服务条款”)是由企业用户(您与示例企业(以下简称\"第8天\")就第8天提供的兼职招聘服务所订立的相关权利义务规范,本服务条款对您及第8天均具有法律效力。\n" +
            "1定义\n" +
            "    企业用户,是指通过第8天企业版完成全部注册程序后,使用第8天服务的企业用户\n" +
            "2企业用户协议的接受和修改\n" +
            "    企业用户应当在使用第8天服务之前认真阅读本协议全部内容。如用户对本协议有任何疑问的,应向第8天咨询。无论用户以任何方式使用第8天服务,包括但不限于发布信息,浏览信息,发布广告,均被认为用户已经阅读且接受本协议。无论用户是否在使用第8天服务之前认真阅读了本协议内容,只要用户使用第8天服务,则本协议即产生约束力,届时用户不应以未阅读本协议内容为由,主张本协议无效,或主张撤销本协议。如遇国家法律法规变更或第8天产品和服务规则发生调整,第8天有权根据需要不时地修改本协议,并以网站公示的方式进行公示,如用户不同意相关变更内容,请停止使用第8天服务。如果用户继续享用服务,则视为无条件接受本协议条款的变动。第8天拥有对本协议的最终解释权。\n" +
            "3用户资格\n" +
            "    企业用户仅用于使用第8天提供的兼职招聘信息发布服务,除非有法律规定且征得第8天的同意,否则,用户涉及的账户和密码使用方承诺不以任何方式转让、赠与或继承。如因企业用户失误导致本账号遗失,企业用户应为本账号所有行为负责,并且承担全部责任。\n" +
            "4使用声明\n" +
            "    企业用户需保证其在第8天服务中所产生的一切信息均为真实、准确,且愿意接受第8天监督。企业用户承诺在第8天所发布的兼职信息不出现“要做兼职先办卡”、“网络兼职或“工资拖欠情况”等情况,如出现以上情况,企业用户自愿赔偿第8天及相应受害者一切损失(包括但不限于各种赔偿费、诉讼代理费及为此支出的其它合理费用)。\n" +
            "5版权声明\n" +
            "    企业用户应当保证其拥有所提供的信息的版权,或获得他人授权,并保证该信息不侵犯到任何第三人的合法权益。在使用第8天服务时产生的所有“内容”,企业用户对其承担全部责任,第8天(及其所有者)不对信息的真实性,准确性,有效性和安全性负责。同时企业用户向第8天提供内容时,即默认为企业用户授予第8天永久性的、全球的、不可撤销的、免使用费的、可再次授权给他人的使用权。\n" +
            "6补充说明\n" +
            "    如因企业用户违反本条规定造成第8天被第三人的索赔,企业用户自愿全额承担第8天一切损失(包括但不限于各种赔偿费、诉讼代理费及为此支出的其它合理费用)。企业用户自行评估和承担在第8天上提供和使用内容而产生的一切风险、损失。第8天有权利单方面无理由删除任何免费信息,有权利暂停任何付费信息的发布直至企业用户提供相关证据证明该信息的真实性。如因企业用户违反本声明而造成第8天及其用户损失,第8天有权向企业用户索取一切赔偿。\n" +
            "    本协议最终解释权由第8天（示例企业）所有\n";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh options object sets only the title; any other toolbar fields keep their
        // defaults.
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.titleString = "第8天企业用户使用协议";
        setToolBar(toolBarOptions);

        // This is set once per creation and no other state is kept, so a recreated activity simply
        // sets the same text again.
        tvContent.setText(text);

    }
}
