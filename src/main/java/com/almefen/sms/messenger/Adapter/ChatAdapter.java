/*
 * Shows one row per stored conversation: getView binds a ChatDataBaseModel to a row view and
 * reuses recycled rows through a ViewHolder kept in the view's tag. Each row gets the contact
 * name, an unread badge that is hidden at zero, the text of the last message and the last
 * date-time string.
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

import com.almefen.sms.messenger.Models.ChatDataBaseModel;
import com.almefen.sms.messenger.R;

import java.util.ArrayList;

/**
 * This adapter is used to fetch the data from database it includes also unread count of messages and last message etc
 */

public class ChatAdapter extends ArrayAdapter<ChatDataBaseModel>{

    Context context;
    private LayoutInflater layoutInflater_;
    String TAG=ChatAdapter.class.getSimpleName();


    public ChatAdapter(Context context,int layoutResource,ArrayList<ChatDataBaseModel> dataModel)
    {
        super(context,layoutResource,dataModel);
        this.context = context;
        layoutInflater_ = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ChatDataBaseModel chatDataBaseModel = getItem(position);

        ChatAdapter.ViewHolder viewHolder;
        // With no recycled row, the layout is inflated and its children are looked up once, then
        // cached in the tag so reused rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ChatAdapter.ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.chatadapterlayout, parent, false);
            viewHolder.imageViewChatAdapter=convertView.findViewById(R.id.imageViewChatAdapter);
            viewHolder.textViewNameChatAdapter=convertView.findViewById(R.id.textViewNameChatAdapter);
            viewHolder.textViewNumberofTextChatAdapter=convertView.findViewById(R.id.textViewNumberofTextChatAdapter);
            viewHolder.textViewTimeChatAdapter=convertView.findViewById(R.id.textViewTimeChatAdapter);
            viewHolder.textViewMessageChatAdapter=convertView.findViewById(R.id.textViewMessageChatAdapter);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChatAdapter.ViewHolder) convertView.getTag();

        }

        viewHolder.textViewNameChatAdapter.setText(chatDataBaseModel.getContactName());
        Log.d(TAG,"UnReadSMS "+chatDataBaseModel.getUnReadSMS());

        // INVISIBLE keeps the badge's space, so rows keep the same layout whether or not they have
        // unread messages. The badge container is not cached in the holder, so it is found on each
        // call.
        if (chatDataBaseModel.getUnReadSMS()==0)
        {
            convertView.findViewById(R.id.relativeLayoutUnReadSMS).setVisibility(View.INVISIBLE);
        }else {
            convertView.findViewById(R.id.relativeLayoutUnReadSMS).setVisibility(View.VISIBLE);
            viewHolder.textViewNumberofTextChatAdapter.setText(chatDataBaseModel.getUnReadSMS()+"");
        }

        // The stored count serves as the last index plus one: with totalSMSModels 5 the preview
        // text comes from element 4. It must be at least 1 and no more than the list size. The
        // trailing +"" shows a null text as "null".
        int lastItem=chatDataBaseModel.getTotalSMSModels();
        viewHolder.textViewMessageChatAdapter.setText(chatDataBaseModel.getChatDataBaseSMSModels().get(lastItem-1).getText()+"");
        viewHolder.textViewTimeChatAdapter.setText(chatDataBaseModel.getLastDateTime());

        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Holds the row's child views. The image view is cached but getView never sets it.
     */
    private static class ViewHolder {
        ImageView imageViewChatAdapter;
        TextView textViewNameChatAdapter;
        TextView textViewNumberofTextChatAdapter;
        TextView textViewTimeChatAdapter;
        TextView textViewMessageChatAdapter;
    }
}
