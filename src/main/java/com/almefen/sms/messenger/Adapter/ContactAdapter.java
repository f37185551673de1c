/*
 * Turns a list of ContactModel items into list rows that show a name, a number and either the
 * contact's photo or a placeholder icon. getView either inflates a new row and keeps its three
 * child views in a ViewHolder stored as the row's tag, or reuses a recycled row and reads that
 * holder back. It then fills the row from the item at the given position.
 */
package com.almefen.sms.messenger.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.sms.messenger.Models.ContactModel;
import com.almefen.sms.messenger.R;

import java.util.ArrayList;

/**
 * This adapter shows each contact's name, number and, when it has one, photo
 */

public class ContactAdapter extends ArrayAdapter<ContactModel> {

    public ContactAdapter(Context context, int layoutResource, ArrayList<ContactModel> contactModels)
    {
        // ArrayAdapter keeps this list and serves getItem and getCount from it, so later changes
        // to the list show only after notifyDataSetChanged.
        super(context, layoutResource, contactModels);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ContactModel contactModel = getItem(position);

        ContactAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ContactAdapter.ViewHolder();
            // Passing false for attachToRoot lets the ListView add the row itself, while the
            // parent still supplies the layout params.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.contactadapterlayout, parent, false);
            viewHolder.imageViewContactAdapter=convertView.findViewById(R.id.imageViewContactAdapter);
            viewHolder.textViewNameContactAdapter=convertView.findViewById(R.id.textViewNameContactAdapter);
            viewHolder.textViewNumberContactAdapter=convertView.findViewById(R.id.textViewNumberContactAdapter);
            // The tag carries the holder to later calls that get this row back as convertView, so
            // findViewById runs once per inflated row.
            convertView.setTag(viewHolder);
        } else {
            // Rows made by this method always carry the ViewHolder tag set above, so the cast
            // matches them.
            viewHolder = (ContactAdapter.ViewHolder) convertView.getTag();
        }

        viewHolder.textViewNameContactAdapter.setText(contactModel.getName());
        viewHolder.textViewNumberContactAdapter.setText(contactModel.getMobileNumber());
        // A recycled row may still show another contact's photo, so the placeholder comes back
        // when this contact has none.
        if (contactModel.getPhoto() != null) {
            viewHolder.imageViewContactAdapter.setImageBitmap(contactModel.getPhoto());
        } else {
            viewHolder.imageViewContactAdapter.setImageResource(R.drawable.icon);
        }

        return convertView;
    }

    /**
     * Holds the child views of one inflated row so recycled rows reuse the lookups.
     */
    private static class ViewHolder {
        ImageView imageViewContactAdapter;
        TextView textViewNameContactAdapter;
        TextView textViewNumberContactAdapter;
    }
}
