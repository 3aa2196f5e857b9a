package com.talsara.batteryanalyzer.storage_pakg;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A mounted storage volume, as the system's mount table (/proc/mounts) lists it.
 */
public class MountPoint {
    private static final String MOUNT_TABLE = "/proc/mounts";

    public final String root;
    private final String fileSystem;

    private MountPoint(String root, String fileSystem) {
        this.root = root;
        this.fileSystem = fileSystem;
    }

    /**
     * Each line reads "device mountpoint filesystem options ...". An unreadable table gives an
     * empty list.
     */
    private static List<MountPoint> mountTable() {
        List<MountPoint> table = new ArrayList<MountPoint>();
        try (BufferedReader reader = new BufferedReader(new FileReader(MOUNT_TABLE))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(" ");
                if (fields.length > 2)
                    table.add(new MountPoint(fields[1], fields[2]));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return table;
    }

    /**
     * The mount that holds the path: the deepest mount point that the path lies under, or null.
     */
    private static MountPoint holding(String path, List<MountPoint> table) {
        MountPoint found = null;
        for (MountPoint mount : table) {
            if (GlobalData.withSlash(path).startsWith(GlobalData.withSlash(mount.root))
                    && (found == null || mount.root.length() > found.root.length()))
                found = mount;
        }
        return found;
    }

    /**
     * The primary external storage as a mount point when it is emulated on internal storage (its
     * file system is sdcardfs or fuse), else null.
     */
    public static MountPoint getHoneycombSdcard(Context context) {
        String primary = GlobalData.storageCardPath();
        MountPoint mount = holding(primary, mountTable());
        if (mount != null && GlobalData.isEmulated(mount.fileSystem))
            return new MountPoint(primary, mount.fileSystem);
        return null;
    }

    /**
     * The primary external storage while it is mounted, then each volume mounted under /storage
     * (but /storage/self, which only links to the current user's storage), keyed by root. The
     * context is not needed to read the mount table.
     */
    public static Map<String, MountPoint> getMountPoints(Context context) {
        List<MountPoint> table = mountTable();
        Map<String, MountPoint> volumes = new LinkedHashMap<String, MountPoint>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String primary = GlobalData.storageCardPath();
            MountPoint mount = holding(primary, table);
            volumes.put(primary, new MountPoint(primary, mount == null ? "" : mount.fileSystem));
        }
        for (MountPoint mount : table) {
            if (mount.root.startsWith("/storage/") && !mount.root.startsWith("/storage/self"))
                volumes.put(mount.root, mount);
        }
        return volumes;
    }
}
