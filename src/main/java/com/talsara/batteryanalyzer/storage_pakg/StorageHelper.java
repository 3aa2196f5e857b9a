package com.talsara.batteryanalyzer.storage_pakg;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Lists the device's storage volumes for the storage figures.
 */
public class StorageHelper {

    /**
     * The mounted storage volumes, the primary external storage first, and with includeInternal
     * the internal data directory as well. Where the primary storage is emulated on internal
     * storage both stand for one volume, which callers count once by its size.
     */
    public static Collection<File> getStorages(boolean includeInternal) {
        Collection<File> storages = new ArrayList<File>();
        for (String root : MountPoint.getMountPoints(null).keySet())
            storages.add(new File(root));
        if (includeInternal)
            storages.add(Environment.getDataDirectory());
        return storages;
    }
}
