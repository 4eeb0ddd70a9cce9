/*
 * Binds PDLImageBean rows that each have an image, a work-type label and a delete button. Type 1
 * is an empty slot, type 2 is the add entry, and any other type names the chosen work type through
 * an entry of arr_work_img_type. Taps on the type label and the delete button are only forwarded,
 * with the row position, to the WorkImgActionListener set through setListener. The host must
 * change the data and refresh the adapter.
 */
package com.brivetec.yyfenqi.activity.factoryloan.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.cashloan.PDLImageBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.squareup.picasso.Picasso;

public class WorkImgListAdapter extends BaseListAdapter<PDLImageBean> {

    BaseFragment fragment;
    /**
     * Optional. While it is null, taps on the type label and the delete button do nothing.
     */
    private WorkImgActionListener listener;

    public WorkImgListAdapter(BaseFragment fragment) {
        super(fragment.getActivity(), R.layout.item_factory_upload_work_img);
        this.fragment = fragment;
    }


    @Override
    protected void bindItem(ViewHolderHelper holder, final int position, PDLImageBean bean) {
        TextView textView = (TextView) holder.getView(R.id.textView);
        ImageView imageView = (ImageView) holder.getView(R.id.image_upload);
        final TextView tvChoose = (TextView) holder.getView(R.id.tv_choose);
        ImageView imgCancel = (ImageView) holder.getView(R.id.img_cancel);
        // 拍照的时候 和上传的时候  图片存在 ImageView上
        String imagePath = bean.getPhotoPath();
        int type = bean.getType();
        // The work-type names are read from resources on each bind and used only in the default
        // case.
        String[] arr = fragment.getResources().getStringArray(R.array.arr_work_img_type);
        switch (type) {
            case 1://尚未添加图片条目
                textView.setText("添加工作证明");
                Picasso.with(fragment.getContext()).load(R.drawable.bg_upload_img_default).into(imageView);
                //选择类型提示
                tvChoose.setText("请选择工作类型");
                //取消按钮状态
                imgCancel.setVisibility(View.INVISIBLE);
                //选择类型状态
                tvChoose.setVisibility(View.VISIBLE);
                break;
            case 2:
                textView.setText("新增工作证明");
                Picasso.with(fragment.getContext()).load(R.drawable.bg_upload_img_add).into(imageView);
                //提示信息状态
                tvChoose.setText("请选择工作类型");
                //选择类型状态
                tvChoose.setVisibility(View.INVISIBLE);
                //取消按钮状态
                imgCancel.setVisibility(View.INVISIBLE);

                break;
            default://其他类型
                //显示已选工作类型
                tvChoose.setText(arr[type - 8]);
                // A chosen type with no photo yet shows the default background. Otherwise Picasso
                // loads the path string.
                if (TextUtils.isEmpty(imagePath)) {
                    Picasso.with(fragment.getContext()).load(R.drawable.bg_upload_img_default).into(imageView);
                } else {
                    Picasso.with(fragment.getContext()).load(imagePath).into(imageView);
                }
                //取消按钮状态
                imgCancel.setVisibility(View.VISIBLE);
                //选择类型状态
                tvChoose.setVisibility(View.VISIBLE);
                break;
        }

        //tvChoose可以点击情况，控制权限在可点击的才能选择类型（查看取消状态不能点击选择类型）
        if (bean.isWorkClick) {
            tvChoose.setClickable(true);
            tvChoose.setEnabled(true);
            Drawable drawable = fragment.getResources().getDrawable(R.drawable.common_ic_arrow_down);
            // setCompoundDrawables draws the drawable at its own bounds, so they must be set first
            // or the arrow would not show at its intended size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvChoose.setCompoundDrawables(null, null, drawable, null);
        } else {
            tvChoose.setClickable(false);
            tvChoose.setEnabled(false);
            tvChoose.setCompoundDrawables(null, null, null, null);
        }

        //查看类型条目点击
        tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null) {
                    // Passes the label view itself so the listener can write the chosen type into
                    // it. The position is the final value captured at bind time.
                    listener.onChooseType(tvChoose, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //删除条目点击
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null) {
                    // The adapter removes nothing itself. The listener must delete the item and
                    // refresh the adapter.
                    listener.onDelete(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    public void setListener(WorkImgActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the two row actions, each given the adapter position of the tapped row.
     */
    public interface WorkImgActionListener {
        /**
         * 选择类型
         *
         * @param textView
         * @param position
         */
        public void onChooseType(TextView textView, int position);

        /**
         * 删除
         *
         * @param position
         */
        public void onDelete(int position);
    }
}
