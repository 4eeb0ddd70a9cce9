/*
 * Binds each UserBankCard to a row of item_my_bankcard. Each row shows the bank name and card
 * number, plus a background drawable and a logo that are both chosen from the integer bank code.
 * Cards where isYYFQCard() is true also get a distinct panel colour and a bottom message. The
 * colour switch in bindItem and the static getBankLogo lookup are separate tables keyed on the
 * same code, so a code can appear in one and not the other.
 */
package com.brivetec.yyfenqi.activity.user.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.user.UserBankCard;

public class BankCardAdapter extends BaseListAdapter<UserBankCard> {
    BaseFragment page;

    public BankCardAdapter(BaseFragment page) {
        super(page.getActivity(), R.layout.item_my_bankcard);
        this.page = page;
    }

    @Override
    protected void bindItem(ViewHolderHelper viewHolder, int position, final UserBankCard bankCard) {
        TextView bankName = (TextView) viewHolder.getView(R.id.bank_name);
        TextView bandNumber = (TextView) viewHolder.getView(R.id.band_number);
        ImageView bankLog = (ImageView) viewHolder.getView(R.id.bank_logo);
        LinearLayout linearLayout = (LinearLayout) viewHolder.getView(R.id.itembg);
        LinearLayout linearLayout2 = (LinearLayout) viewHolder.getView(R.id.all_content);
        View view = viewHolder.getView(R.id.bottom_msg);

        // The bank name and number are shown exactly as the card supplies them, with no formatting
        // or masking here.
        bankName.setText(bankCard.getBank());
        bandNumber.setText(bankCard.getBankNum());

        // card background colour by bank code
        int backgr = R.drawable.ic_bank_bg_3_red;
        // Any code not listed keeps the red drawable set just above. For example, 95595 picks the
        // yellow one, while 95588 is absent here and stays red, even though getBankLogo has a logo
        // for it.
        switch (bankCard.getBankCode()) {
            case 8811:
            case 95580:
            case 95599:
                backgr = R.drawable.ic_bank_bg_2_green;
                break;
            case 95528:
            case 95533:
            case 95559:
            case 95561:
            case 96568:
                backgr = R.drawable.ic_bank_bg_1_blue;
                break;
            case 95595:
                backgr = R.drawable.ic_bank_bg_4_yellow;
                break;
            case 96588:
                backgr = R.drawable.ic_bank_bg_5_qing;
                break;
        }
        linearLayout.setBackgroundResource(backgr);
        bankLog.setImageResource(getBankLogo(bankCard.getBankCode()));
        // Both branches set the panel colour and the visibility of bottom_msg, because rows are
        // reused and would otherwise keep the look of the card bound to them before.
        if (bankCard.isYYFQCard()) {
            linearLayout2.setBackgroundColor(Color.rgb(44, 60, 88));
            view.setVisibility(View.VISIBLE);
        } else {
            linearLayout2.setBackgroundColor(Color.rgb(39, 55, 83));
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Being public and static, this can be called without an adapter instance. Codes with no case,
     * such as 12345, return R.drawable.trans. By contrast, 8811 returns its own logo drawable and
     * also gets a green card background in bindItem.
     */
    public static int getBankLogo(int bankcode) {
        int logo = R.drawable.trans;
        switch (bankcode) {
            case 6699:
                logo = R.drawable.bank_logo_6699_guangzhou;
                break;
            case 8811:
                logo = R.drawable.bank_logo_8811_bohai;
                break;
            case 95508:
                logo = R.drawable.bank_logo_95508_guangfa;
                break;
            case 95511:
                logo = R.drawable.bank_logo_95511_pingan;
                break;
            case 95526:
                logo = R.drawable.bank_logo_95526_beijing;
                break;
            case 95528:
                logo = R.drawable.bank_logo_95528_pufa;
                break;
            case 95533:
                logo = R.drawable.bank_logo_95533_jianshe;
                break;
            case 95555:
                logo = R.drawable.bank_logo_95555_zhaoshang;
                break;
            case 95558:
                logo = R.drawable.bank_logo_95558_zhongxin;
                break;
            case 95559:
                logo = R.drawable.bank_logo_95559_jiaotong;
                break;
            case 95561:
                logo = R.drawable.bank_logo_95561_xingye;
                break;
            case 95566:
                logo = R.drawable.bank_logo_95566_zhongguo;
                break;
            case 95568:
                logo = R.drawable.bank_logo_95568_minsheng;
                break;
            case 95577:
                logo = R.drawable.bank_logo_95577_huaxia;
                break;
            case 95580:
                logo = R.drawable.bank_logo_95580_youzheng;
                break;
            case 95588:
                logo = R.drawable.bank_logo_95588_icbc;
                break;
            case 95595:
                logo = R.drawable.bank_logo_95595_guangda;
                break;
            case 95599:
                logo = R.drawable.bank_logo_95599_nongye;
                break;
            case 96568:
                logo = R.drawable.bank_logo_96568_hainannong;
                break;
            case 96588:
                logo = R.drawable.bank_logo_96588_hubeinong;
                break;
        }
        return logo;
    }

}
