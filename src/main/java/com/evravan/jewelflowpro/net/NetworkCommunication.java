package com.evravan.jewelflowpro.net;

import android.content.Context;

import com.evravan.jewelflowpro.helper.SingletonClass;

/**
 * The API's address: Server + Folder + "Controller/action".
 */
public class NetworkCommunication {
    public String Server;
    public String Folder;

    public NetworkCommunication(Context context) {
        Server = SingletonClass.getinstance().settings.get("server_url");
        Folder = SingletonClass.getinstance().settings.get("server_folder");
    }
}
