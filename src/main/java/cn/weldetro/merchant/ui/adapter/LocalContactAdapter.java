/*
 * Contact list adapter for a list sorted by label. Each row shows a name and number, and the first
 * row of each section also shows the section letter. A row's section is the first char of its
 * label, or '#' when the label is empty. Section lookups are computed by scanning the list.
 */
package cn.weldetro.merchant.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.ContactEntry;
import cn.weldetro.merchant.ui.adapter.base.SimpleListAdapter;

import java.util.List;

/**
 * 本地通讯录列表, 每个索引字母的第一行显示字母标题。列表须已按索引字母排序
 */
public class LocalContactAdapter extends SimpleListAdapter<ContactEntry> implements SectionIndexer {

    public LocalContactAdapter(Context context, List<ContactEntry> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_local_contact_item, parent, false);
        }
        ContactEntry entry = getItem(position);
        TextView letter = (TextView) convertView.findViewById(R.id.tv_local_contact_letter);
        int section = getSectionForPosition(position);
        // The letter shows only on the first row of its section; for example, labels A, A, B show
        // letters on rows 0 and 2.
        if (position == getPositionForSection(section)) {
            letter.setVisibility(View.VISIBLE);
            // The section number is a char code, so casting it back gives the letter.
            letter.setText(String.valueOf((char) section));
        } else {
            letter.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_local_contact_name)).setText(entry.getName());
        ((TextView) convertView.findViewById(R.id.tv_local_contact_num)).setText(entry.getNum());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        // No section array is provided.
        return null;
    }

    /**
     * 索引字母第一次出现的位置, 没有时返回 -1
     */
    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the top on each call, and getView calls it for every row, so binding
        // cost grows with list length.
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String lable = getItem(position).getLable();
        // Uses the raw first character, so case is kept: 'a' and 'A' are different sections.
        // getLable must not return null.
        return lable.length() > 0 ? lable.charAt(0) : '#';
    }
}
