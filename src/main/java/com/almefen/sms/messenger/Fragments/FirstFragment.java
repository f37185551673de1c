/*
 * Shows the saved SMS conversations as a list and opens the message screen for a tapped chat.
 * getDataFromDB copies each stored conversation from the DataBaseManager results into chat models,
 * and displayDataToList hands that list to a ChatAdapter. The dashboard's search calls
 * chatSearchListener, which builds a filtered list and adapter. The dashboard and SmsReceiver call
 * onListViewUpdate to rebuild the full list. Util.booleanChatSearch decides which of the two lists
 * a tap indexes, so it must agree with the adapter that is showing.
 */
package com.almefen.sms.messenger.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.almefen.sms.messenger.Adapter.ChatAdapter;
import com.almefen.sms.messenger.BroadCastReceivers.SmsReceiver;
import com.almefen.sms.messenger.DB.DataBaseManager;
import com.almefen.sms.messenger.DashboardActivity;
import com.almefen.sms.messenger.Interfaces.ListViewUpdateListener;
import com.almefen.sms.messenger.Interfaces.chatSearchListener;
import com.almefen.sms.messenger.Models.ChatDataBaseModel;
import com.almefen.sms.messenger.Models.ChatDataBaseSMSModel;
import com.almefen.sms.messenger.Models.DataBaseModel;
import com.almefen.sms.messenger.Models.DataBaseSMSModel;
import com.almefen.sms.messenger.R;
import com.almefen.sms.messenger.UI.SendSMSActivity;
import com.almefen.sms.messenger.Util.Util;

import io.realm.RealmResults;

import java.util.ArrayList;

public class FirstFragment extends Fragment implements chatSearchListener, ListViewUpdateListener {

    String TAG = FirstFragment.class.getSimpleName();
    View view;
    /**
     * Full list of conversations, in database order, holding only those with at least one message;
     * rebuilt by each getDataFromDB call.
     */
    ArrayList<ChatDataBaseModel> chatDataBaseModelsArrayList;
    /**
     * Filtered list from the last search; it stays null until chatSearchListener has run once.
     */
    ArrayList<ChatDataBaseModel> chatDataBaseUpdateModelsArrayList;
    ChatAdapter chatAdapter;
    /**
     * Raw database results kept from the last load; the chat models above are copies built from
     * them.
     */
    RealmResults<DataBaseModel> dataBaseModels;

    ListView listViewChats;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * param1 is not used; the fragment is returned with no arguments.
     */
    public static FirstFragment newInstance(String param1) {
        FirstFragment fragment = new FirstFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_first, container, false);

        listViewChats = view.findViewById(R.id.listViewChats);

        // Must run before displayDataToList, which builds its adapter from the list filled here.
        getDataFromDB();

        listViewChats.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The flag picks the list that matches the adapter now shown, so position refers
                // to the same row the user tapped. get(0) is safe because getDataFromDB keeps only
                // chats with at least one message, and the filtered list is taken from that list.
                if (Util.booleanChatSearch) {
                    Log.d(TAG, "Contact Name is " + chatDataBaseUpdateModelsArrayList.get(position).getContactName().toString());
                    Intent intent = new Intent(getActivity(), SendSMSActivity.class);
                    intent.putExtra("name", chatDataBaseUpdateModelsArrayList.get(position).getContactName().toString());
                    // The extra keys, spelled as they stand, must match the keys the receiving
                    // activity reads.
                    intent.putExtra("mobilebumber", chatDataBaseUpdateModelsArrayList.get(position).getContactNumber().toString());
                    intent.putExtra("imageURI", chatDataBaseUpdateModelsArrayList.get(position).getChatDataBaseSMSModels().get(0).getImageURI());
                    startActivity(intent);
                } else {
                    Log.d(TAG, "Contact Name is " + chatDataBaseModelsArrayList.get(position).getContactName().toString());
                    Intent intent = new Intent(getActivity(), SendSMSActivity.class);
                    intent.putExtra("name", chatDataBaseModelsArrayList.get(position).getContactName().toString());
                    intent.putExtra("mobilebumber", chatDataBaseModelsArrayList.get(position).getContactNumber().toString());
                    intent.putExtra("imageURI", chatDataBaseModelsArrayList.get(position).getChatDataBaseSMSModels().get(0).getImageURI());
                    startActivity(intent);
                }

            }
        });

        displayDataToList();
        // Registers this fragment with the dashboard and the SMS receiver so that searches and new
        // messages reach it.
        DashboardActivity.bindChatSearchListener(this);
        DashboardActivity.bindListViewListener(this);
        SmsReceiver.bindListViewListener(this);
        // Keeps the soft keyboard hidden when this page opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return view;
    }

    private void getDataFromDB() {
        chatDataBaseModelsArrayList = new ArrayList<>();

        DataBaseManager dataBaseManager = new DataBaseManager(getActivity());
        dataBaseModels = dataBaseManager.getData();

        Log.d(TAG, "DataBaseModel " + dataBaseModels.size());
        for (DataBaseModel c : dataBaseModels) {
            Log.d(TAG, "ID " + c.getId());
            Log.d(TAG, "Total Locations " + c.getDataBaseSMSModels());
            ArrayList<ChatDataBaseSMSModel> chatDataBaseSMSModels = new ArrayList<>();
            // Loops over getTotalSMSModels rather than the list's own size, so the stored count
            // must not exceed the stored messages.
            for (int i = 0; i < c.getTotalSMSModels(); i++) {
                ChatDataBaseSMSModel chatDataBaseSMSModel = new ChatDataBaseSMSModel(
                        c.getDataBaseSMSModels().get(i).getRight(),
                        c.getDataBaseSMSModels().get(i).getImageURI(),
                        "" + c.getDataBaseSMSModels().get(i).getText());
                chatDataBaseSMSModels.add(chatDataBaseSMSModel);
                Log.d(TAG, "IsRight " + c.getDataBaseSMSModels().get(i).getRight());
                Log.d(TAG, "Text " + c.getDataBaseSMSModels().get(i).getText());

            }
            ChatDataBaseModel chatDataBaseModel = new ChatDataBaseModel(c.getId(), c.getContactName(), c.getContactNumber(), c.getLastDateTime(), c.getUnReadSMS(), c.getTotalSMSModels(), chatDataBaseSMSModels);
            // Conversations with no messages are dropped. For example, three stored records where
            // one has zero messages give a list of two.
            if (chatDataBaseModel.getTotalSMSModels() != 0) {
                chatDataBaseModelsArrayList.add(chatDataBaseModel);
            }
        }
        Log.d(TAG, "Chat Array " + chatDataBaseModelsArrayList);
    }

    private void displayDataToList() {
        // A fresh adapter over the full list replaces any filtered one.
        chatAdapter = new ChatAdapter(getActivity(), R.layout.chatadapterlayout, chatDataBaseModelsArrayList);
        listViewChats.setAdapter(chatAdapter);
    }

    /**
     * Rebuilds from the database and shows the full list, replacing any filtered adapter, so taps
     * index the full list again.
     */
    @Override
    public void onListViewUpdate() {
        Log.d(TAG, "First Fragment onListViewUpdate Called");
        getDataFromDB();
        displayDataToList();
        // Cleared after the full list is shown, so taps index chatDataBaseModelsArrayList again.
        Util.booleanChatSearch = false;
    }

    @Override
    public void chatSearchListener(String search) {
        Log.d(TAG, "chatSearchListener Callled " + search);
        updateData(search);
    }

    private void updateData(String name) {
        // Filters the full list with a case-sensitive prefix match on the contact name, and the
        // flag is not set here. For example, "Jo" keeps "John" and "Joan" but not "john". An empty
        // search keeps every chat.
        chatDataBaseUpdateModelsArrayList = new ArrayList<>();
        for (int i = 0; i < chatDataBaseModelsArrayList.size(); i++) {
            if (chatDataBaseModelsArrayList.get(i).getContactName().startsWith(name)) {
                chatDataBaseUpdateModelsArrayList.add(chatDataBaseModelsArrayList.get(i));
            }
        }
        chatAdapter = new ChatAdapter(getActivity(), R.layout.chatadapterlayout, chatDataBaseUpdateModelsArrayList);
        listViewChats.setAdapter(chatAdapter);

    }
}
