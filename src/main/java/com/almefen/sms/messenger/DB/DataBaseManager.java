/*
 * Wraps the default Realm for conversation storage. saveUserData creates or replaces a
 * DataBaseModel row keyed by its id, together with its message list. getData returns all rows
 * newest first for display, getAllData logs the contents, and deleteDB clears every stored object.
 * The constructor must run first because it initializes Realm, and each method opens its own
 * instance from getDefaultInstance.
 */
package com.almefen.sms.messenger.DB;

import android.content.Context;
import android.util.Log;

import com.almefen.sms.messenger.Models.DataBaseModel;
import com.almefen.sms.messenger.Models.DataBaseSMSModel;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * This class is used to manage the databases
 */

public class DataBaseManager {

    private Context context;
    private Realm myRealm;
    private String TAG=DataBaseManager.class.getSimpleName();
    /**
     * Holds the result of the existence check in saveUserData.
     */
    private DataBaseModel dataBaseModel;


    public DataBaseManager(Context context){
        this.context=context;
        // Realm.init must run before getDefaultInstance. The instance opened here is replaced in
        // saveUserData.
        Realm.init(context);
        myRealm=Realm.getDefaultInstance();
    }


    /**
     * Save the conversation data
     */

    public void saveUserData(int PKID,String contactName,String contactNumber,String imageURI,String lastDateTime,int unReadSMS,int totalSMSModels, RealmList<DataBaseSMSModel> dataBaseSMSModels){


        myRealm = Realm.getDefaultInstance();
        // The lookup and the write share one transaction, so both branches must commit before the
        // close below.
        myRealm.beginTransaction();
        // Which branch runs depends on whether a row with id PKID exists.
        dataBaseModel=myRealm.where(DataBaseModel.class).equalTo("id",PKID).findFirst();
        if (dataBaseModel!=null){
            Log.d(TAG,"Exist called");
            // An unmanaged copy is built here. copyToRealmOrUpdate then writes it over the row
            // with the same primary key, replacing every field including the message list.
            DataBaseModel data=new DataBaseModel();
            data.setId(PKID);
            data.setContactName(contactName);
            data.setContactNumber(contactNumber);
            data.setLastDateTime(lastDateTime);
            data.setUnReadSMS(unReadSMS);
            data.setTotalSMSModels(totalSMSModels);
            data.setDataBaseSMSModels(dataBaseSMSModels);
            myRealm.copyToRealmOrUpdate(data);
            myRealm.commitTransaction();
        }else {
            Log.d(TAG,"Not exist called");
            // The first save of a conversation creates its row under PKID; later saves with the
            // same PKID take the update branch.
            DataBaseModel data = myRealm.createObject(DataBaseModel.class,PKID);
            data.setContactName(contactName);
            data.setContactNumber(contactNumber);
            data.setTotalSMSModels(totalSMSModels);
            data.setLastDateTime(lastDateTime);
            data.setUnReadSMS(unReadSMS);

            for (int i=0;i<dataBaseSMSModels.size();i++)
            {
                // Each message is created as a new managed object and appended, so the row's list
                // holds new objects rather than the ones passed in. The same imageURI is stored on
                // every message.
                DataBaseSMSModel sub = myRealm.createObject(DataBaseSMSModel.class);
                sub.setRight(dataBaseSMSModels.get(i).getRight());
                sub.setImageURI(imageURI);
                sub.setText(dataBaseSMSModels.get(i).getText());
                sub.setCurrentDateandTime(dataBaseSMSModels.get(i).getCurrentDateandTime());
                data.getDataBaseSMSModels().add(sub);
            }
            myRealm.commitTransaction();
        }
        myRealm.close();
        Log.d(TAG,"Data Saved saveUserData Called");
    }



    /**
     * Log all stored data
     */

    public String getAllData()
    {

        Realm myRealm=Realm.getDefaultInstance();


        RealmResults<DataBaseModel> dataBaseModels=myRealm.where(DataBaseModel.class).findAll();

        Log.d(TAG,"Total Results "+dataBaseModels.size());


        for (DataBaseModel c: dataBaseModels) {

            Log.d(TAG,"ID "+c.getId());
            Log.d(TAG,"LastDateTime "+c.getLastDateTime());
            Log.d(TAG,"Total Models "+c.getDataBaseSMSModels());

            for (int i=0;i<c.getDataBaseSMSModels().size();i++)
            {
                Log.d(TAG,"IsRight "+c.getDataBaseSMSModels().get(i).getRight());
                Log.d(TAG,"First Language "+c.getDataBaseSMSModels().get(i).getText());
            }
        }
        myRealm.close();



        // Always returns an empty string, and its output goes only to the log.
        return "";
    }


    public RealmResults<DataBaseModel> getData()
    {

        Realm myRealm=Realm.getDefaultInstance();


        // Rows are sorted on the stored lastDateTime value, descending, so the newest row comes
        // first only if that value sorts in time order.
        RealmResults<DataBaseModel> dataBaseModels=myRealm.where(DataBaseModel.class).findAllSorted("lastDateTime", Sort.DESCENDING);
        Log.d(TAG,"Total Results "+dataBaseModels.size());

        // The Realm is left open because RealmResults stay readable only while their Realm
        // instance is open.
        return  dataBaseModels;
    }



    /**
     * Delete the DB
     */

    public void deleteDB()
    {
        Realm myRealm=Realm.getDefaultInstance();
        myRealm.beginTransaction();
        // deleteAll removes objects of every class in this Realm, messages included.
        myRealm.deleteAll();
        myRealm.commitTransaction();
        myRealm.close();
    }

}
