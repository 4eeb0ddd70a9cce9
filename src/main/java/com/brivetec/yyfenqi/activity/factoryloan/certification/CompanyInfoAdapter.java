/*
 * List adapter for company entries, grouped by the first character of each entry's sort letters. A
 * letter header appears on the first row of each group and a divider on the other rows. Sections
 * are identified by the char code of that uppercased character, and getSectionForPosition and
 * getPositionForSection together decide where headers appear. Rows sharing a letter form one group
 * only when they are adjacent, so the list should come sorted. Tapping a row's status icon toggles
 * its selected state and reports the company to the listener when it becomes selected.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.CompanyInfoBean;

import java.util.List;

public class CompanyInfoAdapter extends BaseAdapter implements SectionIndexer {
    private OnCompanySelectListener listener;
    /**
     * Must not be null, because getCount and getView read it directly.
     */
    private List<CompanyInfoBean> companies = null;
    private Context context;

    public CompanyInfoAdapter(Context context, List<CompanyInfoBean> companies) {
        this.context = context;
        this.companies = companies;
    }

    /**
     * Replaces the list and redraws; the adapter keeps the caller's list itself rather than a
     * copy.
     */
    public void setCompanies(List<CompanyInfoBean> companies) {
        this.companies = companies;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.companies.size();
    }

    @Override
    public Object getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        final CompanyInfoBean mContent = companies.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_company_data, null);
            viewHolder.letterText = (TextView) convertView.findViewById(R.id.abc_txt);
            viewHolder.divider = convertView.findViewById(R.id.splite_divider);
            viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.company_info_selector_status);
            viewHolder.companyName = (TextView) convertView.findViewById(R.id.company_name);
            viewHolder.companyAddress = (TextView) convertView.findViewById(R.id.company_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //根据position获取首字母作为目录catalog
        int section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // For example, with sort letters A, A, B, positions 0 and 2 match their section's
            // first position and get a header, while position 1 gets the divider.
            viewHolder.letterText.setVisibility(View.VISIBLE);
            viewHolder.letterText.setText(mContent.getSortLetters());
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.letterText.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        viewHolder.companyName.setText(companies.get(position).getFactoryName() + " " + companies.get(position).getBrandName());
        viewHolder.companyAddress.setText(companies.get(position).getPhyStreet());
        // The position rides on the icon's tag, so the click handler finds the right company even
        // after the view is recycled for another row.
        viewHolder.statusIcon.setTag(position);
        // Selection is reset on every bind, since a recycled view may still show the state of the
        // row it held before.
        viewHolder.statusIcon.setSelected(false);
        viewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                // Deselecting only clears the icon, and the listener hears only selections.
                // setOnSelectListener must have been called before the first selection.
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                    CompanyInfoBean bean = companies.get(tag);
                    Log.e("CompanyInfoBean", bean.getFactoryName());
                    listener.onSelected(bean);
                }
            }
        });

        return convertView;
    }



    /**
     * No section labels are supplied.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Linear scan for the first row whose uppercased first sort character equals sectionIndex as a
     * char code, for example 66 for 'B'. Returns -1 when no row matches.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {

        for (int i = 0; i < getCount(); i++) {
            String sortStr = companies.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns a char code, so sort letters "b" give 66.
        return companies.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    final static class ViewHolder {
        TextView letterText;
        View divider;
        ImageView statusIcon;
        TextView companyName;
        TextView companyAddress;
    }

    /**
     * Returns the first non-space character uppercased when it is A to Z, otherwise "#". For
     * example, " beta" gives "B" and "7up" gives "#".
     */
    private String getIndexLetter(String name) {
        String trim = name.trim();
        String substring = trim.substring(0, 1);
        String letter = substring.toUpperCase();
        if (letter.matches("[A-Z]")) {
            return letter;
        }
        return "#";
    }

    public void setOnSelectListener(OnCompanySelectListener listener) {
        this.listener = listener;
    }

    public interface OnCompanySelectListener {
        void onSelected(CompanyInfoBean info);
    }
}
