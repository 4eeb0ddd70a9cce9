/*
 * Shows a list of banks fetched from the server and, when one is tapped, returns that bank's code
 * and name to the calling activity as its result, then closes it. onActivityCreated sets up the
 * title bar, then loadBankCards wires the list view to an adapter built on the bankList field. The
 * network callback refills that same list in place and tells the adapter to redraw. onItemClick
 * reads from bankList by row position, so the list, the adapter and the click handler must all
 * stay backed by one ArrayList instance.
 */
package com.brivetec.yyfenqi.activity.credit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.vcard.BankCardInfoBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.VCardService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@LayoutId(R.layout.selectbankcardnum)
@NBSInstrumented
public class SelectBankCardNumFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.selectbankcardnum_listview)
    public ListView listView; // 银行列表
    public BankCardAdapter adapter;
    /**
     * Shared with BankCardAdapter by reference. New rows appear only because it is cleared and
     * refilled in place before notifyDataSetChanged, so replacing it with a new list would leave
     * the adapter showing stale data.
     */
    public ArrayList<BankCardInfoBean.BankListEntity> bankList = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("添加银行卡");
        setupTitleBar();
        // Called here, after the view exists, because it uses the bound listView. The list stays
        // empty until the request returns.
        loadBankCards();
    }

    /**
     * 加载银行卡列表
     */
    private void loadBankCards() {
        // The listener and adapter are attached before the request starts, so the page shows an
        // empty list instead of waiting on the network.
        listView.setOnItemClickListener(this);
        adapter = new BankCardAdapter(bankList);
        listView.setAdapter(adapter);
        VCardService.getBankCardInfo(this, new AbstractDataCallback<BankCardInfoBean>() {
            @Override
            public void onSuccess(BankCardInfoBean bankCardInfoBean) {
                List<BankCardInfoBean.BankListEntity> data = bankCardInfoBean == null ? null : bankCardInfoBean.getBankList();
                // A null bean, a null list or an empty list leaves the current rows untouched
                // rather than clearing them. For example, an empty response after an earlier fill
                // keeps the old banks on screen.
                if (data != null && data.size() != 0) {
                    bankList.clear();//先清空
                    bankList.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The position indexes bankList directly, which matches the adapter rows because the
        // adapter reads from the same list.
        String bankCode = bankList.get(position).getBankCode();
        String bankName = bankList.get(position).getBankName();
        Intent intent = new Intent();
        intent.putExtra("bankCode", bankCode);
        intent.putExtra("bankName", bankName);
        // The result code is the literal 200, not Activity.RESULT_OK, so the caller must test for
        // 200 before reading the bankCode and bankName extras.
        getActivity().setResult(200, intent);
        getActivity().finish();
        NBSEventTraceEngine.onItemClickExit();
    }


    /**
     * 显示银行名称的adapter
     */

    private class BankCardAdapter extends BaseAdapter {

        ArrayList<BankCardInfoBean.BankListEntity> items;

        /**
         * Keeps the passed list itself, so changes made to bankList show up after
         * notifyDataSetChanged.
         */
        public BankCardAdapter(ArrayList<BankCardInfoBean.BankListEntity> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row arrives with its holder already stored as the tag, so findViewById
            // runs only when a row view is first inflated.
            BankCardViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.bankcardinfo_listview_item, null);
                holder = new BankCardViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (BankCardViewHolder) convertView.getTag();
            }
            holder.nameText.setText(items.get(position).getBankName());
            return convertView;
        }

        /**
         * Caches the name TextView of one row so getView can set the text without searching the
         * view tree again.
         */
        public class BankCardViewHolder {
            public TextView nameText;

            public BankCardViewHolder(View rootView) {
                nameText = (TextView) rootView.findViewById(R.id.text_bankcard_listview_item);
            }
        }

    }

    @Override
    protected BaseFragment getSelf() {
        return this;
    }

    @Override
    public String getPageName() {
        return "SelectBankCardNum";
    }
}
