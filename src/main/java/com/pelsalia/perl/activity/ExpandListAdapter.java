/*
 * Feeds a two-level expandable list: group rows come from a list of header titles and child rows
 * from a map keyed by those same titles. Each child lookup goes from position to header title to
 * child list to item, so every header must have a map entry or getChild and getChildrenCount throw
 * a NullPointerException. Row views are reused when the list passes one in and are inflated
 * otherwise. Group rows swap a plus/minus icon by expansion state, and child rows get an icon
 * chosen by fixed group and child positions.
 */
package com.pelsalia.perl.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsalia.perl.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandListAdapter extends BaseExpandableListAdapter {

    /**
     * Used only to fetch the layout inflater service when a row must be inflated.
     */
    private Context _context;
    private ArrayList<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, ArrayList<String>> _listDataChild;

    /**
     * The list and map are held as given, not copied, so later changes by the caller show up on
     * the next refresh.
     */
    public ExpandListAdapter(Context context, ArrayList<String> listDataHeader,
                             HashMap<String, ArrayList<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Two-step lookup: for group 1 with headers ["A","B"], the title "B" picks the map entry
        // and childPosititon indexes into its list.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, unique only within one group, which matches hasStableIds
        // returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        // A recycled row is reused as is; only a null convertView costs an inflate.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expandable_list_child_layout, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);
        ImageView childIcon = (ImageView) convertView.findViewById(R.id.child_icon);

        txtListChild.setText(childText);

        // Icons are tied to positions, not titles, so reordering the headers or children shifts
        // which icon each row shows. Positions without a case, such as a fifth child in group 0 or
        // any group from 4 up, make no setImageResource call, so a reused row keeps the icon it
        // showed before.
        if (groupPosition == 0) {
            switch (childPosition) {
                case 0:
                    childIcon.setImageResource(R.drawable.ic_nav_quick_reference);
                    break;
                case 1:
                    childIcon.setImageResource(R.drawable.ic_oops_concept);
                    break;
            }
        } else if (groupPosition == 1) {
            switch (childPosition) {
                case 0:
                    childIcon.setImageResource(R.drawable.ic_nav_unix_editors);
                    break;
                case 1:
                    childIcon.setImageResource(R.drawable.ic_nav_unix_utils);
                    break;
            }
        } else if (groupPosition == 2) {
            switch (childPosition) {
                case 0:
                    childIcon.setImageResource(R.drawable.ic_nav_various_os);
                    break;
                case 1:
                    childIcon.setImageResource(R.drawable.ic_nav_2_5);
                    break;
                case 2:
                    childIcon.setImageResource(R.drawable.ic_nav_2_6);
                    break;
                case 3:
                    childIcon.setImageResource(R.drawable.ic_contents);
                    break;
            }
        } else if (groupPosition == 3) {
            switch (childPosition) {
                case 0:
                    childIcon.setImageResource(R.drawable.ic_bookmark_drawer);
                    break;
                case 1:
                    childIcon.setImageResource(R.drawable.ic_settings_drawer);
                    break;
                case 2:
                    childIcon.setImageResource(R.drawable.ic_rate_us_drawer);
                    break;
                case 3:
                    childIcon.setImageResource(R.drawable.ic_visit_us_drawer);
                    break;
                case 4:
                    childIcon.setImageResource(R.drawable.ic_more_drawer);
                    break;
                case 5:
                    childIcon.setImageResource(R.drawable.ic_email_drawer);
                    break;
                case 6:
                    childIcon.setImageResource(R.drawable.ic_menu_share_drawer);
                    break;
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count comes from the mapped list for that header's title; an empty list gives a
        // group that expands to nothing.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expandable_list_header_layout, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);

        ImageView headerIcon = (ImageView) convertView.findViewById(R.id.header_icon);

        // The icon is set from the expansion state on every bind, so a reused header row never
        // keeps the other state's icon.
        if (isExpanded) {
            headerIcon.setImageResource(R.drawable.ic_subtract);
        } else {
            headerIcon.setImageResource(R.drawable.ic_add);
        }

        lblListHeader.setText(headerTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Position-based ids can point at different items after the data changes, so they are
        // reported as not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts clicks, so the list's child click listener fires for all of
        // them.
        return true;
    }
}
