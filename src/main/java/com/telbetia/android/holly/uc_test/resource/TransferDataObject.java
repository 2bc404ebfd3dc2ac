/*
 * Keeps one shared map from String keys to lists, created on the first getInstance call; putData
 * and removeData add and drop entries.
 */
package com.telbetia.android.holly.uc_test.resource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferDataObject {

    private static TransferDataObject transferDataObject;

    private Map<String,Object> dataResource;

    private TransferDataObject(){
        dataResource = new HashMap<>();
    }

    /**
     * synchronized makes the null check and creation atomic, so concurrent first calls share one
     * instance.
     */
    public synchronized static TransferDataObject getInstance(){
        if (transferDataObject==null){
            transferDataObject = new TransferDataObject();
        }
        return transferDataObject;
    }

    public void putData(String key,List<Object> objects){
        // A null key or list is ignored; an existing entry under the same key is replaced.
        if (key!=null && objects!=null){
            dataResource.put(key , objects);
        }
    }

    public void removeData(String key){
        dataResource.remove(key);
    }
}
