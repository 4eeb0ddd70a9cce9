/*
 * Shows a checklist of credit certification items and keeps it in step with the server. On
 * creation and again on every resume, the fragment queries the status, stores it in creditStatus
 * and paints each row from it. While painting, it derives certifiStage from the mobile status and
 * then uses that stage to switch the tip texts. Tapping a row opens a web page for that item,
 * identified by a type number from 1 to 7. The next-step button only proceeds once one of three
 * items is certified; it then fetches loan details and passes control to CertificationHelper.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.CreditStatusbean;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.cashloan.QueryLoanDetailBean;
import com.brivetec.yyfenqi.service.CashLoanService;
import com.brivetec.yyfenqi.service.DataCallback;

/**
 * 信用认证
 */
@LayoutId(value = R.layout.fragment_credit_certification)
public class CreditCertificationFragment extends BaseFragment {

  @BindView(value = R.id.next_step_btn) private TextView nextStepButton;

  /**
   * Stays null until the first successful query, and nextStep does nothing while it is null. It is
   * replaced on every reload.
   */
  private CreditStatusbean creditStatus;

  @BindView(value = R.id.credit_certifi_tips1) private TextView creditCertifiTips1;
  @BindView(value = R.id.credit_certifi_tips2) private TextView creditCertifiTips2;
  @BindView(value = R.id.credit_certifi_tips3) private TextView creditCertifiTips3;

  @BindView(value = R.id.yunyingshang_certifi_layout) private RelativeLayout yunyingshangLayout;
  @BindView(value = R.id.lable_yunyingshang_certifi) private TextView yunyingshangLabel;
  @BindView(value = R.id.yunyingshang_certifi_status) private TextView yunyingshangStatus;
  @BindView(value = R.id.yunyingshang_certifi_arrow) private ImageView yunyingshangArrow;


  @BindView(value = R.id.certifi_part2_layout) private LinearLayout part2Layout;

  @BindView(value = R.id.shebao_certifi_layout) private RelativeLayout shebaoLayout;
  @BindView(value = R.id.shebao_certifi_status) private TextView shebaoStatus;
  @BindView(value = R.id.shebao_certifi_arrow) private ImageView shebaoArrow;

  @BindView(value = R.id.zhima_certifi_layout) private RelativeLayout zhimaLayout;
  @BindView(value = R.id.zhima_certifi_status) private TextView zhimaStatus;
  @BindView(value = R.id.zhima_certifi_arrow) private ImageView zhimaArrow;

  @BindView(value = R.id.certifi_part3_layout) private LinearLayout part3Layout;

  @BindView(value = R.id.yanghang_certifi_layout) private RelativeLayout yanghangLayout;
  @BindView(value = R.id.yanghang_certifi_status) private TextView yanghangStatus;
  @BindView(value = R.id.yanghang_certifi_arrow) private ImageView yanghangArrow;

  @BindView(value = R.id.xinyongka_certifi_layout) private RelativeLayout xinyongkaLayout;
  @BindView(value = R.id.xinyongka_certifi_status) private TextView xinyongkaStatus;
  @BindView(value = R.id.xinyongka_certifi_arrow) private ImageView xinyongkaArrow;

  @BindView(value = R.id.taobao_certifi_layout) private RelativeLayout taobaoLayout;
  @BindView(value = R.id.taobao_certifi_status) private TextView taobaoStatus;
  @BindView(value = R.id.taobao_certifi_arrow) private ImageView taobaoArrow;

  @BindView(value = R.id.jingdong_certifi_layout) private RelativeLayout jingdongLayout;
  @BindView(value = R.id.jingdong_certifi_status) private TextView jingdongStatus;
  @BindView(value = R.id.jingdong_certifi_arrow) private ImageView jingdongArrow;

  /**
   * 0 运营商未认证
   *
   * 1 运营商已认证
   *
   * 2 运营商不可用，社保、芝麻分均未认证
   *
   * 3 运营商不可用，社保/芝麻分任一已认证
   */
  private int certifiStage = -1;

  /**
   * Prefix of the web page opened for each item; the click handlers append a single type digit.
   */
  private String baseUrl = "https://203.0.113.10/yysc-h5/page/index.html/~49.30:8081/#loan/authorization?type=";

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    setTitleText("攒信用");
    initTitleBar();

    loadCreditStatus();

  }

  @Override protected BaseFragment getBaseFragment() {
    return this;
  }

  @Override public String getFragmentTag() {
    return CreditCertificationFragment.class.getSimpleName();
  }

  @ClickEvent(value = R.id.yunyingshang_certifi_layout)
  public void certificationYunYingShang(View v){
    // Type 1 is the mobile item. The other rows use 2 to 7 in the order of the handlers below, so
    // each number must stay in step with the page it opens.
    UiHelper.openUrl(getActivity(),baseUrl +"1");
  }

  @ClickEvent(value = R.id.shebao_certifi_layout)
  public void certificationSheBao(View v){
    UiHelper.openUrl(getActivity(),baseUrl +"2");
  }

  @ClickEvent(value = R.id.zhima_certifi_layout)
  public void certificationZhiMa(View v){
    UiHelper.openUrl(getActivity(),baseUrl +"3");
  }

  @ClickEvent(value = R.id.yanghang_certifi_layout)
  public void certificationYangHang(View v){
    UiHelper.openUrl(getActivity(),baseUrl +"4");
  }

  @ClickEvent(value = R.id.xinyongka_certifi_layout)
  public void certificationXinYongKa(View v){
    UiHelper.openUrl(getActivity(),baseUrl +"5");
  }

  @ClickEvent(value = R.id.taobao_certifi_layout)
  public void certificationTaoBao(View v){
    UiHelper.openUrl(getActivity(),baseUrl +"6");
  }

  @ClickEvent(value = R.id.jingdong_certifi_layout)
  public void certificationJingDong(View v){
    UiHelper.openUrl(getActivity(),baseUrl +"7");
  }

  @ClickEvent(value = R.id.next_step_btn)
  public void nextStep(View v) {
    if (creditStatus == null) return;
    // Only the mobile, social security and zhima statuses count; the other four items never unlock
    // this step. For example, mobile 2, social security 0 and zhima 1 passes, while all three at 0
    // shows the toast.
    if (creditStatus.getMobileStatus() == 1 || creditStatus.getSocialSecurityCardStatus() == 1
        || creditStatus.getZhimaStatus() == 1) { //运营商或社保或芝麻分已认证
      // The returned loan detail is not read. A successful call only triggers the helper, which
      // decides where to navigate next.
      CashLoanService.getLoanDetail(this, null, new DataCallback<QueryLoanDetailBean>() {
        @Override public void onSuccess(QueryLoanDetailBean data) {
          CertificationHelper.handleCertificationStatus(CreditCertificationFragment.this);
        }

        @Override public boolean onError(ApiException error) {
          return false;
        }
      });
    } else {

      showToast("请先进行信用认证");
    }
  }


  /**
   * Stages 0 and 1 share one layout, and so do stages 2 and 3; the difference inside each pair
   * does not change the tips. There is no default case, so a stage of -1 leaves every tip view as
   * it was.
   */
  private void updateTipsByStage() {
    switch (certifiStage) {
      case 0:
      case 1:
        creditCertifiTips1.setVisibility(View.VISIBLE);
        part2Layout.setVisibility(View.VISIBLE);
        creditCertifiTips2.setVisibility(View.VISIBLE);

        part3Layout.setVisibility(View.VISIBLE);
        creditCertifiTips3.setVisibility(View.GONE);
        creditCertifiTips1.setText(getResources().getString(R.string.credit_complete_this_certifi));
        break;
      case 2:
      case 3:
        creditCertifiTips1.setVisibility(View.VISIBLE);
        part2Layout.setVisibility(View.VISIBLE);
        creditCertifiTips2.setVisibility(View.GONE);

        part3Layout.setVisibility(View.VISIBLE);
        creditCertifiTips3.setVisibility(View.VISIBLE);
        // Blocks the mobile row again here even though applyCreditStatus already did so for status
        // 2, so the row stays blocked whichever stage 2 or 3 was derived.
        yunyingshangLayout.setClickable(false);
        creditCertifiTips1.setText(getResources().getString(R.string.credit_complete_one_of_certifi));
        break;
    }
  }

  /**
   * Each item follows the same rule. Status 0 makes the row tappable, shows the go-to-certify text
   * and the arrow. Status 1 makes it non-tappable, selected, shows the completed text and hides
   * the arrow. Any other value leaves the row exactly as the previous load left it.
   */
  private void applyCreditStatus(CreditStatusbean creditStatus) {
    //运营商
    if (creditStatus.getMobileStatus() == 0) {//未开始
      yunyingshangLayout.setClickable(true);
      yunyingshangLabel.setEnabled(true);
      yunyingshangStatus.setText(getResources().getString(R.string.credit_goto_certifi));
      yunyingshangStatus.setEnabled(true);
      yunyingshangStatus.setSelected(false);
      certifiStage = 0;
    } else if (creditStatus.getMobileStatus() == 1) {//认证成功
      yunyingshangLayout.setClickable(false);
      yunyingshangLabel.setEnabled(true);
      yunyingshangStatus.setText(getResources().getString(R.string.credit_certifi_complete));
      yunyingshangStatus.setEnabled(true);
      yunyingshangStatus.setSelected(true);
      certifiStage = 1;
    }else if(creditStatus.getMobileStatus() == 2){
      yunyingshangLayout.setClickable(false);
      yunyingshangLabel.setEnabled(false);
      yunyingshangStatus.setText(getResources().getString(R.string.credit_unenable_txt));
      yunyingshangStatus.setEnabled(false);

      // Example: mobile 2 with social security 1 or zhima 1 gives stage 3, and mobile 2 with both
      // at 0 gives stage 2. Other values of these two statuses also count as not certified here.
      if (creditStatus.getSocialSecurityCardStatus() == 1 || creditStatus.getZhimaStatus() == 1){
        certifiStage = 3;
      }else {
        certifiStage = 2;
      }
    }
    //社保
    if (creditStatus.getSocialSecurityCardStatus() == 0) {
      shebaoLayout.setClickable(true);
      shebaoStatus.setText(getResources().getString(R.string.credit_goto_certifi));
      shebaoStatus.setSelected(false);
      shebaoArrow.setVisibility(View.VISIBLE);
    } else if (creditStatus.getSocialSecurityCardStatus() == 1) {
      shebaoLayout.setClickable(false);
      shebaoStatus.setSelected(true);
      shebaoStatus.setText(getResources().getString(R.string.credit_certifi_complete));
      shebaoArrow.setVisibility(View.INVISIBLE);
    }

    //芝麻分
    if (creditStatus.getZhimaStatus() == 0) {
      zhimaLayout.setClickable(true);
      zhimaStatus.setText(getResources().getString(R.string.credit_goto_certifi));
      zhimaStatus.setSelected(false);
      zhimaArrow.setVisibility(View.VISIBLE);
    } else if (creditStatus.getZhimaStatus() == 1) {
      zhimaLayout.setClickable(false);
      zhimaStatus.setSelected(true);
      zhimaStatus.setText(getResources().getString(R.string.credit_certifi_complete));
      zhimaArrow.setVisibility(View.INVISIBLE);
    }

    //央行征信
    if (creditStatus.getPbcStatus() == 0) {
      yanghangLayout.setClickable(true);
      yanghangStatus.setText(getResources().getString(R.string.credit_goto_certifi));
      yanghangStatus.setSelected(false);
      yanghangArrow.setVisibility(View.VISIBLE);
    } else if (creditStatus.getPbcStatus() == 1) {
      yanghangLayout.setClickable(false);
      yanghangStatus.setSelected(true);
      yanghangStatus.setText(getResources().getString(R.string.credit_certifi_complete));
      yanghangArrow.setVisibility(View.INVISIBLE);
    }

    //信用卡
    if (creditStatus.getCreditCardStatus() == 0) {
      xinyongkaLayout.setClickable(true);
      xinyongkaStatus.setText(getResources().getString(R.string.credit_goto_certifi));
      xinyongkaStatus.setSelected(false);
      xinyongkaArrow.setVisibility(View.VISIBLE);
    } else if (creditStatus.getCreditCardStatus() == 1) {
      xinyongkaLayout.setClickable(false);
      xinyongkaStatus.setSelected(true);
      xinyongkaStatus.setText(getResources().getString(R.string.credit_certifi_complete));
      xinyongkaArrow.setVisibility(View.INVISIBLE);
    }

    //淘宝
    if (creditStatus.getTaoBaoStatus() == 0) {
      taobaoLayout.setClickable(true);
      taobaoStatus.setText(getResources().getString(R.string.credit_goto_certifi));
      taobaoStatus.setSelected(false);
      taobaoArrow.setVisibility(View.VISIBLE);
    } else if (creditStatus.getTaoBaoStatus() == 1) {
      taobaoLayout.setClickable(false);
      taobaoStatus.setSelected(true);
      taobaoStatus.setText(getResources().getString(R.string.credit_certifi_complete));
      taobaoArrow.setVisibility(View.INVISIBLE);
    }

    //京东
    if (creditStatus.getJingDongStatus() == 0) {
      jingdongLayout.setClickable(true);
      jingdongStatus.setText(getResources().getString(R.string.credit_goto_certifi));
      jingdongStatus.setSelected(false);
      jingdongArrow.setVisibility(View.VISIBLE);
    } else if (creditStatus.getJingDongStatus() == 1) {
      jingdongLayout.setClickable(false);
      jingdongStatus.setSelected(true);
      jingdongStatus.setText(getResources().getString(R.string.credit_certifi_complete));
      jingdongArrow.setVisibility(View.INVISIBLE);
    }

    // Must run last, because certifiStage is only settled by the mobile branch above. It also
    // relies on all rows already being painted.
    updateTipsByStage();

  }

  /**
   * The result is stored before the views are painted, so nextStep sees the same data that the
   * screen shows. Errors leave the previous status and views untouched.
   */
  private void loadCreditStatus() {
    CertificationApi.queryCreditStatus(this, new DataCallback<CreditStatusbean>() {
      @Override public void onSuccess(CreditStatusbean data) {
        creditStatus = data;
        applyCreditStatus(data);
      }
      @Override public boolean onError(ApiException error) {
        return false;
      }
    });
  }

  /**
   * Reloading on resume refreshes the rows after the user returns from a certification page. On
   * first display this runs right after the load in onActivityCreated, so two queries can be in
   * flight and the later reply wins.
   */
  @Override public void onResume() {
    super.onResume();
    loadCreditStatus();
  }
}
