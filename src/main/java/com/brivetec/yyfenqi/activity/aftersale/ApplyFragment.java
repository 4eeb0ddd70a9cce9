/*
 * Builds the after-sale application screen for one SKU of an order. onActivityCreated reads the
 * SKU and order id from the activity's intent extras, starts an ApplyBean and fills the SKU views,
 * then wires the photo grid to PhotoGridAdapter. The user picks one service type, a quantity
 * between 1 and the SKU's amount, a problem description and optional photos, and each choice is
 * written into applyBean as it is made. next() joins the photo paths, requires a description and
 * opens SubmitFragment with the bean. photoPaths keeps an empty string as its last entry, which
 * the grid draws as the add-photo tile.
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.util.ListUtils;
import com.jph.takephoto.model.TResult;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.takephoto.PhotoPickHelper;
import com.brivetec.yyfenqi.activity.takephoto.TakePhotoFragment;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.ImageLoader;
import com.brivetec.yyfenqi.bean.aftersale.ApplyBean;
import com.brivetec.yyfenqi.bean.aftersale.ChooseCommodity;
import com.brivetec.yyfenqi.util.file.FileProviderHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@LayoutId(value = R.layout.fragment_apply)
@NBSInstrumented
public class ApplyFragment extends TakePhotoFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private String orderId;
    /**
     * SKU passed in by CommodityAdapter; when it is null, initSkuView leaves every view and
     * listener unset.
     */
    private ChooseCommodity.SkusBean skuBean;
    @BindView(value = R.id.image)
    private ImageView imageView;
    @BindView(value = R.id.goodname)
    private TextView goodNameView;
    @BindView(value = R.id.price_id)
    private TextView priceView;
    @BindView(value = R.id.count_id)
    private TextView countView;

    @BindView(value = R.id.return_goods)//退货退款
    private TextView returnGoodsView;
    @BindView(value = R.id.reback_goods)
    private TextView rebackGoodsView;
    @BindView(value = R.id.repair_goods)//维修
    private TextView repairGoodsView;
    @BindView(value = R.id.refund_way)
    private LinearLayout refundWayLayout;

    @BindView(value = R.id.sub)
    private ImageView subButton;
    @BindView(value = R.id.add)
    private ImageView addButton;
    @BindView(value = R.id.commdity_amount)
    private TextView commodityAmountView;

    @BindView(value = R.id.problem_id)//问题描述
    private EditText problemEditText;
    @BindView(value = R.id.gridview)
    private GridView gridView;

    /**
     * Request under construction; order id, SKU id, type, count, description and photo paths are
     * all set on it before it is passed to SubmitFragment.
     */
    private ApplyBean applyBean;

    private PhotoGridAdapter photoAdapter;
    public static final int REQUEST_CODE = 0x3f0;
    /**
     * Quantity bought for this SKU, used as the upper bound of the quantity stepper in onClick.
     */
    private int amount;
    private List<String> photoPaths = new ArrayList<String>();
    /**
     * Available service types as a string; initSkuView only tests whether it contains "10", "20"
     * or "30".
     */
    private String availableType;
    /**
     * The three enabled flags come from availableType; onClick only resets the highlight of a type
     * that is enabled.
     */
    private boolean returnEnabled;
    private boolean rebackEnabled;
    private boolean repairEnabled;
    private final int requestLimit = 2000;
    /**
     * Which type button is highlighted; at most one is set at a time, and onClick uses it to skip
     * restyling a button that is already chosen.
     */
    private boolean returnSelected = false;
    private boolean rebackSelected = false;
    private boolean repairSelected = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers this fragment with the shared ActivityStack.
        ActivityStack.getInstance().addFragment(this);
        applyBean = new ApplyBean();
        // The "skuBean" and "orderId" keys are the ones CommodityAdapter puts in the map it passes
        // to UiHelper.startActivity.
        skuBean = (ChooseCommodity.SkusBean) getActivity().getIntent().getExtras().getSerializable("skuBean");
        orderId = getActivity().getIntent().getExtras().getString("orderId");
        applyBean.setOrderId(orderId);
        setTitle("申请售后");
        setupBackBar();
        initSkuView();
        // Empty entry at index 0 marks the add-photo tile; takeSuccess inserts photos in front of
        // it, so it stays last.
        photoPaths.add(0, "");
        photoAdapter = new PhotoGridAdapter(this);
        photoAdapter.setData(photoPaths);
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(photoAdapter);
    }


    /**
     * Copies SKU data into applyBean and the header views and decides which type buttons can be
     * used and which starts selected; it must run after applyBean is created, as onActivityCreated
     * does.
     */
    public void initSkuView() {
        if (skuBean != null) {
            String img = skuBean.getImg();
            String skuName = skuBean.getSkuName();
            amount = skuBean.getAmount();
            long skuId = skuBean.getSkuId();
            int price = skuBean.getPrice();
            applyBean.setSkuId("" + skuId);
            availableType = skuBean.getAvailableType();
            // Initial selection goes to the first available type in the order 10, 20, 30. For
            // example "20,30" enables reback and repair, highlights reback and sets type 20, while
            // "10,30" highlights return and shows the refund-way layout.
            if (!TextUtils.isEmpty(availableType)) {
                if (availableType.contains("10")) {
                    returnEnabled = true;
                    returnSelected = true;
                    refundWayLayout.setVisibility(View.VISIBLE);
                    returnGoodsView.setTextColor(getResources().getColor(R.color.blue_submit));
                    returnGoodsView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_type_bg));
                    applyBean.setIntType(10);
                }
                if (availableType.contains("20")) {
                    rebackEnabled = true;
                    if (!availableType.contains("10")) {
                        rebackSelected = true;
                        rebackGoodsView.setTextColor(getResources().getColor(R.color.blue_submit));
                        rebackGoodsView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_type_bg));
                        applyBean.setIntType(20);
                    }
                }
                if (availableType.contains("30")) {
                    repairEnabled = true;
                    if (!availableType.contains("10") && !availableType.contains("20")) {
                        repairSelected = true;
                        repairGoodsView.setTextColor(getResources().getColor(R.color.blue_submit));
                        repairGoodsView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_type_bg));
                        applyBean.setIntType(30);
                    }
                }

            }
            if (!TextUtils.isEmpty(img)) {
                // Appends the query string used for list thumbnails to the image URL.
                ImageLoader.loadImage(getActivity(), img + "?imageView2/1/w/200/h/200", imageView);
            }
            goodNameView.setText(skuName);
            countView.setText("X" + amount);
            priceView.setText("¥" + price);

            // Count starts at 1 whatever amount is; the stepper changes it from there.
            applyBean.setCount(1);
            // With an amount of 1 the stepper gets no listeners at all, so the quantity stays 1.
            if (amount > 1) {
                addButton.setImageDrawable(getResources().getDrawable(R.mipmap.add_black));
                addButton.setOnClickListener(this);
                subButton.setOnClickListener(this);
            } else {
                addButton.setImageDrawable(getResources().getDrawable(R.mipmap.add_gray));
            }
            // A type missing from availableType gets no listener and a gray text colour.
            if (returnEnabled) {
                returnGoodsView.setOnClickListener(this);
            } else {
                returnGoodsView.setClickable(false);
                returnGoodsView.setTextColor(getResources().getColor(R.color.gray8));
            }
            if (rebackEnabled) {
                rebackGoodsView.setOnClickListener(this);
            } else {
                rebackGoodsView.setClickable(false);
                rebackGoodsView.setTextColor(getResources().getColor(R.color.gray8));
            }
            if (repairEnabled) {
                repairGoodsView.setOnClickListener(this);
            } else {
                repairGoodsView.setClickable(false);
                repairGoodsView.setTextColor(getResources().getColor(R.color.gray8));
            }
            // The 200-character limit is only installed when a SKU was supplied.
            problemEditText.addTextChangedListener(new DescriptionWatcher());
        }
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getFragmentName() {
        return "ApplyFragment2";
    }

    /**
     * Handles the quantity stepper and the three mutually exclusive type buttons, keeping
     * applyBean's count and type in step with what is shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // The current quantity is read back from the displayed text, so that text is the
                // source of truth; the local amount shadows the field, which stays the upper
                // bound. With an upper bound of 3 and "2" shown, a tap shows 3, grays the add
                // button and enables subtract.
                String str = commodityAmountView.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    try {
                        int amount = Integer.valueOf(str);
                        if (amount < this.amount) {
                            amount++;
                            commodityAmountView.setText("" + amount);
                            applyBean.setCount(amount);
                            if (amount == this.amount) {
                                addButton.setImageDrawable(getResources().getDrawable(R.mipmap.add_gray));
                                addButton.setClickable(false);
                            }
                            if (amount >= 2) {
                                subButton.setImageDrawable(getResources().getDrawable(R.mipmap.sub_black));
                                subButton.setClickable(true);
                            }
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.sub:
                // Decreases down to 1: with "2" shown, a tap shows 1, grays and disables subtract,
                // and re-enables add because 1 is below the upper bound.
                String str2 = commodityAmountView.getText().toString();
                if (!TextUtils.isEmpty(str2)) {
                    try {
                        int amount2 = Integer.parseInt(str2);
                        if (amount2 > 1) {
                            subButton.setImageDrawable(getResources().getDrawable(R.mipmap.sub_black));
                            amount2--;
                            commodityAmountView.setText("" + amount2);
                            applyBean.setCount(amount2);
                            if (amount2 == 1) {
                                subButton.setImageDrawable(getResources().getDrawable(R.mipmap.sub_gray));
                                subButton.setClickable(false);
                            }
                            if (amount2 < this.amount) {
                                addButton.setImageDrawable(getResources().getDrawable(R.mipmap.add_black));
                                addButton.setClickable(true);
                            }
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Return is the only type that shows the refund-way layout; the other two type cases
            // hide it.
            case R.id.return_goods:
                if (!returnSelected) {
                    returnSelected = true;
                    refundWayLayout.setVisibility(View.VISIBLE);
                    returnGoodsView.setTextColor(getResources().getColor(R.color.blue_submit));
                    returnGoodsView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_type_bg));
                    if (rebackEnabled) {
                        rebackSelected = false;
                        rebackGoodsView.setTextColor(getResources().getColor(R.color.black_4));
                        rebackGoodsView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tyoe_bg_g));
                    }
                    if (repairEnabled) {
                        repairSelected = false;
                        repairGoodsView.setTextColor(getResources().getColor(R.color.black_4));
                        repairGoodsView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tyoe_bg_g));
                    }
                }
                // Type is set even when the button was already selected, so repeated taps are
                // harmless.
                applyBean.setIntType(10);
                break;
            case R.id.reback_goods:
                if (!rebackSelected) {
                    rebackSelected = true;
                    refundWayLayout.setVisibility(View.GONE);
                    rebackGoodsView.setTextColor(getResources().getColor(R.color.blue_submit));
                    rebackGoodsView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_type_bg));
                    if (returnEnabled) {
                        returnSelected = false;
                        returnGoodsView.setTextColor(getResources().getColor(R.color.black_4));
                        returnGoodsView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tyoe_bg_g));
                    }
                    if (repairEnabled) {
                        repairSelected = false;
                        repairGoodsView.setTextColor(getResources().getColor(R.color.black_4));
                        repairGoodsView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tyoe_bg_g));
                    }
                }
                applyBean.setIntType(20);
                break;
            case R.id.repair_goods:
                if (!repairSelected) {
                    repairSelected = true;
                    refundWayLayout.setVisibility(View.GONE);
                    repairGoodsView.setTextColor(getResources().getColor(R.color.blue_submit));
                    repairGoodsView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_type_bg));
                    if (rebackEnabled) {
                        rebackSelected = false;
                        rebackGoodsView.setTextColor(getResources().getColor(R.color.black_4));
                        rebackGoodsView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tyoe_bg_g));
                    }
                    if (returnEnabled) {
                        returnSelected = false;
                        returnGoodsView.setTextColor(getResources().getColor(R.color.black_4));
                        returnGoodsView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tyoe_bg_g));
                    }
                }
                applyBean.setIntType(30);
                break;

        }
    }


    @Override
    public void onDestroy() {
        FileProviderHelper.clearTempFiles();
        super.onDestroy();

    }

    /**
     * Index of the add-photo tile, which is the last entry; with only the empty entry present this
     * is 0.
     */
    private int getLastPhotoIndex() {
        return photoPaths == null ? 0 : photoPaths.size() - 1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on photo tiles are ignored; only the add tile opens the chooser.
        if (position == getLastPhotoIndex()) {
            showPhotoChooser();
        }
    }

    private void showPhotoChooser() {
        String[] items = new String[]{"拍照", "相册"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Item 0 is preselected, and the dialog closes as soon as any item is tapped.
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int selected) {
                dialog.dismiss();
                switch (selected) {
                    case 0:
                        // The camera item passes 1 and the album item passes 0 to
                        // PhotoPickHelper.pickPhoto; the result comes back through takeSuccess.
                        PhotoPickHelper.pickPhoto(1, getTakePhoto());
                        break;
                    case 1:
                        PhotoPickHelper.pickPhoto(0, getTakePhoto());
                        break;

                    default:
                        break;
                }
            }
        });
        builder.show();
    }

    @ClickEvent(value = R.id.next)
    private void next(View v) {
        // Joins non-empty paths with ";" and skips the add-tile entry, so ["a.jpg", "b.jpg", ""]
        // gives "a.jpg;b.jpg" and no photos gives an empty string.
        StringBuilder filePaths = new StringBuilder();
        if (!ListUtils.isEmpty(photoPaths)) {
            for (int i = 0; i < photoPaths.size(); i++) {
                if (!TextUtils.isEmpty(photoPaths.get(i))) {
                    if (i == 0) {
                        filePaths.append(photoPaths.get(i));
                    } else {
                        filePaths.append(";" + photoPaths.get(i));
                    }
                }

            }
        }
        applyBean.setFilePaths(filePaths.toString());
        String description = problemEditText.getText().toString();
        // Photos are optional but a description is required before SubmitFragment is opened.
        if (TextUtils.isEmpty(description)) {
            Toast.makeText(getActivity(), "请描述一下商品的问题哦！", Toast.LENGTH_SHORT).show();
        } else {
            applyBean.setDescription(description);
            Map<String, Serializable> map = new HashMap<String, Serializable>();
            map.put("applyBean", applyBean);
            startActivity(SubmitFragment.class, map);
        }
    }


    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the first image's compressed path is used. Inserting at size - 1 keeps the add tile
        // last: ["a", ""] plus "b" becomes ["a", "b", ""].
        if (result != null) {
            String photoPath = result.getImages().get(0).getCompressPath();
            photoPaths.add(photoPaths.size() - 1, photoPath);
            photoAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    /**
     * Enforces the 200-character limit on problemEditText. onTextChanged stores the changed text
     * so afterTextChanged can measure the text after the same edit.
     */
    public class DescriptionWatcher implements TextWatcher {
        private CharSequence lastText;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor range is read before any deletion so the character just typed can be
            // located.
            selectionStart = problemEditText.getSelectionStart();
            selectionEnd = problemEditText.getSelectionEnd();
            // Runs after every edit. While the trimmed text has more than 200 characters, the
            // character before the cursor is removed.
            if (lastText.toString().trim().length() > 200) {
                showToast("问题描述最多支持200字哦！");
                s.delete(selectionStart - 1, selectionEnd);
                // the delete above re-enters this watcher and updates selectionStart
                int tempselection = selectionStart;
                problemEditText.setText(s);
                problemEditText.setSelection(tempselection);
            }
        }
    }
}
