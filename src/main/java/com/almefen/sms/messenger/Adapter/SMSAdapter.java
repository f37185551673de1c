/*
 * Lays out a chat thread in a list, choosing one of two bubble layouts per message.
 * getItemViewType maps each SMSModel's right flag to a type. getViewTypeCount declares the two
 * types, so the list only recycles a row into a position of the same type. getView then fills the
 * text and time views of that layout.
 */
package com.almefen.sms.messenger.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.sms.messenger.Models.SMSModel;
import com.almefen.sms.messenger.R;

import java.util.ArrayList;

/**
 * This adapter is used to fetch the data from Array List and display it onto listview
 */

public class SMSAdapter extends ArrayAdapter<SMSModel> {

    private Context context;
    private LayoutInflater layoutInflater_;
    private String TAG=SMSAdapter.class.getSimpleName();

    /**
     * Type codes returned by getItemViewType. They must stay within 0 to getViewTypeCount() - 1.
     */
    private int isRight = 0;
    private int isLeft = 1;
    private ArrayList<SMSModel> smsModels=null;

    public SMSAdapter(Context context,int layoutResource,ArrayList<SMSModel> smsModelsGet)
    {
        super(context,layoutResource,smsModelsGet);
        this.context = context;
        layoutInflater_ = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The same list given to the superclass is read directly by getView and getItemViewType,
        // so both index into the one shared list.
        smsModels=smsModelsGet;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SMSModel smsModel = smsModels.get(position);
        Log.d(TAG,"Total Length "+smsModels.size());
        //noinspection ConstantConditions

            if (convertView == null) {
                // Inflates only when nothing can be reused. A recycled row already has the layout
                // of this position's type, because the list recycles per view type.
                if (getItemViewType(position) == isRight) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.smsadapterlayoutright, parent, false);
                } else if (getItemViewType(position) == isLeft) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.smsadapterlayoutleft, parent, false);

                }
            }

            // Views are looked up on every call, since no holder is stored in the tag. The ids
            // differ between the right and left layouts.
            if (getItemViewType(position) == isRight) {
                TextView text = convertView.findViewById(R.id.textViewAdapterLayoutRight);
                TextView time = convertView.findViewById(R.id.textViewAdapterLayoutRightTime);

                text.setText(smsModel.getText());
                time.setText(smsModel.getCurrentDateandTime());

            } else if (getItemViewType(position) == isLeft) {
                TextView text = convertView.findViewById(R.id.textViewAdapterLayoutLeft);
                TextView time = convertView.findViewById(R.id.textViewAdapterLayoutLeftTime);

                text.setText(smsModel.getText());
                time.setText(smsModel.getCurrentDateandTime());
            }

        return convertView;
    }


    @Override
    public int getViewTypeCount() {
        // two different item layouts
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        SMSModel smsModel = smsModels.get(position);
        return smsModel.getBooleanisRight() ? isRight : isLeft;
    }


    private static class ViewHolder {
        ImageView imageViewProfile;
        TextView textViewAdapterLayoutRight;
    }

}
